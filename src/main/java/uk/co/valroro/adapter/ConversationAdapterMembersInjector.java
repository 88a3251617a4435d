/*
 * Dagger members injector for ConversationAdapter. It injects the members of the
 * ItemListAdapter<Conversation> supertype first, then stores a ChatStorage from the provider in
 * chatStorage.
 */
package uk.co.valroro.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.application.ChatStorage;
import uk.co.valroro.model.Conversation;

public final class ConversationAdapterMembersInjector implements MembersInjector<ConversationAdapter> {
  private final MembersInjector<ItemListAdapter<Conversation>> membersInjector;
  private final Provider<ChatStorage> provider;

  public ConversationAdapterMembersInjector(
      MembersInjector<ItemListAdapter<Conversation>> membersInjector,
      Provider<ChatStorage> provider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(ConversationAdapter instance) {
    // A null instance fails with NullPointerException before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // get() is called on every injection, so whether adapters share one ChatStorage depends on the
    // provider's scope.
    instance.chatStorage = provider.get();
  }

  public static MembersInjector<ConversationAdapter> create(
      MembersInjector<ItemListAdapter<Conversation>> membersInjector,
      Provider<ChatStorage> provider) {
    return new ConversationAdapterMembersInjector(membersInjector, provider);
  }
}

/*
 * Dagger members injector for MessageAdapter: supertype members are injected first, then
 * userHelper is set from the UserHelper provider.
 */
package uk.co.valroro.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.model.Message;

public final class MessageAdapterMembersInjector implements MembersInjector<MessageAdapter> {
  private final MembersInjector<ItemListAdapter<Message>> membersInjector;
  private final Provider<UserHelper> provider;

  public MessageAdapterMembersInjector(
      MembersInjector<ItemListAdapter<Message>> membersInjector,
      Provider<UserHelper> provider) {
    // These null checks apply only when assertions are enabled at runtime.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(MessageAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype is injected first, so the subclass field is always written last.
    membersInjector.injectMembers(instance);
    instance.userHelper = provider.get();
  }

  public static MembersInjector<MessageAdapter> create(
      MembersInjector<ItemListAdapter<Message>> membersInjector,
      Provider<UserHelper> provider) {
    return new MessageAdapterMembersInjector(membersInjector, provider);
  }
}

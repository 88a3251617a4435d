/*
 * Wires an FmChatActivity with the conversation, message-list and message-creation services, a
 * chat store, a message notifier and a chat helper. The base BaseRecyclerActivity injector runs
 * before those six fields are set. The providers are stored once by the constructor or create and
 * are asked for values on each injectFields call, in declaration order.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.ConversationService;
import uk.co.valroro.api.service.CreateMessageService;
import uk.co.valroro.api.service.MessagesService;
import uk.co.valroro.application.ChatStorage;
import uk.co.valroro.data.ChatHelper;
import uk.co.valroro.helpers.MessageNotifier;
import uk.co.valroro.ui.base.BaseRecyclerActivity;

public final class FmChatActivityMembersInjector implements MembersInjector<FmChatActivity> {
  /**
   * Fills the inherited BaseRecyclerActivity fields; it runs before the six chat-related fields so
   * the base part is set first.
   */
  private final MembersInjector<BaseRecyclerActivity> membersInjector;
  private final Provider<ConversationService> conversationServiceProvider;
  private final Provider<MessagesService> messagesServiceProvider;
  private final Provider<CreateMessageService> createMessageServiceProvider;
  private final Provider<ChatStorage> chatStorageProvider;
  private final Provider<MessageNotifier> messageNotifierProvider;
  private final Provider<ChatHelper> chatHelperProvider;

  @Override
  public void injectMembers(FmChatActivity instance) {
    injectFields(instance);
  }

  public FmChatActivityMembersInjector(MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<ConversationService> conversationServiceProvider,
      Provider<MessagesService> messagesServiceProvider,
      Provider<CreateMessageService> createMessageServiceProvider,
      Provider<ChatStorage> chatStorageProvider,
      Provider<MessageNotifier> messageNotifierProvider,
      Provider<ChatHelper> chatHelperProvider) {
    // Each assert checks one argument only when assertions are on; with them off, nulls are stored
    // and the NullPointerException appears later, during injectFields.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert conversationServiceProvider != null;
    this.conversationServiceProvider = conversationServiceProvider;
    assert messagesServiceProvider != null;
    this.messagesServiceProvider = messagesServiceProvider;
    assert createMessageServiceProvider != null;
    this.createMessageServiceProvider = createMessageServiceProvider;
    assert chatStorageProvider != null;
    this.chatStorageProvider = chatStorageProvider;
    assert messageNotifierProvider != null;
    this.messageNotifierProvider = messageNotifierProvider;
    assert chatHelperProvider != null;
    this.chatHelperProvider = chatHelperProvider;
  }

  public static MembersInjector<FmChatActivity> create(
      MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<ConversationService> conversationServiceProvider,
      Provider<MessagesService> messagesServiceProvider,
      Provider<CreateMessageService> createMessageServiceProvider,
      Provider<ChatStorage> chatStorageProvider,
      Provider<MessageNotifier> messageNotifierProvider,
      Provider<ChatHelper> chatHelperProvider) {
    // Forwards all seven arguments in constructor order.
    return new FmChatActivityMembersInjector(membersInjector, conversationServiceProvider, messagesServiceProvider, createMessageServiceProvider, chatStorageProvider, messageNotifierProvider, chatHelperProvider);
  }

  /**
   * The null check guards the whole sequence; no provider is touched for a null activity.
   */
  public void injectFields(FmChatActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields first, so a failure in the base injector leaves all six fields below unassigned.
    membersInjector.injectMembers(instance);
    // Six get() calls run in this order on every injection. A throw from, for example,
    // chatStorageProvider leaves the three service fields set and messageNotifier and chatHelper
    // unchanged.
    instance.conversationService = conversationServiceProvider.get();
    instance.messagesService = messagesServiceProvider.get();
    instance.createMessageService = createMessageServiceProvider.get();
    instance.chatStorage = chatStorageProvider.get();
    instance.messageNotifier = messageNotifierProvider.get();
    instance.chatHelper = chatHelperProvider.get();
  }
}

/*
 * Dagger members injector for CommentAdapter. It first runs the injector for the
 * ItemListAdapter<Comment> supertype, then sets the adapter's presenter from the PostHelper
 * provider; create builds one from the two.
 */
package uk.co.valroro.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.model.Comment;

public final class CommentAdapterMembersInjector implements MembersInjector<CommentAdapter> {
  private final MembersInjector<ItemListAdapter<Comment>> membersInjector;
  private final Provider<PostHelper> provider;

  public CommentAdapterMembersInjector(
      MembersInjector<ItemListAdapter<Comment>> membersInjector,
      Provider<PostHelper> provider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
    // stored as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(CommentAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    instance.presenter = provider.get();
  }

  public static MembersInjector<CommentAdapter> create(
      MembersInjector<ItemListAdapter<Comment>> membersInjector,
      Provider<PostHelper> provider) {
    return new CommentAdapterMembersInjector(membersInjector, provider);
  }
}

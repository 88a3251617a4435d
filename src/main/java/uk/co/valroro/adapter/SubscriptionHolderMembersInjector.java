/*
 * Dagger members injector for NoSubscriptionHolder, a RecyclerView.ViewHolder. The ViewHolder
 * supertype injector runs first, then subscriptionStatusManager is set from the
 * SubscriptionStatusManager provider.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class SubscriptionHolderMembersInjector implements MembersInjector<NoSubscriptionHolder> {
  private final MembersInjector<RecyclerView.ViewHolder> membersInjector;
  private final Provider<SubscriptionStatusManager> provider;

  public SubscriptionHolderMembersInjector(
      MembersInjector<RecyclerView.ViewHolder> membersInjector,
      Provider<SubscriptionStatusManager> provider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(NoSubscriptionHolder instance) {
    // Injecting into null throws NullPointerException with a fixed message instead of failing
    // later.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // Written directly, so the field must be reachable from this package.
    instance.subscriptionStatusManager = provider.get();
  }

  public static MembersInjector<NoSubscriptionHolder> create(
      MembersInjector<RecyclerView.ViewHolder> membersInjector,
      Provider<SubscriptionStatusManager> provider) {
    return new SubscriptionHolderMembersInjector(membersInjector, provider);
  }
}

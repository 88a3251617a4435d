/*
 * Gives a PollViewHolder its two services, one for posting polls and one for voting on them. Each
 * is taken from its own provider on every injectMembers call. No superclass injector runs, so only
 * these two fields are set. create is a static factory over the constructor.
 */
package uk.co.valroro.adapter.poll;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.PostPollService;
import uk.co.valroro.api.service.VoteOnPollService;

public final class PollViewHolderInjector implements MembersInjector<PollViewHolder> {
  private final Provider<PostPollService> postPollServiceProvider;

  private final Provider<VoteOnPollService> voteOnPollServiceProvider;

  public PollViewHolderInjector(
      Provider<PostPollService> postPollServiceProvider,
      Provider<VoteOnPollService> voteOnPollServiceProvider) {
    assert postPollServiceProvider != null;
    this.postPollServiceProvider = postPollServiceProvider;
    assert voteOnPollServiceProvider != null;
    this.voteOnPollServiceProvider = voteOnPollServiceProvider;
  }

  @Override
  public void injectMembers(PollViewHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The two fields are independent, so their order only decides which provider's get() runs
    // first.
    instance.postPollService = postPollServiceProvider.get();
    instance.voteOnPollService = voteOnPollServiceProvider.get();
  }

  public static MembersInjector<PollViewHolder> create(
      Provider<PostPollService> postPollServiceProvider,
      Provider<VoteOnPollService> voteOnPollServiceProvider) {
    return new PollViewHolderInjector(postPollServiceProvider, voteOnPollServiceProvider);
  }
}

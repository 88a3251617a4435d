/*
 * Shows a feed of posts in a RecyclerView, with loading and custom footer rows alongside the post
 * rows, and wires each post row to like, share, comment, profile, link and poll actions. The
 * constructor injects services, reads the current user and configuration once, then subscribes to
 * the like, unlike, comment and share-link result streams. Each stream handler finds the post by
 * id, updates its state, and calls notifyItemChanged, so onBindViewHolder redraws the row from the
 * Post object. A like click disables the button and shows a spinner. The rebind caused by a
 * success or error event restores the button, because bindPostActions always resets it from
 * post.isLiked().
 */
package uk.co.valroro.adapter;

import android.arch.lifecycle.Lifecycle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import javax.inject.Inject;

import kotlin.jvm.functions.Function0;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.adapter.poll.CreatePostGate;
import uk.co.valroro.adapter.poll.PollViewHolder;
import uk.co.valroro.api.AssetType;
import uk.co.valroro.api.request.LikeParams;
import uk.co.valroro.api.request.ShareLinkRequest;
import uk.co.valroro.api.response.CreateCommentResponse;
import uk.co.valroro.api.response.CreateLikeResponse;
import uk.co.valroro.api.response.PostShareLinkResponse;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.CreateCommentService;
import uk.co.valroro.api.service.CreateLikeService;
import uk.co.valroro.api.service.DeleteCommentService;
import uk.co.valroro.api.service.DeleteLikeService;
import uk.co.valroro.api.service.DeletePostService;
import uk.co.valroro.api.service.ReportPostService;
import uk.co.valroro.api.service.ShareLinkService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.tracking.EventTracker;
import uk.co.valroro.application.tracking.PostTracker;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.logging.Logger;
import uk.co.valroro.helpers.ApiHelper;
import uk.co.valroro.helpers.NavigationHandler;
import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.helpers.PostShareHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.model.Comment;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.model.Post;
import uk.co.valroro.model.User;
import uk.co.valroro.model.UserContent;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.VerifiedImageHolder;
import uk.co.valroro.ui.base.AnalyticsFeedDataProvider;
import uk.co.valroro.ui.footer.FooterView;
import uk.co.valroro.ui.helpers.ImageLoaderHelper;
import uk.co.valroro.ui.post.PostLink;
import uk.co.valroro.view.CustomEllipsizeTextView;
import uk.co.valroro.view.ViewInflater;

public class WallPostsAdapter extends ItemListAdapter<Post> {

    @Inject PostHelper postViewHelper;

    @Inject UserHelper userHelper;
    @Inject protected ApiHelper apiHelper;
    @Inject EventTracker eventTracker;
    @Inject protected CreateLikeService createLikeService;
    @Inject protected DeleteLikeService deleteLikeService;
    @Inject protected CreateCommentService createCommentService;
    @Inject protected DeleteCommentService deleteCommentService;
    @Inject protected DeletePostService deletePostService;
    @Inject protected ReportPostService reportPostService;
    @Inject SubscriptionStatusManager subscriptionStatusManager;
    @Inject ConfigurationServiceUncached configurationService;
    @Inject protected PostTracker postTracker;
    @Inject ShareLinkService shareLinkService;

    /**
     * Despite its type, used here only to turn counts into plural strings for the comment, share
     * and like labels.
     */
    @Inject ImageLoaderHelper quantityStrings;

    private final FragmentActivity activity;
    private final PostActionListener actionListener;
    private final User currentUser;
    private final Configuration configuration;
    /**
     * Forwarded to PostHelper when formatting each row's subheading.
     */
    private boolean showGroupName;
    private FooterView footerView;

    /**
     * May be null; the post-link analytics callbacks check it and send nothing when it is absent.
     */
    private AnalyticsFeedDataProvider analyticsFeedDataProvider = null;

    /**
     * init must run before getComponent().inject, and injection before the next lines read
     * userHelper and configurationService. currentUser and configuration are captured once here
     * and are not refreshed on later binds. currentUser may be null, and later code checks for
     * that.
     */
    public WallPostsAdapter(FragmentActivity activity, PostActionListener actionListener, boolean showGroupName, AnalyticsFeedDataProvider analyticsFeedDataProvider) {
        DiscipleApplication.init(activity);
        DiscipleApplication.getComponent().inject(this);
        this.activity = activity;
        this.actionListener = actionListener;
        this.showGroupName = showGroupName;
        currentUser = userHelper.getUser();
        configuration = configurationService.getLatestConfiguration();
        this.analyticsFeedDataProvider = analyticsFeedDataProvider;

        // Called last, because the subscriptions it sets up use the services injected above.
        onDataLoaded();
    }

    /**
     * Scans the whole list without stopping early, so if two rows share an id the last one is
     * returned. Returns null when no post matches, which callers use to ignore events for posts
     * not in this feed.
     */
    private Post getPostById(long postId) {
        Post post = null;
        for (int i = 0; i < getItems().size(); i++) {
            // Footer and progress rows are markers, not posts.
            Object item = getItems().get(i);
            // The instanceof check skips footer and progress marker entries, which are stored in
            // the same list.
            if (item instanceof Post && ((Post) item).getId() == postId) {
                post = (Post) item;
            }
        }
        return post;
    }

    /**
     * Passing null only stores it; a non-null footer is also added as a row by the superclass's
     * addFooter.
     */
    public void setFooterView(FooterView footer) {
        footerView = footer;

        if (footerView != null) {
            addFooter();
        }
    }

    /**
     * Each call adds five new subscriptions to the superclass's subscriptions collection. The
     * handlers update a matching post in place and then ask the list to rebind that one row.
     */
    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // Like succeeded: the liked flag is always set, but the visible count is bumped only while
        // the activity is resumed.
        subscriptions.add(createLikeService.asObservable().subscribe(new Action1<CreateLikeResponse>() {
            @Override
            public void call(CreateLikeResponse event) {
                handleLikeCreated(event);

            }

            public void handleLikeCreated(CreateLikeResponse event) {
                // post was liked
                Post post = getPostById(event.getLike().getLikeableId());
                if (post == null) {
                    // we can receive an event for a post that we don't know about
                    return;
                }
                post.setLiked(true);

                // isResumed gates only the counter change, not the flag or the row refresh. For
                // example, a post with 4 likes liked while resumed shows 5, but stays at 4 when
                // the activity is not resumed.
                if (isResumed()) {
                    post.addLike();
                }

                // indexOf gives the row position of the post found above; rebinding re-enables the
                // like button and hides its spinner.
                notifyItemChanged(getItems().indexOf(post));
            }
        }));
        // Mirror of the like handler: the flag is always cleared, and the count drops by one only
        // while resumed.
        subscriptions.add(deleteLikeService.asObservable().subscribe(new Action1<LikeParams>() {
            @Override
            public void call(LikeParams event) {
                handleLikeDeleted(event);
            }

            public void handleLikeDeleted(LikeParams event) {
                // post was unliked
                Post post = getPostById(event.getId());
                if (post == null) {
                    // we can receive an event for a post that we don't know about
                    return;
                }
                post.setLiked(false);

                if (isResumed()) {
                    post.removeLike();
                }

                notifyItemChanged(getItems().indexOf(post));
            }
        }));

        subscriptions.add(createCommentService.asObservable().subscribe(new Action1<CreateCommentResponse>() {
            @Override
            public void call(CreateCommentResponse event) {
                handleCommentCreated(event);

            }

            public void handleCommentCreated(CreateCommentResponse event) {
                // Both the response and its comment are checked for null; either being absent
                // drops the event without refreshing anything.
                if (event != null) {
                    Comment comment = event.getComment();
                    if (comment != null) {
                        // comment was added
                        Post post = getPostById(comment.getCommentableId());
                        if (post == null) {
                            // we can receive an event for a post that we don't know about
                            return;
                        }

                        if (isResumed()) {
                            post.addComment();

                        }

                        notifyItemChanged(getItems().indexOf(post));
                    }
                }
            }
        }));
        // Share-link created: bumps the share count (only while resumed), redraws the row, then
        // hands the response to PostShareHelper to share it from the activity. This is the second
        // half of the flow started by showShareMenu.
        subscriptions.add(shareLinkService.asObservable().subscribe(new Action1<PostShareLinkResponse>() {
            @Override
            public void call(PostShareLinkResponse event) {
                handleShareLink(event);

            }

            public void handleShareLink(PostShareLinkResponse event) {
                Post post = getPostById(event.getPostShareLink().getPostId());
                if (post == null) {
                    // we can receive an event for a post that we don't know about
                    return;
                }
                if (isResumed()) {
                    post.sharePost();
                }

                notifyItemChanged(getItems().indexOf(post));
                new PostShareHelper().share(post, activity, event);
            }
        }));
        // On failure no post state changes. The row is just rebound so the disabled button and
        // spinner set by the like click return to the state stored in the post.
        subscriptions.add(createLikeService.errorObservable().subscribe(new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError error) {
                handleCreateLikeError(error);
            }

            public void handleCreateLikeError(RetrofitError error) {
                LikeParams likeParams = createLikeService.getCurrentParams();
                // The failed request's post id is taken from the service's current params, since
                // the error itself carries no id.
                Post post = getPostById(likeParams.getId());
                notifyItemChanged(getItems().indexOf(post));
            }

        }));

        subscriptions.add(deleteLikeService.errorObservable().subscribe(new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError error) {
                handleDeleteLikeError(error);
            }

            public void handleDeleteLikeError(RetrofitError error) {
                LikeParams likeParams = deleteLikeService.getCurrentParams();
                Post post = getPostById(likeParams.getId());
                notifyItemChanged(getItems().indexOf(post));

            }

        }));
    }

    /**
     * Special view types: -1000 inflates a fresh loading row, and -1001 wraps the single
     * footerView given to setFooterView. Any other type is treated as a post row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1000) {
            // loading row
            View progress = ViewInflater.inflate(parent, R.layout.list_footer);
            return new FooterViewHolder(progress);
        } else if (viewType == -1001) {
            // custom footer row
            return new FooterViewHolder(footerView);
        } else {
            return new MainViewHolder((ViewGroup) ViewInflater.inflate(parent, R.layout.post_media_listview_item));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Logger.logBind(position);
        // Only view type 0 is bound. Footer and loading rows have nothing to bind and return at
        // once.
        switch (getItemViewType(position)) {
            case 0: // main post item
                final MainViewHolder mainViewHolder = (MainViewHolder) holder;
                final Post post = getItems().get(position);
                mainViewHolder.fanAvatarHolder.setVerified(post.getAuthor().isVerified());
                bindPostActions(mainViewHolder, post, position);
                postViewHelper.setupMentions(post, mainViewHolder.content, activity, mainViewHolder.itemView);
                // Runs through View.post so the cut-off check happens after the new text has been
                // laid out. The "show more" label appears only when the text view reports its text
                // was cut off.
                mainViewHolder.content.post(new Runnable() {
                    @Override
                    public void run() {
                        mainViewHolder.showMore.setVisibility(mainViewHolder.content.isTextCutOff() ? View.VISIBLE : View.GONE);
                    }
                });
                break;
            default:
                return;
        }
    }

    /**
     * Called on every bind, including rebinds caused by notifyItemChanged. Every listener,
     * visibility and text here is set again from the Post, so nothing from a recycled row's
     * previous post survives.
     */
    private void bindPostActions(final MainViewHolder holder, final Post post, final int position) {
        holder.imageContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onGifClicked(post, postViewHelper, holder.gifImage);
            }
        });

        holder.viewCommentsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onCommentsClicked(post, configuration, true);
            }
        });

        // A click anywhere else on the row opens the image.
        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onImageClicked(post, holder.image);
            }
        });
        // Same view as viewCommentsButton (both use R.id.comment_button), so this listener
        // replaces the one set just above. Comments open only when CreatePostGate allows it.
        holder.itemView.findViewById(R.id.comment_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CreatePostGate.Companion.create(post, currentUser, actionListener, subscriptionStatusManager).canProceed()) {
                    actionListener.onCommentsClicked(post, configuration, true);
                }
            }
        });

        if (TextUtils.isEmpty(post.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
        }
        holder.setCommentsCount(post.getCommentsCount());
        holder.setSharesCount(post.getShareLinksCount());
        holder.bindLikes(post);

        // The overflow menu button shows only for a signed-in user who can post on this post's
        // wall type.
        if (currentUser != null && currentUser.canPostOnGroup(post.getWallType())) {
            holder.postMenuButton.setVisibility(View.VISIBLE);
        } else {
            holder.postMenuButton.setVisibility(View.GONE);
        }

        // Sponsored posts swap the date for a sponsored label. The impression is tracked on every
        // bind, so scrolling back to the row tracks it again.
        if (post.isSponsored()) {
            holder.dateText.setVisibility(View.GONE);
            holder.sponsoredLabel.setVisibility(View.VISIBLE);
            postTracker.trackSponsoredImpression(post.getId());

        } else {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.sponsoredLabel.setVisibility(View.GONE);
        }

        // Format the post subheading
        postViewHelper.setupPostDateAndGroupName(post, holder.groupName, holder.statusItemTo, activity, showGroupName);

        // Both Function0 callbacks send the same feed action-button analytics event. They do
        // nothing when no analytics provider was given.
        if (holder.postLink.hasPostLink(post)) {
            holder.postLink.setVisibility(View.VISIBLE);
            holder.postLink.setPost(post, new PostLink.PostLinkListener() {

                @Override
                public void onClick(String url, boolean linkIsShareable, boolean linkIsSecret) {
                    postViewHelper.showPostLinkContent(url, linkIsShareable, linkIsSecret,  activity, post.isSponsored(), post.getId());
                }
            }, new Function0() {
                @Override
                public Object invoke() {
                    return runAction();
                }

                public kotlin.Unit runAction() {
                    if (analyticsFeedDataProvider != null) {
                        DiscipleApplication.getInstance().analytics.postFeedActionButton(String.valueOf(post.getId()),
                                analyticsFeedDataProvider.getFeedType(), analyticsFeedDataProvider.getFeedName());
                    }
                    // null stands for Kotlin's Unit result; the value is not used.
                    return null;
                }
            },  new Function0() {
                @Override
                public Object invoke() {
                    return runAction();
                }

                public kotlin.Unit runAction() {
                    if (analyticsFeedDataProvider != null) {
                        DiscipleApplication.getInstance().analytics.postFeedActionButton(String.valueOf(post.getId()),
                                analyticsFeedDataProvider.getFeedType(), analyticsFeedDataProvider.getFeedName());
                    }
                    return null;
                }
            });
        } else {
            holder.postLink.setVisibility(View.GONE);
        }

        // Setup the popup menu
        postViewHelper.setupPopupMenu(post, holder.postMenuButton, activity, currentUser);

        // Non-shareable posts show a toast instead of the share menu. The styling below dims the
        // icon to 0.4 alpha and switches the label to the exclusive text to match.
        holder.shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (post.isShareable()) {
                    showShareMenu(post, v);
                } else {
                    Toast.makeText(activity, R.string.exclusive_post_alert, Toast.LENGTH_LONG).show();
                }
            }
        });
        if (post.isShareable()) {
            holder.shareIcon.setAlpha(1.0f);
            holder.shareText.setTextColor(activity.getResources().getColor(R.color.ref_wall_post_share_text_enabled_color));
            holder.shareText.setText(R.string.wall_post_share_button);
        } else {
            holder.shareIcon.setAlpha(0.4f);
            holder.shareText.setTextColor(activity.getResources().getColor(R.color.ref_wall_post_share_text_disabled_color));
            holder.shareText.setText(R.string.exclusive_button);
        }

        holder.authorDisplayName.setText(post.getAuthorName());
        holder.dateText.setText(post.getTimeAgo(holder.itemView.getContext()));

        // Setup the like button
        holder.likeButton.setOnClickListener(new OnClickListener() {

            // Picks the service from the current liked flag: liked posts send an unlike and others
            // send a like. The button is disabled and the spinner shown until a success or error
            // event triggers a rebind.
            @Override
            public void onClick(View v) {
                if (post.isLiked()) {
                    holder.likeButton.setEnabled(false);
                    deleteLikeService.update(new LikeParams(AssetType.posts, post.getId()));
                } else {
                    holder.likeButton.setEnabled(false);
                    createLikeService.update(new LikeParams(AssetType.posts, post.getId()));
                }
                holder.likeProgressBar.setVisibility(View.VISIBLE);
                holder.likeButtonImage.setVisibility(View.GONE);
            }
        });
        // Always reset on bind. This is what ends the in-progress state started by the click
        // above, whether the request succeeded or failed.
        holder.likeButton.setEnabled(true);
        holder.likeProgressBar.setVisibility(View.GONE);
        holder.likeButtonImage.setVisibility(View.VISIBLE);
        holder.likeButtonImage.setSelected(post.isLiked());

        // Hidden by default, so posts with neither media nor a GIF show no image area.
        holder.imageContainer.setVisibility(View.GONE);
        boolean hasAccess = subscriptionStatusManager.hasAccess(post);

        // Still media without a GIF. With access, the content image loads and gets a transition
        // name keyed to the row position, for example "image_3" for position 3. Without access,
        // the post image loads instead.
        if (post.hasMedia() && !post.hasGif()) {
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            holder.gifImage.setVisibility(View.GONE);
            if (!hasAccess) {
                ImageLoader.loadPostImage(post, holder.image);
            } else {
                holder.image.setTransitionName("image_" + position);
                ImageLoader.loadContentImage(post, holder.image, true);
            }
        } else if (post.hasGif()) {
            // GIF posts show the animated view only with access. Only the first GIF's image
            // versions are displayed, so getGifs() must not be empty here.
            holder.imageContainer.setVisibility(View.VISIBLE);
            // Without access the locked still image shows in place of the GIF.
            holder.image.setVisibility(hasAccess ? View.GONE : View.VISIBLE);
            holder.gifImage.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
            if (!hasAccess) {
                ImageLoader.loadPostImage(post, holder.image);
            } else {
                ImageLoader.displayGif(holder.gifImage, post.getGifs().get(0).getImageVersions());
            }
        }
        // Overwritten a few lines below by updatePremiumState, which sets playIcon's visibility
        // again.
        holder.playIcon.setVisibility(post.getType() == UserContent.Type.VIDEO ? View.VISIBLE : View.GONE);

        ImageView fanAvatar = holder.fanAvatar;
        // Tapping the avatar first removes any commenting bar fragment, then opens the author's
        // profile, passing the viewer's id or null when no user is signed in.
        if (fanAvatar != null) {
            ImageLoader.loadAvatar(post.getAvatarImage(), fanAvatar, post.getAuthor().getId());
            fanAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCommentingBar(activity);
                    NavigationHandler navigationHandler = new NavigationHandler(activity);
                    navigationHandler.showProfile(post.getAuthorId(), currentUser == null ? null : currentUser.getId());
                }
            });
        }
        // With hasAccess true, premiumContent becomes INVISIBLE, and playIcon is visible only for
        // videos. With hasAccess false, premiumContent shows and playIcon is INVISIBLE.
        holder.updatePremiumState(subscriptionStatusManager.hasAccess(post), post.getType() == UserContent.Type.VIDEO);

        bindHighlightedComment(post.getHighlightedComment(), holder);

        // A new gate and PollViewHolder are built on each bind, so the poll area always reflects
        // the post bound now.
        CreatePostGate postGate = CreatePostGate.Companion.create(post, currentUser, actionListener, subscriptionStatusManager);
        PollViewHolder pollViewHolder = new PollViewHolder(holder.pollContainer, post, postGate, postTracker);
        pollViewHolder.bind();
    }

    /**
     * Removes whatever fragment occupies the commenting bar container. commit schedules the
     * removal rather than running it immediately.
     */
    private void removeCommentingBar(FragmentActivity activity) {
        if(activity != null) {
            Fragment commentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.commenting_bar_container);
            if (commentFragment != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(commentFragment).commit();
            }
        }
    }

    /**
     * Any item chosen from the menu sends the same share-link request. The share itself happens
     * later, in the shareLinkService subscriber set up in onDataLoaded.
     */
    private void showShareMenu(final Post post, View view) {
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.artist_post_detail, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (activity != null) {
                    ShareLinkRequest shareLinkRequest = new ShareLinkRequest(post.getId());
                    shareLinkService.update(shareLinkRequest);
                    return true;
                } else {
                    return false;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Takes a Post as the highlighted comment. The section is hidden when it is null or has null
     * or empty content, and only then are name, text and avatar filled in.
     */
    private void bindHighlightedComment(final Post highlightedComment, MainViewHolder viewHolder) {
        if (highlightedComment == null) {
            viewHolder.mainHighlightedContainer.setVisibility(View.GONE);
        } else {
            if (highlightedComment.getContent() == null || highlightedComment.getContent().isEmpty() ) {
                viewHolder.mainHighlightedContainer.setVisibility(View.GONE);
                return;
            }

            viewHolder.mainHighlightedContainer.setVisibility(View.VISIBLE);
            viewHolder.highlightUserName.setText(highlightedComment.getAuthorName());
            viewHolder.highlightText.setText(highlightedComment.getContent());
            ImageLoader.loadAvatar(highlightedComment.getAvatarImage(), viewHolder.highlightAvatar, highlightedComment.getAuthor().getId());
            viewHolder.highlightAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCommentingBar(activity);
                    NavigationHandler navigationHandler = new NavigationHandler(activity);
                    navigationHandler.showProfile(highlightedComment.getAuthorId(), currentUser == null ? null : currentUser.getId());
                }
            });
        }
    }

    /**
     * True only when the activity's lifecycle state is at least RESUMED. The event handlers use it
     * to decide whether to change visible counts.
     */
    private boolean isResumed() {
        return activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * Implemented by the screen that hosts the list. It also serves as the CreatePostGate listener
     * that gated comment and poll actions report to.
     */
    public interface PostActionListener extends CreatePostGate.Listener {
        void onImageClicked(Post post, ImageView imageView);
        void onGifClicked(Post post, PostHelper postViewHelper, ImageView imageView);
        void onCommentsClicked(Post post, Configuration configuration, boolean scrollToBottom);
    }

    /**
     * Inner class so its methods can use the adapter's quantityStrings, activity and currentUser.
     * Its fields are filled by the generated binding class.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.post_text) CustomEllipsizeTextView content;
        @BindView(R.id.showMore) TextView showMore;
        @BindView(R.id.comment_count) TextView numCommentsText;
        @BindView(R.id.share_count) TextView numSharesText;
        @BindView(R.id.comma2) TextView comma2;
        @BindView(R.id.like_count) TextView numLikesText;
        @BindView(R.id.like_post_button) View likeButton;
        @BindView(R.id.like_post_button_icon) AppCompatImageView likeButtonImage;
        @BindView(R.id.like_progress_bar) ProgressBar likeProgressBar;
        @BindView(R.id.share_post_button) View shareButton;
        @BindView(R.id.share_post_button_icon) ImageView shareIcon;
        @BindView(R.id.share_post_button_text) TextView shareText;
        @BindView(R.id.comment_button) View viewCommentsButton;
        @BindView(R.id.gif_image) SimpleDraweeView gifImage;
        @BindView(R.id.content_image) ImageView image;
        @BindView(R.id.statusitem_nametext) TextView authorDisplayName;
        @BindView(R.id.statusitem_datetext) TextView dateText;
        @BindView(R.id.statusitem_group_name) TextView groupName;
        @BindView(R.id.statusitem_to) TextView statusItemTo;
        @BindView(R.id.verified_content_image) ImageView fanAvatar;
        @BindView(R.id.post_fan_avatar) VerifiedImageHolder fanAvatarHolder;
        @BindView(R.id.play_image) ImageView playIcon;
        @BindView(R.id.premium_content) View premiumContent;
        @BindView(R.id.statusitem_sponsored) TextView sponsoredLabel;
        @BindView(R.id.wall_post_dropdown_menu) ImageView postMenuButton;
        @BindView(R.id.wall_post_highlighted_comment) View mainHighlightedContainer;
        @BindView(R.id.post_highlight_avatar) ImageView highlightAvatar;
        @BindView(R.id.post_highlight_nametext) TextView highlightUserName;
        @BindView(R.id.post_highlight_text) TextView highlightText;
        @BindView(R.id.content_image_container) View imageContainer;
        @BindView(R.id.poll_container) ViewGroup pollContainer;
        @BindView(R.id.post_link) PostLink postLink;

        public MainViewHolder(ViewGroup itemView) {
            super(itemView);
            // Fills the @BindView fields; any id missing from post_media_listview_item throws
            // here.
            ButterKnife.bind(this, itemView);
            // Cancels any Glide load still attached to the image view.
            Glide.clear(image);
            // Every kind of link Linkify knows (web, email, phone, map) becomes clickable in the
            // post text.
            content.setAutoLinkMask(Linkify.ALL);
        }

        void updatePremiumState(boolean isLocked, boolean isVideo) {
            premiumContent.setVisibility(isLocked ? View.INVISIBLE : View.VISIBLE);
            playIcon.setVisibility(isLocked && isVideo ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Always shown, even at zero; the plural resource chooses the wording for the count.
         */
        void setCommentsCount(int commentsCount) {
            numCommentsText.setText(quantityStrings.getQuantityString(R.plurals.comments, commentsCount));
        }

        /**
         * At zero, both the share count and its comma separator are hidden. For example, 0 hides
         * both, while 2 shows the plural shares text with the comma.
         */
        void setSharesCount(int sharesCount) {
            if (sharesCount > 0) {
                numSharesText.setVisibility(View.VISIBLE);
                comma2.setVisibility(View.VISIBLE);
                numSharesText.setText(quantityStrings.getQuantityString(R.plurals.shares, sharesCount));
            } else {
                numSharesText.setVisibility(View.GONE);
                comma2.setVisibility(View.GONE);
            }
        }

        /**
         * The label text is computed at bind time and passed on as the title of the likers screen.
         * Tapping the count opens that screen only when the post has at least one like.
         */
        void bindLikes(final Post post) {
            final String text = quantityStrings.getQuantityString(R.plurals.likes, post.getLikesCount());
            numLikesText.setText(text);
            numLikesText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (post.getLikesCount() > 0) {
                        new NavigationHandler(activity).startMembersLiked(post.getId(), currentUser == null ? null : currentUser.getId(), text);
                    }
                }
            });
        }

        /**
         * Only logs before normal finalization.
         */
        @Override
        protected void finalize() throws Throwable {
            Logger.logFinalize();
            super.finalize();
        }
    }
}

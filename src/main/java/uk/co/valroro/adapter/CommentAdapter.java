/*
 * Shows comments in a RecyclerView, building on ItemListAdapter's id-based list with its optional
 * footer and progress rows. onCreateViewHolder picks a holder by view type, and onBindViewHolder
 * fills a comment row with text, author, date, avatar and at most one of a content image, GIF or
 * sticker. Each view is reset before it is filled because holders are recycled between comments.
 * Avatar, media and row taps go to the CommentActionListener given at construction, while links
 * and mentions go through the presenter that the application component injects in the constructor.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.giphy.LargeFrescoGifDisplayer;
import uk.co.valroro.helpers.DateFormatter;
import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.model.Comment;
import uk.co.valroro.model.ImageVersion;
import uk.co.valroro.model.PostImage;
import uk.co.valroro.model.UserContent;
import uk.co.valroro.model.WithId;
import uk.co.valroro.ui.VerifiedImageHolder;
import uk.co.valroro.ui.post.PostLink;
import uk.co.valroro.view.ViewInflater;

/**
 * Clicks go to actionListener and never to the base listener. Links and mentions go through the
 * injected presenter.
 */
public class CommentAdapter extends ItemListAdapter<Comment> {

    /**
     * Written by CommentAdapterMembersInjector, not by this class.
     */
    PostHelper presenter;
    private android.support.v4.app.FragmentActivity host;
    private CommentActionListener actionListener;

    private View footerView;

    public CommentAdapter(android.support.v4.app.FragmentActivity host, CommentActionListener listener) {
        this.host = host;
        this.actionListener = listener;
        DiscipleApplication.getComponent().inject(this);
    }

    /**
     * Keeps every existing row and appends only comments whose id is not already present, so
     * nothing is removed. For example, rows with ids 1 and 2 plus incoming ids 2 and 3 give 1, 2,
     * 3. appendItems then repeats the id check and also applies shouldExclude.
     */
    @Override
    public void replaceItems(List<Comment> comments) {

        List<Long> ids = new ArrayList<>();

        for(WithId w : getItems()) {
            ids.add(w.getId());
        }

        List<Comment> newComments = new ArrayList<>();

        for(Comment comment : comments) {
            if (ids.contains(comment.getId())) continue;
            newComments.add(comment);
        }

        this.appendItems(newComments);
    }

    /**
     * addFooter inserts a marker row at position 0, and onCreateViewHolder turns that row into
     * this view; passing null only clears the field.
     */
    public void setFooterView(View view) {
        this.footerView = view;
        if (this.footerView != null) {
            addFooter();
        }
    }

    // -1000 is the progress view type, -1001 the footer view type
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The progress marker gets the list_footer layout, the footer marker reuses the single
        // stored footerView, and every other type gets a freshly inflated comment row.
        if (viewType == -1000) {
            View view = ViewInflater.inflate(parent, R.layout.list_footer);
            return new FooterViewHolder(view);
        } else if (viewType == -1001) {
            return new FooterViewHolder(this.footerView);
        } else {
            return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_comment, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only real comments, view type 0, have anything to bind.
        if (getItemViewType(position) != 0) return;

        CommentViewHolder viewHolder = (CommentViewHolder) holder;

        final Comment comment = getItems().get(position);

        viewHolder.nameText.setText(comment.getAuthorDisplayName());
        viewHolder.fanAvatar.setVerified(comment.getAuthor().isVerified());

        // Hidden first and shown only for non-empty text, since a recycled holder may still hold
        // the previous comment's text.
        viewHolder.postText.setVisibility(View.GONE);

        String content = comment.getContent();

        if (content != null && !content.isEmpty()) {
            viewHolder.postText.setVisibility(View.VISIBLE);

            viewHolder.postText.setText(comment.getContent());
        }

        // Images are cleared and all three media views hidden, so a recycled row never shows an
        // earlier comment's media.
        viewHolder.contentImage.setImageDrawable(null);
        viewHolder.gifImage.setImageDrawable(null);

        viewHolder.stickerImage.setVisibility(View.GONE);

        viewHolder.contentImage.setVisibility(View.GONE);
        viewHolder.gifImage.setVisibility(View.GONE);

        // At most one media view is shown: media without a GIF uses the content image, media with
        // a GIF shows only the first GIF, and a sticker shows only when there is no media.
        if(comment.hasMedia() && !comment.hasGif()) {
            viewHolder.contentImage.setVisibility(View.VISIBLE);
            ImageLoader.loadContentImage(comment, viewHolder.contentImage, true);
        } else if(comment.hasMedia() && comment.hasGif()) {
            viewHolder.gifImage.setVisibility(View.VISIBLE);
            ImageLoader.displayGif(viewHolder.gifImage, comment.getGifs().get(0).getImageVersions());
        } else if(comment.hasSticker()) {

            LargeFrescoGifDisplayer displayer = new LargeFrescoGifDisplayer();
            // The sticker version is chosen for this row's context; its thumbnail and full URL
            // both go to the displayer.
            ImageVersion version = comment.getSticker().imageVersions().getPreferredVersion(holder.itemView.getContext());

            viewHolder.stickerImage.setVisibility(View.VISIBLE);

            displayer.display(viewHolder.stickerImage, version.getThumbnailUrl(), version.getUrl(), false);
        }

        // An empty string clears a date left over from a recycled row.
        if (comment.getPublishedAt() != null) {
            viewHolder.dateText.setText(DateFormatter.format(holder.itemView.getContext(), comment.getPublishedAt().toDate()));
        } else {
            viewHolder.dateText.setText("");
        }

        PostImage avatarImg = comment.getAuthor().getImage();

        if (avatarImg != null) {
            ImageLoader.loadAvatar(avatarImg, viewHolder.avatarImage, comment.getAuthor().getId());
        } else {
            viewHolder.avatarImage.setImageResource(R.drawable.icon_user_avatar_default);
        }

        // Looked up again from the content container on each bind and touched only if the layout
        // has it; it is visible only for video comments.
        ImageView playImage = viewHolder.contentContainer.findViewById(R.id.play_image);

        if (playImage != null) {
            playImage.setVisibility(comment.getType() == UserContent.Type.VIDEO ? View.VISIBLE : View.GONE);
        }

        viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onAuthorClick(comment.getAuthorId());
            }
        });

        // One listener is shared by the GIF and the content image, so both report onCommentClick;
        // the whole row reports onCommentViewClick with the tapped view.
        View.OnClickListener mediaClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onCommentClick(comment);
            }
        };

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onCommentViewClick(comment, v);
            }
        });

        viewHolder.gifImage.setOnClickListener(mediaClickListener);
        viewHolder.contentImage.setOnClickListener(mediaClickListener);

        // The post link view may be absent from the layout; its link taps open content through the
        // presenter, passing this comment's id.
        if(viewHolder.postLink != null) {
            viewHolder.postLink.setPost(comment, new PostLink.PostLinkListener() {
                @Override
                public void onClick(String url, boolean linkIsShareable, boolean linkIsSecret) {
                    presenter.showPostLinkContent(url, false, false, host, false, comment.getId());
                }
            }, new Function0() {
                public kotlin.Unit unit() {
                    return null;
                }

                @Override
                public Object invoke() {
                    return unit();
                }
            }, new Function0() {
                public kotlin.Unit unit() {
                    return null;
                }

                @Override
                public Object invoke() {
                    return unit();
                }
            });
        }

        // Runs after the text is set, so mentions are applied to the current comment's text.
        presenter.setupMentions(comment, viewHolder.postText, host, null);
    }

    /**
     * Receives the taps from a comment row; onAuthorClick gets the author id from an avatar tap.
     */
    public interface CommentActionListener {
        public void onAuthorClick(Long id);
        public void onCommentClick(Comment comment);
        public void onCommentViewClick(Comment comment, View v);
    }

    /**
     * Views are found by id once per holder; any id missing from item_wall_comment leaves its
     * field null.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView postText;
        TextView nameText;
        TextView dateText;
        ImageView avatarImage;

        ImageView playImage;
        View contentContainer;
        ImageView contentImage;
        VerifiedImageHolder fanAvatar;
        SimpleDraweeView gifImage;
        SimpleDraweeView stickerImage;
        PostLink postLink;

        public CommentViewHolder(View itemView) {
            super(itemView);

            this.postText = itemView.findViewById(R.id.statusitem_post);
            this.nameText = itemView.findViewById(R.id.statusitem_nametext);
            this.dateText = itemView.findViewById(R.id.statusitem_datetext);
            this.avatarImage = itemView.findViewById(R.id.verified_content_image);
            this.playImage = itemView.findViewById(R.id.play_image);
            this.contentContainer = itemView.findViewById(R.id.content_image_container);
            this.contentImage = itemView.findViewById(R.id.content_image);
            this.fanAvatar = itemView.findViewById(R.id.comment_fan_avatar);
            this.gifImage = itemView.findViewById(R.id.gif_image);
            this.stickerImage = itemView.findViewById(R.id.sticker_image);
            this.postLink = itemView.findViewById(R.id.post_link);
        }
    }
}

/*
 * Fills a magazine-style tile with a preview of the first post in a Posts list, inflating a left
 * or right layout into the given container. bindPosts hides the whole container when there is no
 * post. Otherwise it shows the author name, a text preview and, when there is an avatar URL, the
 * author's avatar.
 */
package uk.co.valroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.model.Post;
import uk.co.valroro.model.Posts;
import uk.co.valroro.model.UserContent;

public class MagazinePostHolder {

    private View rootView;
    private ViewGroup parent;

    ImageView avatarView;
    TextView titleView;
    TextView subtitleView;

    public MagazinePostHolder(Context context, ViewGroup itemView, boolean left) {

        LayoutInflater inflater = LayoutInflater.from(context);

        if (left) {
            // With a non-null root, inflate attaches the layout to itemView and returns itemView
            // itself, so the lookups below search the whole container.
            rootView = inflater.inflate(R.layout.item_magazine_left, itemView);
        } else {
            rootView = inflater.inflate(R.layout.item_magazine_right, itemView);
        }

        parent = itemView;

        avatarView = rootView.findViewById(R.id.image);
        titleView = rootView.findViewById(R.id.title);
        subtitleView = rootView.findViewById(R.id.subtitle);
    }


    public void bindPosts(Posts posts) {

        // Only the first post is shown; the rest of the list is ignored.
        Post firstArticle = posts.getList().isEmpty() ? null : posts.getList().get(0);

        if (firstArticle != null) {
            parent.setVisibility(View.VISIBLE);

            UserContent.Type type = firstArticle.getType();
            String content = firstArticle.getContent();

            // Null, empty or "[]" content is replaced by a phrase for image, audio or video posts;
            // any other type keeps the original content, which may be null.
            if (content == null || content.length() == 0 || content.equals("[]")) {
                switch (type) {
                    case IMAGE:
                        content = "Posted an Image";
                        break;
                    case AUDIO:
                        content = "Posted Audio";
                        break;
                    case VIDEO:
                        content = "Posted a Video";
                        break;
                }
            }

            titleView.setText(firstArticle.getAuthorName());
            subtitleView.setText(content);

            // Without an avatar URL, the view's visibility and image are left as they were.
            if (firstArticle.getPreferredAvatarUrl() != null) {
                this.avatarView.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(firstArticle.getAvatarImage(), this.avatarView, firstArticle.getAuthor().getId());
            }
        } else {
            parent.setVisibility(View.GONE);
        }
    }
}

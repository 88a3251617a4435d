/*
 * Only a home for the comment callback interface; the private constructor stops any instance being
 * made.
 */
package uk.co.valroro.adapter;

import android.view.View;

import uk.co.valroro.model.Comment;

/** Comment rows of an article; its listener gets the taps on a row. */
public final class CommentArrayAdapter {

    private CommentArrayAdapter() {
    }

    public interface CommentInteractionListener {
        void onViewMedia(Comment comment);

        void onElse(Comment comment, View row);

        void onLaunchProfile(long authorId);
    }
}

// Stand-in for Toro 3's Container (not served): a RecyclerView that initializes its ToroPlayer rows,
// plays the first one that wants to play when it settles, pauses the others.
package im.ene.toro.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

public class Container extends RecyclerView {

    private final SparseArray<PlaybackInfo> saved = new SparseArray<>();

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ToroPlayer player = playerOf(child);
        if (player != null) player.initialize(this, saved.get(player.getPlayerOrder()));
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ToroPlayer player = playerOf(child);
        if (player == null) return;
        if (player.getPlayerOrder() >= 0) saved.put(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
        player.pause();
        player.release();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) settle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        settle();
    }

    private void settle() {
        ToroPlayer chosen = null;
        for (int i = 0; i < getChildCount(); i++) {
            ToroPlayer player = playerOf(getChildAt(i));
            if (player != null && player.wantsToPlay()
                    && (chosen == null || player.getPlayerOrder() < chosen.getPlayerOrder())) {
                chosen = player;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            ToroPlayer player = playerOf(getChildAt(i));
            if (player == null) continue;
            if (player == chosen) {
                if (!player.isPlaying()) player.play();
            } else if (player.isPlaying()) {
                player.pause();
            }
            player.onSettled(this);
        }
    }

    private ToroPlayer playerOf(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder instanceof ToroPlayer ? (ToroPlayer) holder : null;
    }
}

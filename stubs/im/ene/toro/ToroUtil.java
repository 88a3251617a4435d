// Stand-in for Toro 3's ToroUtil (not served): the fraction of a player's view visible inside its parent.
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ToroUtil {

    private ToroUtil() {
    }

    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View view = player.getPlayerView();
        float area = (float) view.getWidth() * view.getHeight();
        if (!(parent instanceof ViewGroup) || area <= 0) return 0f;
        ViewGroup group = (ViewGroup) parent;
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        try {
            group.offsetDescendantRectToMyCoords(view, rect);
        } catch (IllegalArgumentException notInParent) {
            return 0f;
        }
        if (!rect.intersect(0, 0, group.getWidth(), group.getHeight())) return 0f;
        return rect.width() * rect.height() / area;
    }
}

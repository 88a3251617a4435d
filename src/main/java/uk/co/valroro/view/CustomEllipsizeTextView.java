/*
 * A TextView that can report, from its laid-out Layout, whether its text was truncated.
 */
package uk.co.valroro.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose text may be cut off at its maximum number of lines. */
public class CustomEllipsizeTextView extends TextView {

    public CustomEllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the text is cut off (more lines than shown, or an ellipsis on the last line). */
    public boolean isTextCutOff() {
        Layout layout = getLayout();
        // Before the first layout pass there is no Layout, so the check reports false.
        if (layout == null) return false;
        int lines = layout.getLineCount();
        // Either condition counts: more lines than maxLines, or ellipsized characters on the last
        // line; e.g. 3 lines with maxLines 2 gives true.
        return lines > getMaxLines() || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0);
    }
}

// Stand-in for lsjwzh's CircleProgressBar (not served): the framework's indeterminate spinner.
package com.lsjwzh.widget.materialloadingprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

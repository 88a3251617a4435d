/*
 * A vertical LinearLayout base for extra list rows; subclasses add their own children.
 */
package uk.co.valroro.ui.footer;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A view shown as a list's extra row (e.g. a profile header above a wall).
 */
public class FooterView extends LinearLayout {

    public FooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}

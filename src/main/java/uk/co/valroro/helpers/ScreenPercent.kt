package uk.co.valroro.helpers

import android.content.res.Resources

/** This many percent of the screen height, after taking [px] off it (e.g. the action bar), in px. */
fun Int.percentOfScreenHeight(px: Int = 0): Int = (Resources.getSystem().displayMetrics.heightPixels - px) * this / 100

/** This many percent of the screen width, in px. */
fun Int.percentOfScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels * this / 100

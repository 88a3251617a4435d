/*
 * Top-level view helpers, compiled into a Java class named ViewInflater so Java callers reach them
 * as static methods.
 */
@file:JvmName("ViewInflater")

package uk.co.valroro.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates a row layout into its parent without attaching it. */
fun inflate(parent: ViewGroup, layoutId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

fun View.makeVisible() {
    visibility = View.VISIBLE
}

/**
 * Hidden views become GONE rather than INVISIBLE, so they free their layout space.
 */
fun setVisible(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

package uk.co.valroro.view

import android.content.Context
import android.util.AttributeSet
import im.ene.toro.widget.Container

/** The list that holds a post's content rows and plays the video row when it is in view. */
class DiscipleVideoContainer(context: Context, attrs: AttributeSet?) : Container(context, attrs)

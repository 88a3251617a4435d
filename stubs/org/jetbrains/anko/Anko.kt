// Stand-in for Anko 0.9 (not served): the listener, property and background helpers the app calls.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener { l(it) }

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource cannot be read")
    set(value) = setImageResource(value)

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * This pool has two threads, whereas Anko's background executor sizes its pool at twice the
 * processor count.
 */
private val background = Executors.newFixedThreadPool(2)
private val mainHandler = Handler(Looper.getMainLooper())

fun <T> T.async(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return background.submit<Unit> { context.task() }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) f(ref) else mainHandler.post { f(ref) }
    return true
}

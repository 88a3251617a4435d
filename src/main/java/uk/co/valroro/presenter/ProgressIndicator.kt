/*
 * Receives upload progress as a whole percentage from 0 to 100.
 */
package uk.co.valroro.presenter

/** Shows how far an upload has come. */
interface ProgressIndicator {
    fun onProgress(percent: Int)
}

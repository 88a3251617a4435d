/*
 * Base screen for single-field forms. It inflates activity_form, wires the title, input and
 * continue button, and hands the trimmed input text to the subclass's onSubmit. Subclasses show
 * progress while a request runs and send request failures through showError.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import retrofit.RetrofitError
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.ui.AuthPromptDialog

/** A screen with a title, one input and a continue button (layout activity_form). */
abstract class FormActivity : BaseActionBarActivity() {

    protected lateinit var titleView: TextView
    protected lateinit var input: EditText
    protected lateinit var button: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)
        titleView = findViewById(R.id.form_title)
        input = findViewById(R.id.form_input)
        button = findViewById(R.id.btn_continue)
        // Text is trimmed before submit, so a blank entry reaches onSubmit as an empty string.
        button.setOnClickListener { onSubmit(input.text.toString().trim()) }
    }

    protected abstract fun onSubmit(text: String)

    protected fun showProgress(show: Boolean) {
        findViewById<View>(R.id.form_progress).visibility = if (show) View.VISIBLE else View.GONE
        // The button is disabled while progress shows, so the form cannot be submitted again
        // mid-request.
        button.isEnabled = !show
    }

    /** Marks the input with the message for a 403/404/422 reply, or shows the generic error. */
    protected fun showError(error: RetrofitError, messageRes: Int) {
        showProgress(false)
        val status = error.response?.status
        // A 500 reply, or a failure with no response where status is null, goes to the generic
        // error dialog instead of the input.
        if (status == 403 || status == 404 || status == 422) input.error = getString(messageRes)
        else AuthPromptDialog(this).showError(getString(R.string.error_generic))
    }
}

/*
 * Shows an Android form with one view per custom profile field that passes the filter, built from
 * field definitions and stored values passed in the launch intent, and sends the edited values to
 * a service. onCreate reads the extras, wires the container and save button, then renders the
 * fields. onResume subscribes to the service's success and error streams and re-checks validity,
 * and every text edit checks it again, so the save button follows the form. performSave collects
 * non-blank inputs into a JSON payload and shows the progress bar. onSaved or onSaveFailed then
 * hides it, and either closes the screen or shows an error dialog.
 */
package uk.co.valroro.activity

import android.graphics.PorterDuff
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatDrawableManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.JsonObject
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar

import javax.inject.Inject

import org.jetbrains.anko.onClick

import retrofit.RetrofitError
import retrofit.client.Response

import rx.functions.Action1

import uk.co.valroro.api.service.CustomUserValuesService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.ErrorDialogBuilder
import uk.co.valroro.logging.Logger
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.CustomValue
import uk.co.valroro.model.ValueType
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.profile.edit.EditProfileFieldValidator
import uk.co.valroro.ui.profile.edit.fields.ShortTextFieldView
import uk.co.valroro.ui.profile.edit.fields.LongTextFieldView
import uk.co.valroro.ui.profile.edit.fields.DateFieldView
import uk.co.valroro.ui.profile.edit.fields.NumberFieldView
import uk.co.valroro.ui.profile.edit.fields.MultipleChoiceFieldView
import uk.co.valroro.view.ViewHelper

open class EditProfileActivity : BaseActionBarActivity() {
    companion object {
        private const val KEY_VALUES = "values"
        private const val KEY_FIELDS = "fields"

        /**
         * The keys match those read back in readArguments, so a bundle built here is what onCreate
         * expects as intent extras.
         */
        fun getBundle(customValues: ArrayList<CustomValue>?, customFields: ArrayList<CustomUserField>?): Bundle {
            return Bundle().apply {
                putParcelableArrayList(KEY_VALUES, customValues)
                putParcelableArrayList(KEY_FIELDS, customFields)
            }
        }
    }

    //region -----DI-----
    @Inject lateinit var customUserValuesService: CustomUserValuesService
    //endregion

    //region -----View Binding-----
    private lateinit var fieldsContainer: LinearLayout
    private lateinit var progressBar: CircleProgressBar

    /**
     * It is looked up on every call, so a subclass that overrides getLayoutId can point this at
     * its own button.
     */
    open fun getSaveButton(): View {
        return findViewById<TextView>(R.id.profile_save_button)
    }
    //endregion

    //region -----Validation-----
    private val editProfileFieldValidator = EditProfileFieldValidator()
    //endregion

    private var customValues: ArrayList<CustomValue> = ArrayList()
    private var customFields: ArrayList<CustomUserField> = ArrayList()

    //region -----Setup-----
    open fun getLayoutId():Int { return R.layout.activity_profile_edit }

    /**
     * Each list is replaced only when its key is present, so a missing extra keeps the empty
     * default and no views are built for it.
     */
    private fun readArguments() {
        intent.extras?.let { args ->
            if (args.containsKey(KEY_VALUES)) customValues = args.getParcelableArrayList(KEY_VALUES)
            if (args.containsKey(KEY_FIELDS)) customFields = args.getParcelableArrayList(KEY_FIELDS)
        }
    }
    //endregion

    //region -----Lifecycle overrides-----
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getLayoutId())
        // Injection must come before onResume, which uses customUserValuesService.
        DiscipleApplication.getComponent().inject(this)

        readArguments()

        fieldsContainer = findViewById(R.id.profile_edit_container)
        progressBar = findViewById(R.id.progress_bar)

        // Tapping outside of a field lets the container handle the view
        fieldsContainer.onClick {
            if (it != null) {
                ViewHelper.hideKeyboard(it)
            }
        }
        // The save click re-runs validation itself rather than trusting the button's enabled
        // state; invalid input shows the error dialog.
        getSaveButton().onClick {
            if (editProfileFieldValidator.isValid(fieldsContainer)) {
                performSave()
            } else {
                onSaveFailed()
            }
        }
        // Runs after readArguments and the view lookups, since it needs both lists and
        // fieldsContainer.
        renderCustomFields()

        setActionBarConfig(ActionBarConfig.withTitle(getString(R.string.profile_edit)))
    }

    override fun onResume() {
        super.onResume()
        // A successful update response ends in onSaved, which finishes the activity.
        subscribeToService(customUserValuesService, Action1<Response> {
            onSaved()
        })

        subscribe(customUserValuesService.errorObservable(), Action1<RetrofitError> {
            onSaveFailed()
        })

        // Sets the initial save button state from the values already rendered.
        validate()
    }
    //endregion
    open fun validate() {
        val isValid = editProfileFieldValidator.isValid(fieldsContainer)

        AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_baseline_close_24px)
                .setColorFilter(ContextCompat.getColor(this, R.color.ref_actionbar_menu_icon_tint),
                        PorterDuff.Mode.SRC_ATOP)

        getSaveButton().isEnabled = isValid
    }

    /**
     * Needs onCreate to have run first, because it re-renders into fieldsContainer.
     */
    fun setCustomFields(customValues: ArrayList<CustomValue>, customFields: ArrayList<CustomUserField>) {
        this.customFields = customFields
        this.customValues = customValues
        renderCustomFields()
        validate()
    }

    private fun renderCustomFields() {
        // Clearing first stops a second render from duplicating views.
        fieldsContainer.removeAllViews()
        customFields.filter(::filterCustomUserField).forEach {
            val view = getViewForField(it)
            fieldsContainer.addView(view)
        }
    }

    /**
     * Keeps every field by default; a subclass can override it to leave some fields out of the
     * form.
     */
    open fun filterCustomUserField(customUserField: CustomUserField):Boolean { return true }

    private fun getViewForField(field: CustomUserField): View? {
        // When several values share a field id the last one wins. For example, values for field 7
        // stored as ["a", "b"] prefill "b".
        val value = customValues.lastOrNull { it.fieldId == field.id }

        val view = when (field.valueType) {
            ValueType.short_text -> ShortTextFieldView(60, field, value).create(this)
            ValueType.long_text -> LongTextFieldView(1000, field, value).create(this)
            ValueType.date -> DateFieldView(field, value).create(this)
            ValueType.number -> NumberFieldView(100, field, value).create(this)
            ValueType.multiple_choice -> MultipleChoiceFieldView(field, value).create(this)
            ValueType.unknown -> null
        }

        // Only views holding an edit text with this id get the watcher. Each keystroke then
        // re-validates the whole container.
        view?.findViewById<TextInputEditText>(R.id.text_input_edittext)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validate()
            }

        })

        return view
    }

    fun performSave() {
        val values = JsonObject()

        // Only direct children tagged with a CustomUserField that are also TextInputLayouts are
        // read; any other child is ignored.
        for (index in 0 until fieldsContainer.childCount) {
            val view = fieldsContainer.getChildAt(index)
            if (view.tag is CustomUserField) {
                if (view is TextInputLayout) {
                    val field: CustomUserField = view.tag as CustomUserField
                    // Blank input is left out of the payload instead of being sent as an empty
                    // string.
                    if ((view.editText?.text).isNullOrBlank()) {
                        // Skip this field
                        continue
                    }
                    // Number fields go out as JSON numbers. "42" becomes 42, while "4.2" fails
                    // toLong, is logged and left out, and the save still goes ahead.
                    if (field.valueType == ValueType.number) {
                        val string = view.editText?.text.toString()
                        try {
                            val number = string.toLong()
                            values.addProperty(field.id.toString(), number)
                        } catch (e: NumberFormatException) {
                            Logger.log("Error parsing: " + string)
                        }
                    } else {
                        // Any other type is sent as text keyed by the field id, for example
                        // {"7":"Sam"}.
                        values.addProperty(field.id.toString(), view.editText?.text?.toString() ?: "")
                    }
                }
            }
        }

        // The payload is wrapped as {"values":{...}}.
        val json = JsonObject()
        json.add("values", values)
        // The progress bar stays visible until onSaved or onSaveFailed hides it.
        setLoading(true)
        customUserValuesService.update(json)
    }

    fun setLoading(loading: Boolean) {
        progressBar.visibility = if(loading) View.VISIBLE else View.GONE
    }

    /**
     * Back with a valid form starts a save instead of closing; the screen then closes through
     * onSaved, once the service reports success. With invalid input it closes without saving.
     */
    override fun onBackPressed() {
        if (editProfileFieldValidator.isValid(fieldsContainer)) performSave() else super.onBackPressed()
    }

    /**
     * Called from the service's success stream; it is also how a save started by the back button
     * closes the screen.
     */
    open fun onSaved() {
        setLoading(false)
        finish()
    }

    open fun onSaveFailed() {
        setLoading(false)
        // The screen stays open with its input intact, so the user can correct it and save again.
        ErrorDialogBuilder().build(this, getString(R.string.error_generic), false, false).show()
    }
}

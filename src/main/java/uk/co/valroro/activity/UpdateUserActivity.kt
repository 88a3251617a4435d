/*
 * Reuses the FormActivity form as a display-name step. The name is prefilled from EXTRA_USER_NAME,
 * and the EXTRA_USER_IMAGE_URL avatar is shown through Glide when it is present. Saving runs in
 * two stages tracked by two flags: the update service stores the name, then the startup service is
 * refreshed. Only a startup response whose user has completed onboarding moves on.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import uk.co.valroro.api.request.UpdateUserAccountRequest
import uk.co.valroro.api.service.UpdateUserAccountService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R

/**
 * The last onboarding step: the user confirms the name to show (the avatar comes from their
 * sign-in). Saving completes onboarding and opens the app.
 */
class UpdateUserActivity : FormActivity() {

    private val updateService by lazy { DiscipleApplication.getComponent().get(UpdateUserAccountService::class.java) }
    /**
     * saving marks a submit in flight, and savedName marks that the name update succeeded and a
     * startup refresh is awaited; together they keep earlier service values from advancing the
     * flow.
     */
    private var saving = false
    private var savedName = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.setText(R.string.update_user_title)
        input.setHint(R.string.update_user_name_hint)
        input.setText(intent.getStringExtra(EXTRA_USER_NAME))
        val url = intent.getStringExtra(EXTRA_USER_IMAGE_URL)
        if (!url.isNullOrEmpty()) {
            val avatar = findViewById<ImageView>(R.id.form_image)
            avatar.visibility = View.VISIBLE
            Glide.with(this).load(url).into(avatar)
        }
    }

    override fun onResume() {
        super.onResume()
        subscribe(updateService.errorObservable()) {
            saving = false
            showError(it, R.string.update_user_name_hint)
        }
        subscribeToService(updateService) {
            if (saving) {
                savedName = true
                startupService.update()
            }
        }
        subscribeToService(startupService) { response ->
            if (savedName && response.user?.isOnboardingCompleted == true) {
                saving = false
                savedName = false
                navigationHandler.startUpdateOrMainActivityForUser(response.user)
            }
        }
    }

    override fun onSubmit(text: String) {
        if (text.isEmpty()) {
            input.error = getString(R.string.update_user_name_hint)
            return
        }
        showProgress(true)
        saving = true
        updateService.update(UpdateUserAccountRequest(null, text))
    }

    companion object {
        const val EXTRA_USER_NAME = "user_name"
        const val EXTRA_USER_IMAGE_URL = "user_image_url"
    }
}

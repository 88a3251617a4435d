package uk.co.valroro.activity.startup

import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.api.ApiClient
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.ExoPlayerVODFragment
import uk.co.valroro.model.Configuration
import uk.co.valroro.ui.AuthPromptDialog

/**
 * The launcher. A signed-in user (a session token, and a user from startup) goes on to their
 * screens; a new one to the welcome the configuration asks for: its video, else the onboarding
 * web pages, else the welcome image.
 */
class StartupActivity : BaseActionBarActivity() {

    private val client by lazy { DiscipleApplication.getComponent().get(ApiClient::class.java) }
    private var routed = false

    override fun onResume() {
        super.onResume()
        if (client.token == null) showWelcome() else loadStartup()
    }

    private fun loadStartup() {
        subscribeToService(startupService) { response ->
            val user = response.user
            if (user == null) {
                client.token = null
                showWelcome()
            } else if (!routed) {
                routed = true
                navigationHandler.startUpdateOrMainActivityForUser(user)
                finish()
            }
        }
        subscribe(startupService.errorObservable()) { error ->
            val status = error.response?.status
            if (status == 401 || status == 403) {
                client.token = null
                showWelcome()
            } else {
                AuthPromptDialog(this).show()
            }
        }
        startupService.update()
    }

    private fun showWelcome() {
        subscribeToService(configurationService) { welcome(it) }
        subscribe(configurationService.errorObservable()) { welcome(Configuration()) }
        configurationService.update()
    }

    private fun welcome(configuration: Configuration) {
        if (routed) return
        routed = true
        val video = configuration.welcomeVideoUrl
        val onboarding = jsonConfiguration.onboardingWebviews
        when {
            !video.isNullOrEmpty() ->
                navigationHandler.startGetStartedVideoActivity(ExoPlayerVODFragment.PlayerMode.BACKGROUND, video, true)
            !onboarding.isNullOrEmpty() ->
                navigationHandler.startOnboardingWebActivity(onboarding[0], 0, jsonConfiguration.registrationEnabled)
            else -> navigationHandler.startGetStartedImageActivity()
        }
        finish()
    }
}

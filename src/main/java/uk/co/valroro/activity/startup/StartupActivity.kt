/*
 * Chooses the first screen on every resume. With a stored token it asks for the startup data and
 * the configuration together and routes only once both have answered. Without a token, or when the
 * server rejects it, it clears the token and waits for the configuration to pick a welcome screen.
 * The routed flag ensures only one navigation and finish happen even though several callbacks can
 * fire.
 */
package uk.co.valroro.activity.startup

import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.api.ApiClient
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.ExoPlayerVODFragment
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.User
import uk.co.valroro.ui.AuthPromptDialog

/**
 * The launcher. A signed-in user (a session token, and a user from startup) goes on to their
 * screens once the configuration has arrived too (or failed to); a new one to the welcome the
 * configuration asks for: its video, else the onboarding (legal page first, then the web pages),
 * else the welcome image.
 */
class StartupActivity : BaseActionBarActivity() {

    private val client by lazy { DiscipleApplication.getComponent().get(ApiClient::class.java) }
    /**
     * Set once the activity has navigated; later callbacks then do nothing.
     */
    private var routed = false
    private var user: User? = null
    private var configured = false

    override fun onResume() {
        super.onResume()
        if (client.token == null) showWelcome() else loadStartup()
    }

    private fun loadStartup() {
        subscribeToService(startupService) { response ->
            val user = response.user
            // A response without a user is treated like no session: the token is dropped and the
            // welcome path runs.
            if (user == null) {
                client.token = null
                showWelcome()
            } else {
                this.user = user
                routeUser()
            }
        }
        subscribe(startupService.errorObservable()) { error ->
            val status = error.response?.status
            // Only 401 or 403 clear the token; any other failure, including one without a
            // response, shows the sign-in prompt and keeps the token.
            if (status == 401 || status == 403) {
                client.token = null
                showWelcome()
            } else {
                AuthPromptDialog(this).show()
            }
        }
        // A configuration error counts as configured too, so a failed configuration never blocks a
        // signed-in user.
        subscribeToService(configurationService) { configured = true; routeUser() }
        subscribe(configurationService.errorObservable()) { configured = true; routeUser() }
        startupService.update()
        configurationService.update()
    }

    private fun routeUser() {
        // Called from both subscriptions; it needs the user and the configuration, so whichever
        // arrives second does the navigation.
        val user = user ?: return
        if (!configured || routed) return
        routed = true
        navigationHandler.startUpdateOrMainActivityForUser(user)
        finish()
    }

    private fun showWelcome() {
        subscribeToService(configurationService) { welcome(it) }
        // On error a newly built Configuration is used, so a welcome screen still opens.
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
            !onboarding.isNullOrEmpty() -> continueOnboarding(false)
            else -> navigationHandler.startGetStartedImageActivity()
        }
        finish()
    }
}

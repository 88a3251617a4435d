/*
 * Picks the next startup screen from the latest configuration and the JSON configuration; the
 * welcome screens and the legal page all call it, so each step resumes the same sequence.
 */
package uk.co.valroro.activity.startup

import uk.co.valroro.activity.BaseActionBarActivity

/**
 * The steps after a welcome screen: the legal onboarding page (unless it was just agreed to), then
 * the onboarding web pages, then sign-up (or the magic-link sign-in).
 */
fun BaseActionBarActivity.continueOnboarding(afterTerms: Boolean) {
    val configuration = configurationService.latestConfiguration
    val legal = configuration.legal
    val webviews = jsonConfiguration.onboardingWebviews
    when {
        // Passing afterTerms as true skips this branch, which is how the legal page's agree button
        // avoids reopening itself.
        !afterTerms && !legal?.onboarding?.url.isNullOrEmpty() ->
            navigationHandler.startTermsPolicyActivity(TermsPolicyActivity.LegalType.both, legal, true)
        !webviews.isNullOrEmpty() -> navigationHandler.startOnboardingWebActivity(webviews[0], 0, jsonConfiguration.registrationEnabled)
        else -> navigationHandler.startRegisterOrMagicLink(configuration.isLoginUsingMagicLinks)
    }
}

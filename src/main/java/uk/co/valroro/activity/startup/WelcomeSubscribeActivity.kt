/*
 * Always shows the paywall's "not now" button, whatever the extras say.
 */
package uk.co.valroro.activity.startup

/** The paywall shown to a new user while starting up. */
class WelcomeSubscribeActivity : PayWallActivity() {

    override val startup get() = true
}

/*
 * Runs the sign-up and log-in screen for four routes: email with password, Facebook, Google, and
 * an anonymous account made from a password alone. Each button records the route in
 * credentialsMode, checks its input, sends a request through an injected service and shows the
 * progress overlay. The subscriptions made in subscribeServices chain the results: registration
 * leads to login, login leads to startupService.update, and the startup result reaches signedIn.
 * signedIn posts the legal document versions and opens the user-update screen with an avatar
 * chosen by credentialsMode. isRegistration, switched by setupRegistration and setupLogin, decides
 * which click handler signInButton holds. The Facebook accessToken is kept from the login callback
 * and reused by the register retry and the Graph request.
 */
package uk.co.valroro.activity.startup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.appevents.AppEventsConstants
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import org.apache.commons.lang3.StringEscapeUtils
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import retrofit.RetrofitError
import uk.co.valroro.actions.RetrofitErrorAction
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.LegalDocumentUpdateRequest
import uk.co.valroro.api.request.LoginFacebookRequest
import uk.co.valroro.api.request.LoginParams
import uk.co.valroro.api.request.RegisterAnonymousUserRequest
import uk.co.valroro.api.request.RegisterFacebookRequest
import uk.co.valroro.api.request.RegisterRequest
import uk.co.valroro.api.service.LegalDocumentsService
import uk.co.valroro.api.service.LoginFacebookService
import uk.co.valroro.api.service.LoginService
import uk.co.valroro.api.service.RegisterAnonymousUserService
import uk.co.valroro.api.service.RegisterFacebookService
import uk.co.valroro.api.service.RegisterService
import uk.co.valroro.api.service.UserAccountService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.FacebookEventLogger
import uk.co.valroro.application.GcmManager
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.BackgroundBlurHelper
import uk.co.valroro.helpers.DialogHelper
import uk.co.valroro.helpers.FacebookLoginHelper
import uk.co.valroro.helpers.GoogleSignInHelper
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.helpers.ToastHelper
import uk.co.valroro.logging.Logger
import uk.co.valroro.model.ErrorResponse
import uk.co.valroro.model.User
import uk.co.valroro.network.NetworkUtils
import uk.co.valroro.ui.base.ActivityRequestCode
import uk.co.valroro.validation.Validator
import uk.co.valroro.view.CroppedImage

/**
 * The injected services and helpers below are lateinit and are never assigned in this class, so
 * onCreate runs the component's inject before anything reads them. Reading a lateinit field that
 * is still unset throws.
 */
class RegisterUserActivity : BaseActionBarActivity() {

    companion object {
        /**
         * signedIn checks this flag before posting the current privacy-policy and terms versions
         * to legalDocumentsService. Because it is a constant true, that post happens after every
         * sign-in.
         */
        val sendTCPPData = true
    }

    /**
     * When email registration succeeds, its subscriber logs in at once with the same field values.
     */
    lateinit var registerService: RegisterService

    lateinit var registerAnonymousUserService: RegisterAnonymousUserService

    lateinit var loginService: LoginService

    /**
     * Used only after a Facebook login succeeds, before startup runs.
     */
    lateinit var gcmManager: GcmManager

    /**
     * Any error from this service is taken to mean the Facebook account is not registered yet, and
     * registerFacebookService is tried next.
     */
    lateinit var loginFacebookService: LoginFacebookService

    /**
     * A successful Facebook registration sends a new loginFacebookService request with the same
     * token.
     */
    lateinit var registerFacebookService: RegisterFacebookService

    lateinit var mToastHelper: ToastHelper

    /**
     * Gates the Google button, the client setup, the result handling and the sign-out. It also
     * supplies the avatar URL for the gmail route.
     */
    lateinit var googleSignInHelper: GoogleSignInHelper

    lateinit var discipleApi: DiscipleApi

    lateinit var userAccountService: UserAccountService

    lateinit var legalDocumentsService: LegalDocumentsService

    /**
     * These view references are bound by findViewById in onCreate and must not be read before
     * then.
     */
    private lateinit var backgroundImage: ImageView
    private lateinit var backgroundOverlayImage: ImageView
    private lateinit var createAnonymousUser: TextView
    private lateinit var loginRegisterTitle: TextView
    private lateinit var facebookRegisterButton: LinearLayout
    private lateinit var facebookRegisterButtonText: TextView
    private lateinit var googleRegisterButton: LinearLayout
    private lateinit var googleRegisterButtonText: TextView
    private lateinit var emailContainer: LinearLayout
    private lateinit var emailLabel: TextView
    private lateinit var emailEditText: EditText
    private lateinit var passwordContainer: LinearLayout
    private lateinit var passwordLabel: TextView
    private lateinit var passwordEditText: EditText
    private lateinit var passwordSubText:TextView
    private lateinit var signInButton:TextView
    private lateinit var logInButton:TextView
    private lateinit var progressBarContainer: RelativeLayout

    /**
     * Created in onCreate and force-unwrapped in onActivityResult, so a result that arrives
     * earlier would throw.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Set only by the Facebook login onSuccess callback. The login request, the register retry and
     * the Graph me request all read it, and until it is set they send a null token.
     */
    private var accessToken: AccessToken? = null
    /**
     * Only read here, as the name passed in RegisterFacebookRequest.
     */
    private var facebookName: String? = null

    /**
     * Stays null when Google sign-in is unavailable. Every use of it sits behind the isAvailable
     * check.
     */
    private var mGoogleApiClient: GoogleApiClient? = null

    /**
     * True while the screen is in sign-up form. It picks the background, is passed inverted to the
     * Google result handler, and steers the back button.
     */
    var isRegistration = false
    /**
     * Read from the JSON configuration. When false, the screen shows only the log-in form and the
     * back button leaves.
     */
    var isRegistrationEnabled: Boolean = true

    /**
     * Each button sets this before sending its request, and the value is read after startup to
     * pick the avatar source. The anonymous route leaves it unchanged.
     */
    var credentialsMode: CredentialsMode = CredentialsMode.email

    /**
     * Key looked up in the parsed registration error map. When it is present, the email field is
     * marked as already taken.
     */
    private val EMAIL_ERROR = "email"

    private val focusChangeListener: View.OnFocusChangeListener = View.OnFocusChangeListener { _, _ -> }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because the lateinit services used below come from this injection.
        DiscipleApplication.getComponent().inject(this)

        setContentView(R.layout.activity_register_user)

        // Must exist before any Facebook login starts, because facebookRegister and
        // onActivityResult both use it.
        callbackManager = FacebookLoginHelper.createCallbackManager(this)

        isRegistrationEnabled = jsonConfiguration.getRegistrationEnabled()
        // setupBackgroundBlur runs before setupRegistration or setupLogin, so the flag has to hold
        // the starting mode already at that point.
        isRegistration = isRegistrationEnabled

        backgroundImage = findViewById<CroppedImage>(R.id.register_background_image_blurred)
        backgroundOverlayImage = findViewById(R.id.register_background_image_overlay)
        createAnonymousUser = findViewById(R.id.create_anonymous_user)
        loginRegisterTitle = findViewById(R.id.login_register_title)
        facebookRegisterButton = findViewById(R.id.facebook_register_button)
        facebookRegisterButtonText = findViewById(R.id.facebook_register_button_text)
        googleRegisterButton = findViewById(R.id.google_register)
        googleRegisterButtonText = findViewById(R.id.google_register_text)
        emailContainer = findViewById(R.id.reg_email_container)
        emailLabel = findViewById(R.id.reg_email_label)
        emailEditText = findViewById(R.id.reg_email)
        passwordContainer = findViewById(R.id.reg_password_container)
        passwordLabel = findViewById(R.id.reg_password_label)
        passwordEditText = findViewById(R.id.reg_password)
        passwordSubText= findViewById(R.id.password_sub_text)
        signInButton= findViewById(R.id.sign_up_p_sign_up_button)
        logInButton=findViewById(R.id.sign_up_p_log_in_button)
        progressBarContainer=findViewById(R.id.progress_bar_container)

        passwordEditText.onFocusChangeListener = focusChangeListener
        emailEditText.onFocusChangeListener = focusChangeListener

        // A tap on the label or its container focuses the field, which gives a larger touch
        // target.
        emailLabel.onClick { emailEditText.requestFocus() }
        emailContainer.onClick { emailEditText.requestFocus() }

        passwordLabel.onClick { passwordEditText.requestFocus() }
        passwordContainer.onClick { passwordEditText.requestFocus() }

        facebookRegisterButton.onClick {
            // The mode is set before the network check, so it changes even when the device is
            // offline and nothing is sent.
            credentialsMode = CredentialsMode.facebook
            if (checkNetworkAndShowError()) facebookRegister()
        }

        googleRegisterButton.onClick {
            // There is no network check on this route; only Google availability is tested.
            credentialsMode = CredentialsMode.gmail
            if (googleSignInHelper.isAvailable(this)) googleSignIn()
        }

        passwordSubText.onClick {
            NavigationHandler(this).startPasswordResetActivity(null)
        }

        logInButton.onClick { setupLogin() }
        // Only the password is checked and sent; the email field is ignored. The overlay is shown
        // after the request is made.
        createAnonymousUser.onClick {
            val isNetworkAvailable = checkNetworkAndShowError()
            val isPasswordValid = Validator.validatePassword(passwordEditText)
            if (isNetworkAvailable && isPasswordValid) {
                registerAnonymousUserService.update(
                        RegisterAnonymousUserRequest(passwordEditText.text.toString())
                )
                showLoading()
            }
        }

        val isFacebookConfigured = isFacebookSignInConfigured()
        // INVISIBLE keeps the button's layout space, so the other controls do not move when the
        // button is hidden.
        val facebookButtonVisibility = if (isFacebookConfigured) View.VISIBLE else View.INVISIBLE
        facebookRegisterButton.visibility = facebookButtonVisibility
        val googleButtonVisibility = if (googleSignInHelper.isAvailable(this)) View.VISIBLE else View.INVISIBLE
        googleRegisterButton.visibility = googleButtonVisibility

        // Must run before the Google button can be used, because googleSignIn reads the client
        // built here.
        setupGoogleSignIn()

        setupBackgroundBlur()

        if (isRegistrationEnabled) {
            setupRegistration()
        } else {
            setupLogin()
        }
    }

    /**
     * Picks the image, overlay colour and opacity resources from isRegistration. It is called only
     * from onCreate, so switching modes later does not change the background.
     */
    private fun setupBackgroundBlur() {
        val backgroundRes = if (isRegistration)
            R.drawable.ref_register_background
        else
            R.drawable.ref_welcome_signin_background
        val overlayColorRes = if (isRegistration)
            R.color.ref_register_overlay_color
        else
            R.color.ref_welcome_signin_overlay_color
        val overlayOpacityRes = if (isRegistration)
            R.integer.ref_register_overlay_color_opacity_percent
        else
            R.integer.ref_welcome_signin_overlay_color_opacity_percent

        BackgroundBlurHelper.applyBackground(this, backgroundRes, overlayColorRes, overlayOpacityRes, backgroundImage, backgroundOverlayImage)
    }

    /**
     * Requires the boolean flag to be true and a non-empty string resource named facebook_app_id.
     * getIdentifier returns 0 when no such resource exists, so a build without it gets false and
     * the Facebook button is hidden.
     */
    private fun isFacebookSignInConfigured(): Boolean {
        if (!resources.getBoolean(R.bool.facebook_login_enabled)) return false
        val resourceId = resources.getIdentifier("facebook_app_id", "string", packageName)
        if (resourceId == 0) return false
        val value = resources.getString(resourceId)
        return value != null && value.length != 0
    }

    /**
     * setOnClickListener replaces any earlier handler, so switching back and forth between modes
     * never stacks listeners.
     */
    private fun setupRegistration() {
        isRegistration = true

        loginRegisterTitle.setText(getString(R.string.sign_up_label))
        emailEditText.hint = getString(R.string.sign_up_email_hint)
        passwordEditText.hint = getString(R.string.sign_up_password_hint)
        signInButton.background = resources.getDrawable(R.color.ref_register_button_background)
        signInButton.textColor = resources.getColor(R.color.ref_register_button_text_color)
        facebookRegisterButtonText.setText(getString(R.string.sign_up_with_facebook))
        googleRegisterButtonText.setText(getString(R.string.sign_up_with_google))
        logInButton.visibility = View.VISIBLE
        signInButton.setText(getString(R.string.register_signup))

        signInButton.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                credentialsMode = CredentialsMode.email
                val isEmailValid = Validator.validateEmail(emailEditText)
                val isPasswordValid = Validator.validatePassword(passwordEditText)

                if (isEmailValid && isPasswordValid) {

                    val emailAddress = emailEditText.text.toString()
                    val password = passwordEditText.text.toString()

                    // If a legal document is missing from the configuration, version 0 is sent for
                    // it.
                    val configuration = configurationService.getLatestConfiguration()
                    val termsVersion = configuration.getLegal().getTermsConditions()?.version ?: 0
                    val privacyPolicyVersion = configuration.getLegal().getPrivacyPolicy()?.version ?: 0

                    // escapeJava rewrites quotes, backslashes and control characters as Java
                    // escape sequences, so a password a"b is sent as a\"b. Login and the
                    // post-registration login escape in the same way, so the values they send
                    // match.
                    val email: String = StringEscapeUtils.escapeJava(emailAddress)
                    val escapedPassword: String = StringEscapeUtils.escapeJava(password)

                    val request = RegisterRequest(
                            email,
                            escapedPassword,
                            termsVersion,
                            privacyPolicyVersion
                    )

                    registerService.update(request)
                    // The overlay stays visible until a later step hides it or navigation happens.
                    showLoading()
                }
            }
        })
    }

    /**
     * Hides the switch-to-log-in button, since the screen is already in that mode. The back button
     * returns to sign-up when registration is enabled.
     */
    private fun setupLogin() {
        isRegistration = false

        // Clears the sign-up hints that setupRegistration may have set.
        emailEditText.hint = ""
        passwordEditText.hint = ""
        loginRegisterTitle.setText(getString(R.string.com_facebook_loginview_log_in_button))
        passwordSubText.text = getString(R.string.login_forgotten_password)
        signInButton.setText(getString(R.string.sign_up_p_log_in))
        signInButton.background=resources.getDrawable(R.color.ref_signin_login_button_background)
        signInButton.textColor=resources.getColor(R.color.ref_signin_login_button_text_color)
        facebookRegisterButtonText.setText(getString(R.string.log_in_with_facebook))
        googleRegisterButtonText.setText(getString(R.string.log_in_with_google))
        logInButton.visibility = View.INVISIBLE


        signInButton.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                credentialsMode = CredentialsMode.email

                val isEmailValid = Validator.validateEmail(emailEditText)
                val isPasswordValid = Validator.validatePassword(passwordEditText)

                if (isEmailValid && isPasswordValid) {
                    val emailAddress = emailEditText.text.toString()
                    val password = passwordEditText.text.toString()

                    val email: String = StringEscapeUtils.escapeJava(emailAddress)
                    val escapedPassword: String = StringEscapeUtils.escapeJava(password)

                    val params = LoginParams(email, escapedPassword)

                    loginService.update(params)
                    showLoading()
                }
            }
        })
    }

    private fun setupGoogleSignIn() {
        if (googleSignInHelper.isAvailable(this)) {
            // The identifier is 0 when default_web_client_id is absent, and getString(0) throws.
            // Whenever the helper reports Google as available, this resource must exist.
            val id_resource = resources.getIdentifier("default_web_client_id", "string", packageName)

            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                    .requestScopes(Scope(Scopes.PROFILE), Scope(Scopes.EMAIL))
                    .requestIdToken(getString(id_resource))
                    .build()

            // enableAutoManage ties the client's connection to this activity's lifecycle.
            // Connection failures reach the empty listener and are dropped.
            mGoogleApiClient = GoogleApiClient.Builder(this)
                    .enableAutoManage(this, GoogleApiClient.OnConnectionFailedListener { })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build()
        }
    }

    private fun destroyGoogleSignin() {
        if (googleSignInHelper.isAvailable(this)) {
            val client = mGoogleApiClient
            // Cleanup is done only for a connected client. stopAutoManage comes before disconnect.
            if (client != null && client.isConnected) {
                client.stopAutoManage(this)
                client.disconnect()
            }
        }
    }

    /**
     * Connects every service's success and error streams to the next step of the chains described
     * above.
     */
    private fun subscribeServices() {

        subscribeToService(registerService, { event ->
            val user = event.user

            val fbEventLogger = FacebookEventLogger(user)
            // Logs the completed-registration app event for the new user before the automatic
            // login.
            fbEventLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION)

            // Reads the fields again when the result arrives and escapes them exactly as the click
            // handler did.
            val emailAddress = emailEditText.text.toString()
            val password = passwordEditText.text.toString()

            val email: String = StringEscapeUtils.escapeJava(emailAddress)
            val escapedPassword: String = StringEscapeUtils.escapeJava(password)

            loginService.update(LoginParams(email, escapedPassword))
        })
        subscribe(
                registerService.errorObservable(),
                object : RetrofitErrorAction() {
                    override fun call(error: RetrofitError) {
                        hideLoading()
                        // Only an email error is shown. Any other registration error just hides
                        // the overlay.
                        val errors = parseErrors(error)

                        if (errors != null) {
                            if (errors.containsKey(EMAIL_ERROR)) {
                                emailEditText.error = resources.getString(R.string.error_message_email_taken)
                                emailEditText.requestFocus()
                            }
                        }
                    }
                }
        )

        // The overlay stays up while startup runs.
        subscribeToService(loginService) { event ->
            startupService.update()
        }

        subscribeToService(startupService) { event ->
            signedIn(event.getUser()!!)
        }

        subscribe(
                loginService.errorObservable(),
                { event ->
                    if (event.getResponse() != null) {
                        val response = event.getResponse()
                        // A 403 also marks the email field. Every login error, 403 included, hides
                        // the overlay and shows the long toast.
                        if (response.status == 403) {
                            emailEditText.error = emailEditText.resources.getString(R.string.error_message_login)
                            emailEditText.requestFocus()
                        }
                    }
                    hideLoading()
                    Toast.makeText(this@RegisterUserActivity, getString(R.string.login_email_failed), Toast.LENGTH_LONG).show()
                }
        )

        subscribeToService(loginFacebookService) { event ->
            gcmManager.register(this,
                    object : GcmManager.Callback {
                        override fun onSuccess() {
                            startupService.update()
                        }

                        override fun onFailure() {
                            startupService.update()
                        }
                    }
            )
        }

        subscribe(loginFacebookService.errorObservable(), { event ->
            Logger.log("Facebook account not registered yet... trying to register")
            // Registration uses the same legal versions as email sign-up, with 0 for any missing
            // document. The overlay stays visible meanwhile.
            val configuration = configurationService.getLatestConfiguration()
            val termsVersion = configuration.getLegal().getTermsConditions()?.version ?: 0
            val privacyPolicyVersion = configuration.getLegal().getPrivacyPolicy()?.version ?: 0

            registerFacebookService.update(
                    RegisterFacebookRequest(
                            facebookName,
                            accessToken?.token,
                            termsVersion,
                            privacyPolicyVersion
                    )
            )
        })

        subscribeToService(registerFacebookService) { event ->
            loginFacebookService.update(LoginFacebookRequest(accessToken?.token))
        }

        subscribe(registerFacebookService.errorObservable(), { event ->
            hideLoading()

            // The overlay is hidden first. Errors with no HTTP response, or with a status other
            // than 400, show nothing more.
            if (event.getResponse() == null) return@subscribe

            val response = event.getResponse()

            if (response.status != 400) return@subscribe

            val errorResponse = ErrorResponse.fromRetrofitError(event)

            // For a 400 whose facebook_token error is email_not_available, the toast about the
            // missing email is shown. Any other 400 gets the generic server error.
            if (errorResponse != null && errorResponse.errors["facebook_token"] == "email_not_available") {
                mToastHelper.makeToast(
                        this@RegisterUserActivity,
                        getString(R.string.facebook_register_email_missing),
                        true,
                        false
                ).show()

            } else {
                mToastHelper.makeToast(
                        this@RegisterUserActivity,
                        getString(R.string.error_message_login_server),
                        false,
                        false
                ).show()
            }
        })

        subscribeToService(registerAnonymousUserService) { event ->
            val user = event.getUser()
            // The anonymous route only shows a toast and hides the overlay; it does not move to
            // another screen.
            val greetingMessage = "Anonymous user registered: ${user.displayName}"
            Toast.makeText(this@RegisterUserActivity, greetingMessage, Toast.LENGTH_SHORT).show()

            hideLoading()
        }
    }

    override fun onResume() {
        super.onResume()
        // The subscriptions are made on every resume, not in onCreate.
        subscribeServices()
    }

    override fun onBackPressed() {
        // From the log-in form with registration enabled, back returns to sign-up. Otherwise
        // finishAffinity closes this activity and those beneath it in the same affinity.
        if (isRegistrationEnabled && !isRegistration)
            setupRegistration()
        else
            finishAffinity()
    }

    override fun onDestroy() {
        super.onDestroy()

        // super.onDestroy runs before the Google client is disconnected.
        destroyGoogleSignin()
    }

    private fun facebookRegister() {
        // The callback is registered again on each click, on the LoginManager singleton.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                accessToken = result.accessToken
                // The overlay appears only once Facebook returns a token. The cancel and error
                // branches still hide it.
                showLoading()
                loginFacebookService.update(LoginFacebookRequest(accessToken?.token))
            }

            override fun onCancel() {
                Logger.log("User cancelled!")
                hideLoading()

                mToastHelper.makeToast(
                        this@RegisterUserActivity,
                        getString(R.string.facebook_login_or_register_user_cancelled),
                        true,
                        true
                ).show()
            }

            override fun onError(exception: FacebookException) {
                hideLoading()

                mToastHelper.makeToast(
                        this@RegisterUserActivity,
                        getString(R.string.error_message_login_server),
                        false,
                        false
                ).show()
            }
        })

        // Starts the Facebook login flow; its result returns through onActivityResult to
        // callbackManager.
        FacebookLoginHelper.logIn(this)
    }

    /**
     * Shows a toast when offline and returns whether a connection exists, so callers can skip the
     * request.
     */
    private fun checkNetworkAndShowError(): Boolean {
        val isNetworkAvailable = NetworkUtils.isConnected(this)

        if (!isNetworkAvailable) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show()
        }

        return isNetworkAvailable
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is handed to the Facebook callback manager, and also to the Google helper
        // whenever Google is available.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)

        if (googleSignInHelper.isAvailable(this)) {
            googleSignInHelper.handleSignInResult(
                    requestCode, resultCode, data, this,
                    !isRegistration,
                    object : GoogleSignInHelper.GoogleSignInCallback {
                        override fun onSignedIn() {
                            Logger.log()
                            startupService.update()
                        }

                        override fun onError() {
                            Logger.log()
                            hideLoading()
                            DialogHelper.showDialog(R.string.something_wrong, R.string.something_wrong_body, this@RegisterUserActivity)
                        }

                        override fun onEmailTaken() {
                            Logger.log()
                            hideLoading()
                            Toast.makeText(this@RegisterUserActivity, "Email address already taken.", Toast.LENGTH_SHORT).show()
                            if (googleSignInHelper.isAvailable(this@RegisterUserActivity)) {
                                // Signs the Google client out, so the account just used is not
                                // kept for a later attempt.
                                Auth.GoogleSignInApi.signOut(mGoogleApiClient)
                            }
                        }

                        override fun onCancelled() {
                            Logger.log()
                            hideLoading()
                        }

                        override fun onUserIn(userIn: User) {
                        }
                    }
            )
        }
    }

    fun googleSignIn() {
        if (googleSignInHelper.isAvailable(this)) {
            showLoading()
            // The request code is the ordinal of the enum constant.
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), ActivityRequestCode.GOOGLE_SIGN_IN.ordinal)
        }
    }

    private fun signedIn(user: User) {
        val latestConfiguration = configurationService.getLatestConfiguration()
        // Here a missing document gives null, where registration sends 0.
        val privacyVersion = latestConfiguration?.getLegal()?.getPrivacyPolicy()?.version
        val termsVersion = latestConfiguration?.getLegal()?.getTermsConditions()?.version

        if (sendTCPPData) {
            legalDocumentsService.update(LegalDocumentUpdateRequest(privacyVersion, termsVersion))
        }

        continueToNextActivityForSelectedProvider(user)
    }

    /**
     * gmail takes its avatar from the Google helper and email from the user's thumbnail. facebook
     * fetches the profile id with an async Graph me request and builds the large picture URL from
     * it. Any other mode does not navigate and leaves the overlay shown.
     */
    private fun continueToNextActivityForSelectedProvider(user: User) {
        if (credentialsMode == CredentialsMode.gmail) {
            continueToNextActivity(user, googleSignInHelper.getAvatarUrl())
        } else if (credentialsMode == CredentialsMode.email) {
            continueToNextActivity(user, user.getThumbnailUrl())
        } else if (credentialsMode == CredentialsMode.facebook) {
            /* make the API call */
            val request = GraphRequest.newMeRequest(
                    accessToken,
                    GraphRequest.GraphJSONObjectCallback { jsonObject, response ->
                        val facebookId = jsonObject.opt("id")
                        continueToNextActivity(user, "https://graph.facebook.com/$facebookId/picture?type=large")
                    })
            val parameters = Bundle()
            // id, name and email are requested, but only id is read in the callback.
            parameters.putString("fields", "id,name,email")

            request.setParameters(parameters)
            request.executeAsync()
        }
    }

    private fun continueToNextActivity(user: User, avatar: String?) {
        // Hides the overlay before opening the user-update screen with the display name and
        // avatar.
        hideLoading()
        NavigationHandler(this).startUpdateUserActivity(user.displayName, avatar)
    }

    /**
     * Called after each request is sent. hideLoading sets GONE, so the container takes no layout
     * space while hidden.
     */
    protected fun showLoading() {
        progressBarContainer.visibility = View.VISIBLE
    }

    protected fun hideLoading() {
        progressBarContainer.visibility = View.GONE
    }
}

/*
 * Keeps the last user delivered by any of seven service streams, subscribed once in the
 * constructor. getUser hides that user whenever the client holds no token.
 */
package uk.co.valroro.helpers;

import uk.co.valroro.api.ApiClient;
import uk.co.valroro.api.service.LoginFacebookService;
import uk.co.valroro.api.service.LoginService;
import uk.co.valroro.api.service.RegisterAnonymousUserService;
import uk.co.valroro.api.service.RegisterFacebookService;
import uk.co.valroro.api.service.RegisterService;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.api.service.UserAccountService;
import uk.co.valroro.model.User;

/**
 * The signed-in user, kept up to date from every response that carries it.
 */
public class UserHelper {

    private final ApiClient client;
    private User user;

    public UserHelper(ApiClient client, StartupService startup, UserAccountService account,
                      LoginService login, LoginFacebookService loginFacebook, RegisterService register,
                      RegisterAnonymousUserService registerAnonymous, RegisterFacebookService registerFacebook) {
        this.client = client;
        startup.asObservable().subscribe(response -> setUser(response.getUser()));
        account.asObservable().subscribe(this::setUser);
        login.asObservable().subscribe(response -> setUser(response.getUser()));
        loginFacebook.asObservable().subscribe(response -> setUser(response.getUser()));
        register.asObservable().subscribe(response -> setUser(response.getUser()));
        registerAnonymous.asObservable().subscribe(response -> setUser(response.getUser()));
        registerFacebook.asObservable().subscribe(response -> setUser(response.getUser()));
    }

    private void setUser(User user) {
        // A response without a user keeps the previous one, so a null never erases it.
        if (user != null) this.user = user;
    }

    /** The signed-in user, or null before one has been loaded or after sign-out. */
    public User getUser() {
        // The stored user is not cleared on sign-out. The token check is what makes getUser return
        // null then, and the next login replaces the stored user.
        return client.getToken() == null ? null : user;
    }
}

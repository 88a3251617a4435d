/*
 * Token and user returned by registration; with no setters or constructor, only reflection can
 * fill the private fields.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.User;

public class RegisterResponse {

    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}

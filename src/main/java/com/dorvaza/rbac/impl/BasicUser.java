package com.dorvaza.rbac.impl;

import com.dorvaza.rbac.api.User;

/**
 * A user known by its login, with its password and the names of its roles.
 */
public class BasicUser extends BasicParticipant implements User {

    private String password;
    private String[] roles;

    public BasicUser(String login, String password, String[] roles) {
        super(login);
        this.password = password;
        this.roles = roles;
    }

    public boolean checkPassword(String password) {
        // A user with a null password never passes, not even for a null argument.
        return this.password != null && this.password.equals(password);
    }

    public String[] getRoles() {
        return roles;
    }
}

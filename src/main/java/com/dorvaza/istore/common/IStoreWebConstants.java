/*
 * Adds the names of the action, user and password parameters and the login action value to the
 * IStore constants it inherits.
 */
package com.dorvaza.istore.common;

public interface IStoreWebConstants extends IStoreConstants {

    public static final String ACTION_PARAM_NAME = "action";
    public static final String USER_PARAM_NAME = "user";
    public static final String PASS_PARAM_NAME = "pass";


    public static final String LOGIN_ACTION = "login";
}

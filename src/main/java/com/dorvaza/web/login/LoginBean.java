/*
 * Keeps a file-backed table of registered users and a per-session login map, and answers register,
 * forgot, update, delete, login and password-change requests with short status codes. One of the
 * init methods must run first: it sets every setting from built-in defaults or
 * /WEB-INF/webapp.properties and loads the tab-separated user file into two maps, user name to
 * record and mail to user name. Each data operation runs between busyFlag.get() and
 * busyFlag.free(), validates input, looks records up through clones, changes both maps, rewrites
 * the whole file and may mail the user their details.
 */
package com.dorvaza.web.login;

import dorvaza.util.mail.MailInfo;
import dorvaza.util.mail.Mailer;
import dorvaza.util.task.BusyFlag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;


/**
 * Implements HttpSessionBindingListener so the servlet container calls valueBound and valueUnbound
 * when login stores this bean in a session under "loginBean"; unbinding logs that session out.
 */
public class LoginBean implements HttpSessionBindingListener {
    /**
     * Status codes returned by register, forgot, update, delete, login and changePassword. LB_OK
     * (99) is the plain success; WARNING_USING_DEFAULT_LOGIN (14) is returned by login when the
     * configured default credentials match, and the session then counts as logged in.
     */
    public static final short LB_OK = 99;
    public static final short LB_ERROR_USER_JUST_REGISTERED = 1;
    public static final short LB_ERROR_USER_NOT_REGISTERED = 2;
    public static final short LB_ERROR_USER_NULL = 3;
    public static final short LB_ERROR_MAIL_JUST_REGISTERED = 4;
    public static final short LB_ERROR_MAIL_NOT_REGISTERED = 5;
    public static final short LB_ERROR_MAIL_NULL = 6;
    public static final short LB_ERROR_MAIL_INVALID = 7;
    public static final short LB_ERROR_NAME_NULL = 8;
    public static final short LB_ERROR_PASSWORD_NULL = 9;
    public static final short LB_ERROR_PASSWORD_INVALID = 10;
    public static final short LB_ERROR_WRITE_DATA = 11;
    public static final short LB_ERROR_CANT_SEND_MAIL = 12;
    public static final short LB_ERROR = 13;
    public static final short WARNING_USING_DEFAULT_LOGIN = 14;
    public static final short LB_ERROR_NEW_PASSWORD_NULL = 15;
    public static final short LB_ERROR_NEW_PASSWORDS_NOT_MATCH = 16;
    public static final short LB_ERROR_USER_JUST_LOGGED_IN_SESSION = 17;

    /**
     * Static, so one flag is shared by every LoginBean instance; each public data method calls
     * get() first and free() in a finally block, so free runs on every return path and on
     * exceptions.
     */
    private static final BusyFlag busyFlag = new BusyFlag();


    /**
     * Path handed to ServletContext.getResource in init(ServletConfig); the keys below name
     * properties in that file, each read with its matching default from the next group of
     * constants.
     */
    private static final String propertiesPath = "/WEB-INF/webapp.properties";
    private static final String dbAddressKey =
        "com.dorvaza.web.login.loginDBAddress";
    private static final String smtpServerKey =
        "com.dorvaza.web.login.smtpServer";
    private static final String mailSenderKey =
        "com.dorvaza.web.login.mailSenderAddress";
    private static final String sendCopyKey = "com.dorvaza.web.login.sendCopy";
    private static final String senCopyAddressKey =
        "com.dorvaza.web.login.senCopyAddress";
    private static final String mailSubjectKey =
        "com.dorvaza.web.login.mailSubject";
    private static final String mailBodyKey = "com.dorvaza.web.login.mailBody";
    private static final String mailMailTextKey =
        "com.dorvaza.web.login.mailMailText";
    private static final String mailNameTextKey =
        "com.dorvaza.web.login.mailNameText";
    private static final String mailOrganizationTextKey =
        "com.dorvaza.web.login.mailOrganizationText";
    private static final String mailLoginTextKey =
        "com.dorvaza.web.login.mailLoginText";
    private static final String mailPasswordTextKey =
        "com.dorvaza.web.login.mailPasswordText";
    private static final String successPageKey =
        "com.dorvaza.web.login.successPage";
    private static final String successPageTargetKey =
        "com.dorvaza.web.login.successPageTarget";
    private static final String failPageKey = "com.dorvaza.web.login.failPage";
    private static final String failPageTargetKey =
        "com.dorvaza.web.login.failPageTarget";
    private static final String mainPageKey = "com.dorvaza.web.login.mainPage";
    private static final String mainPageTargetKey =
        "com.dorvaza.web.login.mainPageTarget";
    private static final String confirmationPageKey =
        "com.dorvaza.web.login.confirmationPage";
    private static final String confirmationPageTargetKey =
        "com.dorvaza.web.login.confirmationPageTarget";
    private static final String signInPageTargetKey =
        "com.dorvaza.web.login.signInPageTarget";
    private static final String forgotPageTargetKey =
        "com.dorvaza.web.login.forgotPageTarget";
    private static final String basePathKey =
        "com.dorvaza.web.login.basePath";

    private static final String enableDefaultLoginKey =
        "com.dorvaza.web.login.enableDefaultLogin";
    private static final String defaultUserKey =
        "com.dorvaza.web.login.defaultUser";
    private static final String defaultPasswordKey =
        "com.dorvaza.web.login.defaultPassword";
    private static final String logFileKey =
        "com.dorvaza.web.login.logFile";

    /**
     * Used by init() and as fallbacks for absent keys. failPage and the default user and password
     * fall back to null, so with defaults the default login can't match: login tests
     * user.equals(defaultUser), which is false for null.
     */
    private static final String defaultDbAddress = "/tmp/dbLogin.txt";
    private static final String defaultSmtpServer = "203.0.113.94";
    private static final String defaultMailSender = "loginapp@loginapp";
    private static final boolean defaultSendCopy = false;
    private static final String defaultCopyAddress = "loginapp@loginapp";
    private static final String defaultMailSubject = "Requested info";
    private static final String defaultMailBody = "Requested info";
    private static final String mailLabel = "Mail:";
    private static final String nameLabel = "Name:";
    private static final String organizationLabel = "Organization:";
    private static final String loginNameLabel = "Login name:";
    private static final String passwordLabel = "Password:";
    private static final String defaultSuccessPage = "welcome.jsp";
    private static final String defaultSuccessPageTarget = "_self";
    private static final String defaultFailPage = null;
    private static final String defaultFailPageTarget = "self";
    private static final String defaultMainPage = "/index.htm";
    private static final String defaultMainPageTarget = "_self";
    private static final String defaultConfirmationPage = "mailSended.jsp";
    private static final String defaultConfirmationPageTarget = "_self";
    private static final String defaultSignInPageTarget = "_self";
    private static final String defaultForgotPageTarget = "_self";
    private static final String emptyBasePath = "";
    private static final boolean defaultEnableDefaultLogin = false;
    private static final String defaultUserFallback = null;
    private static final String defaultPasswordFallback = null;
    private static final String emptyText = "";
    private static final String codeAlphabet =
        "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
    private static final int codeLength = 12;


    /**
     * Null until one of the init methods fills them. Any data method called before init fails with
     * NullPointerException, since usersByName and userNamesByMail are also created only in
     * loadUsers.
     */
    private String dbAddress = null;
    private String smtpServer = null;
    private String mailSender = null;
    private boolean sendCopy = defaultSendCopy;
    private String copyAddress = null;
    private String mailSubject = null;
    private String mailBody = null;
    private String mailMailText = null;
    private String mailNameText = null;
    private String mailOrganizationText = null;
    private String mailLoginText = null;
    private String mailPasswordText = null;
    private String successPage = null;
    private String successPageTarget = null;
    private String failPage = null;
    private String failPageTarget = null;
    private String mainPage = null;
    private String mainPageTarget = null;
    private String confirmationPage = null;
    private String confirmationPageTarget = null;
    private String signInPageTarget = null;
    private String forgotPageTarget = null;
    private String basePath = null;
    private boolean defaultLoginEnabled = defaultEnableDefaultLogin;
    private String defaultUser = null;
    private String defaultPassword = null;
    private String logFile = null;

    /**
     * Registered users keyed by user name; saveUsers writes all of its values to dbAddress after
     * each change.
     */
    private HashMap usersByName;

    /**
     * Mail address to user name; findUserByMail goes through this map and then usersByName, so
     * both maps must always be changed together.
     */
    private HashMap userNamesByMail;

    /**
     * Session id to the UserRegister logged in from that session; per instance, unlike busyFlag.
     */
    private HashMap loggedUsersBySession;

    /**
     * Sets every setting to its built-in default, starts an empty login map and loads users from
     * defaultDbAddress. Also the fallback of init(ServletConfig) when the properties file can't be
     * located or read.
     */
    public void init() {
        dbAddress = defaultDbAddress;
        smtpServer = defaultSmtpServer;
        mailSender = defaultMailSender;
        sendCopy = defaultSendCopy;
        copyAddress = defaultCopyAddress;
        mailSubject = defaultMailSubject;
        mailBody = defaultMailBody;
        mailMailText = mailLabel;
        mailNameText = nameLabel;
        mailOrganizationText = organizationLabel;
        mailLoginText = loginNameLabel;
        mailPasswordText = passwordLabel;
        successPage = defaultSuccessPage;
        successPageTarget = defaultSuccessPageTarget;
        failPage = defaultFailPage;
        failPageTarget = defaultFailPageTarget;
        mainPage = defaultMainPage;
        mainPageTarget = defaultMainPageTarget;
        confirmationPage = defaultConfirmationPage;
        confirmationPageTarget = defaultConfirmationPageTarget;
        signInPageTarget = defaultSignInPageTarget;
        forgotPageTarget = defaultForgotPageTarget;
        basePath = emptyBasePath;
        defaultLoginEnabled = defaultEnableDefaultLogin;
        defaultUser = defaultUserFallback;
        defaultPassword = defaultPasswordFallback;
        logFile = emptyText;
        loggedUsersBySession = new HashMap();
        loadUsers();
    }

    /**
     * Reads settings through the servlet context. Each missing key keeps its default; if
     * getResource throws, returns null, or the stream can't be loaded, the failure is logged to
     * the context and init() runs instead, so every setting then comes from the defaults.
     */
    public void init(ServletConfig config) {
        ServletContext context = config.getServletContext();
        Object res = null;
        URL url = null;
        try {
            url = context.getResource(propertiesPath);
        } catch (MalformedURLException ex) {
            context.log("ServletContext properties URL not available for: " +
                        propertiesPath);
            init();
            return;
        }
        if (url == null) {
            context.log("ServletContext properties URL not available for: " +
                        propertiesPath);
            init();
            return;
        }
        Properties incomingProperties = new Properties();
        try {
            // An IOException from opening or parsing the stream goes to the fallback below.
            incomingProperties.load(url.openStream());
        } catch (IOException ex1) {
            context.log("ServletContext properties not found in: " +
                        url.toString());
            init();
            return;
        }
        String fullDbAddress = incomingProperties.getProperty(dbAddressKey,
            defaultDbAddress);
        dbAddress = fullDbAddress;
        smtpServer = incomingProperties.getProperty(smtpServerKey,
                                                    defaultSmtpServer);
        mailSender = incomingProperties.getProperty(mailSenderKey,
            defaultMailSender);
        // Boolean.valueOf is true only for "true" in any letter case; any other value, such as
        // "yes", gives false.
        sendCopy = Boolean.valueOf(incomingProperties.getProperty(
            sendCopyKey, Boolean.toString(defaultSendCopy))).booleanValue();
        copyAddress = incomingProperties.getProperty(senCopyAddressKey,
            defaultCopyAddress);
        mailSubject = incomingProperties.getProperty(mailSubjectKey,
            defaultMailSubject);
        mailBody = incomingProperties.getProperty(mailBodyKey, defaultMailBody);
        mailMailText = incomingProperties.getProperty(mailMailTextKey,
            mailLabel);
        mailNameText = incomingProperties.getProperty(mailNameTextKey,
            nameLabel);
        mailOrganizationText = incomingProperties.getProperty(
            mailOrganizationTextKey, organizationLabel);
        mailLoginText = incomingProperties.getProperty(mailLoginTextKey,
            loginNameLabel);
        mailPasswordText = incomingProperties.getProperty(mailPasswordTextKey,
            passwordLabel);
        successPage = incomingProperties.getProperty(successPageKey,
            defaultSuccessPage);
        successPageTarget = incomingProperties.getProperty(
            successPageTargetKey, defaultSuccessPageTarget);
        failPage = incomingProperties.getProperty(failPageKey, defaultFailPage);
        failPageTarget = incomingProperties.getProperty(failPageTargetKey,
            defaultFailPageTarget);
        mainPage = incomingProperties.getProperty(mainPageKey, defaultMainPage);
        mainPageTarget = incomingProperties.getProperty(mainPageTargetKey,
            defaultMainPageTarget);
        confirmationPage = incomingProperties.getProperty(confirmationPageKey,
            defaultConfirmationPage);
        confirmationPageTarget = incomingProperties.getProperty(
            confirmationPageTargetKey, defaultConfirmationPageTarget);
        signInPageTarget = incomingProperties.getProperty(signInPageTargetKey,
            defaultSignInPageTarget);
        forgotPageTarget = incomingProperties.getProperty(forgotPageTargetKey,
            defaultForgotPageTarget);
        basePath = incomingProperties.getProperty(basePathKey, emptyBasePath);
        defaultLoginEnabled = Boolean.valueOf(incomingProperties.getProperty(
            enableDefaultLoginKey,
            Boolean.toString(defaultEnableDefaultLogin))).booleanValue();
        defaultUser = incomingProperties.getProperty(defaultUserKey,
            defaultUserFallback);
        defaultPassword = incomingProperties.getProperty(defaultPasswordKey,
            defaultPasswordFallback);
        logFile = incomingProperties.getProperty(logFileKey, emptyText);
        // Both init paths end the same way; loadUsers' result isn't checked, so an unreadable user
        // file simply leaves no registered users.
        loggedUsersBySession = new HashMap();
        loadUsers();
    }

    /**
     * Registers an account with a generated password and mails it to the user. The first failing
     * check decides the code: empty mail (6), empty user (3), empty name (8), bad mail (7), mail
     * taken (4), user taken (1). Organization may be null or empty.
     */
    public short register(String mail, String user, String name,
                          String organization) {
        busyFlag.get();
        try {
            if (mail == null || mail.equals(emptyText)) {
                return LB_ERROR_MAIL_NULL;
            }
            if (user == null || user.equals(emptyText)) {
                return LB_ERROR_USER_NULL;
            }
            if (name == null || name.equals(emptyText)) {
                return LB_ERROR_NAME_NULL;
            }
            if (!isValidMail(mail)) {
                return LB_ERROR_MAIL_INVALID;
            }
            if (findUserByMail(mail) != null) {
                return LB_ERROR_MAIL_JUST_REGISTERED;
            }
            if (findUser(user) != null) {
                return LB_ERROR_USER_JUST_REGISTERED;
            }
            // The account is saved before the mail is sent, so LB_ERROR_CANT_SEND_MAIL means the
            // user exists on file without having received the password; a retry with the same mail
            // returns LB_ERROR_MAIL_JUST_REGISTERED.
            String password = generateCode();
            UserRegister ur = new UserRegister(mail, user, password, name,
                                               organization);
            if (!addUser(ur)) {
                return LB_ERROR_WRITE_DATA;
            }
            if (sendNotification(ur, true)) {
                return LB_OK;
            } else {
                return LB_ERROR_CANT_SEND_MAIL;
            }
        } finally {
            busyFlag.free();
        }
    }

    /**
     * Mails a registered user their current details, password included. Passing false to
     * sendNotification means no copy goes to copyAddress even when sendCopy is set; nothing is
     * changed or saved.
     */
    public short forgot(String mail) {
        busyFlag.get();
        try {
            if (mail == null || mail.equals(emptyText)) {
                return LB_ERROR_MAIL_NULL;
            }
            if (!isValidMail(mail)) {
                return LB_ERROR_MAIL_INVALID;
            }
            UserRegister ureg = findUserByMail(mail);
            if (ureg == null) {
                return LB_ERROR_MAIL_NOT_REGISTERED;
            }

            if (sendNotification(ureg, false)) {
                return LB_OK;
            } else {
                return LB_ERROR_CANT_SEND_MAIL;
            }
        } finally {
            busyFlag.free();
        }
    }

    /**
     * Replaces name, organization and possibly the user name of the account found by mail once its
     * password matches; the password stays the same and the new record is mailed to the user.
     */
    public short update(String mail, String password, String user, String name,
                        String organization) {
        busyFlag.get();
        try {
            if (mail == null || mail.equals(emptyText)) {
                return LB_ERROR_MAIL_NULL;
            }
            if (password == null || password.equals(emptyText)) {
                return LB_ERROR_PASSWORD_NULL;
            }
            if (user == null || user.equals(emptyText)) {
                return LB_ERROR_USER_NULL;
            }
            if (name == null || name.equals(emptyText)) {
                return LB_ERROR_NAME_NULL;
            }
            if (!isValidMail(mail)) {
                return LB_ERROR_MAIL_INVALID;
            }
            UserRegister ur = findUserByMail(mail);
            if (ur == null) {
                return LB_ERROR_MAIL_NOT_REGISTERED;
            }
            // Checked before the user-name conflict below, so a wrong password yields 10 even when
            // the new name is taken.
            if (!ur.getPassword().equals(password)) {
                return LB_ERROR_PASSWORD_INVALID;
            }

            // The new user name may equal the account's current one; it is refused only when
            // another mail owns it. Example: renaming a@x from ann to bob gives 1 if bob belongs
            // to b@x.
            UserRegister tmpUser = findUser(user);
            if (tmpUser != null) {
                if (!(tmpUser.getMail().equals(ur.getMail()))) {
                    return LB_ERROR_USER_JUST_REGISTERED;
                }
            }

            // Rebuilt from the arguments, so updateUser can drop the old name entry found through
            // the mail and store this record under the new name.
            UserRegister ureg = new UserRegister(mail, user, password, name,
                                                 organization);
            if (!updateUser(ureg)) {
                return LB_ERROR_WRITE_DATA;
            }

            if (sendNotification(ureg, true)) {
                return LB_OK;
            } else {
                return LB_ERROR_CANT_SEND_MAIL;
            }

        } finally {
            busyFlag.free();
        }
    }

    /**
     * Removes the account found by mail after its password matches; no mail is sent and
     * loggedUsersBySession is not touched.
     */
    public short delete(String mail, String password) {
        busyFlag.get();
        try {
            if (mail == null || mail.equals(emptyText)) {
                return LB_ERROR_MAIL_NULL;
            }
            if (password == null || password.equals(emptyText)) {
                return LB_ERROR_PASSWORD_NULL;
            }
            if (!isValidMail(mail)) {
                return LB_ERROR_MAIL_INVALID;
            }
            UserRegister ur = findUserByMail(mail);
            if (ur == null) {
                return LB_ERROR_MAIL_NOT_REGISTERED;
            }
            if (!ur.getPassword().equals(password)) {
                return LB_ERROR_PASSWORD_INVALID;
            }

            if (removeUserByMail(mail)) {
                return LB_OK;
            } else {
                return LB_ERROR_WRITE_DATA;
            }

        } finally {
            busyFlag.free();
        }
    }

    /**
     * Logs user in for session, recording it in loggedUsersBySession and in the session attribute
     * "lb_user". Every request is written to the log first; myHost appears only in that log line.
     */
    public short login(String user, String password, HttpSession session, String myHost) {
        busyFlag.get();
        try {
            // Binding this bean to the session once makes the container call valueUnbound, which
            // logs the session out when the attribute is removed or the session ends.
            if (session.getValue("loginBean") == null)
                session.putValue("loginBean", this);
            LOG("NOTICE: login: request from "+myHost+", user:"+user+", session"+session.getId()+" - "+new Date());
            if (user == null || user.equals(emptyText)) {
                LOG("ERROR: login: user null");
                return LB_ERROR_USER_NULL;
            }
            if (password == null || password.equals(emptyText)) {
                LOG("ERROR: login: password null");
                return LB_ERROR_PASSWORD_NULL;
            }
            
            // sameValue turns false only when this session already holds a different user.
            // Example: session S logged in as ann; login("ann", any password, S) returns LB_OK
            // without checking it, login("bob", ..., S) returns 17.
            boolean sameValue = true; 
            UserRegister ur;
            if (loggedUsersBySession.containsKey(session.getId())==true)
            {
                ur = (UserRegister) loggedUsersBySession.get(session.getId());
                if (!ur.getUser().equals(user)) sameValue = false;
            }
            if (loggedUsersBySession.containsKey(session.getId()) && sameValue == true) {
                LOG("WARNING: login: just logged for session");
                return LB_OK;
            } else if (loggedUsersBySession.containsKey(session.getId()) && sameValue == false) {
                LOG("ERROR: login: other user logged from the same session");
                return LB_ERROR_USER_JUST_LOGGED_IN_SESSION;
            } else {
                // Tried before the user file, so it applies even when a registered user has the
                // same name; the record it stores has no mail, name or organization.
                if (defaultLoginEnabled && user.equals(defaultUser) &&
                    password.equals(defaultPassword)) {
                    UserRegister ureg = new UserRegister(null, user, password,
                        null, null);
                    loggedUsersBySession.put(session.getId(), ureg);
                    session.putValue("lb_user",user);
                    LOG("WARNING: login: logged with DEFAULTS");
                    return WARNING_USING_DEFAULT_LOGIN;
                }
                // Reached only when the session has no entry: an unknown user gives 2, a wrong
                // password 10.
                ur = findUser(user);
                if (ur == null) {
                    LOG("ERROR: login: "+user+" not registered");
                    return LB_ERROR_USER_NOT_REGISTERED;
                }
                // Plain, case-sensitive string comparison with the stored password.
                if (ur.getPassword().equals(password)) {
                    loggedUsersBySession.put(session.getId(), ur);
                    session.putValue("lb_user",user);
                    LOG("NOTICE: login: logged");
                    return LB_OK;
                } else {
                    LOG("ERROR: login: invalid password");
                    return LB_ERROR_PASSWORD_INVALID;
                }

            }
        } finally {
            busyFlag.free();
        }
    }

    /**
     * Changes the password of the account found by mail once the old one matches and both new
     * entries are equal; a null confirmNewPassword counts as a mismatch (16). The updated record,
     * new password included, is mailed to the user.
     */
    public short changePassword(String mail, String password,
                                String newPassword, String confirmNewPassword) {
        busyFlag.get();
        try {

            if (mail == null || mail.equals(emptyText)) {
                LOG("ERROR: changePassword: mail null");
                return LB_ERROR_MAIL_NULL;
            }
            if (password == null || password.equals(emptyText)) {
                LOG("ERROR: changePassword: password null");
                return LB_ERROR_PASSWORD_NULL;
            }
            if (newPassword == null || newPassword.equals(emptyText)) {
                LOG("ERROR: changePassword: new password null");
                return LB_ERROR_NEW_PASSWORD_NULL;
            }
            if (!newPassword.equals(confirmNewPassword)) {
                LOG("ERROR: changePassword: new password null");
                return LB_ERROR_NEW_PASSWORDS_NOT_MATCH;
            }

            UserRegister ur = findUserByMail(mail);

            if (ur == null) {
                LOG("ERROR: changePassword: "+mail+" not registered");
                return LB_ERROR_MAIL_NOT_REGISTERED;
            }

            if (ur.getPassword().equals(password)) {
                // Keeps mail, user, name and organization from the stored record and swaps in only
                // the new password.
                UserRegister ureg = new UserRegister(ur.getMail(),
                    ur.getUser(),
                    newPassword, ur.getName(),
                    ur.getOrganization());
                if (!updateUser(ureg)) {
                    return LB_ERROR_WRITE_DATA;
                }

                if (sendNotification(ureg, true)) {
                    return LB_OK;
                } else {
                    return LB_ERROR_CANT_SEND_MAIL;
                }

            } else {
                return LB_ERROR_PASSWORD_INVALID;
            }

        } finally {
            busyFlag.free();
        }
    }

    /**
     * Returns the clone from findUserByMail when password matches, else null; null covers empty
     * input, bad mail, unknown mail and wrong password alike, so a caller can't tell them apart.
     */
    public UserRegister readByMail(String mail, String password) {
        busyFlag.get();
        try {

            if (mail == null || mail.equals(emptyText)) {
                return null;
            }
            if (password == null || password.equals(emptyText)) {
                return null;
            }
            if (!isValidMail(mail)) {
                return null;
            }
            UserRegister ur = findUserByMail(mail);
            if (ur == null) {
                return null;
            }
            if (ur.getPassword().equals(password)) {
                return ur;
            } else {
                return null;
            }

        } finally {
            busyFlag.free();
        }
    }


    /**
     * These getters return the settings exactly as init left them; failPage, defaultUser and
     * defaultPassword stay null unless configured.
     */
    public String getSuccessPage() {
        return successPage;
    }

    public String getSuccessPageTarget() {
        return successPageTarget;
    }

    public String getFailPage() {
        return failPage;
    }

    public String getFailPageTarget() {
        return failPageTarget;
    }

    public String getMainPage() {
        return mainPage;
    }

    public String getMainPageTarget() {
        return mainPageTarget;
    }

    public String getConfirmationPage() {
        return confirmationPage;
    }

    public String getConfirmationPageTarget() {
        return confirmationPageTarget;
    }

    public String getSignInPageTarget() {
        return signInPageTarget;
    }

    public String getForgotPageTarget() {
        return forgotPageTarget;
    }

    public String getBasePath() {
        return basePath;
    }

    public boolean isDefaultLoginEnabled() {
        return defaultLoginEnabled;
    }

    public String getDefaultUser() {
        return defaultUser;
    }

    public String getDefaultPassword() {
        return defaultPassword;
    }

    /**
     * True only if this session has a login entry and the "lb_user" attribute still names the same
     * user; a missing entry or a changed attribute gives false.
     */
    public boolean isLogged(HttpSession session) {
        if (loggedUsersBySession.containsKey(session.getId())) {
            UserRegister ur = (UserRegister) loggedUsersBySession.get(session.
                getId());
            if (ur != null) {
                if (ur.getUser().equals((String)session.getValue("lb_user"))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Iterates the live values view of the login map, in no fixed order; a login or logout during
     * iteration makes the HashMap iterator throw ConcurrentModificationException.
     */
    public Iterator getLoggedUsers() {
        Collection c = loggedUsersBySession.values();
        return c.iterator();
    }

    /**
     * Reads only the session attribute set by login, without consulting loggedUsersBySession.
     */
    public String getLoggedUser(HttpSession session) {
        return (String)session.getValue("lb_user");        
    }

    /**
     * Removes only the map entry for this session, after which isLogged returns false for it.
     */
    public void logout(HttpSession session) {
        if (loggedUsersBySession.containsKey(session.getId())) {
            System.out.println("Logging out user: "+session.getValue("lb_user")+" from session: "+session.getId());
            loggedUsersBySession.remove(session.getId());
        }
    }


    private boolean isValidMail(String mail) {
        if (mail != null) {
            if (mail.length() < 3) {
                return false;
            }
            if (mail.indexOf('@') < 1) {
                return false;
            }
            if (mail.indexOf('@') != mail.lastIndexOf('@')) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Each of the codeLength characters is drawn uniformly from codeAlphabet with
     * SecureRandom.nextInt(57).
     */
    private String generateCode() {
        Random r = new SecureRandom();
        StringBuffer sb = new StringBuffer(codeLength);
        for (int i = 0; i < codeLength; i++) {
            sb.append(codeAlphabet.charAt(r.nextInt(codeAlphabet.length())));
        }
        return sb.toString();
    }

    /**
     * Returns clone() of the stored record rather than the map entry itself, or null for an
     * unknown name.
     */
    private UserRegister findUser(String user) {
        if (usersByName.containsKey(user)) {
            UserRegister ur = (UserRegister) usersByName.get(user);
            if (ur != null) {
                return (UserRegister) ur.clone();
            }
        }
        return null;
    }

    /**
     * Two-step lookup, mail to user name and then user name to record; null if either step misses.
     */
    private UserRegister findUserByMail(String mail) {
        if (userNamesByMail.containsKey(mail)) {
            String user = (String) userNamesByMail.get(mail);
            if (usersByName.containsKey(user)) {
                UserRegister ur = (UserRegister) usersByName.get(user);
                if (ur != null) {
                    return (UserRegister) ur.clone();
                }
            }
        }
        return null;
    }

    /**
     * Both maps change before the file is written; if saveUsers fails they keep the new user while
     * the file does not.
     */
    private boolean addUser(UserRegister ur) {
        usersByName.put(ur.getUser(), ur.clone());
        userNamesByMail.put(ur.getMail(), ur.getUser());
        return saveUsers();
    }

    /**
     * Removes the name found for mail and the mail entry from both maps, then rewrites the file.
     */
    private boolean removeUserByMail(String mail) {
        String user = (String) userNamesByMail.get(mail);
        usersByName.remove(user);
        userNamesByMail.remove(mail);
        return saveUsers();
    }

    /**
     * Finds the current name through the record's mail, removes the old name and mail entries,
     * then inserts the record under its possibly new name. Removing before putting matters:
     * reversed, an unchanged name would be put and then removed.
     */
    private boolean updateUser(UserRegister ur) {
        String originalUser = (String) userNamesByMail.get(ur.getMail());
        UserRegister ureg = (UserRegister) usersByName.get(ur.getUser());
        userNamesByMail.remove(ur.getMail());
        usersByName.remove(originalUser);
        userNamesByMail.put(ur.getMail(), ur.getUser());
        usersByName.put(ur.getUser(), ur.clone());

        return saveUsers();
    }

    /**
     * Builds a text mail with name, organization, user name and password under the configured
     * labels. When realNotification and sendCopy are both true, a copy that also lists the mail
     * address goes to copyAddress first and its failure is only logged; the return value reflects
     * only the mail to the user.
     */
    private boolean sendNotification(UserRegister ur, boolean realNotification) {
        try {
            StringWriter sw = new StringWriter(200);
            PrintWriter pw = new PrintWriter(sw);
            pw.println(mailBody);
            pw.println();
            pw.println(mailNameText + " " + ur.getName());
            pw.println(mailOrganizationText + " " + ur.getOrganization());
            pw.println(mailLoginText + " " + ur.getUser());
            pw.println(mailPasswordText + " " + ur.getPassword());
            pw.flush();

            String destinationMail = ur.getMail();
            MailInfo mi = new MailInfo(smtpServer, mailSender, destinationMail,
                                       mailSubject, sw.toString());

            if (realNotification) {
                if (sendCopy) {
                    StringWriter tmpsw = new StringWriter(200);
                    PrintWriter tmppw = new PrintWriter(tmpsw);
                    tmppw.println("User request:");
                    tmppw.println();
                    tmppw.println(mailMailText + " " + ur.getMail());
                    tmppw.println(mailNameText + " " + ur.getName());
                    tmppw.println(mailOrganizationText + " " + ur.getOrganization());
                    tmppw.println(mailLoginText + " " + ur.getUser());
                    tmppw.println(mailPasswordText + " " + ur.getPassword());
                    tmppw.flush();
                    MailInfo copyMailInfo = new MailInfo(smtpServer, mailSender,
                        copyAddress, mailSubject, tmpsw.toString());
                    if (!Mailer.sendMessage(copyMailInfo)) {
                        LOG("ERROR: sendNotification: error sending mail to "+ copyAddress+" - "+new Date());
                    }
                    tmppw.close();
                    tmpsw.close();
                }
            }

            // On failure both writers are closed before false is returned.
            if (!Mailer.sendMessage(mi)) {
                LOG("ERROR: sendNotification: error sending mail to "+ ur.getMail() + " - "+new Date());
                pw.close();
                sw.close();
                return false;
            }

            pw.close();
            sw.close();
            return true;

        } catch (IOException ex) {
            LOG("ERROR: sendNotification: "+ex.getMessage());
            return false;
        }
    }

    /**
     * Appends one line to logFile, opening and closing the file each time; a null or empty logFile
     * turns logging off, and write errors are printed, not thrown.
     */
    private void LOG(String message)
    {
        if (logFile==null || logFile.equals(emptyText)) return;
        try {
            PrintWriter pw =
                new PrintWriter(new FileOutputStream(logFile, true), true);
            pw.println(message);
            pw.flush();
            pw.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One tab-separated record per line: mail, user, password, name, optional organization.
     * StringTokenizer skips empty fields, so the trailing tab saveUsers writes for an empty
     * organization gives four tokens and organization "". Lines with fewer than four tokens are
     * skipped; on any error the trace is printed, false returned and the maps keep what was read
     * so far.
     */
    private boolean loadUsers() {
        usersByName = new HashMap(10);
        userNamesByMail = new HashMap(10);

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(dbAddress)));
            String incomingLine = null;

            while ( (incomingLine = br.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(incomingLine, "\t",
                    false);
                int tokensCount = st.countTokens();
                if (tokensCount < 4) {
                    continue;
                }
                String mail = st.nextToken();
                String user = st.nextToken();
                String password = st.nextToken();
                String name = st.nextToken();
                String organization = (tokensCount == 5) ? st.nextToken() : "";
                UserRegister ur = new UserRegister(mail, user, password,
                                                   name, organization);
                usersByName.put(user, ur);
                userNamesByMail.put(mail, user);
            }
            br.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes every record to dbAddress.tmp, a null organization as empty, then swaps that file in.
     */
    private boolean saveUsers() {
        try {
            if (usersByName.isEmpty() == false) {
                PrintWriter pw = new PrintWriter(new FileOutputStream(dbAddress +
                                                                      ".tmp", false),
                                                 true);
                Iterator iter = usersByName.values().iterator();
                while (iter.hasNext()) {
                    UserRegister ur = (UserRegister) iter.next();
                    pw.println(ur.getMail() + "\t" + ur.getUser() + "\t" +
                               ur.getPassword() + "\t" + ur.getName() + "\t" +
                               ((ur.getOrganization() == null) ? "" :
                                ur.getOrganization()));
                }
                pw.close();
                // write to a temp file, move the old database aside, then swap in the new one
                File tmpFile = new File(dbAddress + ".tmp");
                File dbFile = new File(dbAddress);
                File backupFile = new File(dbAddress + ".bak");
                // This rename's result isn't checked, so a first save with no existing database
                // still proceeds.
                dbFile.renameTo(backupFile);

                File tmpFile2 = new File(dbAddress + ".bak");
                // If the new file can't take the database name, the backup is renamed back and the
                // save reports failure; otherwise the backup is deleted.
                if (!tmpFile.renameTo(dbFile)) {
                    tmpFile2.renameTo(dbFile);
                    return false;
                }
                tmpFile2.delete();
                return true;
            } else {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Called by the container when login binds this bean to a session; it only prints a message.
     */
    public void valueBound(HttpSessionBindingEvent x) {
        System.out.println("LoginBean: valueBound");
    }

    /**
     * Called when the "loginBean" attribute is removed or its session is invalidated or times out;
     * logs that session out.
     */
    public void valueUnbound(HttpSessionBindingEvent x) {
        System.out.println("LoginBean: valueUnbound");
        logout(x.getSession());
    }

}

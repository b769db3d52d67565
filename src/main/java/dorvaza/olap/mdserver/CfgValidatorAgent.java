/*
 * Checks logins against the user list held by the local security manager, and on success copies
 * the stored user's administrator flag and roles into the given privileges.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.SecurityServerException;
import com.dorvaza.cs.server.security.BasicValidatorState;
import com.dorvaza.cs.server.security.Privileges;
import com.dorvaza.cs.server.security.ValidatorAgent;
import com.dorvaza.cs.server.security.ValidatorState;

import dorvaza.olap.OlapApp;
import dorvaza.util.env.AccessInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Vector;

/**
 * Default validator agent for OlapServer, reads data from the configuration
 * file.
 *
 */

public class CfgValidatorAgent implements ValidatorAgent {

  private Vector users;

  public CfgValidatorAgent(LocalSecurityMngr sm) {
    this.users = sm.getUsers();
  }

  /** Retrieves the state of the validator */
  public ValidatorState getValidatorState() {
    boolean ok=true;
    String msg="Validator ready.";
    ValidatorState state=new BasicValidatorState(ok,msg);
    // An empty user list marks the validator as not ready, since no login could match.
    if (users.size()==0) {
      ok=false;
      msg="Can't find users to validate.";
      state.setOk(ok);
      state.setMessage(msg);
    }
    return state;
  }

  /** Validates a set of login info
   * @param accInfo Login info
   * @param priv Privileges
   * @return true if login is valid, false otherwise
   */
  public boolean validate( AccessInfo accInfo, Privileges priv) throws SecurityServerException {
    boolean validated=false;
    LoginParams user=new LoginParams("LoginParams");
    accInfo.setService(OlapApp.NAME + " Server");
    priv.setAccessInfo(accInfo);
    if (accInfo.getUser()!=null && accInfo.getPassword()!=null) {
      user.user=accInfo.getUser();
      user.password=accInfo.getPassword();
      // The stored user is found by Vector.indexOf, so the match rests on LoginParams equality; a
      // request with a null user or password, or a stored user with no password, never validates.
      int idx=users.indexOf(user);
      if (idx!=-1) {
        LoginParams trueUser=(LoginParams)users.elementAt(idx);
        if (trueUser.password!=null) {
          validated=passwordsMatch(trueUser.password, user.password);
          if (validated) {
            priv.setAdm(trueUser.adm);
            priv.setRoles(trueUser.roles);
          }
        }
      }
    }
    return validated;
  }

  /**
   * MessageDigest.isEqual compares the UTF-8 bytes of both strings in time that does not depend on
   * where they first differ.
   */
  private static boolean passwordsMatch(String expected, String given) {
    return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
                                 given.getBytes(StandardCharsets.UTF_8));
  }
}

/*
 * Declares a login call that takes an AccessInfo and returns an AccessInfo.
 */
package dorvaza.util.env;

public interface LoginRequestor {

  public AccessInfo login(AccessInfo info);

}

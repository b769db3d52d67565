/*
 * Carries one argument object plus a flag asking whether to launch a new instance.
 */
package dorvaza.olap.app;

public class AppBasicMsg {

  public AppBasicMsg(Object arg, boolean launchNew){
    this.arg = arg;
    this.launchNewInstance = launchNew;
  }

  public Object arg;
  public boolean launchNewInstance;
}

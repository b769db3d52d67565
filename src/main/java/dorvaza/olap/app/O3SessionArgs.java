package dorvaza.olap.app;

import dorvaza.olap.app.license.SerializableLicense;

import java.io.Serializable;

/**
 * 
 * Arguments that have to pass from a client application to some server application. It has the licence information and
 * an object that must have the concrete information for the server.
 * 
 * 
 */
public class O3SessionArgs implements Serializable {

  protected Object arg;
  protected SerializableLicense licenceInfo;

  /**
   * Carries a license snapshot along with an opaque argument, so the receiving side can check the
   * same license properties.
   */
  public O3SessionArgs(Object arg, SerializableLicense licenceInfo) {
    this.arg = arg;
    this.licenceInfo = licenceInfo;
  }

  public Object getLicenceInfo() {
    return licenceInfo;
  }

  public Object getArg() {
    return arg;
  }

}

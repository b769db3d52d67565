/*
 * Input that Generator.generateLicence expects: a licensee name and its Restrictions. Serializing
 * it also serializes the Restrictions object it holds.
 */
package dorvaza.licence.basic;

import dorvaza.licence.BasicLicenceInformation;

import java.io.Serializable;

/**
 * Define los datos
 */
public class Information implements BasicLicenceInformation, Serializable {
  protected Restrictions restrictions;
  protected String licensedTo;

  public Information(String licensedTo, Restrictions restrictions) {
    this.licensedTo = licensedTo;
    this.restrictions = restrictions;
  }

  public String getLicensedTo() {
      return licensedTo;
  }

  public Restrictions getRestrictions() {
      return restrictions;
  }

} // Fin de Information.

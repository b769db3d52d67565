/*
 * Serializable pair of licensee name and restrictions; generateLicence reads both to build a key,
 * and the database writer reads the serial number from these restrictions.
 */
package com.dorvaza.adm.licence;

import dorvaza.licence.BasicLicenceInformation;

import java.io.Serializable;

public class LicenceInformation implements BasicLicenceInformation, Serializable {
  protected LicenceRestrictions restrictions;
  protected String licensedTo;

  public LicenceInformation(String licensedTo, LicenceRestrictions aRestrictions) {
    this.licensedTo = licensedTo;
    this.restrictions = aRestrictions;
  }

  public String getLicensedTo() {
    return this.licensedTo;
  }

  public LicenceRestrictions getRestrictions() {
    return this.restrictions;
  }

}

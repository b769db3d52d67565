/*
 * Mutable holder pairing the name a licence is issued to with its Restrictions; values are stored
 * and returned as given, with no checks, so either may be null.
 */
package com.dorvaza.cs.server;

import dorvaza.licence.basic.Restrictions;

public class LicenceInfo
{
  private Restrictions restrictions;
  private String licencedTo;

  public LicenceInfo(String s, Restrictions r)
  {
    licencedTo = s;
    restrictions = r;
  }

  public String getLicencedTo()
  {
    return licencedTo;
  }

  public Restrictions getRestrictions()
  {
    return restrictions;
  }

  public void setLicencedTo(String l)
  {
    licencedTo = l;
  }

  public void setRestrictions(Restrictions r)
  {
    restrictions = r;
  }
}

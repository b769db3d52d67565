package com.dorvaza.cs.server;

import static org.junit.Assert.assertFalse;

import dorvaza.licence.basic.Restrictions;

import org.junit.Test;

/**
 * The module rule of the server's licence check, on the restrictions a key decodes to.
 */
public class ServerLicenceModuleTest {
  /** Restrictions that name other modules, or none, do not allow the server's module (1). */
  @Test
  public void moduleOutsideTheLicenceIsRefused() {
    Restrictions other = new Restrictions();
    other.setModules(new int[] { 2, 5 });
    assertFalse(ServerImpl.allowsModule(other, 1));
    // Restrictions with no modules set allow none, not all.
    assertFalse(ServerImpl.allowsModule(new Restrictions(), 1));
  }
}

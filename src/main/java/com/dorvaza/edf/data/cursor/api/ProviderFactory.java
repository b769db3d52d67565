package com.dorvaza.edf.data.cursor.api;

import com.dorvaza.edf.core.env.SessionContext;

/**
 * Makes the cursors of a family; the cursor resource "providers.properties" maps families to
 * factory classes.
 */
public interface ProviderFactory {

  /**
   * May return null for a cursor type the factory does not make.
   */
  public Cursor createCursorProvider(CursorSpec cursorSpec);

  public void setSessionContext(SessionContext context);
}

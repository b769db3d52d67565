/*
 * Serializable holder for what the client first needs: menu actions, popup actions and
 * supported-operation flags; FlatServerPlugin.init builds it once and stores it under the
 * "initialinfo" attribute.
 */
package com.dorvaza.o3.plugin.flat;

import java.io.Serializable;

/**
 * Información inicial del Server Plugin para el Cliente.
 *
 */

public class FlatServerPluginInfo implements Serializable {
  private boolean[] operations;
  private FlatAction[] menuActions;
  private FlatAction[] popupActions;

  static final long serialVersionUID =  1L;

  public FlatServerPluginInfo(FlatAction[] menuActions_, FlatAction[] popupActions_,
                              boolean operations_[]) {
    menuActions = menuActions_;
    popupActions = popupActions_;
    operations = operations_;
  }

  public FlatAction[] getMenuActions() {
    return menuActions;
  }

  public FlatAction[] getPopupActions() {
    return popupActions;
  }

  /**
   * Index i holds supportsOperation(i) for i from 0 to 3.
   */
  public boolean[] getSupportedOperations() {
    return operations;
  }
}

/*
 * A button model that is enabled only while a cube view is present and remote, checked again after
 * the superclass handles each view change.
 */
package dorvaza.o3.browser;

public class RemoteButtonModel extends AbstractViewButtonModel {

  public void viewChanged(CubeViewModel oldVME, CubeViewModel newVME) {
    super.viewChanged(oldVME, newVME);
    checkEnabled();
  }


  //***********************************************************************
  //*  Enabled and visibility rules
  //***********************************************************************

  protected void checkEnabled() {
    setEnabled(cvm != null && cvm.isRemote());
  }

}

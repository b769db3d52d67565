package com.dorvaza.o3.plugin.flat;

import com.dorvaza.o3.plugin.O3ViewModelExtension;
import com.dorvaza.o3.plugin.basic.O3DimensionData;

import java.rmi.RemoteException;

/**
 * Interfaz general para la creación de una extensión.
 * Todas las extensiones de FlatPlugin deber implementar esta interfaz.
 * La enumeración de métodos es asociado al tipo de acción que se debe ejecutar.
 *
 */

public interface FlatViewModelExtension extends O3ViewModelExtension {
  /**
   * Every FlatResponse returned here is passed to FlatPlugin.newResult, so none of these methods
   * may return null.
   */
  public FlatResponse execMenuAction(int action) throws RemoteException;
  public FlatResponse execPopupAction(int action, int x, int y)throws RemoteException;
  public FlatResponse doubleClick(int x, int y) throws RemoteException;
  public FlatResponse selectedRectangle(int x, int y, int w, int h) throws RemoteException;
  public FlatResponse selectedCircle(int x, int y, int r) throws RemoteException;
  public FlatResponse panning(int x, int y) throws RemoteException;
  public FlatResponse resizeImage(int width, int height) throws RemoteException;

  public String getResourceBase() throws RemoteException;
  /**
   * When this and getResourceBase are both non-null, FlatActionLoader localizes the actions.
   */
  public Class getClassExtension() throws RemoteException;

  public boolean supportsOperation(int id) throws RemoteException;
  public FlatAction[] getMenuActions() throws RemoteException;
  public FlatAction[] getPopupActions() throws RemoteException;

  public FlatResponse dataChanged(O3DimensionData dimensionData)  throws RemoteException;
  /**
   * toLevel is the member level minus one, as sent by FlatPlugin.o3DrilledTo.
   */
  public FlatResponse drilledTo(int toLevel, String toItem, O3DimensionData dimensionData) throws RemoteException;
  public FlatResponse drilledTop(O3DimensionData dimensionData) throws RemoteException;
}

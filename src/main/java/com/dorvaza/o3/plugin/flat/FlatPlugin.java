package com.dorvaza.o3.plugin.flat;

import com.dorvaza.o3.plugin.O3PluginException;
import com.dorvaza.o3.plugin.O3VMEException;
import com.dorvaza.o3.plugin.O3ViewModel;
import com.dorvaza.o3.plugin.basic.MonoDimensionPlugin;
import com.dorvaza.o3.plugin.basic.O3DimensionData;

import dorvaza.o3.schema.Member;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.rmi.RemoteException;

/**
 * Esta clase es la que se encarga de dialogar entre la clase O3Plugin y la extension
 * para planos. Los comandos son enviados a través de esta clase a la extension y las respuestas
 * son procesadas nuevamente aquí. Cualquier plugin que implemente visualizaciones
 * planas (como las superficies) deben hacerlo heredando de esta clase.
 *
 * @see MonoDimensionPlugin
 * @see FlatServerPlugin
 */

public abstract class FlatPlugin extends MonoDimensionPlugin implements FlatConstants{
  private FlatViewModelExtension extension;
  private byte[] imageData;
  private Class extensionClass = null;
  private I18N resourceBundle;
  private FlatActionLoader actionLoader;

  /**
   * Inicializa al plugin.
   * En este caso se crea la extensión para planos y se obtienen de ella
   * la base de recursos y la clase de la extensión.
   *
   */

  public void init(String name, String params, O3ViewModel viewModel) throws O3PluginException {
    super.init(name, params, viewModel);

    String extClassName = getExtensionClassName(params);
    // With no "extension" property the plugin runs without an extension. Every command is then
    // ignored, supportsOperation answers false and the action getters return null.
    if (extClassName != null) {
      try {
      extension = (FlatViewModelExtension) viewModel.createExtension(extClassName, params);
          String resourceBaseName = extension.getResourceBase();
          // Without a resource base no bundle is made, and loadActions then returns the actions
          // exactly as the extension sent them.
          if (resourceBaseName != null) {
            resourceBundle = new I18N(resourceBaseName);
          }
          extensionClass = extension.getClassExtension();
      } catch (O3VMEException ex) {
        Log.debug(ex);
        Log.error("ViewModelExtension exception: " + ex);
        throw new O3PluginException(ex.getMessage());
      } catch (Exception ex) {
        Log.debug(ex);
        Log.error("Unable to get the reference to the view model " +
                  "extension: " + ex);
        throw new O3PluginException("Failed to reference " +
                                    "ViewModelExtension: " + ex);
      }
    }
  }

  /**
   * Finaliza el plugin cerrando la extension para planos.
   *
   * @see FlatViewModelExtension#close
   */

  public void stop() throws O3PluginException {
    super.stop();

    // The reference is cleared only if close succeeds. After a failed close, later calls still go
    // to the same extension.
    if (extension != null) {
      try {
        extension.close();
        extension = null;
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured closing FlatViewModelExtension: " + ex);
      }
    }
  }

  /**
   * Se invoca este método cuando la dimensión fue drill hacia arriba.
   *
   */

  public void o3DrilledTop(O3DimensionData dimensionData) {
    // A remote failure is only logged. No result is processed, so imageData keeps its previous
    // value; the same holds for the other command methods.
    if (extension != null) {
      try {
        newResult(extension.drilledTop(dimensionData));
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
  }

  /**
   * Se invoca este método cuando la dimensión fue hecha drill hacia un elemento
   *
   */

  public void o3DrilledTo(Member member, O3DimensionData dimensionData) {
    if (extension != null) {
      try {
        // The member's level is passed one lower, so a member at level 3 reaches the extension as
        // level 2.
        newResult(extension.drilledTo(member.getLevel() - 1,
                                             member.getLabel(),
                                             dimensionData));
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
  }

  /**
   * Metodo invocado cuando cambia la dimensión.
   *
   */

  public void o3DataChanged(O3DimensionData dimensionData) {
    if (extension != null) {
      try {
        newResult(extension.dataChanged(dimensionData));
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
  }

  /**
   * Ejecuta una acción del menú
   *
   */

  public void execMenuAction(int command) {
    if (extension != null) {
      try {
        newResult(extension.execMenuAction(command));
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
  }

  /**
   * Ejecuta una accion del popup menu
   *
   */

  public void execPopupAction(int command, int x, int y) {
    if (extension != null) {
      try {
        newResult(extension.execPopupAction(command, x, y));
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
  }

  /**
   * Realiza un cálculo cuando ocurre un doble click en el área de la imagen.
   *
   */

  public void doubleClick(int x, int y) {
    if (extension != null) {
      try {
        newResult(extension.doubleClick(x, y));
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
  }

  /**
   * Cuando el usuario selecciona una zona dentro del plano esta se envía
   * como un rectangulo.
   *
   */

  public void selectedRectangle(int x, int y, int w, int h) {
    if (extension != null) {
      try {
        newResult(extension.selectedRectangle(x, y, w, h));
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
  }

  /**
   * Cuando el usuario selecciona una zona dentro del plano esta se envía
   * como un circulo.
   *
   */

  public void selectedCircle(int x, int y, int r) {
    if (extension != null) {
      try {
        newResult(extension.selectedCircle(x, y, r));
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
  }

  /**
   * Esta acción se produce cuando el usuario quiere mover el plano en la imagen.
   *
   */

  public void panning(int x, int y) {
    if (extension != null) {
      try {
        newResult(extension.panning(x, y));
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
  }

  public void resizeImage(int width, int height) {
    if (extension != null) {
      try {
        newResult(extension.resizeImage(width, height));
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
  }

  /**
   * Método que permite conocer cuales operaciones se pueden ejecutar sobre el
   * plano. Se retorna falso si no hay extensión o si falla la consulta.
   *
   * @return boolean - Identifica si la operacion es aceptada.
   */

  public boolean supportsOperation(int op) {
    // A remote failure is logged and reported as an unsupported operation.
    if (extension != null) {
      try {
        return extension.supportsOperation(op);
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
    return false;
  }

  /**
   * Obtiene un arreglo con las acciones de menu para el plugin.
   *
   * @return FlatAction[] - Arreglo de acciones.
   */

  public FlatAction[] getMenuActions() {
    if (extension != null) {
      try {
        return loadActions(extension.getMenuActions());
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
    // Null here means either there is no extension or the remote call failed.
    return null;
  }

  /**
   * Se obtienen las acciones para el popup menu.
   *
   * @return FlatAction[] - Arreglo con acciones.
   */

  public FlatAction[] getPopupActions() {
    if (extension != null) {
      try {
        return loadActions(extension.getPopupActions());
      } catch (RemoteException ex) {
        Log.debug(ex);
        Log.error("Exception occured sending command to " +
                           "FlatViewModelExtension: " + ex);
      }
    }
    return null;
  }

  /**
   * Permite conocer la data asignada al plano.
   *
   * @return byte[] - Data del plano.
   */

  public byte[] getImageData() {
    // Returns the stored array itself. It is null until a type 1 or type 5 response arrives.
    return imageData;
  }

  /**
   * Obtiene el nombre de la extension para el plano.
   *
   * @param params String - Parametros de configuración que son usados en
   *   el archivo de definición del plugin.
   *
   * @return String - Nombre de la extensión.
   */

  protected String getExtensionClassName(String params) {
    // Reads the "extension" entry of the plugin parameters, which is null when absent.
    return getProperty(params, "extension");
  }

  /**
   * Método que se encarga de procesar al resultado retornado desde la extensión.
   *
   * @param result FlatResponse - Resultado.
   */

  protected void newResult(FlatResponse result) {
    // Maps the type codes set by the FlatResponse constructors: 0 error, 1 new image, 2 drill to
    // item, 3 drill up, 4 drill top, 5 selection plus new image. Every extension call funnels
    // here, so the result must not be null.
    switch (result.getType()) {
      case 0:
        String errorMesage = result.getErrorMessage();
        if (errorMesage == null) {
          errorMesage = "Error: No description";
        }
        displayErrorMessage(errorMesage);
        break;
      case 1:
        // The stored data is replaced by whatever the response carries, null included.
        imageData =  result.getImage();
        imageChanged();
        break;
      case 2:
        drillTo(result.getDrillToLevel(), result.getDrillToItem());
        break;
      case 3:
        drillUp();
        break;
      case 4:
        drillTop();
        break;
      case 5:
        // The selection is applied before the image is replaced, and imageChanged runs only after
        // both are in place.
        selectItems(result.getSelectedItems());
        imageData = result.getImage();
        imageChanged();
        break;
      // Any other code, such as one built through the int constructor, goes to
      // processUnknownResponse.
      default: {
        processUnknownResponse(result);
      }
    }
  }

  /**
   * Se invoca cada vez que cambia la información usada para graficar el plano.
   */

  protected void imageChanged() {
  }

  /**
   * Muestra el error al usuario invocando al log de errores.
   *
   * @param message String - Mensaje de error a mostrar.
   */

  protected void displayErrorMessage(String message) {
    Log.error(message);
  }

  /**
   * Carga todas las acciones para la extensión.
   *
   * @param actions FlatAction[] - Acciones definidas en la extensión.
   *
   * @return FlatAction[] - Las acciones cargadas.
   */

  private FlatAction[] loadActions(FlatAction[] actions) {
    // Actions are localized only when both the bundle and the extension class are known. The
    // loader is created once and then reused.
    if (resourceBundle != null) {
      if (actionLoader == null) {
        actionLoader = new FlatActionLoader();
      }

      if (extensionClass != null) {
        actionLoader.loadActions(actions, resourceBundle, extensionClass);
      }
    }
    return actions;
  }

  /**
   * Acción para atender respuestas desconocidas.
   * Se produce un error anormal (abnormal) indicando cuál fue el error específico.
   *
   */

  protected void processUnknownResponse(FlatResponse response) {
    DPT.abnormal("Unknown response: " + response);
  }
}

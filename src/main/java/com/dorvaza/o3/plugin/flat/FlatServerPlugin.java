package com.dorvaza.o3.plugin.flat;

import com.dorvaza.o3.plugin.O3PluginException;
import com.dorvaza.o3.plugin.O3ServerPlugin;
import com.dorvaza.o3.plugin.O3ViewModel;

import dorvaza.util.log.Log;

/**
 * Esta clase es la clase principal para implementar el plugin server flat.
 * Contiene un método que es invocado para ejecutar el comando. El
 * comando que recibe es de tipo flat y se traduce en la operación
 * correspondiente de FlatPlugin.
 * @see FlatCommand
 */

public class FlatServerPlugin extends FlatPlugin implements O3ServerPlugin {
  public void init(String name, String params, O3ViewModel viewModel) throws O3PluginException {
    super.init(name, params, viewModel);

    // Indexed by operation id 0 to 3, so the order of the queries does not matter. These calls
    // need the extension and must follow super.init.
    boolean[] operations = new boolean[4];
    operations[0] = supportsOperation(0);
    operations[2] = supportsOperation(2);
    operations[1] = supportsOperation(1);
    operations[3] = supportsOperation(3);

    // With no extension, both action arrays are null and every operation is false.
    FlatServerPluginInfo flatServerInfo = new FlatServerPluginInfo(
                                          getMenuActions(),
                                          getPopupActions(),
                                          operations);

    // Clients read the capabilities under the key "initialinfo".
    setAttribute("initialinfo", flatServerInfo);
    // Asks the extension for a first image at 450 by 350, so imageData is set before the first
    // command arrives.
    resizeImage(450, 350);
  }

  /**
   * Ejecuta un comando enviado desde la clase O3Plugin. Este comando
   * puede ser drill, resize, double click, selección, panning y acciones de menú o
   * popup.
   * @see FlatCommand
   *
   * @param command Object - Comando a ejecutar.
   *
   * @return Object - Resultado del comando.
   */

  public Object executeCommand(Object command) {
    // Returns null only for a non-FlatCommand or a missing "cmnd". Every other path, unknown
    // commands included, returns the current axis and image.
    if (!(command instanceof FlatCommand) || command == null) {
      Log.error("Invalid command in FlatServerPlugin: " + command);
      return null;
    }

    FlatCommand cmd = (FlatCommand)command;
    String paramCommand = cmd.getParameter("cmnd");

    if (paramCommand == null) {
      Log.error("Invalid command, cmnd parameter not specified");
      return null;
    }

    // After close the last image data is still returned, because stop does not clear it.
    if (paramCommand.equals("close")) {
      try {
        stop();
      } catch (O3PluginException e) {
        Log.debug(e);
        Log.error("Exception closing plugin: " + e);
      }
    } else if (paramCommand.equals("drillUp")) {
      // drillUp and drillTop use the inherited dimension methods rather than calling the extension
      // directly.
      drillUp();
    } else if (paramCommand.equals("drillTop")) {
      drillTop();
    } else if (paramCommand.equals("doubleClick")) {
      int x = readIntParameter(cmd, "x");
      int y = readIntParameter(cmd, "y");

      doubleClick(x, y);
    }  else if (paramCommand.equals("selectedCircle")) {
      int x = readIntParameter(cmd, "x");
      int y = readIntParameter(cmd, "y");
      int r = readIntParameter(cmd, "ratio");

      selectedCircle(x, y, r);
    } else if (paramCommand.equals("selectedRectangle")) {
      int x = readIntParameter(cmd, "x");
      int y = readIntParameter(cmd, "y");
      int w = readIntParameter(cmd, "width");
      int h = readIntParameter(cmd, "height");

      selectedRectangle(x, y, w, h);
    } else if (paramCommand.equals("panning")) {
      int x = readIntParameter(cmd, "x");
      int y = readIntParameter(cmd, "y");

      panning(x, y);
    } else if (paramCommand.equals("menuAction")) {
      int id = readIntParameter(cmd, "action");
      execMenuAction(id);
    } else if (paramCommand.equals("popupAction")) {
      int id = readIntParameter(cmd, "action");
      int x = readIntParameter(cmd, "x");
      int y = readIntParameter(cmd, "y");
      execPopupAction(id, x, y);
    } else if (paramCommand.equals("resize")) {
      int width = readIntParameter(cmd, "width");
      int height = readIntParameter(cmd, "height");
      resizeImage(width, height);
    } else if (paramCommand.equals("refresh")) {
      // solo se devuelve el estado actual
    }
    else {
      Log.error("Unknown command in FlatServerPlugin: " + paramCommand);
    }
    return new FlatCommandResult(getDimensionAxis(), getImageData());
  }

  /**
   * Este método carga algún parámetro númerico de un comando flat.
   *
   * @param command FlatCommand - Comando donde ubicar el parámetro.
   * @param name String - Nombre del parámetro.
   *
   * @return int - Valor del parámetro.
   */

  private int readIntParameter(FlatCommand command, String name) {
    // A missing value and an unparseable value both give -1, which cannot be told apart from a
    // real -1.
    String tmp = command.getParameter(name);
    if (tmp == null) {
      return -1;
    }

    try {
      return Integer.parseInt(tmp);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return -1;
    }
  }
}

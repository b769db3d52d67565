package com.dorvaza.o3.plugin.flat;

import java.io.Serializable;

/**
 * Respuesta genérica que entrega información útil para la interfaz gráfica cuando
 * se ha ejectutado una acción.
 * Este responde se puede construir a través de varios constructores con información
 * asociada.
 *
 */

public class FlatResponse implements Serializable, FlatConstants {
  /**
   * Holds the codes read by FlatPlugin.newResult: 0 error, 1 image, 2 drill to, 3 drill up, 4
   * drill top, 5 selection with image. Fields that a constructor does not set stay null or 0.
   */
  private int type;
  private String drillToItem;
  private int drillToLevel;
  private String[] selectedItems;
  private byte[] image;
  private String errorMessage;

  /**
   * Responses travel between the extension and the plugin by serialization, so both sides must
   * agree on this class.
   */
  static final long serialVersionUID =  1L;

  /**
   * Creación de la respuesta con el tipo adecuado.
   *
   * @param type int - Tipo de respuesta.
   */

  public FlatResponse(int type) {
    // This constructor is how types 3 and 4, which carry no data, are built.
    this.type = type;
  }

  /**
   * Se agrega información asociada al tipo de respuesta ERROR. Esta información
   * es un mensajes que normalmente se envía al usuario luego de la ejecución de un
   * comando.
   *
   * @param message String - Mensaje de respuesta.
   */

  public FlatResponse(String message) {
    // Type 0. A null message is later shown as "Error: No description".
    this(0);
    this.errorMessage = message;
  }

  /**
   * Se agrega información sobre el elemento y nivel hacia el cual se debe realizar
   * el drill en la dimensión.
   *
   * @param item String - Item hacia el cual se debe hacer el drill.
   * @param level int - Nivel del drill en la dimensión.
   */

  public FlatResponse(String item, int level) {
    // Type 2. The item and level are passed unchanged to drillTo.
    this(2);

    this.drillToItem = item;
    this.drillToLevel = level;
  }

  /**
   * Agrega la información de la imagen sobre la cual se ejecuto el comando.
   * Este caso sucede cuando ha cambiado de alguna manera el dato asociado al plano.
   *
   * @param data byte[] - Información del plano a graficar.
   */

  public FlatResponse(byte[] data) {
    // Type 1. The array is stored by reference.
    this(1);

    this.image = data;
  }

  /**
   * Agrega información sobre los elementos seleccionados en la dimensión y la data
   * del plano a graficar.
   * En este caso la respuesta indica que se debe actualizar el plano y la selección
   * sobre la dimensión asociada.
   *
   * @param data byte[] - Información del plano a graficar.
   * @param selectedOptions String[] - Arreglo con los elementos seleccionados en la dimensión.
   */

  public FlatResponse(byte[] data, String[] selectedOptions) {
    // Type 5. The plugin applies the selection first, then the image.
    this(5);

    this.selectedItems = selectedOptions;
    this.image = data;
  }

  /**
   * Obtiene la información sobre la data de a graficar.
   *
   * @return byte[] - Data del plano.
   */

  public byte[] getImage() {
    return image;
  }

  /**
   * Obtiene el tipo de respuesta.
   *
   * @return int - Tipo de respuesta.
   */

  public int getType() {
    return type;
  }

  /**
   * Obtiene el nombre del elemento hacia el cual se debe realizar un drill.
   *
   * @return String - Nombre del elemento asociado.
   */

  public String getDrillToItem() {
    return drillToItem;
  }

  /**
   * Obtiene el nivel asociado al drill.
   *
   * @return int - Nivel del elemento para hacer drill.
   */

  public int getDrillToLevel() {
    return drillToLevel;
  }

  /**
   * Obtiene un arreglo de String asociado a los elementos seleccionados de
   * dimensión.
   *
   * @return String[] - Arreglo con la lista de valores.
   */

  public String[] getSelectedItems() {
    return selectedItems;
  }

  /**
   * Obtiene el mensaje de error asociado a la respuesta.
   *
   * @return String - Error asociado al comando.
   */

  public String getErrorMessage() {
    return errorMessage;
  }
}

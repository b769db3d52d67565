package dorvaza.licence;

import javax.swing.JFrame;

/**
 * Interfaz del editor de licencia basico.
 *
 */
public interface BasicLicenceEditor {
  /** Obtiene los atributos de una licencia.
    * @param frame necesario para la creación del message dialog.
    * @return BasicLicenceInformation objeto que contiene la información de la licencia.
  */
  BasicLicenceInformation getLicenceInformation(JFrame frame);

} // Fin de BasicLicenceEditor.

package dorvaza.licence;

/**
 * Implementa los métodos de un generador de Licencia.
 *
 */
public interface BasicLicenceGenerator {
  /** Devuelve información sobre la licencia.
    * @param  licenceInformation Contiene información de la licencia.
    * @return Retorna la información que va a ser escrita sobre la licencia.
  */
  BasicLicence generateLicence(BasicLicenceInformation licenceInformation);

} // Fin de BasicLicenceGenerator.

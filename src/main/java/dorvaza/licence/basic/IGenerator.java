package dorvaza.licence.basic;

/**
 *  Interfaz para la generacion de
 *  claves de licencias entre clientes y servidores.
 */
public interface IGenerator {

  /** Verifica si la clave de la licencia es valida.
    * @param licenseKey Clave de la licencia.
    * @param client Cliente asociado a la licencia.
    * @return true si es aceptada, false caso contrario.
  */
  boolean isValid(String licenseKey, String client);

  /** Determina las restricciones asociadas a la clave de licencia.
    * @param key Clave de la licencia.
    * @return Restricciones asociadas a la clave de la licencia.
  */
  Restrictions getLicenseRestrictions(String key);

} // Fin de IGenerator.

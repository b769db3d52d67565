package dorvaza.licence;

/** Excepción utilizada para indicar que no fue encontrada
  * la licencia para un usuario.
*/
public class LicenceNotFoundException extends RuntimeException {
    /** Crea una de tipo LicenceNotFoundException.
      * @param msg Mensaje de error.
    */
    public LicenceNotFoundException(String msg) {
        // Unchecked, so callers are not forced to catch it.
        super(msg);
    }
} // Fin de LicenceNotFoundException.

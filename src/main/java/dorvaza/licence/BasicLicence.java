package dorvaza.licence;

import java.io.PrintWriter;

/**
 * Interfaz de Licencia.
 *
 */
public interface BasicLicence {
  /** Pasa a un writer la información sobre la licencia.
   * @param writer Informacion sobre la licencia.
  */
  void writeTo(PrintWriter writer);

  /** Escribe los datos sobre la licencia en la BD.
    * @param connection Conexion a la B.D.
    * @param user Usuario al que se asigna la licencia.
    * @param generateInf Informacion requerida para dar formato a la licencia.
  */
  void writeTo(DBConnection connection, String user, GenerateInfo generateInf);
} // Fin de BasicLicence.

package dorvaza.licence;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Encapsula el acceso a base de datos.
 *
 */
public interface DBConnection {
    /** Obtiene un objeto de conexion con la base de datos.
      * @return Conexión de tipo java.sql.Connection.
      * @throws SQLException
    */
    Connection getConnection() throws SQLException;

    /** Cierra la conexion con la base de datos.
    */
    void close();

} // Fin de DBConnection.

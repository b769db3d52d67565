/*
 * Licence made of a licensee name and a key. The print writeTo decodes the key with a new
 * Generator and prints its restrictions, then the name and the key. The database writeTo always
 * throws.
 */
package dorvaza.licence.basic;

import dorvaza.licence.BasicLicence;
import dorvaza.licence.DBConnection;
import dorvaza.licence.GenerateInfo;

import java.io.PrintWriter;

/**
 * Implementa la interfaz Licencia.
 *
 */
public class BasicLicenseImpl implements BasicLicence {
  public String licensedTo;
  public String key;

  public BasicLicenseImpl(String licensedTo, String key) {
    this.licensedTo = licensedTo;
    this.key = key;
  }

  public void writeTo(PrintWriter writer) {
    Generator generator = new Generator();
    generator.getLicenseRestrictions(key).writeTo(writer);
    writer.println();
    writer.println("licensedTo: " + licensedTo);
    writer.println("key: " + key);
  }

  public void writeTo(DBConnection connection, String userName, GenerateInfo generateInf) {
    throw new RuntimeException("Not implemented");
  }

} // Fin de BasicLicenseImpl.

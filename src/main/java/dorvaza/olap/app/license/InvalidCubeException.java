package dorvaza.olap.app.license;

/**
 * Thrown when a cube may not be opened under the licence in use.
 */
public class InvalidCubeException extends Exception {
  public InvalidCubeException() {
    // Fixed message; no cause or cube name is kept.
    super("Invalid cube");
  }
}

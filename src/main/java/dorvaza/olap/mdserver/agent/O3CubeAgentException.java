/*
 * Checked exception carrying a message and an optional cause; the one-argument constructor passes
 * a null cause.
 */
package dorvaza.olap.mdserver.agent;

public class O3CubeAgentException extends Exception {

    public O3CubeAgentException(String message) {
        this(message, null);
    }

    public O3CubeAgentException(String message, Exception e) {
        super(message, e);
    }
}

/*
 * Callback contract with a single execute method that takes an untyped argument.
 */
package dorvaza.o3.browser;

public interface Command {
    public void execute(Object obj);
}

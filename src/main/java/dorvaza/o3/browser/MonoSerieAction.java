package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

/**
 * Ties the command handler to GraphTypeAction with the fixed code 9.
 */
public class MonoSerieAction extends GraphTypeAction {

    public MonoSerieAction(Commander cmd) {
        super(cmd, 9);
    }
}

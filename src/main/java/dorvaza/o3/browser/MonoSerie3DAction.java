package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

/**
 * Ties the command handler to GraphTypeAction with the fixed code 10.
 */
public class MonoSerie3DAction extends GraphTypeAction {

    public MonoSerie3DAction(Commander cmd) {
        super(cmd, 10);
    }
}

package dorvaza.wt.basic;

import java.awt.event.ActionEvent;

/**
 * Event fired by a ButtonsPanel when one of its buttons is pressed. The type tells which one:
 * 0 OK, 1 Cancel, 2 Apply, 3 Help.
 */
public class ButtonEvent extends ActionEvent {
    public static final int OK = 0;
    public static final int CANCEL = 1;
    public static final int APPLY = 2;
    public static final int HELP = 3;

    protected int type;

    /**
     * The id is always ACTION_PERFORMED; the type, not the command, tells which button was
     * pressed.
     */
    public ButtonEvent(Object source, int type, String command) {
        super(source, ACTION_PERFORMED, command);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

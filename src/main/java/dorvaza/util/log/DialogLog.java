/*
 * Shows each log event as a modal message dialog over an optional frame, picking the message type
 * from the event's kind; the calling thread blocks until the user dismisses it.
 */
package dorvaza.util.log;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DialogLog extends LogAdapter {
    private JFrame frame = null;

    public DialogLog() { }

    /**
     * A null frame, as the public constructor leaves it, makes JOptionPane use its shared default
     * frame.
     */
    DialogLog(JFrame frame) {
        this.frame = frame;
    }

    public void log(LogEvent event) {
        String title = Log.c.getString("Log.title");

        // Kinds 0 and 1 share the error style; kind 4, kind 5 and any other unlisted kind get a
        // plain message.
        switch (event.getKind()) {
            case 0:
            case 1:
                JOptionPane.showMessageDialog(frame, event.getMessage(), title,
                        JOptionPane.ERROR_MESSAGE);
                break;
            case 2:
                JOptionPane.showMessageDialog(frame, event.getMessage(), title,
                        JOptionPane.WARNING_MESSAGE);
                break;
            case 3:
                JOptionPane.showMessageDialog(frame, event.getMessage(), title,
                        JOptionPane.INFORMATION_MESSAGE);
                break;
            case 5:
                JOptionPane.showMessageDialog(frame, event.getMessage(), title,
                        JOptionPane.PLAIN_MESSAGE);
                break;
            default:
                JOptionPane.showMessageDialog(frame, event.getMessage(), title,
                        JOptionPane.PLAIN_MESSAGE);
                break;
        }
    }
}

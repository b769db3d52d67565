/*
 * Filters log events to an inclusive range of kinds and, for those that pass, queues a message
 * dialog onto the Swing event dispatch thread, so log can be called from any thread and returns
 * without waiting for the user. The dialog type follows the same mapping from kind as in
 * DialogLog.
 */
package dorvaza.util.log;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DialogLogListener extends LogAdapter {
    private JFrame frame = null;

    /**
     * Inclusive bounds; the default 0 to 99 admits every kind from 0 up to 99.
     */
    private int minKind;
    private int maxKind;

    public DialogLogListener() {
        minKind = 0;
        maxKind = 99;
    }

    public DialogLogListener(JFrame frame) {
        this.frame = frame;
        minKind = 0;
        maxKind = 99;
    }

    public DialogLogListener(JFrame frame, int minKind, int maxKind) {
        this.frame = frame;
        this.minKind = minKind;
        this.maxKind = maxKind;
    }

    public void log(final LogEvent logEvent) {
        // With bounds 2 and 3, a kind-1 event is dropped here and a kind-3 event goes on to a
        // dialog.
        if (logEvent.getKind() < minKind || logEvent.getKind() > maxKind) {
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            // Holds the event for the deferred run, which executes later on the dispatch thread.
            final private LogEvent event = logEvent;

            public void run() {
                String title = Log.c.getString("Log.title");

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
        });
    }
}

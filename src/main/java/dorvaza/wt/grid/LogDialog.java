/*
 * Keeps one non-modal dialog that lists calculation errors as read-only text, with a Close button.
 * getInstance reuses the dialog while the owner frame stays the same and builds a new one when the
 * owner differs, then replaces the text with the given errors; the caller must still make it
 * visible.
 */
package dorvaza.wt.grid;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the calculation errors of a grid, one a line.
 */
public class LogDialog extends JDialog {
    /**
     * Shared by every caller; a different owner replaces it with a new dialog instead of reusing
     * it.
     */
    private static LogDialog instance;
    private JTextArea text = new JTextArea(15, 50);

    private LogDialog(JFrame owner) {
        super(owner, "Calculation errors", false);
        text.setEditable(false);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Close only hides the dialog, so the same instance and its text can be shown
                // again later.
                setVisible(false);
            }
        });
        JPanel south = new JPanel();
        south.add(close);
        getContentPane().add(south, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /** The one dialog for a frame, showing the given errors. */
    public static LogDialog getInstance(JFrame owner, List errors) {
        // Owners are compared by identity, so only the very same frame reuses the dialog.
        if (instance == null || instance.getOwner() != owner) {
            instance = new LogDialog(owner);
        }
        StringBuffer sb = new StringBuffer();
        // A null list gives empty text; each element goes through String.valueOf, so a null
        // element shows as "null".
        for (int i = 0; errors != null && i < errors.size(); i++) {
            sb.append(String.valueOf(errors.get(i))).append('\n');
        }
        instance.text.setText(sb.toString());
        return instance;
    }
}

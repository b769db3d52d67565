package dorvaza.wt.basic;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * ButtonsPanel whose content area holds a tabbed pane, with an optional line of text (a label or
 * a text pane) under the tabs.
 */
public class ButtonsTabbedPanePanel extends ButtonsPanel {
    protected JTabbedPane tabbedPane = new JTabbedPane();
    protected JLabel label;
    protected JTextArea textPane;

    public ButtonsTabbedPanePanel() {
        this(true);
    }

    public ButtonsTabbedPanePanel(boolean showApply) {
        // Help stays shown; only Apply is optional here.
        super(showApply);
        // The content area switches from GridBagLayout to BorderLayout so that the tabs fill the
        // centre.
        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(tabbedPane, BorderLayout.CENTER);
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public void addTab(String title, Component component) {
        tabbedPane.addTab(title, component);
    }

    public void setEnabledAt(int index, boolean enabled) {
        tabbedPane.setEnabledAt(index, enabled);
    }

    /** Adds a label under the tabs showing text. */
    public void addLabel(String text) {
        // Takes the SOUTH slot, which addTextPane uses too; the later of the two added is the one
        // laid out.
        label = new JLabel(text);
        label.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        jPanel1.add(label, BorderLayout.SOUTH);
        jPanel1.revalidate();
    }

    public void setTextLabel(String text) {
        // The first call creates the label and later calls only change its text.
        if (label == null)
            addLabel(text);
        else
            label.setText(text);
    }

    /** Adds a read-only text area under the tabs showing text. */
    public void addTextPane(String text) {
        textPane = new JTextArea(text, 2, 20);
        textPane.setEditable(false);
        textPane.setLineWrap(true);
        textPane.setWrapStyleWord(true);
        // The background matches the panel so the area reads as a label.
        textPane.setBackground(getBackground());
        jPanel1.add(new JScrollPane(textPane), BorderLayout.SOUTH);
        jPanel1.revalidate();
    }

    /**
     * Prefers the text pane when there is one, and otherwise uses the label, creating it if
     * needed.
     */
    public void setTextInLabelArea(String text) {
        if (textPane != null)
            textPane.setText(text);
        else
            setTextLabel(text);
    }
}

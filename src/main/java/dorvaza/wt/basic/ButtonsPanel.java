package dorvaza.wt.basic;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel with a content area (jPanel1) over a row of OK, Cancel, Apply and Help buttons. A press
 * reaches the action listeners as a ButtonEvent whose type is 0 OK, 1 Cancel, 2 Apply, 3 Help.
 */
public class ButtonsPanel extends JPanel {
    /** OK, Cancel, Apply and Help. */
    public static final int MODE_ALL = 0;
    /** OK, Cancel and Help. */
    public static final int MODE_NO_APPLY = 1;
    /** OK, Cancel and Apply. */
    public static final int MODE_NO_HELP = 2;
    /** OK only. */
    public static final int MODE_OK = 3;
    /** OK and Cancel. */
    public static final int MODE_OK_CANCEL = 4;
    /** OK, Cancel and Help, without Apply (file dialogs). */
    public static final int MODE_OK_CANCEL_HELP = 5;

    /**
     * Loaded once per class. A missing key makes getString throw MissingResourceException when a
     * panel is built.
     */
    protected static ResourceBundle resources = ResourceBundle.getBundle("dorvaza.wt.basic.basic");

    /** The content area; subclasses and callers put their components here. */
    public JPanel jPanel1 = new JPanel(new GridBagLayout());
    protected JPanel buttonsBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    protected JButton okButton = new JButton(resources.getString("ok"));
    protected JButton cancelButton = new JButton(resources.getString("cancel"));
    protected JButton applyButton = new JButton(resources.getString("apply"));
    protected JButton helpButton = new JButton(resources.getString("help"));
    protected Vector listeners = new Vector();
    protected int mode;

    public ButtonsPanel() {
        this(true, true);
    }

    public ButtonsPanel(boolean showApply) {
        this(showApply, true);
    }

    public ButtonsPanel(boolean showApply, boolean showHelp) {
        setLayout(new BorderLayout());
        add(jPanel1, BorderLayout.CENTER);
        add(buttonsBar, BorderLayout.SOUTH);
        buttonsBar.add(okButton);
        buttonsBar.add(cancelButton);
        // All four buttons are always in the bar; the mode only toggles visibility, so their order
        // never changes.
        buttonsBar.add(applyButton);
        buttonsBar.add(helpButton);
        // Each Forwarder fixes the type, while the button's own action command passes through
        // unchanged.
        okButton.addActionListener(new Forwarder(ButtonEvent.OK));
        cancelButton.addActionListener(new Forwarder(ButtonEvent.CANCEL));
        applyButton.addActionListener(new Forwarder(ButtonEvent.APPLY));
        helpButton.addActionListener(new Forwarder(ButtonEvent.HELP));
        // (true, true) gives MODE_ALL, (true, false) MODE_NO_HELP, (false, true) MODE_NO_APPLY,
        // and (false, false) MODE_OK_CANCEL.
        if (showApply)
            setMode(showHelp ? MODE_ALL : MODE_NO_HELP);
        else
            setMode(showHelp ? MODE_NO_APPLY : MODE_OK_CANCEL);
    }

    /** Chooses which buttons show; see the MODE_ constants. */
    public void setMode(int mode) {
        this.mode = mode;
        okButton.setVisible(true);
        cancelButton.setVisible(mode != MODE_OK);
        applyButton.setVisible(mode == MODE_ALL || mode == MODE_NO_HELP);
        // MODE_NO_APPLY and MODE_OK_CANCEL_HELP show the same buttons; only the stored mode
        // differs.
        helpButton.setVisible(mode == MODE_ALL || mode == MODE_NO_APPLY || mode == MODE_OK_CANCEL_HELP);
        revalidate();
    }

    public int getMode() {
        return mode;
    }

    /** Puts panel in place of the content area. */
    public void setPanel(JPanel panel) {
        // Removes whatever panel is current. The old panel's components do not move to the new
        // one.
        remove(jPanel1);
        jPanel1 = panel;
        add(jPanel1, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    public JPanel getPanel() {
        return jPanel1;
    }

    public JButton getOKButton() {
        return okButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    public JButton getApplyButton() {
        return applyButton;
    }

    /** The help button, or null when this panel shows none. */
    public JButton getHelpButton() {
        // Depends on visibility, so a later setMode changes the result.
        return helpButton.isVisible() ? helpButton : null;
    }

    public void addActionListener(ActionListener l) {
        // A listener added twice is kept once.
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.removeElement(l);
    }

    protected void fireButtonEvent(int type, String command) {
        ButtonEvent e = new ButtonEvent(this, type, command);
        // Dispatches over a copy so that a listener may add or remove listeners during the call.
        Vector copy = (Vector) listeners.clone();
        for (int i = 0; i < copy.size(); i++)
            ((ActionListener) copy.elementAt(i)).actionPerformed(e);
    }

    class Forwarder implements ActionListener {
        int type;

        Forwarder(int type) {
            this.type = type;
        }

        public void actionPerformed(ActionEvent e) {
            fireButtonEvent(type, e.getActionCommand());
        }
    }
}

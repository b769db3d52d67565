package dorvaza.config.GUI;

import dorvaza.config.Config;
import dorvaza.config.Group;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A ConfigEditor is a JComponent editor that provides a mechanism to edit the
 * group objects that are configured via this ConfigPanel.
 *
 *
 */

public class ConfigDefaultEditor extends JTabbedPane implements ConfigEditorInterface {

    // config --------------------------------------------------------

    /**
     * The config object that has the group(s) information.
     */
    protected transient Config config;

    // groupEditors --------------------------------------------------------

    /**
     * All the editors for the groups in this group schema. The individual
     * editors are stored in a tabbed pane. When the config has only one Group
     * object, the component of its editor is used directly instead of having the tab.
     */
    protected transient Vector groupEditors;

    /**
     * Whether the config managed by this editor has only one Group object
     */
    protected boolean onlyOne = true;

    /*
     * Show a dialog or not to show this editor
     */
    protected boolean returnDialog;

    /**
     * The owner of the modal dialog; may be null when built without a frame.
     */
    protected JFrame frame;
    protected JDialog dialog;
    protected JPanel panelOfButtons;
    protected JButton okButton;
    protected JButton cancelButton;
    protected JButton applyButton;
    protected static I18N i18N = new I18N("dorvaza.config.msg.Config");

    /**
     * This is the default constructor (does nothing, requires that
     * setConfig is called). It does not return a dialog.
     */
    public ConfigDefaultEditor() {
        // No config is set here, so getComponent, apply and refresh throw until setConfig is
        // called.
        returnDialog = false;
    }

    /**
     * Construct the ConfigPanel for a Config object.  This
     * will instantiate the object in returnDialog() mode
     * (returns a dialog with an Ok, Cancel, Apply buttons)
     *
     */
    public ConfigDefaultEditor(JFrame frame, Config config) {
        returnDialog = true;
        this.frame = frame;
        init(config);
    }

    /**
     * Construct the ConfigPanel for a Config object without a dialog.
     *
     * @param config
     *            object to edit.
     */
    public ConfigDefaultEditor(Config config) {
        super();
        returnDialog = false;
        init(config);
    }

    public Component getComponent() {
        if (returnDialog) {
            // A new dialog is built on every call, and the field is replaced, so the buttons act
            // on the latest dialog.
            dialog = new JDialog(frame, "", true);
            dialog.getContentPane().removeAll();
            dialog.getContentPane().setLayout(new GridBagLayout());
            // This editor, or the single group's editor component, is added to the new dialog,
            // which moves it out of any container it was already in.
            this.setPreferredSize(new Dimension(300, 200));

            GridBagUtilities.addComponent(dialog.getContentPane(),
                                          onlyOne ? ((GroupEditorInterface)groupEditors.elementAt(0)).getComponent() : this,
                                          0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                                          new Insets(0, 0, 0, 0), 1.0, 1.0);
            GridBagUtilities.addComponent(dialog.getContentPane(), getPanelOfButtons(), 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
                                          GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 1.0, 1.0);
            dialog.setLocation(100, 100);
            dialog.setSize(600, 400);
            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    dialog.dispose();
                    // Closing the window discards edits by reloading editors from the config, like
                    // Cancel.
                    refresh();
                }
            });
            return dialog;
        }

        else {
            // With a single group, that group's own editor component is returned and this tabbed
            // pane stays empty.
            return onlyOne ? ((GroupEditorInterface)groupEditors.elementAt(0)).getComponent() : this;
        }
    }

    public void setConfig(Config config) {
        // Old tabs are cleared first so reusing the editor with another config does not keep stale
        // tabs.
        removeAllTabs();
        this.config = config;

        // Create all the Editors for the groups
        Vector groups = config.getGroups();
        int max = groups.size();

        groupEditors = new Vector(max);

        // With exactly one group no tab is added; getComponent returns that editor's component
        // instead. An empty config takes the other branch and shows no tabs.
        if (max == 1) {
            onlyOne = true;

            Group group = (Group)groups.elementAt(0);
            GroupEditorInterface editor = group.getEditor();
            groupEditors.addElement(editor);
        }

        else {
            onlyOne = false;

            GroupEditorInterface editor;

            for (int i = 0; i < groups.size(); i++) {
                Group group = (Group)groups.elementAt(i);
                editor = group.getEditor();
                groupEditors.addElement(editor);
                addTab(group.getLabel(), editor.getComponent());
            }
        }
    }

    /**
     * Apply all changes made in the Config editor.  The data regarding all the
     * groups has not been modified, they have only been stored. Calling apply(),
     * will apply all the changes made to all the Group objects using their
     * Editors at once, then the data can be actually saved...
     */
    public void apply() {
        GroupEditorInterface gei;

        for (int i = 0; i < groupEditors.size(); i++) {
            gei = (GroupEditorInterface)groupEditors.elementAt(i);

            // A copy taken before applying is what the config is reset to if a veto occurs.
            Group g = (Group)gei.getGroup().clone();
            try {
                // Editor values go to its group first, then the group is handed to the config; a
                // veto at either step triggers the revert below.
                gei.apply();
                // To save the group association
                config.apply(gei.getGroup());
            } catch (PropertyVetoException e) {
                Log.error("PropertyVetoException occured: " + e.getMessage());
                String[] buttonsNames = new String[1];
                buttonsNames[0] = getI18N().getString("okButton");

                String theMsg = getI18N().getString("msgPropertyVetoException");
                theMsg += e.getMessage();
                theMsg = StringUtilities.getStringWithFormat(theMsg);

                JOptionPane.showOptionDialog(GUIUtilities.getFrame(this), theMsg, "",
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                        null, buttonsNames, buttonsNames[0]);

                // Reverting can itself be vetoed; the user is then told the earlier state could
                // not be restored.
                try {
                    // Try to revert back, so that user can try back clicking Ok
                    // in dialog to correct...
                    config.apply(g);
                }
                catch (PropertyVetoException e1) {
                    Log.error("Unrecover PropertyVetoException occured: " + e1.getMessage());

                    theMsg = getI18N().getString("msgUnrecoverPropertyVetoException");
                    theMsg += e1.getMessage();
                    theMsg = StringUtilities.getStringWithFormat(theMsg);

                    JOptionPane.showOptionDialog(GUIUtilities.getFrame(this), theMsg, "",
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                        null, buttonsNames, buttonsNames[0]);
                }
            }
        }
    }

    /**
     * Refresh this config editor.  If any of the groups have changed state, this
     * will ensure that the editor reflects the changes.  This will not ensure
     * perfect consistency between GUI and state of the Config.  It will help you,
     * not to do validation, at least to apply() new values when some Group/Editor
     * have changed their state.
     */
    public void refresh() {
        // The config is refreshed before its editors so they read its current state.
        config.refresh();

        for (int i = 0; i < groupEditors.size(); i++) {
            ((GroupEditorInterface)groupEditors.elementAt(i)).refresh();
        }
    }

    public boolean returnDialog() {
        return returnDialog;
    }

    /**
     * Takes effect on the next getComponent call; a dialog already shown is not changed.
     */
    public void setReturnDialog(JFrame frame, boolean returnDialog) {
        this.returnDialog = returnDialog;
        this.frame = frame;
    }
    /**
     * Buils this ConfigEditor.
     */
    protected void init(Config config) {

        setConfig(config);

    }


    /**
     * Remove all tabs
     */
    protected void removeAllTabs() {
        int max = getTabCount();
        for (int i = 0; i < max; i++) {
            // Always removing index 0 clears all tabs, as indexes shift after each removal.
            removeTabAt(0);
        }
    }

    protected JPanel getPanelOfButtons() {
        // Built once and reused, so listeners are not added again when getComponent makes a new
        // dialog.
        if(panelOfButtons == null){
            panelOfButtons = new JPanel(new GridBagLayout());
            okButton = new JButton(getI18N().getString("okButton"));
            cancelButton = new JButton(getI18N().getString("cancelButton"));
            applyButton = new JButton(getI18N().getString("applyButton"));

            GridBagUtilities.addComponent(panelOfButtons, okButton,
                0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER);
            GridBagUtilities.addComponent(panelOfButtons, cancelButton,
                1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER);
            GridBagUtilities.addComponent(panelOfButtons, applyButton,
                2, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER);

            addButtonListeners();
        }

        return panelOfButtons;
    }

    protected void addButtonListeners() {
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Apply runs before closing; a veto is reported and the group reverted, but the
                // dialog still closes.
                apply();
                dialog.dispose();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
                refresh();
            }
        });

        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });
    }

    protected static I18N getI18N() {
        return i18N;
    }
}

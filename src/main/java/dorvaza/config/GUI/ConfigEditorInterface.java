package dorvaza.config.GUI;

import dorvaza.config.Config;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * This Interface defines a Config Editor. A ConfigEditor is component that
 * provides a GUI to edit the group objects that are configured by the config
 * Object.
 *
 *
 */

public interface ConfigEditorInterface {

    /**
     * Apply all the changes made in the Config editor to the Group
     * Objects that are in the Config.
     */
    public void apply();

    /**
     * Refresh this Config editor so that it reflects the state of the
     * groups in the config object. This will not ensure
     * perfect consistency between the group objects state and the state
     * of the GUI editors for the group objects and the Config.
     */
    public void refresh();


    /**
     * In dialog mode this builds and returns a new dialog each time; otherwise the editing
     * component.
     */
    public Component getComponent();

    /**
     * Replaces the edited config and rebuilds the group editors for it.
     */
    public void setConfig(Config config);

    /**
     * Return whether this editor show a dialog to edit
     * a group, or if it is an editor.
     */
     boolean returnDialog();
     /**
      * The frame becomes the owner of dialogs created afterwards.
      */
     void setReturnDialog(JFrame frame, boolean returnDialog);
}

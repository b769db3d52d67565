/*
 * Builds the editor panel for a ConfigNode: the config editor's component on top, with Apply and
 * Refresh buttons below. Layout happens only when the node's config has at least one group;
 * otherwise the panel stays empty. Apply writes the editor's changes and then refreshes, and
 * Refresh reloads the editor and rebuilds the node's subtree.
 */
package dorvaza.olap.admsrv;

import dorvaza.config.GUI.ConfigEditorInterface;
import dorvaza.config.GUI.ExtendedConfigEditorInterface;
import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ConfigEditor extends  NodeEditor {

  /**
   * Both buttons get their own instance of this listener and are told apart by action command.
   */
  protected final class ButtonListener implements ActionListener {

	protected ButtonListener() {
	}

	public void actionPerformed(ActionEvent event)
	{
	    String cmd = event.getActionCommand();
	    boolean isAccepted = false;

	    if (cmd.equals(APPLY)) {

	    	isAccepted = true;
	        // An extended editor can reject changes: applyChanges returning false skips the
	        // refresh. Plain editors always apply and then refresh.
	        if ((editor instanceof ExtendedConfigEditorInterface)) {
					 isAccepted  = ((ExtendedConfigEditorInterface)editor).applyChanges();
	        } else {
	    			 editor.apply();
	        }

	        if ( isAccepted == true )
	        	refresh();
	    } else if (cmd.equals(REFRESH)) {
	    	refresh();
	    }
	}
 }

  public ConfigEditor(ConfigNode node, ConfigEditorInterface edit) {
    editor = edit;

    dorvaza.olap.admsrv.ConfigNode n  = node;

    this.configNode  = n;

    setLayout(new GridBagLayout());

    if(n.config.getGroups().size() > 0) {
      // A ServerCubeEditor is given the frame that owns the node's tree; any other editor builds
      // its component with no parent.
      Component component = ( edit instanceof ServerCubeEditor   ?
                              ((ServerCubeEditor)edit).getComponent(GUIUtilities.getFrame(n.designer)) :
                              edit.getComponent());

      add(component,
            new GridBagConstraints(0, 0, 2, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                   new Insets(5, 5, 5, 5), 0, 0));

      JButton applyButton = new JButton(APPLY);
      applyButton.setActionCommand(APPLY);
      applyButton.setEnabled(true);
      applyButton.addActionListener(new ButtonListener());

      add(applyButton,
            new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                   new Insets(5, 5, 5, 5), 0, 0));

      JButton refrButton = new JButton(REFRESH);
      refrButton.setActionCommand(REFRESH);
      refrButton.setEnabled(true);
      refrButton.addActionListener(new ButtonListener());

      add(refrButton,
            new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                                   new Insets(5, 5, 5, 5), 0, 0));

    }



  }

  /**
   * Order matters: the editor reloads first, then update rebuilds the node's child nodes from the
   * config and notifies the tree.
   */
  protected void refresh()    // Virtual function
  {
    editor.refresh();
    configNode.update();
  }


protected ConfigEditorInterface    editor;
protected ConfigNode       configNode;

private static I18N resources4 = dorvaza.olap.admsrv.AddConfig.resources;
/**
 * Serves both as the Refresh button text and as its action command.
 */
protected static final String REFRESH = resources4.getString("refresh");

}

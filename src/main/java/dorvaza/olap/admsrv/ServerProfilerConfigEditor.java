/*
 * Config editor for the "profilerGroup" group of a Config. setConfig and refresh load that group
 * into a ServerProfilerConfigEditorPanel, and apply reads the edited group back from the panel and
 * applies it to the config. A vetoed change is shown as a warning and logged at debug level.
 */
package dorvaza.olap.admsrv;

import dorvaza.config.Config;
import dorvaza.config.GUI.ConfigEditorInterface;
import dorvaza.olap.admsrv.log.ServerProfilerConfigEditorPanel;
import dorvaza.olap.mdserver.log.ProfilerGroup;
import dorvaza.util.log.Log;
import dorvaza.util.swing.JOptionPane;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;

public class ServerProfilerConfigEditor implements ConfigEditorInterface
{
  private ProfilerGroup group;
  private Config config;
  private ServerProfilerConfigEditorPanel editorPanel;

  public ServerProfilerConfigEditor()
  {
    editorPanel = new ServerProfilerConfigEditorPanel();
  }

  /**
   * Needs setConfig to have run first; before that, config is null.
   */
  public void apply()
  {
    try
    {
      group = editorPanel.getGroup();
      // If the config vetoes the group, the user is warned and nothing else is retried.
      config.apply(group);
    }
    catch (PropertyVetoException vetoExc)
   {
    JOptionPane.warning(editorPanel, vetoExc.getLocalizedMessage());
    Log.debug(vetoExc);
   }
  }

  public void refresh() {
      // Reloads the group from the config, dropping any edits in the panel that were not applied.
      group = (ProfilerGroup) config.getGroup("profilerGroup");
      editorPanel.setGroup(group);
      System.out.println("serverProfActive " + group.isServerProfActive());
      System.out.println("isAllCubeProfActive " + group.isAllCubeProfActive());
  }

  public Component getComponent() {
        return editorPanel;
  }

  public boolean returnDialog() {
        // Always false, and setReturnDialog ignores its arguments.
        return false;
  }

  public void setReturnDialog(JFrame frame, boolean return_dialog) { }

  public void setConfig(Config config) {
    this.config = config;
    group = (ProfilerGroup) config.getGroup("profilerGroup");
    editorPanel.setGroup(group);
  }
}

/*
 * Edits a cube-definition tree node through four tabs: general settings, redundancy, build actions
 * and cube properties. The general and redundancy models share one listener that enables the Apply
 * button on any property change. The build-actions and properties panels get the Apply button
 * directly. The editor registers for dimension changes on its node when constructed and forwards
 * them to the redundancy model. isolate unregisters the editor and tears down its models and
 * panels, nulling the fields, so the editor cannot be used after it.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTree;

public class CubeDefEditor extends NodeEditor implements DimensionsChangeListener {
  protected CubeDefUI node;
  protected RedundancyModel redundancyModel;
  protected CubeGeneralModel cubeModel;
  protected CubeGeneralPanel generalPanel;
  protected RedundancyPanel redundancyPanel;
  protected BuildActionsPanel buildActionsPanel;
  protected CubePropertiesPanel propertiesPanel;

  private final static I18N resources = DesignerLauncher.resources;
  protected final static String REDUNDANCY_LABEL = resources.getString("redundancy");
  protected final static String BUILD_ACTIONS_LABEL = resources.getString("buildActions");
  protected final static String PROPERTIES_LABEL = resources.getString("properties");

  protected final static String CANCEL = resources.getString("cancel");
  protected final static String OK = resources.getString("ok");

  protected final static String MODE_LABEL = resources.getString("modeError");
  protected final static String BREAK_LABEL = resources.getString("breakMode");
  protected final static String APPEND_LABEL = resources.getString("appendMode");
  protected final static String IGNORE_LABEL = resources.getString("ignoreMode");

  protected final static String PROPERTIES = resources.getString("properties");
  protected final static String ADVANCED = resources.getString("advanced");

  protected final static String BUILD_ACTIONS = resources.getString("buildActions");
  protected final static String BUILD_IS_LABEL = resources.getString("buildingIS");

  /**
   * This is the action command Swing's JComboBox sends when its selection changes.
   */
  protected final static String COMBO_CHANGE = "comboBoxChanged";

  public CubeDefEditor(JTree theTree, CubeDefUI theNode) {
    super(theTree, theNode);
    node = theNode;
    cubeModel = new CubeGeneralModel(node);
    generalPanel = new CubeGeneralPanel(cubeModel);
    addTab(GENERAL_LABEL, generalPanel);

    // Add redundancy panel
    redundancyModel = new RedundancyModel(theNode.getModelConfig(), theNode);
    redundancyPanel = new RedundancyPanel(redundancyModel);
    addTab(REDUNDANCY_LABEL, redundancyPanel);

    buildActionsPanel = new BuildActionsPanel(node.getBuildActionsConfig(), getApplyButton());
    addTab(BUILD_ACTIONS_LABEL, buildActionsPanel);

    propertiesPanel = new CubePropertiesPanel(node.getInfo(), getApplyButton());
    addTab(PROPERTIES_LABEL, propertiesPanel);

    PropertyChangeListener dirty =
        new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          getApplyButton().setEnabled(true);
        }};
    cubeModel.addPropertyChangeListener(dirty);
    redundancyModel.addPropertyChangeListener(dirty);

    // A new definition starts dirty so that it can be applied. One created from a load starts
    // clean, with the general tab selected.
    getApplyButton().setEnabled(true);

    if (node.isCreatedFromLoad()) {
      getApplyButton().setEnabled(false);
      getTabbedPane().setSelectedComponent(generalPanel);
    }
    install();
  }

  public void install() {
    node.addDimensionsChangeListener(this);
  }

  /**
   * unInstall must run before node is nulled, because it dereferences node to remove the listener.
   */
  public void isolate() {
    unInstall();
    redundancyModel.isolate();
    cubeModel.isolate();
    redundancyPanel.isolate();
    propertiesPanel.isolate();
    buildActionsPanel.isolate();
    generalPanel.isolate();
    redundancyModel = null;
    cubeModel = null;
    node = null;
    redundancyPanel = null;
    propertiesPanel = null;
    buildActionsPanel = null;
    generalPanel = null;
  }

  /**
   * This relies on redundancyModel, which isolate clears only after it has unregistered this
   * listener.
   */
  public void dimensionsChange(NodeChangeEvent nce) {
    redundancyModel.dimensionsChange(nce);
  }

  public void unInstall() {
    node.removeDimensionsChangeListener(this);
  }

  /**
   * The null checks let this run safely after isolate has cleared the panels. The properties panel
   * is not included.
   */
  public void stopCellEditingInTable() {
    if (generalPanel != null)
      generalPanel.stopCellEditingInTable();
    if (redundancyPanel != null)
      redundancyPanel.stopCellEditingInTable();
    if (buildActionsPanel != null)
      buildActionsPanel.stopCellEditingInTable();
  }
}

package com.dorvaza.scorecard.editor;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.tech.jeff.components.tree.EditFormPanel;
import com.dorvaza.scorecard.BSProgramInstance;

import dorvaza.util.I18N;

import java.awt.Component;

/**
 * The view of the scorecard editor form (editor_bsc): the tree of the scorecard, its groups and
 * indicators, with the editor panel of the selected one beside it.
 */
public class BSCEditor extends EditFormPanel {

  public static final I18N i18n = new I18N("com.dorvaza.scorecard.msg.scorecard");

  protected void createTree() {
    super.createTree();
    treeComponent.setID("EDFTree");
  }

  /**
   * The tree keeps a width of its own, whatever the width of its labels; the view opens at the
   * editor program's initial view size, whatever the size of the form, so the form shows beside the tree.
   */
  protected Component createMainPanel() {
    // The divider sits 200 pixels from the left.
    split.setDividerLocation(200);
    // This must be set before the superclass builds the panel. The frame must be under
    // "_gProgramFrame", and the ScorecardEditor instance must be a BSProgramInstance, or the cast
    // fails.
    setPreferredSize(((BSProgramInstance) ((GProgramFrame) taskContext.getContextProperty("_gProgramFrame"))
        .getGProgramModel().getProgramInstance(BSEditorProgramInstance.INSTANCE_NAME)).getInitialViewSize());
    return super.createMainPanel();
  }
}

/*
 * Combines three editors into one tabbed panel with buttons: the general page format box, the
 * header and footer editor, and the MainComponentUI print options, all fed from a CubeViewModel.
 * An internal button listener ends header and footer editing, and on Cancel it also reverts both
 * editors to the model. updateData pushes every tab's values back into the model.
 */
package dorvaza.o3.browser.print;

import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.print.model.HeaderAndFooterModel;
import dorvaza.util.I18N;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.basic.ButtonsTabbedPanePanel;
import dorvaza.wt.print.PageFormatInfo;
import dorvaza.wt.print.PageFormatPanelBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PageFormatPanel extends ButtonsTabbedPanePanel {

  private CubeViewModel cubeViewModel;
	private HeaderAndFooterUI headerAndFooterUI;
	private MainComponentUI mainComponentUI;
	private PageFormatPanelBox pageFormatBox;
	/**
	 * Uses a separate message bundle from the one MainComponentUI takes from PrintUtilities.
	 */
	public static final I18N resources =  new I18N("dorvaza.o3.browser.msg.dialogsBrowser");

	public PageFormatPanel(CubeViewModel aCubeViewModel) {
    this.cubeViewModel = aCubeViewModel;

    pageFormatBox        = new PageFormatPanelBox(this.cubeViewModel.getPageInfo());
    headerAndFooterUI    = new HeaderAndFooterUI(this.cubeViewModel.getHeaderAndFooterModel() );
    mainComponentUI      = new MainComponentUI();
    mainComponentUI.setCubeViewModel(cubeViewModel);

		this.addTab(resources.getString("BrowserPageFormatDialogBox.general"), pageFormatBox);
		this.addTab(resources.getString("BrowserPageFormatDialogBox.headerAndFooter"), headerAndFooterUI);
		this.addTab(resources.getString("BrowserPageFormatDialogBox.mainComponent"), mainComponentUI);

    this.addActionListener( 
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          if( evt instanceof ButtonEvent ) {
            // type 1 is the Cancel button
            if( ((ButtonEvent)evt).getType() == ButtonEvent.CANCEL ) {
              headerAndFooterUI.editingCanceled();
              // Re-reads the model, so any edits not yet written by updateValues are discarded
              // from the controls.
              mainComponentUI.refresh();

              headerAndFooterUI.refresh();
            }
            else {
              headerAndFooterUI.editingStopped();
            }
          }
        }
      }
    );
	}

  /**
   * Rebinds all three tabs to another model. The header and footer editor gets its source model
   * assigned directly, so refresh is needed to show it.
   */
  public void setCubeModel(CubeViewModel cubeViewModel) {
    this.cubeViewModel = cubeViewModel;

    pageFormatBox.setPageInfo(this.cubeViewModel.getPageInfo());
    headerAndFooterUI.sourceModel = this.cubeViewModel.getHeaderAndFooterModel();
    headerAndFooterUI.refresh();
    mainComponentUI.setCubeViewModel( this.cubeViewModel );
  }

  public void updateData() {
    mainComponentUI.updateValues( this.cubeViewModel );
    headerAndFooterUI.updateValues();
    // setValues runs before the page info is read back, so the model receives the box's current
    // entries.
    pageFormatBox.setValues();
    cubeViewModel.setPageInfo(pageFormatBox.getPageFormatInfo().getPageInfo());
  }

  private PageFormatInfo getPageFormatInfo() {
    return pageFormatBox.getPageFormatInfo();
  }
	public PageFormatPanelBox getPageFormatPanel() {
		return pageFormatBox;
	}

	public HeaderAndFooterModel getHeaderAndFooterInfo() {
		return headerAndFooterUI.getInfo();
	}
}

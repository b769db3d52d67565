/*
 * Menu entry that opens the flatten dialog on the layout the view model returns for one dimension.
 * The edited layout is stored back only when the dialog was not cancelled.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.DimensionFlattenLayout;
import dorvaza.util.swing.GUIUtilities;

import javax.swing.JMenuItem;

class EditLabelsMenuItem extends JMenuItem {
	int dimensionNumber;

	EditLabelsMenuItem(ChartModel chart, String text, int dim) {
		super(text);
		this.chart = chart;
		setActionCommand("editLabels");
		dimensionNumber = dim;
	}

	void editLabels() {
		DimensionFlattenLayout layout = chart.analisisModel.getDimensionFlattenPresentation(dimensionNumber);
		DimensionFlattenDialog dialog = new DimensionFlattenDialog(GUIUtilities.getFrame(chart.chartView), layout);
		dialog.setVisible(true);
		if(!dialog.isCancelPressed()) {
			chart.analisisModel.setDimensionFlattenPresentation(dimensionNumber, layout);
		}
	}

	private final ChartModel chart;

}

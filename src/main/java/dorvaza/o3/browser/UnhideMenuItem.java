/*
 * Menu entry that unhides one item of a dimension, or every hidden item when itemIndex is -1. The
 * label is chosen by the same test.
 */
package dorvaza.o3.browser;

import javax.swing.JMenuItem;

class UnhideMenuItem extends JMenuItem {
	int unhideItem;
	int itemIndex;

	UnhideMenuItem(ChartModel chart, int unhideItem, int itemIndex) {
		super((itemIndex==-1) ? ChartModel.resources.getString("unhideAll") : ChartModel.resources.getString("unhideItem", chart.getLabel(unhideItem, itemIndex)));
		this.chart = chart;
		setActionCommand("unhide");
		this.unhideItem = unhideItem;
		this.itemIndex = itemIndex;
	}

	void unhide() {
		if(itemIndex != -1) {
			chart.analisisModel.unhideItemInDimension(unhideItem, itemIndex);
		} else {
			chart.analisisModel.unhideAllItemsInDimension(unhideItem);
		}
	}

	private final ChartModel chart;

}

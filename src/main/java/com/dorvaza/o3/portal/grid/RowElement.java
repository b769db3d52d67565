package com.dorvaza.o3.portal.grid;

import dorvaza.wt.grid.AxisNodeModel;

/**
 * One level of the vertical axis path written for a row: the node, the item index in it, its
 * spans, and how many rows of it have been written so far.
 */
class RowElement {
	private AxisNodeModel node;
	private int elementIndex;
	private int rowspan;
	private int colspan;
	/**
	 * Starts at 0 and only grows, through incPosition, once for each row of this element written.
	 */
	private int position;

	RowElement(AxisNodeModel node, int elementIndex, int rowspan, int colspan) {
		this.node = node;
		this.elementIndex = elementIndex;
		this.rowspan = rowspan;
		this.colspan = colspan;
	}

	AxisNodeModel getNode() {
		return node;
	}

	int getElementIndex() {
		return elementIndex;
	}

	int getRowspan() {
		return rowspan;
	}

	int getColspan() {
		return colspan;
	}

	int getPosition() {
		return position;
	}

	void incPosition() {
		position++;
	}
}

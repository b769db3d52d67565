/*
 * Holds one queued axis node for a breadth-first header walk, tagged with its depth.
 */
package com.dorvaza.o3.portal.grid;

import dorvaza.wt.grid.AxisNodeModel;

class HeaderEntry {
    int level;
    /**
     * True when the parent item was special; this node's items then get no header cells.
     */
    boolean special;
    AxisNodeModel node;

	HeaderEntry(XMLGridConverter r, int level, boolean special, AxisNodeModel node) {
		owner  =r;
		this.level = level;
		this.special = special;
		this.node = node;
	}
	private final XMLGridConverter owner;
}

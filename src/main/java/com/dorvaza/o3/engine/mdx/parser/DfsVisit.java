/*
 * One path entry: a node, its depth, and the index of the child last visited, starting at -1.
 */
package com.dorvaza.o3.engine.mdx.parser;

public class DfsVisit {

	public Node node;

	public int level;

	public int suc;

	public DfsVisit(Node n, int nivel) {
		node = n;
		level = nivel;
		suc = -1;
	}

	public String toString() {
		return "Level: " + level + node.toString();
	}
}

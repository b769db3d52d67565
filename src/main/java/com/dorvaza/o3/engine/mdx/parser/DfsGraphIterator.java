/*
 * Walks a Node tree depth-first in preorder, one step per next call, keeping the path from the
 * start node as a stack of DfsVisit entries. next pushes the next unvisited child and returns
 * true; it returns false once it has popped every finished entry. actual and getVisit expose the
 * entry just pushed, so the start node itself is never returned. setMaxLevel limits depth, and
 * cutActualBranch drops the entry just pushed so that its children are skipped.
 */
package com.dorvaza.o3.engine.mdx.parser;

import dorvaza.util.Iterator;

import java.util.Stack;

public class DfsGraphIterator implements Iterator {

	protected Stack path;

	protected Node startNode;

	protected int status;

	protected boolean lastInvocationNextPushElement;

	private int maxLevel = -1;

	public DfsGraphIterator(Node startNode) {
		reset(startNode);
	}

	public void setMaxLevel(int n) {
		this.maxLevel = n;
	}

	private static final int NEW = 0;

	private static final int ITERACION = 1;

	private static final int TERMINADA = 2;

	private static final int CORTE = 3;

	public boolean next() {

		switch (status) {
		case NEW:
			path = new Stack();
			path.push(new DfsVisit(this.startNode, 0));
			status = ITERACION;
			break;
		case ITERACION:

			break;
		case TERMINADA:
		case CORTE:
			status = CORTE;
			break;
		default:
			break;
		}

		while (!path.empty()) {
			DfsVisit visitaActual;

			visitaActual = (DfsVisit) path.peek();
			visitaActual.suc++;

			if (okToVisit(visitaActual)) {
				if (visitaActual.suc < visitaActual.node
						.jjtGetNumChildren()) {
					Node sgte = visitaActual.node
							.jjtGetChild(visitaActual.suc);

					DfsVisit nuevaVisita = new DfsVisit(sgte,
							visitaActual.level + 1);

					lastInvocationNextPushElement = true;
					path.push(nuevaVisita);
					return true;
				}
			}
			lastInvocationNextPushElement = false;
			path.pop();
		}
		status = TERMINADA;
		return false;
	}

	public void cutActualBranch() {
		if (lastInvocationNextPushElement && !path.empty()) {
			path.pop();
		}
	}

	public Object actual() {
		return status == ITERACION ? path.peek() : null;
	}

	public DfsVisit getVisit() {
		return (DfsVisit) actual();
	}

	private void clear() {
		startNode = null;
		maxLevel = -1;
	}

	protected void reset(Node nodoInicial) {
		clear();
		startNode = nodoInicial;
		status = NEW;
	}

	/**
	 * With maxLevel 2 a visit at level 2 gets no children pushed, so level 2 is the deepest
	 * returned.
	 */
	protected boolean okToVisit(DfsVisit dfsVisit) {
		if (maxLevel != -1 && dfsVisit.level == maxLevel)
			return false;
		return true;
	}
}

/*
 * Supplies lists of cube dimension, element and measure labels. Each method builds a new
 * three-item list of fixed strings and ignores its arguments, so a caller can modify the returned
 * list without affecting later calls.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import java.util.ArrayList;
import java.util.List;

public class O3Logic {
	
	public List getCubeElementsForDimension(String sdimensionname, String dimensionname){
		ArrayList alist = new ArrayList();
		alist.add("Item 1");
		alist.add("Item 2");
		alist.add("Item 3");
		return alist;
	}
	

	public List getCubeDimensions(String sdimensionname){
		ArrayList alist = new ArrayList();
		alist.add("Dim 1");
		alist.add("Dim 2");
		alist.add("Dim 3");
		return alist;
	}
	
	public List getCubeMeasures(String smeasurename){
		ArrayList alist = new ArrayList();
		alist.add("Measures 1");
		alist.add("Measures 2");
		alist.add("Measures 3");
		return alist;
	}


	public static void main(String[] args) {
	}
}

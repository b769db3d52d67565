/*
 * Defines how an indicator evaluation method works: it lists the method's named parameters and
 * reads, writes and deletes their numeric values on a DataConcept1. It also reports each
 * parameter's Scope and display name, and computes a concept's state through calcState, which may
 * throw CalcException.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.scorecard.xml.DataConcept1;
import com.dorvaza.scorecard.xml.Scope;

import java.util.Iterator;

public interface MethodManager {
	public int getParametersCount();
	public Iterator getParameters();
	public boolean hasParameterValue(DataConcept1 dataConcept, String parameter);
	public double getParameterValue(DataConcept1 dc, String parameter);
	public void setParameterValue(DataConcept1 dc, String parameter, double value);
	public void deleteParameterValue(DataConcept1 dataConcept, String parameter);
	public Scope getParameterScope(String parameter);
	public String getI18NParameterName(String parameter);
	public boolean isUserDefined(String parameter);
	public void calcState(DataConcept1 dc) throws CalcException;
}

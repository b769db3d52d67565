/*
 * Provides the JavaScript constructor call that DDRenderer writes into the page as a renderManN
 * variable. The two class values and the flag are tag attributes.
 */
package com.dorvaza.web.dnd.taglibs;

public class ClassSwapRenderer extends DDRenderer {
	private String classNormal = null;
	private String classSelected = null;
	private Boolean applyToParent = new Boolean(false);

	protected String instancingScript() {
		// Values go in verbatim, so the class attributes must already be JavaScript expressions.
		// For example, classNormal "'off'" and classSelected "'on'" with the default flag give new
		// ClassSwapRenderer('off', 'on', false);. A null field is written as null.
		return new StringBuffer().append("new ClassSwapRenderer(")
				.append(classNormal).append(", ").append(classSelected).append(
						", ").append(applyToParent).append(");").toString();
	}

	public String getClassNormal() {
		return classNormal;
	}

	public String getClassSelected() {
		return classSelected;
	}

	public void setClassNormal(String parClassNormal) {
		classNormal = parClassNormal;
	}

	public void setClassSelected(String parClassSelected) {
		classSelected = parClassSelected;
	}

	public Boolean getApplyToParent() {
		return applyToParent;
	}

	public void setApplyToParent(Boolean parApplyToParent) {
		applyToParent = parApplyToParent;
	}

}

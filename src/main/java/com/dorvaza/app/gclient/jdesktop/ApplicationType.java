/*
 * Base for a kind of application. Subclasses name the program instance they run in, create
 * Application objects from an init parameter string, and supply a parameter panel plus a way to
 * turn its input into that string. AppTypesManager sets the id and description after reflective
 * construction. By default a type supports only the Swing environment and is invoked through a URL
 * under its id.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;

import javax.servlet.http.HttpSession;

public abstract class ApplicationType {
	
	
	
	private String description;
	
	
	private String id;
	
	
	private GProgramInstance programInstance;
	
	
	private boolean internal;
	
	
	
	public abstract String getProgramInstanceName();
	
	
	public String getInvocationURL(String initParam, HttpSession session) {
		// Example: id "calc" with initParam "x" gives "calc/jdesktopHandler.jsp?initParam=x";
		// initParam is appended as is, and session is not read.
		return getId() + "/jdesktopHandler.jsp?initParam=" + initParam;
	}
	
	
	public void setProgramInstance (GProgramInstance programInstance) {
		this.programInstance = programInstance;
	}
	
	
	public GProgramInstance getProgramInstance () {
		return this.programInstance;
	}
	
	
	public abstract Application createApplication(String initParam, JProgramFrame container);
	
	
	public abstract JParamPanel getInitParamPanel();
	
	
	public abstract String makeInitParam(JParamPanel paramPanel);
	
	
	
	public void savingDesktop(Application application) {
	}
	
	
	public final String getId() {
		return this.id;
	}
	
	
	final public void setId(String id) {
		this.id = id;
	}
	
	
	final public String getDescription() {
		return this.description;
	}
	
	
	/**
	 * Package-private, so only classes in this package, such as AppTypesManager, can set the
	 * description.
	 */
	final void setDescription(String description) {
		this.description = description;
	}
	
	public void setInternal(boolean bol) {
		internal = bol;
	}
	
	public boolean isInternal() { 
		return internal; 
	}
	
	public boolean supportsEnvironment(int environmentType) {
		// Any environment type other than ENVIRONMENT_SWING is rejected unless a subclass
		// overrides this method.
		return environmentType == GProgramModel.ENVIRONMENT_SWING;
	}
}

package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.GViewModel;

/**
 * Tipo de aplicación base para las aplicaciones de JDesktop.
 */
public abstract class JApplicationType
                 extends ApplicationType {

        /**
         * Retorna el nombre de la instancia de programa de JDesktop
         * ("jdesktop"). Las subclases pueden sobreescribir este método.
         */
	public String getProgramInstanceName() {
		// Must match JDesktopProgramInstance.getName(), which also returns "jdesktop".
		return "jdesktop";
	}

	/**
	 * Links application, type and a new JViewModel both ways; the application ends up holding the
	 * same model that is returned.
	 */
	protected GViewModel createViewModel( Application application, JProgramFrame frame ) {
		application.setApplicationType ( this );

		// The view model is built on the underlying GProgramFrame, so frame must already wrap one.
		JViewModel jviewModel = new JViewModel(application, frame.getGProgramFrame());
		
		application.setViewModel( jviewModel );
    
		return jviewModel;
	}
    
}

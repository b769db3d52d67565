/*
 * Launches the XML program client inside a web application. The servlet-context constructor takes
 * the environment from the context's csApplication bean and reads resources from under WEB-INF.
 * The builder is switched to the web environment, and run starts the inherited program frame.
 */
package com.dorvaza.app.gclient.xmlbuilder.web;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GBuilder;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.xmlbuilder.ResourceProvider;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorBuilder;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorLauncher;
import com.dorvaza.cs.ejb.web.CSClientApplicationBean;

import dorvaza.util.log.Log;

import java.io.InputStream;

import javax.servlet.ServletContext;

/**
 * Web Launcher for XML program client
 */
public class WebXmlLauncher extends XmlIntegratorLauncher {

    /** resources are read from the WEB-INF directory of the web application */
	public WebXmlLauncher(ServletContext ctx) {
		// getIEnv passes null when the csApplication bean is absent; only a warning is printed
		// then.
		super(getIEnv(ctx), new WebResourceProvider(ctx));
	}
	
	public WebXmlLauncher() {
		super();
	}

	public void run() {
		Log.debug("WebXMLLauncher.run() running GProgramFrame.start()");
		// gFrame is inherited and must be non-null by now, or this call throws
		// NullPointerException.
		gFrame.startProgram();
	}
	
	protected static void setLookAndFeel() {
	    // don't do anything
	}
	
    public GProgramFrame getGProgramFrame() {
        return gFrame;
    }

    protected boolean uncoditionalInit() {
        return true;
    }

    /** obtains IEnv from the csApplication bean of the servlet context */
	public static IEnv getIEnv(ServletContext ctx) {
		CSClientApplicationBean bean = (CSClientApplicationBean) ctx.getAttribute("csApplication");
    	if (bean == null)
    		System.out.println("WARNING: bean csApplication not found in ServletContext");
		return bean == null ? null : bean.getContext();
    }


	/** creates XmlIntegratorBuilder in environment = 1 */
	protected GBuilder createBuilder() {
		// The cast relies on the superclass producing an XmlIntegratorBuilder; its environment is
		// then set to web before it is returned.
		XmlIntegratorBuilder builder = (XmlIntegratorBuilder) super.createBuilder();
		builder.setEnvironment(GProgramModel.ENVIRONMENT_WEB);
		return builder;
	}
	
	
	
    static class WebResourceProvider implements ResourceProvider {
    
        private ServletContext ctx;
        
        public WebResourceProvider(ServletContext ctx) {
            this.ctx = ctx;
        }
    
        public InputStream getResourceAsStream(String name) {
            // Names resolve under /WEB-INF/, so "menu.xml" becomes "/WEB-INF/menu.xml". A missing
            // resource still returns null, after a printed warning.
            InputStream is = ctx.getResourceAsStream("/WEB-INF/" + name);
            if (is == null) {
                System.out.println("WARNING: resource not found on web application: /WEB-INF/" + name);
            }
            return is;
        }
    }
	

}

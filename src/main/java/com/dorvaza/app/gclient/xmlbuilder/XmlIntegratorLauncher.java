package com.dorvaza.app.gclient.xmlbuilder;

import com.dorvaza.app.Context;
import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GBuilder;
import com.dorvaza.app.gclient.GLauncher;

/**
 * Launcher of a client described in XML: its program frame is built by an
 * <code>XmlIntegratorBuilder</code> from the application XML (property
 * <code>application.xmlURL</code>, or the install resource named by
 * <code>application.xmlFile</code>, "application.xml" by default).
 * <br>Start: <code>java com.dorvaza.app.AppMain com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorLauncher</code>
 */
public class XmlIntegratorLauncher extends GLauncher {

    /** environment of the builder; null takes the Context's one */
    protected IEnv env;

    /** where the application XML is read from; null reads it from the install resources */
    protected ResourceProvider resourceProvider;

    public XmlIntegratorLauncher() {
        // Passes no env and no provider, so the builder gets the Context environment and reads the
        // XML from the install resources.
        this(null, null);
    }

    public XmlIntegratorLauncher(IEnv env, ResourceProvider resourceProvider) {
        super();
        this.env = env;
        this.resourceProvider = resourceProvider;
    }

    /**
     * Creates the <code>XmlIntegratorBuilder</code> of this launcher.
     */
    protected GBuilder createBuilder() {
        // Context.getIEnv() is read here, when the builder is created, rather than in the
        // constructor.
        return new XmlIntegratorBuilder(env == null ? Context.getIEnv() : env, resourceProvider);
    }

}

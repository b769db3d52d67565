/*
 * Serves files from the resources jar, sorted by category. The constructor keeps the class loader
 * that loaded the anchor class. Each getter then puts a category folder in front of the resource
 * id, looks that name up through the loader, and wraps the opened stream in a ResourceHandle.
 * Task, metadata and form ids first get a fixed suffix, and the suffixed id also names the
 * returned handle. Every lookup passes through filterResourceId, which drops one leading
 * separator, and through getInputStream, which turns a missing resource into an IOException.
 */
package com.dorvaza.scorecard.jws;

import com.dorvaza.edf.core.env.ResourceHandle;
import com.dorvaza.edf.core.env.ResourceResolver;
import com.dorvaza.edf.core.env.basic.BasicResourceHandleFactory;

import dorvaza.util.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class EdfJarResourceResolver implements ResourceResolver {

    /**
     * Set once by the constructor, and every getter resolves names through it, so the resources
     * seen are those visible to whichever loader defined the anchor class.
     */
    private ClassLoader classLoader;
    private static String ANCHOR_CLASS_NAME = "com.dorvaza.scorecard.jws.AnchorClassResourceResolver";

    public EdfJarResourceResolver() throws IOException {
        Class anchorClass;

        try {
            // Class.forName searches with this class's own loader, but what is kept is the loader
            // that actually defined the anchor, which may be a different one.
            anchorClass = Class.forName(ANCHOR_CLASS_NAME);
            classLoader = anchorClass.getClassLoader();
        } catch (ClassNotFoundException cnf) {
            Log.debug("Can't create the Jar Resource Resolver", cnf);
            // A missing anchor is reported as IOException with the cause's message appended, so
            // callers handle it like any other resource failure.
            throw new IOException(
                    "Can't create the Jar Resource Resolver. Rources Jar not found. " + cnf.getMessage());
        }
    }

    public ResourceHandle getCastorResource(String resourceId) throws IOException {
        URL url;

        url = classLoader.getResource("castor/" + filterResourceId("castor", resourceId));
        return BasicResourceHandleFactory.createResourceHandle(resourceId, getInputStream(url));
    }

    public ResourceHandle getReportSpec(String resourceId) throws IOException {
        URL url;

        url = classLoader.getResource("report/" + filterResourceId("report", resourceId));
        return BasicResourceHandleFactory.createResourceHandle(resourceId, getInputStream(url));
    }

    public ResourceHandle getTaskSpec(String resourceId) throws IOException {
        URL url;
        String taskResourceId;

        // For example, the id "audit" is looked up as "task/audit.tsk", and the handle is named
        // "audit.tsk" rather than "audit".
        taskResourceId = resourceId + ".tsk";
        url = classLoader.getResource("task/" + filterResourceId("task", taskResourceId));
        return BasicResourceHandleFactory.createResourceHandle(taskResourceId, getInputStream(url));
    }

    public ResourceHandle getIteratorSpec(String resourceId) throws IOException {
        URL url;

        url = classLoader.getResource("iterator/" + filterResourceId("iterator", resourceId));
        return BasicResourceHandleFactory.createResourceHandle(resourceId, getInputStream(url));
    }

    public ResourceHandle getMetadataSpec(String resourceId) throws IOException {
        URL url;
        String metadataResourceId;

        metadataResourceId = resourceId + ".xml";
        url = classLoader.getResource("metadata/" + filterResourceId("metadata", metadataResourceId));

        return BasicResourceHandleFactory.createResourceHandle(metadataResourceId, getInputStream(url));
    }

    public ResourceHandle getFormSpec(String resourceId) throws IOException {
        URL url;
        String formResourceId;

        formResourceId = resourceId + ".dfm";
        url = classLoader.getResource("form/" + filterResourceId("form", formResourceId));

        return BasicResourceHandleFactory.createResourceHandle(formResourceId, getInputStream(url));
    }

    /** @see com.dorvaza.edf.core.env.ResourceResolver#getContextResource(java.lang.String) */
    public ResourceHandle getContextResource(String resourceId) throws IOException {
        URL url;

        url = classLoader.getResource("context/" + filterResourceId("context", resourceId));
        return BasicResourceHandleFactory.createResourceHandle(resourceId, getInputStream(url));
    }

    /** @see com.dorvaza.edf.core.env.ResourceResolver#getCursorResource(java.lang.String) */
    public ResourceHandle getCursorResource(String resourceId) throws IOException {
        URL url;

        url = classLoader.getResource("cursor/" + filterResourceId("cursor", resourceId));
        return BasicResourceHandleFactory.createResourceHandle(resourceId, getInputStream(url));
    }

    /** @see com.dorvaza.edf.core.env.ResourceResolver#getConfigResource(java.lang.String) */
    public ResourceHandle getConfigResource(String resourceId) throws IOException {
        URL url;

        url = classLoader.getResource("config/" + filterResourceId("config", resourceId));
        return BasicResourceHandleFactory.createResourceHandle(resourceId, getInputStream(url));
    }

    /** @see com.dorvaza.edf.core.env.ResourceResolver#getUserResource(java.lang.String) */
    public ResourceHandle getUserResource(String resourceId) throws IOException {
        URL url;

        // No category folder is added here, so user resources are looked up from the root of the
        // loader: "/prefs.xml" resolves as "prefs.xml".
        url = classLoader.getResource(filterResourceId("user", resourceId));
        return BasicResourceHandleFactory.createResourceHandle(resourceId, getInputStream(url));
    }

    private InputStream getInputStream(URL url) throws IOException {
        // ClassLoader.getResource returns null when nothing matches, so a missing resource
        // surfaces as IOException rather than as a NullPointerException.
        if (url == null) {
            throw new IOException("Can't open an Stream for a null URL resource");
        }
        return url.openStream();
    }
    private String filterResourceId(String category, String resourceId) {
        Log.debug("Resource: " + category + ", filtering resurceId: " + resourceId);
        // Class loader names take no leading separator, so exactly one is stripped: "/a/b.xml"
        // becomes "a/b.xml" and "//a" becomes "/a". Null and empty ids come back unchanged.
        if ((resourceId != null) && (!resourceId.equals(""))
                && (resourceId.startsWith("/") || resourceId.startsWith("\\"))) {
            return resourceId.substring(1);
        } else {
            return resourceId;
        }
    }

}

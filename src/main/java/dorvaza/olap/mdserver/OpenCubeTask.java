/*
 * Resolves and opens a cube as a task. run() asks the ServerResolver for a cube, passing the
 * access request and a URL iterator built from the requested name. It then copies from the
 * iterator the name and URL it ended on, and finishes the task as a success or a failure. The
 * constructors all lead into the last one: a plain cube name becomes an SName with an empty first
 * part, and a UrlIterator is built from the resolver unless one is passed in. An MdmException is
 * kept in occuredException, and reset() drops the cube, request, resolver and iterator references.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.ClientInfo;

import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.Cube2;
import dorvaza.util.ExtendedURL;
import dorvaza.util.env.AccessReq;
import dorvaza.util.log.Log;
import dorvaza.util.task.Task;

public class OpenCubeTask extends Task {
    ExtendedURL url;
    String cubeName;
    String cubeUrl;
    Cube2 cube;
    private AccessReq accessReq;
    private SName name;
    private ServerResolver resolver;
    private Resolver.UrlIterator urlIterator;
    protected Exception occuredException;
    private ClientInfo clientInfo;

    public OpenCubeTask(ServerResolver resolver, AccessReq accessReq,
        String cubeName, ClientInfo clientInfo) {
        this(resolver, accessReq, new SName("", cubeName), clientInfo);
    }

    public OpenCubeTask(ServerResolver resolver, AccessReq accessReq,
        SName name, ClientInfo clientInfo) {
        this(resolver, accessReq, name, new Resolver.UrlIterator(resolver, name),
            clientInfo);
    }

    public OpenCubeTask(ServerResolver resolver, AccessReq accessReq,
        SName name, Resolver.UrlIterator urlIterator, ClientInfo clientInfo) {
        super(false);
        this.accessReq = accessReq;
        this.name = name;
        this.resolver = resolver;
        this.cube = null;
        this.urlIterator = urlIterator;
        occuredException = null;
        this.clientInfo = clientInfo;
    }

    public void run() {
        String logMessage;

        // A null clientInfo marks a connection with no remote host, and the log prefix says so.
        if (clientInfo != null) {
            logMessage = "OpenCubeTask: Connection to \"" + name + "\" from " +
                clientInfo.getHost() + ": ";
        } else {
            logMessage = "OpenCubeTask: Local Connection to \"" + name + "\": ";
        }

        Log.trace(logMessage + "Searching.");

        try {
            cube = resolver.getCube(accessReq, urlIterator);
        } catch (MdmException t) {
            occuredException = t;
            cube = null;
            finish(false);
        }

        // cubeName, url and cubeUrl are filled from the iterator only when a cube came back; on
        // failure they keep their previous values.
        if (cube != null) {
            cubeName = urlIterator.name;
            url = urlIterator.url;
            cubeUrl = urlIterator.urlString;
            Log.trace(logMessage + "Open from url: \"" + name.getURL() + "\".");
            finish(true);
        } else {
            Log.error(logMessage + "Failed");
            finish(false);
        }
    }

    void reset() {
        cube = null;
        accessReq = null;
        resolver = null;
        urlIterator = null;
    }
}

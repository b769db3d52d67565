package dorvaza.olap.mdserver;

import com.dorvaza.o3.engine.mdx.context.Context;
import com.dorvaza.o3.engine.mdx.context.ContextSession;
import com.dorvaza.o3.engine.mdx.context.SessionMngr;

/**
 * Context session that also carries the cube session it was opened for.
 */
public class O3Session extends ContextSession {
    protected CubeSession cubeSession;

    /**
     * Instantiates a new o3 Session.
     *
     * @param context             the context
     * @param sessionMngr         the session manager
     * @param cubeSession         the cube session     
     */
    public O3Session(Context context, SessionMngr sessionMngr, CubeSession cubeSession) {
        super(context, sessionMngr);
        // May be null; stored as passed without any check.
        this.cubeSession = cubeSession;
    }

    /* Access to the cube session
     */
    public CubeSession getCubeSession() {
        return cubeSession;
    }
}

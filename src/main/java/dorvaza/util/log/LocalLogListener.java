package dorvaza.util.log;

import java.rmi.RemoteException;

/**
 * LogListener for local log
 */
public class LocalLogListener extends LogAdapter {
    /**
     * The remote logListener which propagates all args.
     * It can be null.
     */
    protected RemoteLogListener remoteListener;

    /**
     * Constructs a LocalLogListener.
     * @param ll   The remote log listener which propagates all args.
     *             It can be null.
     */
    public LocalLogListener(RemoteLogListener ll) throws RemoteException {
        remoteListener = ll;
    }

    /**
     * Forwards the event to the remote listener, if any;
     * remote failures are ignored.
     * @param event the event to be logged
     */
    public void log(LogEvent event) {
        // A RemoteException is dropped, so a broken remote end never reaches the caller; other
        // exceptions still propagate.
        try {
            if (remoteListener != null) {
                remoteListener.log(event);
            }
        } catch (RemoteException ex) {
        }
    }
}

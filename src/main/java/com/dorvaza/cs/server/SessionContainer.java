package com.dorvaza.cs.server;

import com.dorvaza.cs.Session;

import java.rmi.RemoteException;

/**
   <p>This class is the container of Sessions.</p>
*/
public class SessionContainer extends Container {

  /**
     <p>The next available session id.</p>
  */
  protected int nextSessionID = 0;

  /**
     <p>Appends the specified SessionImpl to the end of this
     container.</p>
  */
  public void addSession(Session session) throws SessionDeniedException{
    ((SessionImpl)session).setSessionID(nextSessionID++);
    // The ID is set just before adding. IDs start at 0, grow by one per call and are not reused
    // after removal.
    addElement(session);
  }

  /**
     <p>Removes <b>session</b> from the container.</p>
  */
  public void removeSession(Session session) {
    removeElement(session);
  }

  /**
     <p>Cancel all session in the container.</p>
  */
  public void cancelAll() throws RemoteException{
    // Index 0 is read on every pass and the count is fixed up front, so the loop works through the
    // container only if each cancel() removes that session from it.
    int howmuch = size();
    Session aSess;
    for(int i=0; i<howmuch; i++) {
      aSess = (Session)elementAt(0);
      aSess.cancel();
    }
  }

  /**
     <p>Closes all session contained in the container.</p>
  */
  public void closeAll() throws RemoteException{
    // Same pattern as cancelAll, relying on each close() removing its session.
    int howmuch = size();
    Session aSess;
    for(int i=0; i<howmuch; i++) {
      aSess = (Session)elementAt(0);
      aSess.close();
    }
  }

  /**
     <p>Returns the session of this container whose ID is equal to <b>id</b>,
        <b>null</b> if such a session is not in this container.</p>
  */
  public SessionImpl getSessionByID(int id) throws RemoteException{
    // Linear search; returns null when no session has the ID.
    SessionImpl sess = null;
    int max = size();
    for(int i=0; i<max; i++) {
      sess = (SessionImpl)elementAt(i);
      if(sess.getSessionID() == id)
        return sess;
    }
    return null;
  }

}

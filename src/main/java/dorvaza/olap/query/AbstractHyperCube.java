/*
 * Base cube that creates query objects bound to itself, counts how many are open, and closes
 * itself when the last one is closed. getNewCubeQuery builds a CubeQuery over this cube and its
 * metadata, stores it in queries and raises queriesCount. closeCubeQuery removes the query and
 * lowers the count, calling close() on the step to zero, which clears state and tells the close
 * listeners. Cube events reach CubeListeners on a new thread per event. Query creation, query
 * closing and close() are synchronized on the cube, while listener registration is not.
 */
package dorvaza.olap.query;

import dorvaza.o3.schema.CloseCubeListener;
import dorvaza.o3.schema.Cube;
import dorvaza.o3.schema.CubeEvent;
import dorvaza.o3.schema.CubeListener;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.O3Exception;
import dorvaza.o3.schema.SName;
import dorvaza.util.log.Log;

import java.rmi.RemoteException;
import java.util.Vector;

public abstract class AbstractHyperCube implements Cube
{
    protected SName        sName;
    /**
     * Open queries handed out by getNewCubeQuery; the step from one to zero in closeCubeQuery
     * closes the whole cube.
     */
    protected int          queriesCount;
    protected Metadata     metadata;
    /**
     * Receivers of fireCubeEvent; created on first add and set to null by close, after which no
     * events are delivered.
     */
    protected Vector       listeners;
    private Vector closeCubeListeners;
    protected Vector queries;

    /**
     * Leaves sName and metadata null; CubeQuery's constructor reads metadata, so getNewCubeQuery
     * fails with O3Exception until a subclass sets it.
     */
    public AbstractHyperCube()
    {
    }

    public AbstractHyperCube(SName sName, Metadata metadata)
    {
        this.sName = sName;
        this.metadata = metadata;
    }

    public boolean isVirtual()
    {
        return false;
    }

    public Metadata getMetadata()
    {
        return metadata;
    }

    public synchronized dorvaza.o3.schema.CubeQuery getNewCubeQuery() throws O3Exception
    {
        queriesCount++;
        try {
        if ( queries == null )
            queries = new Vector();
        CubeQuery query = new dorvaza.olap.query.CubeQuery( this, metadata );
        queries.addElement( query );
        return query;
        }
        catch ( Exception e) {
            Log.debug( e );
            // not to increment the queriesCount if
            // the query was not created properly
            queriesCount--;
            // O3Exception is rethrown as is and any other failure is wrapped, so callers only ever
            // see O3Exception.
            if ( !(e instanceof O3Exception ) )
                throw new O3Exception( e );
            else
                throw (O3Exception) e;
        }
    }

    public SName getSName()
    {
        return sName;
    }

    /**
     * The count is lowered whether or not the query was in the list, and never below zero; only
     * the call that reaches zero closes the cube. Example: with two open queries, close() runs on
     * the second closeCubeQuery call.
     */
    public synchronized void closeCubeQuery( dorvaza.o3.schema.CubeQuery query )
    {
        if ( queries != null )
            queries.removeElement( query );
        if ( queriesCount > 0 )
        {
            if ( --queriesCount == 0 )
            {
                Log.debug("Closing cube ...");
                close();
                Log.debug( "Cube closed" );
            }
        }
    }

    public void addCubeListener( CubeListener listener )
    {
        if ( listeners == null )
            listeners = new Vector();
        listeners.addElement( listener );
    }

    public void removeCubeListener( CubeListener listener )
    {
        if ( listeners != null )
            listeners.removeElement( listener );
    }

    public void addCloseCubeListener( CloseCubeListener listener )
    {
        if ( closeCubeListeners == null )
            closeCubeListeners = new Vector();
        closeCubeListeners.addElement( listener );
    }

    public void removeCloseCubeListener( CloseCubeListener listener )
    {
        if ( closeCubeListeners != null )
            closeCubeListeners.removeElement( listener );
    }

    /**
     * Runs close listeners while holding the cube lock and after sName and metadata are already
     * null. A RemoteException from one listener is logged and the rest are still told; any other
     * exception leaves the loop and skips the remaining cleanup.
     */
    public synchronized void close()
    {
        // cleaning up
        sName = null;
        metadata = null;
        listeners = null;
        queriesCount = 0;
        if ( closeCubeListeners != null )
        {
            int size = closeCubeListeners.size();
            // Iterates a snapshot, so a listener that removes itself during the callback does not
            // shift the remaining indexes.
            Object[] listeners = closeCubeListeners.toArray();
            closeCubeListeners.iterator();
            for ( int i = 0; i < size; i++ )
            {
                CloseCubeListener l = (CloseCubeListener) listeners[i];
                try
                {
                    l.hyperCubeClosed( this );
                }
                catch ( RemoteException e )
                {
                    Log.debug(e);
                }
            }
            closeCubeListeners.removeAllElements();
            closeCubeListeners = null;
        }
        if ( queries != null )
        {
            queries.removeAllElements();
            queries = null;
        }
    }

    /** Fired to notify a impending cube client shutdown. */
    protected void fireShutdown( int timeUntilShutdown )
    {
        fireCubeEvent( new CubeEvent( 1, timeUntilShutdown) );
    };

    /**
     * Fired to notify that the cube is closed.
     */
    protected void fireCubeClosed()
    {
        fireCubeEvent( new CubeEvent( CubeEvent.CUBE_CLOSED ) );
    };

    /**
     *  Fired to notify users that a cube client reconnection is starting.
     */
    protected void fireCubeReconnectionStarting(String cubeURL)
    {
        fireCubeEvent( new CubeEvent( 2, cubeURL ) );
    };

    /**
     * Each call starts its own thread, so this returns at once and two events fired back to back
     * may arrive in either order. The listener list is read when the thread runs, and a clone of
     * it is iterated; an exception from one listener stops delivery to the rest.
     */
    public void fireCubeEvent( final CubeEvent cubeEvent )
    {
        new Thread( new Runnable()
                    {
                        private final CubeEvent event = cubeEvent;
                        private final AbstractHyperCube cube = AbstractHyperCube.this;
                        public void run()
                        {
                            if ( cube.listeners != null )
                            {
                                Vector v = (Vector) cube.listeners.clone();
                                int size = v.size();
                                for ( int i = 0; i < size; i++ )
                                {
                                    CubeListener l = (CubeListener) v.elementAt(i);
                                    l.cubeEventFired( event );
                                }
                            }
                        }
                    } ).start();
    }
}

/*
 * Client-side cube that forwards queries over RMI to a CubeSession and, when it holds local
 * metadata, fills the returned matrices through a ResultMatrixBuilder. Every remote call is gated
 * by the shared status object. A remote failure, a closed session or a server event deactivates it
 * and records a message. After that, calls are skipped and queries return null. Metadata and the
 * calc engine are either built in the constructor or loaded lazily by getNewCubeQuery. Server
 * events arrive through cancel and cubeOnline, which turn them into listener notifications and log
 * events.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.app.Context;
import com.dorvaza.cs.server.ServerEvent;

import dorvaza.o3.schema.CubeQuery;
import dorvaza.o3.schema.O3Exception;
import dorvaza.o3.schema.QueryDef;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.QueryResult;
import dorvaza.o3.schema.SName;
import dorvaza.o3.schema.XQuery;
import dorvaza.olap.mdcalc.CalcQueryDef;
import dorvaza.olap.mdcalc.PerspectiveQueryDef;
import dorvaza.olap.mdcalc.QueryResultMatrix;
import dorvaza.olap.mdcalc.ResultMatrixBuilder;
import dorvaza.olap.mdclient.O3ServerEvent;
import dorvaza.olap.query.AbstractHyperCube;
import dorvaza.util.BasicDeactivableImpl;
import dorvaza.util.DPT;
import dorvaza.util.Deactivable;
import dorvaza.util.log.Log;

import java.rmi.RemoteException;

public class RemoteHyperCube extends AbstractHyperCube {

	private CubeSession    session    ;
	private ResultMatrixBuilder calcEngine ;
	private boolean 	   virtualCube = false;

	/**
	 * Shared with LocalMetadata so both see the same active flag and message; nothing in this
	 * class reactivates it once deactivated.
	 */
	private Deactivable		status ;	
	
	/**
	 * Number of attempts per query, read once at class load from the dorvaza.o3.client.retries
	 * property. With the default of 1, a query is tried once and never sleeps. A non-numeric value
	 * makes class initialization fail.
	 */
	public static final int RETRIES_COUNT = Integer.parseInt(Context.getProperty("dorvaza.o3.client.retries", "1"));

	public RemoteHyperCube(CubeSession session, SName sName, boolean localMetadata) throws RemoteException {
		this.session = session ;
		this.sName = sName ;
		status = new BasicDeactivableImpl() ;
		// Without local metadata, both fields stay null until getNewCubeQuery loads them.
		if(!localMetadata){
			this.metadata = null ;
			this.calcEngine = null ;
		} else {
			this.metadata = new LocalMetadata((RemoteMetadata ) session.getMetadata(), status);
			this.calcEngine = new ResultMatrixBuilder(metadata) ;
		}
	}

	public Deactivable getStatus(){
		return status ;
	}
	
	public boolean isVirtual() {
		return virtualCube ;
	}	
	public void setVirtual(boolean virtual) {
		virtualCube = virtual ;
	}	

	public CubeQuery getNewCubeQuery() throws O3Exception {
		if(session == null){
			throw new O3Exception("Cube closed") ;
		}
		// Lazy load on first use. A closed session only deactivates status and falls through to
		// super.getNewCubeQuery; any other remote failure is rethrown as O3Exception.
		if(metadata == null){
			try {
				this.metadata = new LocalMetadata((RemoteMetadata ) session.getMetadata(), status);
			} catch (SessionClosedException e) {
				status.deactivate() ;
				status.setMessage("Unable to run the operation, the session was closed.") ;
				Log.warning("Unable to getMetadata(). SessionClosedException") ;
				Log.debug(e) ;
			} catch (RemoteException e) {
				status.deactivate() ;
				if (e.detail instanceof SessionClosedException) {
					status.setMessage("Unable to run the operation, the session was closed.") ;
					Log.warning("Unable to getMetadata(). SessionClosedException***") ;
					Log.debug(e.detail) ;
				} else {
					status.setMessage("Unable to run the operation, remote problem.") ;
					Log.error("Unable to getMetadata(). RemoteException****") ;
					throw new O3Exception(e) ;
				}
			}
			this.calcEngine = new ResultMatrixBuilder(metadata) ;
		}
		return super.getNewCubeQuery();
	}

	public String getHelpURL() {
		String url = null ;
		try {
			// Returns null without a remote call once status is inactive; a remote failure
			// deactivates status and also yields null.
			if(status.isActive()){
				url = session.getHelpURL() ;
			}
		} catch (RemoteException e) {
			status.deactivate() ;
			if (e.detail instanceof SessionClosedException) {
				status.setMessage("Unable to run the operation, the session was closed.") ;
				Log.warning("Unable to get the help url. SessionClosedException**") ;
				Log.debug(e.detail) ;
			} else {
				status.setMessage("Unable to run the operation, remote problem.") ;
				Log.error("Unable to get the help url. RemoteException*") ;
				Log.debug(e) ;
			}
		}
		return url ;
	}

	public QueryResult runQuery(QueryDef qdef) {
		// A plain QueryDef is wrapped in a view over the current metadata for the session. The
		// original qdef is kept for applyCalc, which asserts it is a CalcQueryDef.
		QueryDefView qdView = (qdef instanceof QueryDefView) ? (QueryDefView) qdef : 
																 new QueryDefView(qdef, metadata);
		QueryResult rset = runViewWithRetries(qdView) ;
		if(rset == null){
			return null ;
		}
		if(rset instanceof QueryResultMatrix){
			applyCalc((QueryResultMatrix) rset, qdef) ;
		}
		return rset ;
	}

	public QueryResult runQuery(QueryDefView qdView) {
		QueryResult rset = runViewWithRetries(qdView) ;
		if(rset == null){
			return null ;
		}
		// The reverse conversion: a view that is not also a QueryDef is wrapped in a
		// PerspectiveQueryDef so applyCalc gets a definition.
		QueryDef qdef = (qdView instanceof QueryDef) ? (QueryDef) qdView : 
													   new PerspectiveQueryDef(qdView, metadata);
		if(rset instanceof QueryResultMatrix){
			applyCalc((QueryResultMatrix) rset, qdef) ;
		}
		return rset ;
	}

	public QueryResult runQuery(XQuery xquery) {
		QueryResult qrs = runXQueryWithRetries(xquery) ;
		if(qrs == null){
			return null ;
		}
		if(qrs instanceof QueryResultMatrix){
			applyXCalc((QueryResultMatrix) qrs, xquery) ;
		}
		return qrs ;
	}

	public void close() {
		super.close() ;
		// A null session means the cube was already closed. If session.close throws, the session
		// stays set, so a later close tries again.
		if(session == null){
			return ;
		}
		try {
			session.close();
			session      = null ;
			calcEngine   = null ;
		} catch (RemoteException e) {
			Log.error("Unable to close the cube. RemoteException") ;
			Log.debug(e) ;
		}
	}
	
	public void cancel(ServerEvent event) {
			Log.debug("## RHCube cancel: isActive: " + status.isActive() ) ;
		    // Both branches act only while status is active, so a repeated event fires no second
		    // notification. SHUT_DOWN passes the server's delay to listeners; every other type is
		    // reported as a server-side close. The event is logged in all cases.
		    switch(event.getType()) {
	    	case ServerEvent.SHUT_DOWN:
	    		if(status.isActive()) {
	    			status.deactivate();
	    			status.setMessage("Server shutdown");
	    			fireShutdown(event.getShutdownDelay());
	    		}
	    		break;
	    	default:
	    		if(status.isActive()) {
	    			status.deactivate();
	    			status.setMessage("Session was closed from server");
		    		fireCubeClosed() ;
	    		}
	    	}
			Log.fireLogEvent(event) ;
	}

	public void cubeOnline(O3ServerEvent event) {
	    	    	    	
	    switch(event.getType()) {
	      // Only CUBE_ONLINE_EVENT starts reconnection; other types are only logged.
	      case O3ServerEvent.CUBE_ONLINE_EVENT:	    
	    	  fireCubeReconnectionStarting(event.getCubeURL());
	      }		

	    Log.fireLogEvent(event) ;		
	}
	
	public void holdConnection(long reconnectionPeriod) throws RemoteException {
		session.holdConnection(reconnectionPeriod);
	}
	
	public boolean resumeConnection() throws RemoteException {
			return session.resumeConnection();
	}

	protected int getSessionID() throws RemoteException {
		return session.getSessionID() ;
	}


	/**
	 * Tries up to RETRIES_COUNT times, sleeping 500 ms between attempts but not after the last. A
	 * failure deactivates status, so later passes skip the call unless status is active again.
	 * With RETRIES_COUNT 3 and a failing first call, the loop sleeps twice and returns null. The
	 * last error goes to the debug log only.
	 */
	private QueryResult runViewWithRetries(QueryDefView qdView) {
		int count = 0;
		RemoteException err = null ;
		do {
			try {
				if(status.isActive()){
					return session.run(qdView) ;
				}
				
			} catch(SessionClosedException e) {
				status.deactivate() ;
				status.setMessage("Unable to run the operation, the session was closed.") ;
				err = e ;
				Log.warning("Unable to run query. SessionClosedException") ;

			} catch(RemoteException e) {
				status.deactivate() ;
				status.setMessage("Unable to run the operation, remote problem.") ;
				err = e ;
				Log.error("Exception occured executing query on thread " + 
						   Thread.currentThread().getName() + ". Retry #" + count) ;
			}
			// Esperar un poco y reintentar
			if(count < RETRIES_COUNT - 1) {
				try { 
					Thread.sleep(500); 
				} catch (InterruptedException ie) {
					//do nothing
				}
			}
			count++;
		} while (count < RETRIES_COUNT) ;

		if(err != null){		
			Log.debug(err) ;
		}
		return null;
	}

	private QueryResult runXQueryWithRetries(XQuery xquery) {
		int count = 0;
		RemoteException err = null ;
		do {
			try {
				if(status.isActive()){
					// The flag tells the server whether this side has metadata to fill the result
					// with.
					return session.run(xquery, metadata != null) ;
				}
			} catch(SessionClosedException e) {
				status.deactivate() ;
				status.setMessage("Unable to run the operation, the session was closed.") ;
				Log.warning("Unable to run the query. SessionClosedException") ;
			} catch(RemoteException e) {
				status.deactivate() ;
				status.setMessage("Unable to run the operation, remotre problem.") ;
				err = e ;
				Log.error("Exception occured executing query on thread " + 
						   Thread.currentThread().getName() + ". Retry #" + count) ;
			}
			// Esperar un poco y reintentar
			if(count < RETRIES_COUNT - 1) {
				try { 
					Thread.sleep(500); 
				} catch (InterruptedException ie) {
					//do nothing
				}
			}
			count++;
		} while (count < RETRIES_COUNT) ;
		if(err != null){		
			Log.debug(err) ;
		}
		return null;
	}

	/**
	 * Synchronized so only one thread drives the shared calc engine at a time.
	 */
	private synchronized void applyCalc(QueryResultMatrix rset, QueryDef qdef) {
		CalcQueryDef cdef = null ;
		if(qdef instanceof CalcQueryDef) {
			cdef = (CalcQueryDef) qdef;
		}
		DPT.assertion(cdef != null, "Not implemented yet") ;
		calcEngine.fillMatrixFromCellSet(cdef, rset) ;
	}
	
	private synchronized void applyXCalc(QueryResultMatrix rset, XQuery xquery) {
		// With no calc engine, as when metadata was never loaded, the matrix is returned as the
		// server sent it.
		if(calcEngine != null) {
			calcEngine.fillMatrixFromQuery(xquery, rset);
		}
	}
}

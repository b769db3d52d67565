package dorvaza.o3.browser.impl;

import com.dorvaza.app.ContextUtils;

import dorvaza.o3.browser.BrowserCube;
import dorvaza.o3.browser.BrowserModel;
import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.BrowserUtilities;
import dorvaza.o3.browser.OpeningEvent;
import dorvaza.o3.browser.OpeningListener;
import dorvaza.o3.browser.model.AbstractO3Cube;
import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.Cube;
import dorvaza.o3.schema.CubeEvent;
import dorvaza.o3.schema.CubeListener;
import dorvaza.olap.OlapApp;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

/** Default implementation for <code>AbstractO3Cube</code>.
*/
public class LocalO3Cube extends AbstractO3Cube implements CubeListener {
    private Cube cube;
    protected I18N resource = BrowserModel.rbundle;

    protected static final String CUBE_CLOSE_KEY              = "ServerMessage.cubeClosed";
    protected static final String SERVER_CLOSE_KEY            = "ServerMessage.serverShutdown";
    protected static final String CUBE_ONLINE_KEY             = "ServerMessage.cubeOnline";
    protected static final String CUBE_RECONNECTION_FAILED_KEY= "Browser.cubeReconnectionError";

	/** Set it to <code>false</code> if you want to log-in to a online cube without even
		consulting the user. By default, this properties is taken from the
		<code>dorvaza.o3.alertOnlineMode</code> context property of the O3 client
		application framework. */
	public static final boolean ALERT_RECONNECTION   = ContextUtils.getBooleanProperty("dorvaza.o3.alertOnlineMode",true);
	/**  Set it to <code>false</code> if you don't want to be informed about an
		offline switch. By default, this properties is taken from the
		<code>dorvaza.o3.alertOfflineMode</code> context property of the O3 client
		application framework. */
	public static final boolean ALERT_OFFLINE_SWITCH = ContextUtils.getBooleanProperty("dorvaza.o3.alertOfflineMode",true);

    
    /** Create a new <code>LocalO3Cube</code> object.
	@param cube An O³ instance (local or remote)
	@param bpi The associated BrowserProgramInstance. If set to <code>null</code>,
		none of the offline/online features are enabled.
     */
    public LocalO3Cube(Cube cube, BrowserProgramInstance bpi) {
		this.cube = cube;
		this.bpi = bpi;
		cube.addCubeListener(this);
    }

	/** Creates a new analysis model from this cube. */
	
	public CubeAnalisisModel getNewAnalisisModel(){
        try {
        	return new BrowserAnalisisModel(this);
        } catch (Exception e){
        	Log.error("Unable to create a new BrowserAnalisisModel: "+e);
        	Log.debug(e);
        	return null;
        }		
	}

    public Cube getCube() {
		return cube;
    }

    /** Returns the cube help URL. */
    
    public String getCubeHelpURL(){
        return cube.getHelpURL();
    }
    
    /**
     * A cube that reports no status is taken as active.
     */
    public boolean isActive() { 
    	return (cube.getStatus() != null)?cube.getStatus().isActive():true; 
    }
    
	public void activate() {
		// Reconnection runs on a new thread so the caller does not block; virtual cubes are
		// reconnected even while active.
		if (bpi != null && (!isActive() || cube.isVirtual())) {
			// If 'offline' cube, tries a background reconnection...	
			new Thread(new Runnable() {					 
					public void run () { 
						// The lock taken here is released by the OpeningListener in reconnect once
						// the open attempt reports a result.
						lock();
						// The cube is online again.
						CubeEvent cubeEvent = new CubeEvent(CubeEvent.CUBE_RECONNECTION_STARTING,cubeOf(LocalO3Cube.this).getSName().getURL());
						fireEvent(LocalO3Cube.this,cubeEvent);
						reconnectCube(LocalO3Cube.this,cubeEvent.getCubeURL(),true);
					}
				}
			).start();
	    }
	}

    public void close() {
        cube.close();
    }

    public void cubeEventFired(CubeEvent cubeEvent) {	
    	Log.debug("######### (LocalO3Cube)cubeEvent: "+cubeEvent);
        // With no BrowserProgramInstance every cube event is ignored, so listeners are never
        // frozen or locked.
        if (bpi == null) {
            Log.warning("bpi is null, online-offline (reconection) mechanism is disabled");
            return;
        }
        switch (cubeEvent.getType()) { 
			case CubeEvent.CUBE_CLOSED:
				// Listeners are frozen before locking so they stop working with the closed cube
				// before the dialog appears.
				fireFreeze();
				lock();
				if (ALERT_OFFLINE_SWITCH) {
					String msg = resource.getString(CUBE_CLOSE_KEY, cube.getSName().getURL());
			        bpi.showMessageDialog(msg);
				}
				fireCubeEvent(cubeEvent);
				unlock();
				break;
			case CubeEvent.SERVER_SHUTDOWN:
				fireFreeze();
				lock();
				if (ALERT_OFFLINE_SWITCH) {
					String serverUrl = BrowserUtilities.getServerHost(cube.getSName().getURL());
					if (serverUrl == null)
						serverUrl = "unknow host";
					String msg = resource.getString(SERVER_CLOSE_KEY, OlapApp.NAME, serverUrl);
			        bpi.showMessageDialog(msg);
				}
				fireCubeEvent(cubeEvent);  
				unlock();
				break;   
			case CubeEvent.CUBE_RECONNECTION_STARTING: // cube online again
				{					
					lock();		
					String msg = resource.getString(CUBE_ONLINE_KEY, cube.getSName().getURL());
					// If the user declines, the lock is released at once; otherwise it stays held
					// until reconnect's listener unlocks it.
					if (ALERT_RECONNECTION && !bpi.showQuestionDialog(msg)){
						unlock();
					}else {
						fireCubeEvent(cubeEvent);  
						reconnect(cube.getSName().getURL(), ALERT_RECONNECTION);
					}
				}
				break;
			case CubeEvent.QUERY_CALC_ERROR: // operation could not be completed
			    {    			
					fireFreeze();
					lock();
					String warning = resource.getString("Browser.unableCompleteOperation");
			        bpi.showMessageDialog(warning);
					fireCubeEvent(cubeEvent);  
					unlock();
			    }break;
		}
    }

	/** Function that handles automatically reconection to a cube (or any action
		that implies re-login). 
	@param cubeURL URL of the involved cube. */
	private void reconnect(final String cubeURL, final boolean reconnectionHandle) {
		// Every result type the listener handles ends with unlock, matching the lock held by the
		// caller.
		OpeningListener openingListener = new OpeningListener() {
				public void openingEvent( OpeningEvent event ) {
					Log.debug("########## (LocalO3Cube(OpeningListener)) opening Event type: "+ event.getType()+ " this: "+this);
					if (event.getType() == 0) { // opened
						BrowserCube browserCube = event.getOpeningResult().getBrowserCube();
						Cube oldCube = cubeOf(LocalO3Cube.this); 
						// The listener moves from the old cube to the new one; the new wrapper's
						// own listener is removed so events reach only this object.
						oldCube.removeCubeListener(LocalO3Cube.this);
						
						setCube(LocalO3Cube.this, browserCube.getCube().getCube());
						cubeOf(LocalO3Cube.this).removeCubeListener((LocalO3Cube)browserCube.getCube());
						cubeOf(LocalO3Cube.this).addCubeListener(LocalO3Cube.this);					
						// Fire event with new 'cube'
						CubeEvent evCube = new CubeEvent(CubeEvent.CUBE_RECONNECTION_FINISHED_OK);
						evCube.setObjectInfo(browserCube.getObjectInfo());
						Log.debug("######################### hora: "+browserCube.getObjectInfo().getModifiedTime());
						fireSwitchEvent(LocalO3Cube.this, evCube);
						try {
					        oldCube.close();
					    }
					    catch (Exception e) {
							Log.warning(e.getMessage());
							Log.debug(e);
					    }
						LocalO3Cube.this.unlock();
						// Unfreezes listeners unless the new cube is virtual (offline)
						if (!cubeOf(LocalO3Cube.this).isVirtual()) LocalO3Cube.this.fireUnfreeze(false);
					} else if (event.getType() == 2) { // reconnection failed
						String problem = LocalO3Cube.this.resource.getString(CUBE_RECONNECTION_FAILED_KEY,cubeOf(LocalO3Cube.this).getSName().getURL());
						Log.warning(problem);
						if (ALERT_RECONNECTION)	bpiOf(LocalO3Cube.this).showMessageDialog(problem);
						fireReconnectEvent(LocalO3Cube.this, new CubeEvent(CubeEvent.CUBE_RECONNECTION_FINISHED_WITH_ERROR));
						LocalO3Cube.this.unlock();
					} else if (event.getType() == 3) { // stays offline
						fireOfflineEvent(LocalO3Cube.this, new CubeEvent(CubeEvent.CUBE_RECONNECTION_CANCELED));
						LocalO3Cube.this.unlock();
					}
				} 
			}; 
		bpi.openCube(cubeURL, openingListener, 0, true, null, reconnectionHandle, reconnectionHandle);
	}
	
    
    /**
     * Static accessors let the anonymous inner classes reach this instance's fields and protected
     * methods through LocalO3Cube.this.
     */
    static Cube cubeOf (LocalO3Cube target){
              return target.cube;
    }
    
    static void fireEvent(LocalO3Cube target, CubeEvent cubeEvent) { 
              target.fireCubeEvent(cubeEvent); 
    }
    
    static void reconnectCube(LocalO3Cube target, String cubeURL, boolean reconnectionHandle){
              target.reconnect(cubeURL,reconnectionHandle);
    }
    
    static Cube setCube(LocalO3Cube target, Cube cube){
              target.cube = cube;
              return cube;
    }
    
    static void fireSwitchEvent(LocalO3Cube target, CubeEvent event){
              target.fireCubeEvent(event);
    }
    
    static BrowserProgramInstance bpiOf (LocalO3Cube target){
              return target.bpi;
    }
    
    static void fireReconnectEvent(LocalO3Cube target, CubeEvent event){
              target.fireCubeEvent(event);
    }
    
    static void fireOfflineEvent(LocalO3Cube target, CubeEvent event){
              target.fireCubeEvent(event);
    }

}

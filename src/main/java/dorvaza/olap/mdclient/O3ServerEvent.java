package dorvaza.olap.mdclient;

import dorvaza.util.log.LogEvent;

/**
 * O3ServerEvent is generated when something happens at the server side
 * in order to inform clients.
 */
public class O3ServerEvent extends LogEvent {
    /**
     * used when a cube is now online
     */
    public static final int CUBE_ONLINE_EVENT = 0;
    /**
     * used when a virtual cube building fails
     */
    public static final int VIRTUAL_CUBE_BUILDING_ERROR = 1;

    protected int type;
    protected String cubeURL;
    /**
     * constructor
     * @param type int information about the event
     * @param cubeURL String url of the cube the event refers to
     */
    public O3ServerEvent(int type, String cubeURL) {
		// message is only filled in for the two known event types; for other types it and cubeURL
		// stay unset.
		super(5,null);
        this.type = type;
        switch(type){
	        case CUBE_ONLINE_EVENT:
	        	message = "The cube <" + cubeURL + "> is online now";
	        	this.cubeURL = cubeURL;
	        	break;
	        case VIRTUAL_CUBE_BUILDING_ERROR:
	        	message = "The virtual cube <" + cubeURL + "> could not be constructed";
	        	this.cubeURL = cubeURL;
        }
    }

    /**
     * get event type
     * @return int type
     */
    public int getType(){
        return type;
    }
    public String getCubeURL() {
		return cubeURL;
	}
    public void setCubeURL(String cubeURL) {
		this.cubeURL = cubeURL;
	}
}

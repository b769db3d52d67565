package dorvaza.o3.schema;

import dorvaza.olap.mdm.ObjectInfo;

/**
 * Esta clase captura los eventos relacionados con un cubo OLAP.
 */
public class CubeEvent {
    public static final int CUBE_CLOSED=0;
    public static final int SERVER_SHUTDOWN=1;
    public static final int CUBE_RECONNECTION_STARTING=2;
    public static final int CUBE_RECONNECTION_FINISHED_OK=3;
    public static final int CUBE_RECONNECTION_FINISHED_WITH_ERROR=4;
    public static final int CUBE_RECONNECTION_CANCELED=5;
    public static final int QUERY_CALC_ERROR=6;
    /**
     * Starts false; it becomes true only through process(), so listeners can tell whether an
     * earlier listener already handled the event.
     */
    private boolean processed=false;

    private int type;      // Tipo del evento
    private int seconds;   // Tiempo de la demora
    private String cubeURL;  // URL del cubo
    private ObjectInfo objectInfo;
    
    /**
     * With no arguments the event is CUBE_CLOSED, with no delay and no URL.
     */
    public CubeEvent() {
        this(CUBE_CLOSED,0,null);
    }
    
    public CubeEvent(int type) {
        this(type,0,null);
    }

    public CubeEvent(int type,int seconds) {
        this(type,seconds,null);
    }
    
    public CubeEvent(int type,String cubeURL) {
        this(type,0,cubeURL);
    }
    
    public CubeEvent(int type,int seconds,String cubeURL) {
        this.type=type;
        this.seconds=seconds;
        this.cubeURL=cubeURL;
        this.processed=false;
    }
    
    /**
     *  Indica el tiempo de la demora, en segundos.
     */
    public int getSeconds() {
        return seconds;
    }

    /**
     * Indica el tipo del evento. 
     * @return int
     */
    public int getType() {
        return type;
    }
    
    /**
     * Informa si el evento ya fue procesado por algun listener.
     * @return boolean
     */
    public boolean isProcessed() {
        return processed;
    }

    /**
     * Marca al evento como ya procesado por algun listener de evento.
     */
    public void process() {
        processed=true;
    }

    public String getCubeURL() {
        return cubeURL;
    }
    
    public ObjectInfo getObjectInfo() {
        return objectInfo;
    }
    
    public void setObjectInfo(ObjectInfo objectInfo) {
        this.objectInfo=objectInfo;
    }
    
    /**
     * String representation for this event.
     * @return String
     */
    public String toString() {
    	switch (type)
    	{
    		case CUBE_CLOSED : return "CUBE_CLOSED";
    		case SERVER_SHUTDOWN : return "SERVER_SHUTDOWN";
    		case CUBE_RECONNECTION_STARTING : return "CUBE_RECONNECTION_STARTING";
    		case CUBE_RECONNECTION_FINISHED_OK : return "CUBE_RECONNECTION_FINISHED_OK";
    		case CUBE_RECONNECTION_FINISHED_WITH_ERROR : return "CUBE_RECONNECTION_FINISHED_WITH_ERROR";
    		case CUBE_RECONNECTION_CANCELED : return "CUBE_RECONNECTION_CANCELED";
    		case QUERY_CALC_ERROR: return "QUERY_CALC_ERROR";
    		// Any type outside the constants prints as UNKNOW.
    		default: return "UNKNOW";
    	}
    }
}

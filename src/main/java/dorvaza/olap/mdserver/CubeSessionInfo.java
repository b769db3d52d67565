package dorvaza.olap.mdserver;

import dorvaza.util.log.Log;

import java.io.Serializable;

/**
 * 
 * This class has arrays to keep additional informations about cube session.
 * It can be expanded to keep more information.
 * Info objects can be added into this class. Integer indexes can be reached
 * these object.
 */
public class CubeSessionInfo implements Serializable {

    /**
     * Key values are distinct powers of two, so they can also be combined as bit flags, as in the
     * int passed to getCubeSessionInfo.
     */
    public static final int ROLES_INTERSECTION = 1;
    public static final int FAILED_RULES = 2;
    public static final int PLUGINS_LIST = 4;
    public static final int IS_VIRTUAL_CUBE = 8;

    private int[] infoKeys;
    private Object[] infoObjects;
    /**
     * Number of slots filled so far. Slots from 0 to size minus 1 are valid in both arrays.
     */
    private int size;

    /**
     * Creates CubeSessionInfo instance.
     * Object arrays will have given size.
     * 
     * @param size size of data arrays
     */
    public CubeSessionInfo(int size) {
        // Capacity is fixed at construction. A size of 0 makes every add a no-op.
        this.infoObjects = new Object[size];
        this.infoKeys = new int[size];
        this.size = 0;
    }
    /**
     * Adds new info object to arrays
     * 
     * @param infoObject,object to add
     * @param infoKey,info key for this object
     */
    public void addInfoObject(Object infoObject, int infoKey) {
        // When full, the new entry is dropped with only a debug log entry, so callers get no
        // error.
        if (size == infoObjects.length) {
            Log.debug("CubeSessionInfo is full.");
            return;
        }
        // Duplicate keys are kept. getInfo returns the first one added.
        infoKeys[size] = infoKey;
        infoObjects[size++] = infoObject;
    }
    /**
     * Returns info object selected by given key.
     * 
     * @param infoKey,key for info object.
     */
    public Object getInfo(int infoKey) {
        // Linear search over filled slots only. It returns null both for an unknown key and for a
        // stored null object.
        for (int i = 0; i < size; i++) {
            if (infoKeys[i] == infoKey) {
                return infoObjects[i];
            }
        }
        return null;
    }
}

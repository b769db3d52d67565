/*
 * Describes one change to a node of the designer tree as an EventObject: a type code from the
 * constants below, plus an optional index, parent index and name read back through getters. Each
 * constructor fills a different subset, and the fields it skips keep Java defaults, 0 or null;
 * data has no setter or getter here.
 */
package dorvaza.olap.designer;

import java.util.EventObject;

/**
 * Evento de cambios en nodos del CubeDefUI.
 */
public class NodeChangeEvent extends EventObject {
    public static final int IMPUTSET = 0;
    public static final int PARAM_DEF = 1;
    /**
     * Cambios en las propiedades. get = JumpSet Vector del CellField Selecionado
     * en la tabla
     */
    public static final int PROPERTIES = 2;

    /**
     * Nuevo nodo. Puede Ser. Parameter Aggregation Calcmemeber CellField
     */
    public static final int NEW = 3;
    public static final int REMOVE = 4;
    public static final int CHANGE_ESTIMATED_LEVELS = 5;
    public static final int RENAME = 6;
    public static final int DIMENSION_CHANGE_TYPE = 7;
    public static final int DIMENSION_ORDER_CHANGE_UP_TYPE = 8;
    public static final int DIMENSION_ORDER_CHANGE_DOWN_TYPE = 9;
    public static final int DIMENSION_LEVEL_ORDER_CHANGE_UP_TYPE = 10;
    public static final int DIMENSION_LEVEL_ORDER_CHANGE_DOWN_TYPE = 11;
    
    /**
     * Starts at 1100, which equals none of the constants 0 to 11, so the source-only constructor
     * yields an event whose type matches no declared code.
     */
    private int type = 1100;
    private String name;
    private int index;
    private int indexParent;
    private Object data;

    public NodeChangeEvent(Object source) {
	super(source);
    }

    public NodeChangeEvent(Object source, int type) {
	super(source);
	this.type = type;
    }

    public NodeChangeEvent(Object source, int type, int index, int indexParent, String name) {
	super(source);
	this.type = type;
	this.index = index;
	this.index = index;
	this.indexParent = indexParent;
	this.name = name;
    }

    /**
     * Leaves indexParent at 0 and name null.
     */
    public NodeChangeEvent(Object source, int type, int index) {
	super(source);
	this.type = type;
	this.index = index;
    }

    public int getType() {
	return type;
    }

    public int getIndex() {
	return index;
    }

    public int getIndexParent() {
	return indexParent;
    }

    public String getName() {
	return name;
    }
}

/*
 * Holds a table of doubles with one row per element and a fixed number of values per row, plus
 * element keys, optional value names, colors and the axis. It is built from the two counts first,
 * then filled row by row with setData and given its keys with setKeys. Copying setters cut or
 * check input against those counts.
 */
package com.dorvaza.o3.plugin.basic;

import java.awt.Color;
import java.io.Serializable;

/**
 * Simple encapsulation of o3 dimension data.
 */
public class O3DimensionData implements Serializable {
    private String[] keys;
    private String[] dataNames;
    private double[][] data;
    private int size;
    private int dataSize;
    private int dimensionAxis;
    private Color[] colors;

	/**
	 * Zero-based counterparts of the BasicConstants axes: X becomes 0 and Y becomes 1.
	 */
	public final static int AXIS_X = BasicConstants.AXIS_X - 1;
	public final static int AXIS_Y = BasicConstants.AXIS_Y - 1;
    static final long serialVersionUID = 1;

    public O3DimensionData(int elementCount, int dataCount, int axis) {
        this(elementCount, null, dataCount, null, axis);
    }

    public O3DimensionData(int elementCount, String[] elementKeys, int dataCount, String[] dataNames, int axis) {
        size = elementCount;
        dataSize = dataCount;
        if (elementKeys != null) {
            setKeys(elementKeys);
        }
        // Rows start null, so getData returns null for any row not yet filled by setData.
        data = new double[elementCount][];
        if (dataNames != null) {
            setDataNames(dataNames);
        }
        dimensionAxis = axis;
    }

    public void setData(int index, double[] values) {
        // Copies exactly dataSize values into a fresh row, so callers may reuse one buffer; a
        // shorter array throws, extra entries are ignored.
        data[index] = new double[dataSize];
        System.arraycopy(values, 0, data[index], 0, dataSize);
    }

    public double[] getData(int index) {
        return data[index];
    }

    public void setKeys(String[] keys) {
        this.keys = new String[size];
        System.arraycopy(keys, 0, this.keys, 0, size);
    }

    public void setDataNames(String[] dataNames) {
        this.dataNames = new String[dataSize];
        System.arraycopy(dataNames, 0, this.dataNames, 0, dataSize);
    }

    public void setColors(Color[] colors) {
        // Kept by reference, unlike keys and data.
        this.colors = colors;
    }

    public Color[] getColors() {
        return this.colors;
    }

    public String getKey(int index) {
        return keys[index];
    }

    public String getDataName(int index) {
        return dataNames[index];
    }

    public int getSize() {
        return size;
    }

    public int getDataSize() {
        return dataSize;
    }

    public int getDimensionAxis() {
        return dimensionAxis;
    }
}

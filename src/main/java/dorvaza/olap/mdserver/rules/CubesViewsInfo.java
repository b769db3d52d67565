/*
 * Growable list of CubeDef objects backed by an array and a separate count; reset empties it only
 * logically, leaving the array's size and old entries, which later add calls overwrite.
 */
package dorvaza.olap.mdserver.rules;

import java.io.Serializable;

public class CubesViewsInfo implements Serializable {
	public static final int DEFAULT_CAPACITY = 10;
	public static final int DEFAULT_INCREMENT = 10;

    private CubeDef[] cubeDefs;
    private int cubeDefCount;
	
	public CubesViewsInfo() {
		this(DEFAULT_CAPACITY);
	}
	
	public CubesViewsInfo(int capacity) {
		cubeDefs = new CubeDef[capacity];
		reset();
	}
	
	public void add(CubeDef cubeDef) {
        CubeDef[] newCubeDefs = null;
		// A full array grows by DEFAULT_INCREMENT: with the default capacity, the eleventh add
		// copies 10 entries into a 20-slot array.
		if(cubeDefCount >= cubeDefs.length) {
			newCubeDefs = new CubeDef[cubeDefs.length + DEFAULT_INCREMENT];
			System.arraycopy(cubeDefs, 0, newCubeDefs, 0, cubeDefs.length);
			cubeDefCount = cubeDefs.length;
			cubeDefs = newCubeDefs;		// Deja viuda al instancia anterior
			newCubeDefs = null;
		}
		cubeDefs[cubeDefCount++] = cubeDef;
	}
	
	public void reset() {
		cubeDefCount = 0;
	}
	
	public int getCubeDefCount() {
		return cubeDefCount;
	}
	
	public CubeDef getCubeDefAt(int index) {
		return (index <= cubeDefCount) ? cubeDefs[index] : null;
	}
  }

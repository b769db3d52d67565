/*
 * Holds a fixed-capacity array of Dimension objects that a tuple covers, filled in order by
 * addDimension, and tests whether two schemas share a dimension. The capacity set at construction
 * is what getDimensionsCount reports, so callers are expected to add exactly that many dimensions.
 */
package com.dorvaza.o3.engine.mdx.tuple;

import com.dorvaza.o3.engine.mdx.context.Dimension;

public class BasicDimensionsSchema implements DimensionsSchema {

protected int dimensionsCount;
protected Dimension[] dimensions;
/**
 * Next free slot in dimensions; an addDimension call past the capacity throws
 * ArrayIndexOutOfBoundsException.
 */
protected int count;

public BasicDimensionsSchema(int dimensionsCount) {
	this.dimensionsCount = dimensionsCount;
	dimensions = new Dimension[dimensionsCount];
	count = 0;
}
public BasicDimensionsSchema(Dimension dimension) {
	this(1);
	addDimension(dimension);
}

public int getDimensionsCount() {
	return dimensionsCount;
}
public Dimension getDimension(int index) {
	return dimensions[index];
}

public void addDimension(Dimension dimension) {
	dimensions[count++] = dimension;
}
/**
 * Dimensions are compared by reference, not equals, over both schemas' reported counts; with
 * another BasicDimensionsSchema it reads that array directly instead of calling getDimension.
 */
public boolean conflicts(DimensionsSchema schema) {
	int d1 = schema.getDimensionsCount();
	if (schema instanceof BasicDimensionsSchema) {
		Dimension[] d2 = ((BasicDimensionsSchema) schema).dimensions;
		for (int dim1 = dimensionsCount; --dim1 >= 0; )
			for (int dim2 = d1; --dim2 >= 0; )
				if (d2[dim2] == this.dimensions[dim1])
					return true;
	} else {
		for (int dim1 = dimensionsCount; --dim1 >= 0; )
			for (int dim2 = d1; --dim2 >= 0; )
				if (schema.getDimension(dim2) == this.dimensions[dim1])
					return true;
	}
	return false;
}

public String toString() {
	StringBuffer result = new StringBuffer("Dimensions: ");
	if (dimensionsCount > 0) {
		for (int i = 0; i < dimensionsCount - 1; i++) {
			result.append(dimensions[i].getName());
			result.append(", ");
		}
		result.append(dimensions[dimensionsCount - 1].getName());
	}
	return result.toString();
}

}

/*
 * Concatenates two schemas into one whose capacity is the sum of their counts, adding schema1's
 * dimensions first and then schema2's, each in index order.
 */
package com.dorvaza.o3.engine.mdx.tuple;

public class CompoundDimensionsSchema extends BasicDimensionsSchema {

public CompoundDimensionsSchema(DimensionsSchema schema1, DimensionsSchema schema2) {
	super(schema1.getDimensionsCount() + schema2.getDimensionsCount());
	int d1 = schema1.getDimensionsCount();
	for (int i = 0; i < d1; i++)
		this.addDimension(schema1.getDimension(i));
	int d2 = schema2.getDimensionsCount();
	for (int i = 0; i < d2; i++)
		this.addDimension(schema2.getDimension(i));
}

}

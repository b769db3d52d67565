/*
 * Joins two tuples into one whose schema and members list tuple1's entries before tuple2's, so
 * member and dimension indices stay aligned.
 */
package com.dorvaza.o3.engine.mdx.tuple;

public class CompoundTuple extends BasicTuple {

public CompoundTuple(Tuple tuple1, Tuple tuple2) {
	super(new CompoundDimensionsSchema(tuple1.getCoveredDimensions(), tuple2.getCoveredDimensions()));
	int d1 = tuple1.getDimensionsCount();
	for (int i = 0; i < d1; i++)
		this.addMember(tuple1.getMember(i));
	int d2 = tuple2.getDimensionsCount();
	for (int i = 0; i < d2; i++)
		this.addMember(tuple2.getMember(i));
}

}

package com.dorvaza.o3.engine.mdx.evaluator;

import com.dorvaza.o3.engine.mdx.tuple.Tuple;

/**
 * <p>
 * Client side view of an MDX query result. Returned by the MDX query evaluator.
 * </p>
 */
public interface MDXResult {

  /**
   * Get the axis count.
   * 
   * @return axis count
   */
  public int getAxisCount();

  /**
   * Get the tuple count for the specified axis.
   * 
   * @param axisIndex
   *          axis index
   * @return tuple count
   */
  public int getAxisTuplesCount(int axisIndex);

  /**
   * Get the specified tuple.
   * 
   * @param axisIndex
   *          axis index
   * @param tupleIndex
   *          tuple index
   * @return tuple
   */
  public Tuple getAxisTuple(int axisIndex, int tupleIndex);

  /**
   * Get data element count.
   * 
   * @return data element count
   */
  public int getDataLength();

  /**
   * Get data element value.
   * 
   * @param index
   *          element index
   * @return element value
   */
  public double getData(int index);

  /**
   * Closes this result. Frees any consumed resources.
   */
  public void close();

  /**
   * Get the slicer tuple count.
   */
  public int getSlicerTuplesCount();

  /**
   * Get the specified slicer tuple.
   */
  public Tuple getSlicerTuple(int i);
}

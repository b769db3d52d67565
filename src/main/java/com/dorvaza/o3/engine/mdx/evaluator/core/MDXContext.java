/*
 * Holds the state of one MDX query run. This includes the cube and its dimension count, the slicer
 * set and its dimension map, and the set, tuple and inductor currently being evaluated. It also
 * holds the eval stack shared by evaluators and runners. setCubes must run before setSlicer. An
 * Evaluator makes its set current, then moves tuple by tuple through setCurrentSetTuple. complete
 * fills every dimension a generated query leaves empty, using the slicer or a default.
 */
package com.dorvaza.o3.engine.mdx.evaluator.core;

import com.dorvaza.o3.engine.mdx.context.Context;
import com.dorvaza.o3.engine.mdx.context.Cube;
import com.dorvaza.o3.engine.mdx.evaluator.set.Set;
import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.Inductor;
import com.dorvaza.o3.engine.mdx.tuple.DimensionsSchema;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

import dorvaza.o3.schema.BasicXDimension;
import dorvaza.o3.schema.BasicXMember;
import dorvaza.o3.schema.BasicXQuery;
import dorvaza.o3.schema.XQuery;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;

/**
 * MDX Query execution context.
 * 
 */
public class MDXContext {

  Cube cube;

  private Context context;

  private Set slicer;

  private Set currentSet;

  private Inductor currentInductor;

  private int currentInductorIndex;

  /**
   * Offset of the current tuple; it is -1 until getOffsetForTuple computes it, and is reset for
   * each new tuple.
   */
  private int offsetCache;

  private int tupleIndex;

  private DimensionsSchema coveredDimensions;

  /**
   * Stays -1 until setCubes runs; setSlicer asserts that it has changed.
   */
  private int dimensionsCount = -1;

  private Inductor slicerInductor;

  /**
   * Indexed by dimension id. Each entry holds that dimension's position in the slicer inductor's
   * coverage, or -1 if the slicer does not cover it.
   */
  private int[] slicerDimensionMap;

  private MDXEvalContext evalContext;

  private Evaluator evaluator;

  /**
   * Construct new MDX execution context over the given context.
   *
   * @param context - the context
   */
  public MDXContext(Context context) {
    this.context = context;
    // A 70-entry evaluation stack, handed out by getEvalContext to every Evaluator and Runner
    // built on this context.
    evalContext = new MDXEvalContext(70, this);
  }

  public MDXEvalContext getEvalContext() {
    return evalContext;
  }

  public void setSlicer(Set set) {
    DPT.assertion(dimensionsCount != -1, "MDX Context not initialized");

    this.slicer = set;
    if (set == null)
      return;
    int inductorsCount = set.getInductorsCount();
    // Only inductor 0 is used; any others are ignored after the warning.
    if (inductorsCount != 1) {
      Log.warning("Only one inductor in the slicer is supported, "
          + inductorsCount);
    }

    slicerInductor = set.getInductor(0);
    DimensionsSchema slicerSchema = slicerInductor.getCoveredDimensions();

    int slicerDimensionsCount = slicerSchema.getDimensionsCount();
    // With 4 cube dimensions and a slicer covering ids 3 then 1, the map becomes [-1, 1, -1, 0].
    slicerDimensionMap = new int[dimensionsCount];
    for (int i = 0; i < dimensionsCount; i++) {
      slicerDimensionMap[i] = -1;
    }

    for (int i = 0; i < slicerDimensionsCount; i++) {
      slicerDimensionMap[slicerSchema.getDimension(i).getId()] = i;
    }
  }

  public Set getSlicer() {
    return slicer;
  }

  public void setCubes(Cube[] cubesList) {
    // Only the first cube is used, and an empty array throws ArrayIndexOutOfBoundsException.
    this.cube = cubesList[0];
    dimensionsCount = cube.getDimensionsCount();
  }

  public void complete(XQuery query) {
    BasicXQuery bquery = (BasicXQuery) query;
    for (int i = 0; i < dimensionsCount; i++) {
      // A dimension the query already defines is left alone; an empty one takes the slicer's query
      // for it when the slicer covers it.
      if (bquery.getXDimension(i) == null) {
        // Without a slicer map, every empty dimension falls through to the default below.
        int index = (slicerDimensionMap == null) ? -1 : slicerDimensionMap[i];
        if (index != -1) {
          bquery.setDimensionQuery(slicerInductor.getDimensionQuery(index));
        }
        else {
          // Not in the slicer: the last dimension takes a single member, the rest take all
          BasicXDimension dquery = new BasicXDimension(i);
          if (i == dimensionsCount - 1) {
            dquery.setSingleMember(new BasicXMember(new int[] {0, 0}));
          }
          else {
            dquery.setAll();
          }
          bquery.setDimensionQuery(dquery);
        }
      }
    }
  }

  public void setCurrentSet(Evaluator evaluator, Set set) {
    this.currentSet = set;
    this.evaluator = evaluator;
  }

  public void setCurrentSetTuple(int tupleIndex) {
    this.tupleIndex = tupleIndex;

    // The set maps the tuple index to its inductor. That inductor's coverage is kept for the
    // conflict check in getOffsetForTuple.
    currentInductorIndex = currentSet.getInductorForTuple(tupleIndex);
    currentInductor = currentSet.getInductor(currentInductorIndex);
    coveredDimensions = currentInductor.getCoveredDimensions();

    // Drops the cached offset, which belonged to the previous tuple.
    offsetCache = -1;
  }

  public int getOffsetForTuple(Tuple tuple) {
    // A tuple whose coverage conflicts with the current inductor's coverage is reported through
    // DPT.abnormal, and -1 is returned.
    boolean val = coveredDimensions.conflicts(tuple.getCoveredDimensions());
    if (val) {
      DPT.abnormal("Not implemented");
      return -1;
    }

    // The offset depends only on the current tuple index, so it is computed once per
    // setCurrentSetTuple and then read from the cache.
    val = (offsetCache == -1);

    return val ? (offsetCache = currentSet.getOffsetForTuple(tupleIndex))
        : offsetCache;
  }

  public Evaluator getEvaluator() {
    return evaluator;
  }

  public int getCurrentInductor() {
    return currentInductorIndex;
  }
  
  public int getCurrentInductorsCount() {
    return currentSet.getInductorsCount();
  }

  /**
   * Called by Evaluator.finish. After it, setCurrentSetTuple and getOffsetForTuple need a new
   * setCurrentSet before they can run.
   */
  public void disposeCurrentSet() {
    currentSet = null;
    evaluator = null;
  }

  public boolean hasCurrentSet() {
    return (currentSet != null);
  }
  
  public int getDimensionsCount() {
    return dimensionsCount;
  }

}

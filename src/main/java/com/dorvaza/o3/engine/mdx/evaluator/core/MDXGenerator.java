/*
 * Builds one cube query from a fixed number of inductors. It adds each inductor's dimension
 * queries and makes its covered dimensions one query axis. The context then fills the dimensions
 * still left empty. Call reset, then addInductor exactly as many times as the constructor's count,
 * then getXQuery.
 */
package com.dorvaza.o3.engine.mdx.evaluator.core;

import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.Inductor;
import com.dorvaza.o3.engine.mdx.tuple.DimensionsSchema;

import dorvaza.o3.schema.BasicXQuery;
import dorvaza.o3.schema.XQuery;
import dorvaza.util.DPT;

public class MDXGenerator {

  private Inductor[] inductors;

  private int inductorCount;

  /**
   * Counts inductors added since the last reset; adding more than the constructor's count throws
   * ArrayIndexOutOfBoundsException.
   */
  private int addedCount;

  private MDXContext mdxContext;

  private int dimensionsCount;

  public MDXGenerator(MDXContext mdxContext, int inductorsCount) {
    this.mdxContext = mdxContext;
    this.inductorCount = inductorsCount;
    this.inductors = new Inductor[inductorsCount];
    this.dimensionsCount = mdxContext.getDimensionsCount();
  }

  public void reset() {
    addedCount = 0;
  }

  public void addInductor(Inductor ind) {
    this.inductors[addedCount++] = ind;
  }

  public XQuery getXQuery() {
    DPT.assertion(addedCount == inductorCount,
              "Not enough inductors for query");

    BasicXQuery query = new BasicXQuery(dimensionsCount - 1);
    int axisUseList[][] = new int[inductorCount][];

    for (int i = 0; i < inductorCount; i++) {
      Inductor indCur = inductors[i];
      DimensionsSchema coverage = indCur.getCoveredDimensions();
      int coverageCount = coverage.getDimensionsCount();
      axisUseList[i] = new int[coverageCount];

      for (int j = 0; j < coverageCount; j++) {
        query.setDimensionQuery(indCur.getDimensionQuery(j));
        // Row i lists the dimension ids inductor i covers. For example, a first inductor over
        // dimensions 0 and 2 and a second over 1 give [[0, 2], [1]].
        axisUseList[i][j] = coverage.getDimension(j).getId();
      }
    }

    query.setAxisDimensions(axisUseList);
    // Fills the dimensions no inductor covered, from the slicer or the defaults.
    mdxContext.complete(query);
    return query;
  }

}

/*
 * Contract for computing an indicator's aggregated state, failing with CalcException.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.scorecard.xml.Indicator;

/**
 * Calculates the aggregation state.
 */
public interface AggCalculer {
  void calcAggState(Indicator indicator) throws CalcException;
}

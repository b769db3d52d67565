/*
 * Template for aggregation calculers. calcAggState logs, resolves the method manager for the
 * indicator's method, lets the subclass's makeAggCalc fill in data-concept states, then copies one
 * of those states onto the indicator. The helpers wrap factory failures in CalcException so
 * callers see one exception type, and getState adds the data-concept key to errors when the
 * indicator has a filter.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.scorecard.util.DataUtilities;
import com.dorvaza.scorecard.util.EvalException;
import com.dorvaza.scorecard.util.Evaluator;
import com.dorvaza.scorecard.util.EvaluatorFactory;
import com.dorvaza.scorecard.xml.DataConcept1;
import com.dorvaza.scorecard.xml.DataConcept2;
import com.dorvaza.scorecard.xml.Indicator;

import dorvaza.util.I18N;
import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

public abstract class AbstractAggCalculer implements AggCalculer {
  protected abstract String getCalculerName();

  protected abstract void makeAggCalc(Indicator indicator,
                                      MethodManager methodManager) throws
      CalcException;

  public void calcAggState(Indicator indicator) throws CalcException {
    String calculerName = getCalculerName();
    log.notice("Running calculer: " + calculerName + " on indicator: " +
               indicator.getLabel());

    // setIndicatorState only reads states already present on the data concepts, so makeAggCalc
    // must set them first.
    makeAggCalc(indicator, getMethodManager(indicator));
    setIndicatorState(indicator);
  }

  protected MethodManager getMethodManager(Indicator indicator) throws
      CalcException {
    try {
      return MethodManagerFactory.getManager(indicator.getMethod());
    }
    catch (IndicatorException ex) {
      throw new CalcException(
        "Can't get the manager to indicator's method: " +
          indicator.getMethod(), ex);
    }
  }

  protected Evaluator getEvaluator(String filter) throws CalcException {
    try {
      return EvaluatorFactory.getEvaluator(filter);
    }
    catch (EvalException ex) {
      throw new CalcException(
        "Can't get the aggregation indicator evaluator: " + filter, ex);
    }
  }

  protected void setIndicatorState(Indicator indicator) throws CalcException {
    DataConcept2[] dataConcept2s = indicator.getData().getDataConcept2();
    DataConcept2 dataConcept2 = null;

    // The last data concept with a state gives the indicator's state
    for (int i = dataConcept2s.length - 1; i >= 0; i--) {
      if (dataConcept2s[i].hasState()) {
        dataConcept2 = dataConcept2s[i];
        break;
      }
    }
    if (dataConcept2 != null && dataConcept2.hasState())
      indicator.setState(dataConcept2.getState());
    else {
      // With no concept holding a state the calculation fails; the message key depends on whether
      // the indicator has a filter.
      String errorKey = "indicator.calculer.filterWithoutData1";
      if (!DataUtilities.hasFilter(indicator))
        errorKey = "indicator.calculer.filterWithoutData2";
      throw new CalcException(i18n.getString(errorKey));
    }
  }

  protected int getState(Indicator indicator, MethodManager methodManager,
                         DataConcept2 dataConcept2,
                         DataConcept1 dataConcept1)
      throws CalcException {
    try {
      // calcState stores its result on dataConcept1 itself, so the state is read back from it
      // afterwards.
      methodManager.calcState(dataConcept1);
      return dataConcept1.getState();
    }
    catch (CalcException ex) {
      // Only filtered indicators get the wrapped message naming dataConcept2's key; otherwise the
      // original exception propagates unchanged.
      if (DataUtilities.hasFilter(indicator)) {
        throw new CalcException(i18n.getString(
            "indicator.calculer.filter.calcStateError"
            , dataConcept2.getKey(), ex.getMessage()), ex);
      }
      else
        throw ex;
    }
  }

  /////////////////////////////
  // No methods after this point

  protected static I18N i18n = new I18N("com.dorvaza.scorecard.msg.scorecard");

  /**
   * Set once in the static block below; a factory failure there is only printed.
   */
  private static ILog log;

  static {
    try {
      log = ILogFactory.getILog(AbstractAggCalculer.class);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}

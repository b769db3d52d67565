package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.scorecard.batch.Generator;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.util.BSEmptyDOMFilter;
import com.dorvaza.scorecard.util.DataUtilities;
import com.dorvaza.scorecard.xml.Data;
import com.dorvaza.scorecard.xml.DataConcept1;
import com.dorvaza.scorecard.xml.DataConcept2;
import com.dorvaza.scorecard.xml.Indicator;
import com.dorvaza.scorecard.xml.Scope;
import com.dorvaza.scorecard.xml.Source;
import com.dorvaza.scorecard.xml.SourceItem;

import dorvaza.util.I18N;
import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Encapsulates the indicator load logic. <br>
 * Access this class using a factory method "getInstance"
 */
public class IndicatorLoader
{

  private Object syncFlag = new Object();
  private boolean isSourceLoadFinished = false;
  private Exception dataLoadExc;
  private GProgramFrame gFrame;
  private String bsDefURI;
  private BSIStoreResolver bsResolver;
  private static ILog Log;
  private static final List EMPTY_LIST = new ArrayList();
  private static final I18N i18n = Generator.i18n;

  static {
      try {
      // If creating the logger fails, Log stays null and every later logging call here would throw
      // NullPointerException.
      Log = ILogFactory.getILog(IndicatorLoader.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  /**
   * Load indicator's data asynchronously.
   *
   * @param indNode         Indicator's XML definition
   * @param indContext      Map with resources (cube, map etc.) necessaries to realize the data load
   * @param indListener     Indicator's data load callback: the result will be delivered to this listener after the data load
   * @param isDatGeneration Determine the .DAT generation
   */
  public void load(final Node indNode,
                   final Map indContext,
                   final IndicatorListener indListener,
                   final boolean isDatGeneration) {
    // The listener is called from the finally block on the worker thread, not on the Swing thread.
    // The event carries either the source helper list or the error, and a null listener just drops
    // the result.
    Runnable runner = new Runnable() {
      public void run() {
        IndicatorEvent event = new IndicatorEvent();
        try {
          event.setSourceHelperList(load(indNode, indContext, isDatGeneration));
        } catch (Exception e) {
          event.setErrorException(e);
        } finally {
          if (indListener != null) {
            indListener.indicatorEvent(event);
          }
        }
      }
    };
    // A new thread is started for every call, which keeps the blocking load off the event dispatch
    // thread that the synchronous overload rejects.
    Thread t = new Thread(runner);
    t.start();
  }

  /**
   * Load indicator's data.<br>
   * <b>This method never must be used with access to swing components</b>. The next method
   * can be used for this job:
   * {@link IndicatorLoader#load(Node, java.util.Map, IndicatorListener, boolean)}
   *
   * @param indNode         indicator's XML definition
   * @param indContext      map with resources (cube, map etc.) necessaries to realize the data load
   * @param isDatGeneration determine the .DAT generation
   */
  public List load(final Node indNode,
                   final Map indContext,
                   final boolean isDatGeneration) throws SourceException, IndicatorException {

    // checking thread invocation
    if (SwingUtilities.isEventDispatchThread()) {
      // The synchronous load blocks on source callbacks, so it is refused on the event dispatch
      // thread.
      throw new IllegalThreadStateException("Can't invoke this method in the EventDispatchThread (Swing), " +
        "instead, use: load(Node, IndicatorListener)");
    }

    // load indicator definition from xml file
    String indLabel = "";
    try {
      Indicator ind = getIndicatorFromNode(indNode, isDatGeneration);
      indLabel = ind.getLabel();
      Log.notice("Loading indicator: " + indLabel);
      MethodManager methodManager = MethodManagerFactory.getManager(ind.getMethod());
      checkIndicatorDefinition(ind, methodManager);
      // Stale states and disallowed values are removed before the sources are processed, so the
      // sources and fillData start from only the user-defined values.
      processUserDefinedData(ind, methodManager, isDatGeneration);

      List sourceHelperList = processIndicatorSources(ind, indContext, false);
      // Fills every cell from the "_all_" entries before the state is calculated, so the
      // calculation sees the spread values.
      fillData(ind, methodManager);
      if (isDatGeneration) {
        calcState(ind);
        Element e = (Element) indNode;
        // A .DAT generation that leaves no state is an error, and the node's state attribute is
        // left unchanged.
        if (!ind.hasState()) {
          throw new IndicatorException(i18n.getString("bsGenerator.indicatorLoader.canNotCalculateIndicatorState", ind.getLabel()));
        }
        e.setAttribute("state", String.valueOf(ind.getState()));
      }
      // remove old DATA element from document
      indNode.removeChild(((Element) indNode).getElementsByTagName("data").item(0));
      marshalToNode(ind.getData(), indNode);
      return sourceHelperList;
    } catch (Exception e) {
      Log.debug(e);
      // Source and indicator exceptions pass through unchanged; a CalcException and any other
      // error are wrapped in an IndicatorException labelled with the indicator. The label is empty
      // when parsing failed before it was read.
      if (e instanceof SourceException) {
        throw (SourceException) e;
      } else if (e instanceof IndicatorException) {
        throw (IndicatorException) e;
      } else if (e instanceof CalcException) {
        throw new IndicatorException(i18n.getString("bsGenerator.indicatorLoader.errorCaculatingState", indLabel, e.getMessage()), e);
      } else {
        throw new IndicatorException(i18n.getString("bsGenerator.indicatorLoader.unknownErrorLoadingData", indLabel, e.getMessage()), e);
      }
    }
  }

  /**
   * Load indicator's metadata (Dataschema) asynchronously.
   *
   * @param indNode     indicator's XML definition
   * @param indContext  map with resources (cube, map etc.) necessaries to realize the data load
   * @param indListener indicator's data load callback: the result will be delivered to this listener after the data load
   */
  public void buildMetadata(final Node indNode, final Map indContext, final IndicatorListener indListener) {
    Runnable runner = new Runnable() {
      public void run() {
        IndicatorEvent event = new IndicatorEvent();
        try {
          buildMetadata(indNode, indContext);
        } catch (Exception e) {
          event.setErrorException(e);
          // The return inside catch still runs the finally block, so the listener gets the event
          // with the error set.
          return;
        } finally {
          if (indListener != null) {
            indListener.indicatorEvent(event);
          }
        }
      }
    };
    Thread t = new Thread(runner);
    t.start();
  }

  /**
   * Load indicator's metadata (Dataschema).<br>
   * <p/>
   * <b>This method never must be used with access to swing components</b>. The next method
   * can be used for this job:
   * {@link IndicatorLoader#buildMetadata(Node, java.util.Map, IndicatorListener)}
   *
   * @param indNode    indicator's XML definition
   * @param indContext map with resources (cube, map etc.) necessaries to realize the data load
   */
  public void buildMetadata(final Node indNode, final Map indContext) throws SourceException, IndicatorException {

    // checking thread invocation
    if (SwingUtilities.isEventDispatchThread()) {
      throw new IllegalThreadStateException("Can't invoke this method in the EventDispatchThread (Swing), " +
        "instead, use: buildMetadata(Node, IndicatorListener)");
    }

    // load indicator definition from xml file
    String indLabel = "";
    try {
      Indicator ind = getIndicatorFromNode(indNode, false);
      indLabel = ind.getLabel();
      Log.notice("Building metadata for indicator: " + indLabel);
      MethodManager methodManager = MethodManagerFactory.getManager(ind.getMethod());
      checkIndicatorDefinition(ind, methodManager);
      processIndicatorSources(ind, indContext, true);
      // remove old DATASCHEMA element from the DATA element
      Element docEle = (Element) indNode;
      Node dataEl = docEle.getElementsByTagName("data").item(0);
      Element dataElement = (Element) dataEl;
      // Replaces only the dataschema inside the first data element, leaving the rest of the data
      // as it is.
      dataEl.removeChild(dataElement.getElementsByTagName("dataschema").item(0));
      marshalToNode(ind.getData().getDataschema(), dataEl);
    } catch (Exception e) {
      Log.debug(e);
      if (e instanceof SourceException) {
        throw (SourceException) e;
      } else if (e instanceof IndicatorException) {
        throw (IndicatorException) e;
      } else {
        // Unlike load, unexpected errors here are wrapped as SourceException.
        throw new SourceException(i18n.getString("bsGenerator.indicatorLoader.unknownErrorBuildingMetadata", indLabel, e.getMessage()), e);
      }
    }
  }

  /**
   * Calc the indicator state.
   *
   * @param ind indicator's definition
   */
  public void calcState(Indicator ind) throws CalcException, IndicatorException {
    Log.notice("Calculating Indicator's state...");
    AggCalculerFactory.createAggCalculer(ind.getAggregation()).calcAggState(ind);
  }

  /* Factory to create indicator's loaders */
  public static IndicatorLoader getInstance(GProgramFrame gFrame,
                                            BSIStoreResolver bsResolver,
                                            String bsDefURI) {
    return new IndicatorLoader(gFrame, bsResolver, bsDefURI);
  }

  private IndicatorLoader(GProgramFrame gFrame,
                          BSIStoreResolver bsResolver,
                          String bsDefURI) {
    this.gFrame = gFrame;
    this.bsDefURI = bsDefURI;
    this.bsResolver = bsResolver;
  }

  /**
   * Process indicator's data sources.
   *
   * @param ind          indicator's definition
   * @param indContext   context with reusable sources
   * @param metadataOnly flag indicates that load data or metadata only from sources
   * @throws SourceException if can't process
   */
  private List processIndicatorSources(Indicator ind, Map indContext, boolean metadataOnly) throws SourceException {
    Source source = ind.getSource();
    // An indicator with no source, or with a source that has no items, gives the shared empty
    // list. Callers must not modify the returned list.
    if ((source == null) || (source.getSourceItemCount() == 0)) {
      Log.warning("Indicator's sources not found. Can't process indicator's sources (" + ind.getLabel() + ")");
      return IndicatorLoader.EMPTY_LIST;
    }
    // load source(cube, datasheet or sql) or re-use it from the context
    SourceDataLoaderListener sdListener = createSDLListener();
    List sourceHelperList = new ArrayList();
    for (int i = 0, n = source.getSourceItemCount(); i < n; i++) {
      SourceItem si = ind.getSource().getSourceItem(i);
      String si_id = getSourceItemId(si);
      if (si_id == null) {
        throw new SourceException("Can't load the source helper to the source: " + i + ". Source item Id is null");
      }
      // check if has already loaded the source (object model)
      SourceHelper sourceHelper = null;
      if (indContext != null) {
        // Source helpers already in the context under "source.<id>" are reused without reloading.
        // New helpers are not put back into the context.
        sourceHelper = (SourceHelper) indContext.get("source." + si_id);
      }
      // create new source helper if not found
      if (sourceHelper == null) {
        sourceHelper = SourceHelperFactory.createSourceHelper(si, gFrame);
        try {
          sourceHelper.load(bsResolver.getIStoreSession(bsDefURI, BSIStoreResolver.DEF_URI, gFrame, Context.getIEnv()));
        } catch (IStoreException e) {
          throw new SourceException("Can't load the source helper to the source: " + i, e);
        }
      }
      sourceHelperList.add(sourceHelper);
      // create specific data loader
      SourceDataLoader sourceDataLoader = createSDL(si, sourceHelper, gFrame);
      // A null data loader means the source type is unsupported; the helper is still added to the
      // result list, but no data is loaded for it.
      if (sourceDataLoader != null) {
        beforeProcessSDL(sourceDataLoader, sdListener);
        try {
          if (metadataOnly) {
            buildMetadata(sourceDataLoader, ind);
          } else {
            load(sourceDataLoader, ind);
          }
        } finally {
          // Runs even when the load throws, so the listener is always detached from the data
          // loader before the next source item.
          afterProcessSDL(ind.getLabel(), sourceDataLoader, sdListener);
        }
      }
    }
    return sourceHelperList;
  }

  /**
   * Get source item's ID.
   *
   * @param si source item
   * @return source item's ID
   * @throws SourceException if can't retrieve the ID
   */
  private String getSourceItemId(SourceItem si) throws SourceException {
    // Only cube items yield an id; the other known types throw, so they cannot reach the loader.
    if (si.getCube() != null) {
      return si.getCube().getId();
    } else if (si.getSql() != null) {
      throw new UnsupportedOperationException("Not implemented getId() to SQL Source");
    } else if (si.getDatasheet() != null) {
      throw new UnsupportedOperationException("Not implemented getId() to DATASHEET Source");
    } else if (si.getInput() != null) {
      throw new UnsupportedOperationException("Not implemented getId() to INPUT Source");
    } else {
      throw new SourceException("Unknown source item type, can't retrieve source item's id");
    }
  }

  /**
   * Create a generic (Cube, SQL or DataSheet) source listner. Just needs after call the load/buildMetadata method.
   *
   * @return a new SourceDataLoaderAdapter
   */
  private SourceDataLoaderListener createSDLListener() throws SourceException {

    return new SourceDataLoaderAdapter() {
      public void dataLoadFinished(DataLoadEvent ed) {
        // Sets the flag and the error under the lock before notifying, so the waiting thread sees
        // both once it wakes up.
        synchronized (syncFlag) {
          isSourceLoadFinished = true;
          dataLoadExc = ed.getErrorException();
          syncFlag.notify();
        }
        Log.notice("Load from source finished.");
      }
    };
  }

  private void beforeProcessSDL(SourceDataLoader sourceDataLoader, SourceDataLoaderListener sdListener)
    throws SourceException {

    // The completion flag and the error are shared by every source item of this loader, so they
    // are reset before each item is processed. Two items processed at once on the same instance
    // would overwrite each other's state.
    isSourceLoadFinished = false;
    dataLoadExc = null;
    sourceDataLoader.addSourceDataLoaderListener(sdListener);
  }

  private void afterProcessSDL(String indLabel, SourceDataLoader sourceDataLoader, SourceDataLoaderListener sdListener)
    throws SourceException {

    Log.debug("---###############################################################################################---");
    sourceDataLoader.removeSourceDataLoaderListener(sdListener);
    // An error reported through the listener is rethrown here, after the listener has been removed
    // in the finally block. A SourceException is passed through unchanged and any other exception
    // is wrapped.
    if (dataLoadExc != null) {
      throw (dataLoadExc instanceof SourceException) ? (SourceException) dataLoadExc :
        new SourceException(i18n.getString("bsGenerator.indicatorLoader.errorAfterSourceProcessing", indLabel, dataLoadExc.getMessage()), dataLoadExc);
    }
  }

  private void load(SourceDataLoader sourceDataLoader, Indicator ind)
    throws SourceException {
    sourceDataLoader.loadData(ind);
    // Waits only when the completion callback has not already run, so a loader that finishes
    // synchronously inside loadData does not block this thread forever. The flag is read under the
    // same lock the callback uses to set it.
    synchronized (syncFlag) {
      if (!isSourceLoadFinished) {
        try {
          // An interrupt is only logged, so the caller carries on as if the source had finished;
          // the error recorded so far is still checked in afterProcessSDL.
          syncFlag.wait();
        } catch (InterruptedException e) {
          Log.debug(e);
        }
      }
    }
  }

  private void buildMetadata(SourceDataLoader sourceDataLoader, Indicator ind)
    throws SourceException {

    sourceDataLoader.buildMetadata(ind);
    // Same wait rule as the data load: no wait when the callback has already set the flag.
    synchronized (syncFlag) {
      if (!isSourceLoadFinished) {
        try {
          syncFlag.wait();
        } catch (InterruptedException e) {
          Log.debug(e);
        }
      }
    }
  }

  /**
   * Verify if the indicator has the minimum necessary Data. Conditions:<br>
   * <ol>
   * <li>Indicator has Concept1 or Filter (or both);</li>
   * <li>Validate the parameter scopes with the values set;</li>
   * <ol/>
   *
   * @param indicator     indicator definition
   * @param methodManager Methodmanager to retrieve the I18N name to error messages
   */
  static void checkIndicatorDefinition(Indicator indicator, MethodManager methodManager) throws IndicatorException {

    String concept1 = indicator.getConcept1();
    String concept2 = indicator.getConcept2();
    // A concept1 that is null or empty marks the indicator as not single, which is allowed only
    // when a filter exists.
    boolean isSingleIndicator = ((concept1 != null ) && !(concept1.equals("")));

    boolean hasFilter = DataUtilities.hasFilter(indicator);
    // verify condition's 1
    if (!isSingleIndicator && !hasFilter) {
      throw new IndicatorException(i18n.getString("bsGenerator.source.cube.conceptsNotFound", indicator.getLabel()));
    }

    // verify condition's 2
    Iterator it = methodManager.getParameters();
    while (it.hasNext()) {
      String param = (String) it.next();
      Scope scope = methodManager.getParameterScope(param);
      boolean isConstantScope = MethodManagerFactory.isConstantScope(scope);
      // A constant scope must carry a constant, and a non-constant scope must not carry one.
      // Either mismatch rejects the indicator.
      if (isConstantScope && !scope.hasConstant()) {
        throw new IndicatorException(i18n.getString("bsGenerator.indicatorLoader.invalidIndParamDefinition", methodManager.getI18NParameterName(param), indicator.getLabel()));
      }
      if (!isConstantScope && scope.hasConstant()) {
        throw new IndicatorException(i18n.getString("bsGenerator.indicatorLoader.dualIndParamDefinition", methodManager.getI18NParameterName(param), indicator.getLabel()));
      }
    }
  }

  /**
   * Delete all user's definitions not allowed:
   * <ol>
   * <li>delete all states and value (if the value is not user defined)</li>
   * <li>delete all values from not user defined data</li>
   * </ol/>
   *
   * @param indicator indicator definition
   */
  private void processUserDefinedData(Indicator indicator, MethodManager methodManager, boolean isDatGeneration)
    throws IndicatorException {

    Log.notice("Deleting not user defined parameter's values from indicator's data, indicator: " +
      indicator.getLabel() + ", value is user def: " + indicator.getValueUserDefined());
    Data data = indicator.getData();
    if (data == null) {
      Log.notice("Indicators's Data is null, nothing to delete");
      return;
    }
    boolean isIndValueUserDefined = indicator.getValueUserDefined();
    boolean hasValueParam;
    // verify condition's 1
    for (Iterator itd2 = data.iteratorDataConcept2(); itd2.hasNext();) {
      DataConcept2 dc2 = (DataConcept2) itd2.next();
      dc2.deleteState();
      for (Iterator itd1 = dc2.iteratorDataConcept1(); itd1.hasNext();) {
        DataConcept1 dc1 = (DataConcept1) itd1.next();
        dc1.deleteState();
        // With a user-defined value, a cell that has no value does not need its other parameters
        // either, so a missing parameter there is only logged even on .DAT generation.
        hasValueParam = true;
        if (!isIndValueUserDefined) {
          dc1.deleteValue();
        } else if (!DataUtilities.hasValue(dc1)) {
          hasValueParam = false;
          Log.debug("The parameter 'Value' hasn't got a value to: "
            + dc2.getKey() + "/" + dc1.getKey());
        }
        //  verify condition's 2
        String key;
        boolean isConstantScope;
        for (Iterator itp = methodManager.getParameters(); itp.hasNext();) {
          key = (String) itp.next();
          isConstantScope = MethodManagerFactory.isConstantScope(methodManager.getParameterScope(key));
          if (!methodManager.isUserDefined(key)) {
            Log.debug("Deleting value from a not user defined parameter: " + key);
            // A parameter that is not user-defined is always cleared and, for a constant scope,
            // set back to its scope constant.
            methodManager.deleteParameterValue(dc1, key);
            if (isConstantScope) {
              // restore constant value
              methodManager.setParameterValue(dc1, key, methodManager.getParameterScope(key).getConstant());
            }
          } else if (!methodManager.hasParameterValue(dc1, key)) {
            if (isConstantScope) {
              methodManager.setParameterValue(dc1, key, methodManager.getParameterScope(key).getConstant());
            } else if (isDatGeneration && hasValueParam) {
              throw new IndicatorException("The parameter '" + key + "' hasn't got a value to: "
                + dc2.getKey() + "/" + dc1.getKey());
            } else {
              Log.debug("The parameter '" + key + "' hasn't got a value to: "
                + dc2.getKey() + "/" + dc1.getKey());
            }
          }
        }
      }
    }
  }

  /**
   * Parse the indicator's XML definition.
   *
   * @param indNode indicator's XML definition
   * @return Indicator spec class
   * @throws IndicatorException if can't parse the indicator's XML definition
   */
  private Indicator getIndicatorFromNode(Node indNode, boolean isDatGeneration) throws IndicatorException {
    try {
      // Empty attributes are stripped before unmarshalling in every mode. Empty data elements are
      // stripped only for .DAT generation.
      filterEmptyAttrElements(indNode);
      // remove unnecessary data elements before parsing on .DAT generation
      if (isDatGeneration) {
        filterEmptyDataElements(indNode);
      }
      // elements the editor's form adds (the cube editor's buttons) are not in the definition
      Unmarshaller unmarshaller = new Unmarshaller(Indicator.class);
      unmarshaller.setIgnoreExtraElements(true);
      return (Indicator) unmarshaller.unmarshal(indNode);
    } catch (MarshalException e) {
      Log.debug(e);
      throw new IndicatorException(i18n.getString("bsGenerator.indicatorLoader.marshallError", e.getMessage()));
    } catch (ValidationException e) {
      Log.debug(e);
      throw new IndicatorException(i18n.getString("bsGenerator.indicatorLoader.validationError", e.getMessage()));
    }
  }

  /**
   * Remove unnecessary 'data' XML elements of indicator definition.
   *
   * @param indNode node with indicator definition
   */
  private void filterEmptyDataElements(final Node indNode) {
    new BSEmptyDOMFilter().filterDataNodes(indNode);
  }

  /**
   * Remove any attribute without value from nodes.
   *
   * @param node node to filter
   */
  private void filterEmptyAttrElements(final Node node) {
    new BSEmptyDOMFilter().filterAllAttributes(node);
  }

  /**
   * Marsh the object to the XML node.
   *
   * @param obj    object to marshall into node
   * @param indEle XML definition of indicator
   * @throws IndicatorException if can't marshall to Destination node
   */
  private void marshalToNode(Object obj, Node indEle) throws IndicatorException {
    Marshaller marshaller =
      new Marshaller(indEle);
    // xsi:type is left out, so the marshalled element matches the plain elements it replaces
    // (the data classes are bound to no namespace).
    marshaller.setSuppressXSIType(true);
    try {
      marshaller.marshal(obj);
    } catch (MarshalException e) {
      Log.debug(e);
      throw new IndicatorException(i18n.getString("bsGenerator.indicatorLoader.marshallError", e.getMessage()));
    } catch (ValidationException e) {
      Log.debug(e);
      throw new IndicatorException(i18n.getString("bsGenerator.indicatorLoader.validationError", e.getMessage()));
    }
  }

  /**
   * Fill the indicator's data matrix. Copies all the sub-elements with key="_all_" to the
   * other elements. Also copies the sub-element accordingly with the application's method
   * specification.
   *
   * @param indicator indicator definition object
   * @throws IndicatorException if can't fill the data matrix
   */
  private static void fillData(Indicator indicator, MethodManager methodManager)
    throws IndicatorException {
    Log.notice("Filling data matrix...");

    Data data = indicator.getData();
    DataConcept1 dc1;
    DataConcept2 dc2, dc2All = null;
    for (Iterator itd2 = data.iteratorDataConcept2(); itd2.hasNext();) {
      boolean _continue = false;
      dc2 = (DataConcept2) itd2.next();
      // Every "_all_" row is skipped here; only the last one is kept in dc2All, and only that one
      // is spread later.
      if ((dc2.getKey() != null) && (dc2.getKey().equals("_all_"))) {
        _continue = true;
        dc2All = dc2;
      }
      if (_continue) {
        continue;
      }
      
      _continue = false;
      if ((dc2.getKey() != null)) {
        // only the first "_all_" element of the row is spread
        for (Iterator itd1 = dc2.iteratorDataConcept1(); itd1.hasNext() && !_continue;) {
          dc1 = (DataConcept1) itd1.next();
          if ((dc1.getKey() != null) && (dc1.getKey().equals("_all_"))) {
            fillDatadim1(methodManager, dc2, dc1);
            _continue = true;
          }
        }
      }
    }
    boolean hasFilter = DataUtilities.hasFilter(indicator);
    // The "_all_" row is spread and removed only when the indicator has a filter; otherwise it
    // stays in the data.
    if ((dc2All != null) && hasFilter) {
      fillDatadim2(methodManager, data, dc2All);
    }
  }

  private static void fillDatadim1(MethodManager methodManager, DataConcept2 dc2, DataConcept1 dc1) {
    // copy _all_ to datadim1
    DataConcept1 tmpDc1;
    for (Iterator itd1 = dc2.iteratorDataConcept1(); itd1.hasNext();) {
      tmpDc1 = (DataConcept1) itd1.next();
      if ((tmpDc1.getKey() != null) && (!tmpDc1.getKey().equals("_all_"))) {
        copyDatadim1(methodManager, dc1, tmpDc1);
      }
    }
    // remove data/datadim1
    dc2.removeDataConcept1(dc1);
  }

  private static void fillDatadim2(MethodManager methodManager, Data data, DataConcept2 dc2All) {
    // copy datadim2[_all_] to datadim2[meta]
    DataConcept2 tmpDc2;
    DataConcept1 dc1, tmpDc1;
    for (Iterator itd2 = dc2All.iteratorDataConcept1(); itd2.hasNext();) {
      dc1 = (DataConcept1) itd2.next();
      for (Iterator itd1 = data.iteratorDataConcept2(); itd1.hasNext();) {
        tmpDc2 = (DataConcept2) itd1.next();
        if ((tmpDc2.getKey() != null) && (!tmpDc2.getKey().equals("_all_"))) {
          // only the first matching element of each row gets the values
          boolean _continue = false;
          for (Iterator itd3 = tmpDc2.iteratorDataConcept1(); itd3.hasNext() && !_continue;) {
            tmpDc1 = (DataConcept1) itd3.next();
            // Unlike the other key checks, tmpDc1's key is not tested for null here, so a cell
            // without a key in a non-"_all_" row would throw.
            if (tmpDc1.getKey().equals(dc1.getKey())) {
              // copy _all_ to datadim1
              copyDatadim1(methodManager, dc1, tmpDc1);
              _continue = true;
            }
          }

        }
      }
    }
    // remove data/datadim2_all (last _all_ element)
    data.removeDataConcept2(dc2All);
  }

  private static void copyDatadim1(MethodManager methodManager, DataConcept1 dc1, DataConcept1 tmpDc1) {
    String key;
    for (Iterator itp = methodManager.getParameters(); itp.hasNext();) {
      key = (String) itp.next();
      // just copy if the _all_ tag has a value and the last item hasn't
      if (methodManager.hasParameterValue(dc1, key) && !methodManager.hasParameterValue(tmpDc1, key)) {
        methodManager.setParameterValue(tmpDc1, key, methodManager.getParameterValue(dc1, key));
      }
    }
  }

  /**
   * Instantiate the correct source loader depending on the source type.
   *
   * @param sourceItem   source item to be loaded
   * @param sourceHelper source helper to be loaded
   * @param gFrame       UI frame
   * @return the source loader, or null if the source type is not supported
   * @throws SourceException if can't load the source to indicator
   */
  private static SourceDataLoader createSDL(SourceItem sourceItem,
                                            SourceHelper sourceHelper,
                                            GProgramFrame gFrame) throws SourceException {
    try {
      // An unsupported source type shows up as UnsupportedOperationException from the factory and
      // is turned into a null loader, so that item is skipped.
      SourceDataLoader sdl = SourceDataLoaderFactory.createSDL(sourceItem, gFrame);
      sdl.setSourceHelper(sourceHelper);
      return sdl;
    } catch (UnsupportedOperationException e) {
      Log.warning(e.getMessage() + ". Skipping source");
      return null;
    }
  }
}

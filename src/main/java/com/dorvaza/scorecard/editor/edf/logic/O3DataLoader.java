package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.o3.plugin.O3ViewModel;
import com.dorvaza.scorecard.batch.Generator;
import com.dorvaza.scorecard.util.CubeCache;
import com.dorvaza.scorecard.util.CubeOpenEvent;
import com.dorvaza.scorecard.util.CubeOpenListener;
import com.dorvaza.scorecard.util.DataUtilities;
import com.dorvaza.scorecard.xml.Cube;
import com.dorvaza.scorecard.xml.Data;
import com.dorvaza.scorecard.xml.DataConcept1;
import com.dorvaza.scorecard.xml.Dataschema;
import com.dorvaza.scorecard.xml.Dimension;
import com.dorvaza.scorecard.xml.Dimensions;
import com.dorvaza.scorecard.xml.Indicator;
import com.dorvaza.scorecard.xml.Measure;
import com.dorvaza.scorecard.xml.Member1;
import com.dorvaza.scorecard.xml.Member2;
import com.dorvaza.scorecard.xml.Members1;
import com.dorvaza.scorecard.xml.Members2;
import com.dorvaza.scorecard.xml.Scope;

import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.O3View;
import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.Member;
import dorvaza.util.I18N;
import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;
import dorvaza.wt.grid.AxisModel;
import dorvaza.wt.grid.AxisNodeModel;
import dorvaza.wt.grid.AxisReference;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The DataLoader for O3 as a cube source. This class conatins
 * the code that loads the data from a cube source and stores it in the metadata bean.
 * The O3 Cube source has especial requirements, such the style
 * of the cam, and the way will be used to get the data from it. Due to this
 * the DataLoader handle especially this information.
 */
public class O3DataLoader extends AbstractSourceDataLoader {

	  /**
	   * The cube source to be used.
	   */
	  private Cube source;

	  /**
	   * The O3 helper {@link O3SourceHelper}
	   */
	  private O3SourceHelper o3Helper;

	  // Attributes
	  /**
	   * The cube cache to get cubes.
	   */
	  private CubeCache cubeCache;

	  /**
	   * The frame or program to use as parent in the dialogs from O3 controls.
	   */
	  private GProgramFrame gFrame;

	  /**
	   * The log
	   */
	  private static ILog iLog = null;

	  /**
	   * Resource bundle
	   */
	  public static I18N i18n = Generator.i18n;

	  static {
	    // Failure to get the log is only printed. Later logging calls would then fail on a null
	    // log.
	    try {
	      iLog = ILogFactory.getILog(O3DataLoader.class);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }

	  /**
	   * Marks a dimension or measure that is not defined in the source.
	   * It is not a i18n string.
	   */
	  private static final String NOT_DEFINED_CONCEPT = "-- Not Defined --";

	  /**
	   * Marks a parameter that is not defined in the source.
	   * It is not a i18n string.
	   */
	  private static final String NOT_DEFINED_PARAM = "-- Not Defined --";

	  /**
	   * Creates the DataLoader for O3 with a the cube that will be use as source.
	   * A new frame will be created for O3.
	   *
	   * @param source the cube to be used
	   */
	  public O3DataLoader(Cube source) {
	    this(source, null);
	  }

	  /**
	   * Creates the the DataLoader for O3 with a the cube that will be use as source
	   * and the frame used to create dialogs or messages if something fail during
	   * the process (login, load or another exception).
	   * If the frame is null then a new one will be created for O3.
	   *
	   * @param source the cube to be used
	   * @param gFrame the parent frame to use in dialogs of errors in O3 controls
	   */
	  public O3DataLoader(Cube source, GProgramFrame gFrame) {
	    setSource(source);
	    // Cubes are opened through the shared cache instance, not directly.
	    cubeCache = CubeCache.getInstance();
	    
	    // With no frame given, one is created through the helper so O3 dialogs always have a
	    // parent.
	    if(gFrame==null) {
	      gFrame = O3SourceHelper.createGFrameInstance();
	    }
	    this.gFrame = gFrame;
	  }

	  /**
	   * Sets the source to be used in the data load process.
	   *
	   * @param source the source to set.
	   */
	  public void setSource(Cube source) {
	    this.source = source;
	  }

	  /**
	   * Set the helper to be used with the source. In this case it is a O3SourceHelper,
	   * which provides the view to apply to the opened cube.
	   *
	   * @param helper the source helper (must be an O3SourceHelper)
	   * @throws IllegalArgumentException if the helper is not an O3SourceHelper
	   */
	  public void setSourceHelper(SourceHelper helper) {
			// Null is accepted and clears the helper. Loads then fail when the view is applied.
			if(helper != null && !(helper instanceof O3SourceHelper)) {
				throw new IllegalArgumentException("The source helper is not instance of O3SourceHelper.");
			}

			this.o3Helper = (O3SourceHelper) helper;
	  }

	  /**
	   * Loads the data for a single indicator from a <code>Cube</code>.
	   * It opens a cube using O3 controls with the URL in the <code>CubeSource</code>,
	   * and loads the data that match with the mappings specified in the indicator
	   * and the source.
	   *
	   * @param ind the indicator to loads the data fron the cube
	   * @throws SourceException a source exception, this could be if the source data schema structure don't match with the indicator mappings
	   * @throws  IllegalStateException if no source data listener has been add.
	   */
	  public void loadData(Indicator ind) throws SourceException {
	    // If there is no listener will be no point to load data
			// Then an illegal state exception will be thrown
	    if (sdlListeners.size() == 0) {
				throw new IllegalStateException(
					"Can't load the indicator data, must be at least one source data listener.");
			}

			DataLoadEvent evt = new DataLoadEvent();

	    // Failures inside this block are not thrown to the caller. They reach the listeners as a
	    // finished event carrying the exception.
	    try {
	    	if (source != null) {
					if (source.getCubeURL() == null ||
							source.getCubeURL().equals("")) {
				  	throw new SourceException(i18n.getString("bsGenerator.source.cube.cubeURLNull",
						  source.getLabel(), ind.getLabel()));
					}
  
	    		// The listener loads the data once the cube is opened
	    		_OpeningListener listener = new _OpeningListener(ind, false);
	    		// Opening may finish later, and _OpeningListener then does the actual work and
	    		// fires the finished event. This method only starts the process.
	    		cubeCache.openCube(source.getCubeURL(), listener, gFrame, true);
			} else {
	    		// The source is null
	    		String errorMsg = "The source is null. Can't load";
	      	iLog.error(errorMsg);

	    		// A null source still ends with a finished event, with no error attached, so
	    		// listeners never wait indefinitely.
	    		fireDataLoadFinished(evt);
		  }
	    }
	    catch(Exception ex) {
				evt.setErrorException(ex);
				fireDataLoadFinished(evt);
	    }
	  }

	  /**
	   * Build the metadata for the indicator specifiedaccording to the source data contains
	   * in the cube specified.
	   *
	   *
	   * @param ind the indicator to loads the data fron the cube
	   * @throws SourceException a source exception, this could be if the source data schema structure don't match with the indicator mappings
	   * @throws  IllegalStateException if no source data listener has been add.
	   */
	  public void buildMetadata(Indicator ind) throws SourceException {
	    // If there is no listener will be no point to load data
			// Then an illegal state exception will be thrown
	    if (sdlListeners.size() == 0) {
				throw new IllegalStateException(
					"Can't load the indicator data, must be at least one source data listener.");
			}

			DataLoadEvent evt = new DataLoadEvent();

	    try {
	    	if (source != null) {
					if (source.getCubeURL() == null ||
							source.getCubeURL().equals("")) {
				  	throw new SourceException(i18n.getString("bsGenerator.source.cube.cubeURLNull",
						  source.getLabel(), ind.getLabel()));
					}
					
	    		// The listener builds the metadata once the cube is opened
	    		_OpeningListener listener = new _OpeningListener(ind, true);
	    		// This listener is created with onlyMetadata true, so the schema members are built
	    		// but grid values are not read.
	    		cubeCache.openCube(source.getCubeURL(), listener, gFrame, true);
					
			} else {
	    		// The source is null
	      	iLog.error("The source is null. Can't build metadata");
	    		// A null source is only logged. Listeners receive a finished event without an
	    		// error.
	    		fireDataLoadFinished(evt);
			}
	    }
	    catch(Exception ex) {
				evt.setErrorException(ex);
				fireDataLoadFinished(evt);
	    }
	  }

	  /**
	   * Member lists for both concepts are filled from the cube's vertical axis. When withData is
	   * set, the grid values are loaded into the same data as well.
	   */
	  private void buildMetadata(Indicator ind, boolean withData, CubeAnalisisModel model) throws SourceException {
	    iLog.phase("Building BSC metadata...");

	    boolean twoDimensions = DataUtilities.hasFilter(ind);
			String cname1 = ind.getConcept1();
			String cname2 = !twoDimensions ? null : ind.getConcept2();

			boolean hasDim0 = cname1 != null && !cname1.equals("");

	    // The dimension 0 must be specify and valid always
	    if (!hasDim0 && !twoDimensions) {
				throw new SourceException(i18n.getString("bsGenerator.source.cube.conceptsNotFound", ind.getLabel()));
			}

			// Gets the source data schema
			Data data = ind.getData();
			// The data schema is created if absent, so the member lists below can be filled.
			DataUtilities.ensureDataschema(data);
			Dataschema schema = data.getDataschema();

	    Members1 m1 = schema.getMembers1();
			Members2 m2 = schema.getMembers2();

			Dimensions cdims = source.getDimensions();
			int cdimCount = cdims.getDimensionCount();

	    // Add member ==> Load only metadata
	    for (int idx = 0; idx < cdimCount; ++idx) {
		Dimension cdim = cdims.getDimension(idx);

  	    	// Get the name bu look in the dimension source (not in dimension mapping)
  			String name = cdim.getName();

		// Skip dimensions that are not defined in the source
  			if(name==null || name.equals(NOT_DEFINED_CONCEPT)) {
  				continue;
  			}

            Member member = null;
  			if ((member = getMember(model, name, 1)) == null) {
  				// Dimension not found in cube, throw an exception
  		    	throw new SourceException(i18n.getString(
                    "bsGenerator.source.cube.dimensionNotFoundInCube", 
                    source.getLabel(), name, ind.getLabel()));
  			}

  			String conName = cdim.getMapping();
  			if (conName == null || conName.equals("")) {
  				// Dimension name is null, empty or not specify, throw exception
  		    	throw new SourceException(i18n.getString(
                "bsGenerator.source.cube.mappingDimensionNull", 
                source.getLabel(), name, ind.getLabel()));
  			}

  			iLog.notice("Loading members to concept: " + conName);

  			// Call the generate method for each concept
  			if (conName.equals(cname1)) {
  				buildDataschema(m1, member);
  			} else if (conName.equals(cname2)) {
  				buildDataschema(m2, member);
  			} else {
  				iLog.warning("Unknown concept (dimension mapping): " + conName);
  			}
        }

	    // If the data needs to be loaded too
        if(withData) {
              buildData(ind, model);
        }
	  }

	  /**
	   * Build the data for the indicator.
	   * This method builds the source data from O3 Cube schema to ScoreCard data schema
	   *
	   *
	   * @param ind the indicator to load the data
	   * @throws SourceException a source exception, this could be if the source data schema structure don't match with the indicator mappings
	   */
	  private void buildData(Indicator ind, CubeAnalisisModel model) throws SourceException {
	    iLog.phase("Loading data...");
	    // Checks if the count view's dimension column is valid with the ccalculation method
	    checkValidCam(ind, model);

	    // Gets the calculation method from the source
	    MethodManager mm = null;
		  try {
			  mm = MethodManagerFactory.getManager(ind.getMethod());
		  }
		  catch(IndicatorException ex) {
			  iLog.debug(ex);
			  throw new SourceException(i18n.getString("bsGenerator.source.cube.canNotGetIndMethod",
				  source.getLabel(), ind.getLabel(), ex.getMessage()));
		  }

		  // Get the dim0's measure and the parameter and mappings for the cube source
		  boolean twoDimensions = DataUtilities.hasFilter(ind);

		  // Source dimensions
		  // dim1
		  String dName1 = getConceptDimension(ind.getConcept1());
		  // dim2
		  String dName2 = !twoDimensions ? null : getConceptDimension(ind.getConcept2());

		  Scope s = new Scope();
		  s.setConcept1(dName1 != null);
		  s.setConcept2(dName2 != null);

	    if(!s.getConcept1() && !s.getConcept2()) {
                throw new SourceException(i18n.getString("bsGenerator.source.cube.conceptsNotDefined", source.getLabel(), ind.getLabel()));
            }
		  // Every method parameter is resolved before any row is read. A missing measure therefore
		  // fails the load with no partial data written.
		  HashMap columnsMap = getColumnsMap(mm, model, s, twoDimensions, ind.getLabel());

		  // Gets the indicator data
		  Data data = ind.getData();
		  data.getDataschema();

		  // The result is the position of concept 2's dimension among the vertical axis
		  // dimensions, or -1 when dName2 is null or not on that axis. Only a 0 changes the
		  // argument order below.
		  int concView = getDimensionIndex(model, dName2, 1);

		  AxisReference ref = new AxisReference();
		  AxisModel amodel = model.getAxisModel(1);
		  int count = amodel.getRoot().getLeafsCount();
		  // Each iteration handles one leaf of the vertical axis, and g is also the row passed to
		  // getGridValue. With four leaves, g runs 0..3 and reads rows 0..3.
		  for(int g=0; g<count; g++) {
			  // Set the indexes to get the axis reference
			  amodel.fillReference(ref, g);
			  int index = ref.node.getVisibleIndex(ref.index);
			  String currconcept = ref.node.getItemLabel(index);

			  DataConcept1 dc1 = null;

			  // With both concepts in scope, the leaf label is one coordinate and the label of its
			  // top-level ancestor on the vertical axis is the other. concView decides which one
			  // is concept 1.
			  if(s.getConcept1() && s.getConcept2()) {
				  int elements = amodel.getRoot().getVisibleIndex(ref.node.getPath()[0]);
				  String cp1 = amodel.getRoot().getItemLabel(elements);
				  // A concView of 0 means the concept 2 dimension is outermost on the vertical
				  // axis, so the ancestor label cp1 goes first to addData and the leaf label
				  // second. Otherwise the order is swapped.
				  if(concView==0) {
					  dc1 = DataUtilities.addData(data, cp1, currconcept);
				  } else {
					  dc1 = DataUtilities.addData(data, currconcept, cp1);
				  }
			  } else if(s.getConcept1() && !s.getConcept2()) {
				  // With only one concept in scope, the missing coordinate is filled with the
				  // fixed key "_all_". The leaf label goes in the position of the concept that is
				  // present.
				  dc1 = DataUtilities.addData(data, "_all_", currconcept);
			  } else if(!s.getConcept1() && s.getConcept2()) {
				  dc1 = DataUtilities.addData(data, currconcept, "_all_");
			  }

				// Foreach column
				Set allParams = columnsMap.entrySet();
		    	Iterator paramIter = allParams.iterator();

		    	while (paramIter.hasNext()) {
		      		Map.Entry entry = (Map.Entry) paramIter.next();

		      		Object keyObj = entry.getKey();
      			// Get value
      			String cp = (String) keyObj;

      			// Get the index
      			int cindex = ( (Integer) entry.getValue()).intValue();

      			// Get the scope and value
      			if (cp.equals("Value")) {
      					double val = getGridValue(model, g, cindex);
      					// Add value to dataschema's concept
      					if(!DataUtilities.hasValue(dc1)) {
      						DataUtilities.setValue(dc1, val);
      					} else {
      						iLog.warning("Value already set to element: " + dc1.getKey());
      					}
      			} else {
  				  	// A column index of -1 is set by addColumnMap for constant-scope parameters.
  				  	// The parameter then takes its constant from the method scope instead of
  				  	// reading the grid.
  				  	if (cindex == -1) {
  				        mm.setParameterValue(dc1, cp,
  							  mm.getParameterScope(cp).getConstant());
  		    	  	} else {
                        mm.setParameterValue(dc1, cp, getGridValue(model, g, cindex));
  		    	  	}
  					}
				 }
		    }
	  }

	  /**
	   * Checks that the O3 CAM structure complies with the calculatio method.
	   * The vertical axis may have at most one dimension, or two when the indicator
	   * has a filter, and the horizontal axis must have exactly one dimension.
	   *
	   * @param ind the Indicator to loads the data fron the cube
	   */
	  private void checkValidCam(Indicator ind, CubeAnalisisModel model) throws SourceException {
			int viewDims = DataUtilities.hasFilter(ind) ? 2 : 1;

		  // Gets the members for the vertical
		  int vdims = model.getAxisDimensions(1).length;

		  int hdims = model.getAxisDimensions(0).length;

		  // Both checks compare against the same limit. This one only picks the message variant
		  // used when a single vertical dimension is allowed, so it must stay before the general
		  // check.
		  if(vdims>viewDims && viewDims==1) {
				String[] msg = {source.getLabel(), ind.getLabel(), String.valueOf(viewDims)};
				throw new SourceException(i18n.getString("bsGenerator.source.cube.invalidViewStructureVERT1", msg));
		  }

		  if(vdims>viewDims) {
				String[] msg = {source.getLabel(), ind.getLabel(), String.valueOf(viewDims)};
				throw new SourceException(i18n.getString("bsGenerator.source.cube.invalidViewStructureVERT2", msg));
		  }

		  // The horizontal axis holds the measures, and column indexes from findMemberIndex assume
		  // exactly one dimension there.
		  if(hdims!=1) {
				throw new SourceException(i18n.getString("bsGenerator.source.cube.invalidViewStructureHORIZ",
            source.getLabel(), ind.getLabel()));
		  }
	  }

	  /**
	   * Gets the columns map for each calculation method parameter. It is a mapping between
	   * the source's measure and the parameter's name. The index means the index of
	   * the measure in the horizontal axis of the O3 Cube CAM.
	   *
	   * @param mm the calculation method to get the parameters for the source
	   * @param model the O3 CAM model where is the measure name
	   * @param s the scope for the dimensions (dim0 and dim1) in the source
	   * @param concept2 whether the value scope includes concept 2 (dim1)
	   * @param indLabel the indicator's name. This is used in case of an exception, to make the
	   * message more clear.
	   * @return a mapping between the source's measure and the parameter's name
	   */
	   private HashMap getColumnsMap(MethodManager mm, CubeAnalisisModel model, Scope s,
			   boolean concept2, String indLabel) throws SourceException {
			HashMap coltParams = new HashMap();

			Iterator iter = mm.getParameters();
			while (iter.hasNext()) {
				String parameter = (String) iter.next();

			    addColumnMap(parameter, mm.getParameterScope(parameter), s, model, coltParams, indLabel);
			}

			// The value
			Scope scope = new Scope();
			scope.setConcept1(true);
			scope.setConcept2(concept2);

			// "Value" is always added last, after the method parameters. Its scope needs concept 1
			// and includes concept 2 only when the indicator has a filter.
			addColumnMap("Value", scope, s, model, coltParams, indLabel);

			return coltParams;
	   }

	   /**
	   * Add the parameter's column mapping to the columsnMap.
	   * <p>
	   * It gets the source scope and the parameter scope. If the paramer scope is constant
	   * the parameter is added to the map with the index -1, the this will indicate
	   * that the constant value is to be used for this parameter.<br>
	   * If the parameter scope is fit with the source scope then just gets the measure
	   * column index.
	   * <p>
	   *
	   * @param parameter the parameter to be set
	   * @param pscope the parameter's scope used to retrieve the value
	   * @param sscope the source's scope to check if it is fit with the source
	   * @param model the O3 CAM model where is the measure name
	   * @param coltParams the columsnMap where the parameter and the measure columsn will be stored
	   * @param indLabel the indicator's name. This is used in case of an exception, to make the
	   * message more clear.
	   * @throws SourceException if the measure is not found in the cube
	   */
   private void addColumnMap(String parameter, Scope pscope, Scope sscope, CubeAnalisisModel model, HashMap coltParams, String indLabel) throws SourceException {
      String measure = getMeasureName(parameter);
      
      // A constant scope wins even when a measure is mapped to the parameter. A parameter that is
      // neither constant nor matched is left out of the map, so it is never set for any element.
      if(MethodManagerFactory.isConstantScope(pscope)) {
        coltParams.put(parameter, new Integer(-1));
      } else if (measure != null && MethodManagerFactory.checkScope(pscope, sscope)) {
        coltParams.put(parameter, new Integer(getColumnIndex(model, measure, indLabel)));
      } else {
        if (measure == null) {
          iLog.notice("This source has not map to the '" + parameter +
              "' parameter.");
        } else {
          iLog.notice(
              "The source's scope is not the same that parameter's scope. Parameter: '"
              + parameter + "'");
        }
      }
    }
	   /**
	   * Gets the column index according to the measure name and the CAM model.
	   * This method looks for the measure name in the horizontal axis and get its
	   * relative index.
	   *
	   * @param model the CAM model
	   * @param measure the measure name to get the column index
	   * @param indLabel the indicator's name. This is used in case of an exception, to make the
	   * message more clear.
	   * @return the relatie index for the measur column in the horizontal axis
	   */
	   private int getColumnIndex(CubeAnalisisModel model, String measure, String indLabel) throws SourceException {
			// Looks for the measure on the horizontal axis to get the index
			int index = findMemberIndex(measure, model, 0);
			// A mapped measure that is absent from the horizontal axis stops the whole load.
			if (index == -1) {
		  		throw new SourceException(i18n.getString("bsGenerator.source.cube.measureNotFoundInCube",
			  		source.getLabel(), measure, indLabel));
			}
			return index;
	   }

	   /**
	   * Gets the value according to the columnIndex and the element index.
	   * This method looks for the measure value in the CAM model according to
	   * the relative index for the measure. This is an index according to the
	   * horizontal axis and the position of the measure in that one (first, second, etc).
	   *
	   * @param model the CAM model
	   * @param element the index for the concept (dimension 0), means the position in the vertical axis
	   * @param columnIdx the column index, means the position in the horizontal axis
	   * @return the value in the indexes (element index (dim0), column index
	   */
	   private static double getGridValue(CubeAnalisisModel model, int element,
			   int columnIdx) {
			// The accessor takes the column first and the row second. Passing them in the other
			// order would silently read the transposed cell.
			return model.getValueAccessor().getValueAt(columnIdx, element);
	   }

	   /**
	   * Gets the dimension name which is mapped to the indicator's dimension in the source
	   * name is the dim name, mapping is the concept name.
	   *
	   *
	   * @param cname1 the concept name to get the dimension name
	   * @return the dimension name that represent the concept (dimension in source, concept in indicator)
	   */
	   private String getConceptDimension(String cname1) {
			String dname = null;

			Dimensions cdims = source.getDimensions();
	    Iterator iter = cdims.iteratorDimension();

	    while (iter.hasNext()) {
		 	Dimension dim = (Dimension) iter.next();
		 	if (dim.getMapping() != null && dim.getMapping().equals(cname1)) {
		     	dname = dim.getName();
		     	break;
		 	}
		}

		// A dimension whose name is the not-defined marker counts as unmapped. It returns null
		// just like a concept that no dimension maps to.
		return dname != null && dname.equals(NOT_DEFINED_CONCEPT) ? null : dname;
	   }

	   /**
	   * Gets the measure name which is mapped to the calculation method's parameter.
	   * The parameter name is in the measure mapping, and the source  measure name
	   * is in the measure name tag.
	   *
	   *
	   * @param param the parameter name to get the measure name source
	   * @return the measure name in the source
	   */
	   private String getMeasureName(String param) {
			String mname = null;

	    Iterator iter = source.getMeasures().iteratorMeasure();

	    while (iter.hasNext()) {
		 	Measure meas = (Measure) iter.next();

		 	if (meas.getMapping().equals(param)) {
		     	mname = meas.getName();
		     	break;
		 	}
		}

		// Measures with the not-defined marker count as unmapped. Every measure must have a
		// non-null mapping for the comparison above.
		return mname != null && mname.equals(NOT_DEFINED_CONCEPT) ? null : mname;
	   }

	   /**
	   * Creates the members of the metadata from the children of the member got
	   * from the cube source.
	   *
	   *
	   * @param m1 the member of the metadata where the members will be added
	   * @param m the source's member to get the submember from
	   */
	   private static void buildDataschema(Members1 m1, Member m) {
			// A null member adds nothing. Child labels already present are skipped, so repeated
			// builds into the same schema do not duplicate members.
			int count = m == null ? 0 : m.getChildsCount();
			for(int idx=0; idx<count; idx++) {
				Member cmember = m.getChild(idx);
				if (!DataUtilities.containsMember1(m1, cmember.getLabel())) {
					Member1 nm = new Member1();
					nm.setName(cmember.getLabel());
					nm.setDescription(cmember.getLabel());
					iLog.debug("Adding (1): " + cmember.getLabel());
					m1.addMember1(nm);
				} else {
					iLog.warning("The member '" + cmember.getLabel() +
						"' already exist in the metadata.");
				}
	    }
	  }

	  /**
	   * Set the members according to the members and submembers of the members got
	   * from the cube source.
	   *
	   *
	   * @param m2 the member of the metadata where the members will be added
	   * @param m the source's member to get the submember from
	   */
	   private static void buildDataschema(Members2 m2, Member m) {
			// Same rule as the Members1 variant: a null member adds nothing and duplicate labels
			// are logged, not added.
			int count = m == null ? 0 : m.getChildsCount();
			for(int idx=0; idx<count; idx++) {
				Member cmember = m.getChild(idx);
				if (!DataUtilities.containsMember2(m2, cmember.getLabel())) {
					Member2 nm = new Member2();
					nm.setName(cmember.getLabel());
					nm.setDescription(cmember.getLabel());
					iLog.debug("Adding (2): " + cmember.getLabel());
					m2.addMember2(nm);
				} else {
					iLog.warning("The member '" + cmember.getLabel() +
						"' already exist in the metadata.");
				}
			}
	  }

	  /**
	   * Gets the member of the dimension with the given name in the given axis.
	   *
	   *
	   * @param model the CAM model to look into
	   * @param name the dimension name to get the member for
	   * @param axis the axis index (1 is vertical, 0 is horizontal)
	   * @return the member of the dimension, or null if the dimension is not in the axis
	   */
	   private static Member getMember(CubeAnalisisModel model, String name, int axis) {
			int[] dims = model.getAxisDimensions(axis);

			// Only dimensions on the given axis are searched. This returns the member of the first
			// dimension with that name.
			for (int i = 0; i < dims.length; i++) {
				if (model.getDimensionName(dims[i]).equals(name)) {
			   		return model.getMember(dims[i]);
				}
			}
			iLog.warning("Dimension '" + name + "' was not found in " +
		  		(axis == 1 ? "vertical" : "horizontal") + " axis");
			return null;
	   }

	   /**
	   * Gets the index for the measure in the cube. This is performed looking
	   * in each leaf in the axis to find the measure name.
	   * This is an absolutelly index.
	   *
	   * @param label the measure name to get the index
	   * @param model the cube analisis model
	   * @param axis the axis to find the measure
	   * @return the absolute index for the dimension in the axis. -1 if the measure does not exist in this axis.
	   */
	   private static int findMemberIndex(String label, CubeAnalisisModel model, int axis) {
			// A null label never matches and is reported as not found.
			if (label == null) {
				iLog.warning("Can't find a null member");
			  	return -1;
			}

			AxisNodeModel anm = model.getAxisModel(axis).getRoot();
			int count = anm.getLeafsCount();
			// The match is by leaf label on the given axis, so the first leaf with that label
			// wins. The returned position is the grid column used by getGridValue.
			for(int g=0; g<count; g++) {
			  	if(label.equals(anm.getItemLabel(g))) {
					return g;
		  		}
			}
			return -1;
	   }

	   /**
	   * Gets the index for the dimension in the CAM model. It looks in the dimension name
	   * accoring to the relative position in the axis (can be vertical or horizontal).
	   * This index is a relative one (as the measure in the horizontal axis index).
	   *
	   * @param model the CAM model
	   * @param dimension the dimension name to get the relative index
	   * @param axis the axis where the dimension lives
	   * @return the relative index for the dimension in the axis
	   */
	  private static int getDimensionIndex(CubeAnalisisModel model, String dimension, int axis) {
	    // The index returned is the position within the axis, not the model's dimension id.
	    int[] dims = model.getAxisDimensions(axis);

	    for (int i = 0; i < dims.length; i++) {
	      if (model.getDimensionName(dims[i]).equals(dimension)) {
	        return i;
	      }
	    }
	    return -1;
	  }
	  
	  class _OpeningListener implements CubeOpenListener{
		private Indicator ind;
		private boolean onlyMetadata;
		
		public _OpeningListener(Indicator ind, boolean onlyMetadata){
			super();
			this.ind = ind;
			this.onlyMetadata = onlyMetadata;
		}
		/**
		 * Exactly one finished event is fired per opening, whether the open fails, view
		 * application fails, or the build succeeds.
		 */
		public void cubeOpened(CubeOpenEvent cubeOpenEvent) {
			DataLoadEvent evt = new DataLoadEvent();
	    	if (!cubeOpenEvent.isOk()) {
	    		
				iLog.debug("O3DataLoader: Cube openend with error, or was canceled");
				
			    // Get the source from the cube the cube 
				Exception ex = new SourceException(i18n.getString("bsGenerator.source.cube.errorOnOpenCube",
			      source.getLabel(), ind.getLabel(), cubeOpenEvent.getErrorMsg()));
					
				evt.setErrorException(ex);
				fireDataLoadFinished(evt);

	    	} else {
	      		// If the cube is ok, means it was loaded propertly
	      		// Notify the listeners that the task is over
	      		// The load was done propertly
	   
	      		O3ViewModel o3ViewModel = cubeOpenEvent.getO3ViewModel();
				iLog.debug("O3DataLoader: Cube openend");
	      		
	      		CubeViewModel cvmodel = (CubeViewModel) o3ViewModel.getAnalisisModel();
	      		try {
	      			// The view must be applied before building, because the axis dimensions and
	      			// leaves read later come from it.
	      			applyView(cvmodel);
	      			// Now we can build the metadata
		  			buildMetadata(ind, !onlyMetadata, cvmodel);
		  		} catch(Exception e) {
		  			iLog.debug(e);
		  			evt.setErrorException(e);
		  		} finally {
					// Firing in finally guarantees listeners hear back even when building throws.
					// The exception is attached to the event.
					fireDataLoadFinished(evt);
		  		}
	      	}
		}

		/**
		* Set the view of the cube.
		* @throws SourceException if there is no helper or the helper has no view
		*/
	  	private void applyView(CubeViewModel cvmodel)  throws SourceException {
  			// The helper is required here, not at construction, so a loader without one fails only
  			// once a cube has been opened.
  			if (o3Helper != null) {
  				iLog.notice("O3Helper was set");
  			} else {
  				throw new SourceException(i18n.getString("bsGenerator.source.cube.helperNullCanNotGetTheView",
  						source.getLabel()));
  			}

	  		O3View o3View = o3Helper.getView();
	  		if(o3View!=null) {
	  			// The view passes through the helper's workaroundO3View before it is shown on the
	  			// model.
	  			cvmodel.showView(O3SourceHelper.workaroundO3View(o3View));
	  		} else {
	  			throw new SourceException(i18n.getString("bsGenerator.source.cube.canNotGetTheView",
							source.getLabel()));
	  		}
	  	}
		
	}
}

package dorvaza.o3.browser.impl;

import com.dorvaza.app.ContextUtils;

import dorvaza.o3.browser.model.AnalisisView;
import dorvaza.o3.browser.model.DimensionFlattenLayout;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Metadata;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.query.CubeQuery;
import dorvaza.olap.query.CubeView;
import dorvaza.util.IntArrayUtilities;
import dorvaza.util.log.Log;
import dorvaza.wt.grid.DefaultGridModel;
import dorvaza.wt.grid.DefaultGridView;
import dorvaza.wt.grid.DimensionStatus;
import dorvaza.wt.grid.DimensionStatusView;
import dorvaza.wt.grid.GridDef;
import dorvaza.wt.grid.GridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
	Default implementation of AnalisisView
*/
public class DefaultAnalisisView implements Serializable, AnalisisView {
	
	static final long serialVersionUID = 1;

	/** <code>true</code> if rule exceptions are shown */
	protected boolean  showRuleExceptions;
	/** The detail level. */
	protected int      detailsLevel;
	/** The associated {@link GridView} */
	protected GridView gridView;
	/** The associated {@link CubeView} */
	protected CubeView cubeView;
	/** The associated {@link Rule} definition */
	protected Rule     rule ;
	/** The associated {@link DimensionFlattenLayout}s in the view */
	protected DimensionFlattenLayout flatten[];

	/** Tries to adapt the {@link CubeView} to new changes in a cube
	  schema. Default is <code>true</code>, can be set
	  by the <code>o3.browser.useViewAdaptation</code> property */
	private static boolean viewAdaptationEnabled = ContextUtils.getBooleanProperty("o3.browser.useViewAdaptation",true);
	

	/** Creates a <code>DefaultAnalisisView</code> object.
		@param cubeURL URL of the cube associated to this view.
		@param model An estructural mode of the view (without data)
		@param useRule Used also the rules associated to this view
	 */
	public DefaultAnalisisView( String cubeURL, BrowserAnalisisModel model, boolean useRule ) {
		// The query passed in is cast to the olap CubeQuery type and the model to
		// DefaultGridModel, so a model of another type fails here with a ClassCastException.
		this.cubeView = new CubeView( cubeURL, (CubeQuery)model.getCubeQuery() );
		// When useRule is false the rule stays null and rule exceptions stay hidden, so hasRule()
		// returns false.
		if (useRule){
		    showRuleExceptions = model.isShowRuleExceptions();
		    this.rule = model.getCurrentRule();
		}
		this.gridView=  ((DefaultGridModel)model).getGridView();
		this.detailsLevel = model.getDetailsLevel();
		// Each flatten layout is cloned so later edits to the model's layouts do not reach this
		// view; if a clone throws, the remaining slots stay null and the error is only logged.
		DimensionFlattenLayout tmp[] = model.getDimensionFlattenPresentation();
		if (tmp!=null) {
			int len = tmp.length;
			this.flatten = new DimensionFlattenLayout[ len ];
			try {
				for (int i=0; i<len; i++) flatten[ i ] = (DimensionFlattenLayout)tmp[ i ].clone();
			} catch (Exception e) {
				Log.debug(e);
			}
		}
	}
		
	/** Creates a <code>DefaultAnalisisView</code> object not associated 
	to any cube. */
	public DefaultAnalisisView() {}

	public void convertToInternalFormat(Metadata metadata) {
		cubeView.convertToInternalFormat(metadata);
	}

	public void convertToExternalFormat(Metadata metadata) {
		cubeView.convertToExternalFormat(metadata);
	}

	/** Tries to adjust this <code>AnalisisView</code> to changes in the
	  cube structure.
	@param metadata A reference to the structure of the cube.
	@return <code>true</code> if view was successfully adapted to changes
	  in cube structure, <code>false</code> if there is no need for adaptation
	  or the adaptation failed.
	*/
	public boolean adaptTo(Metadata metadata) {
		// Read once per class load from the o3.browser.useViewAdaptation property; when off the
		// view is never touched.
		if (!viewAdaptationEnabled) {
			Log.debug("View adaptation is disabled");
			return false;
		}
		if (!(gridView instanceof DefaultGridView)) return false;
		DefaultGridView _gridView = (DefaultGridView)gridView;
		DimensionStatusView dsvs[] = _gridView.getDimensionStatus();
		// The last DimensionStatusView belongs to the measure dimension, so dims counts only the
		// regular dimensions.
		int dims = dsvs.length-1;
		// Checking measure dimension
		int cubeMeasureDimension = metadata.getMeasureDimension();
		// Checks for dimension path changes in cube
		String path[][] = cubeView.getQueryView().getPath();
		ArrayList viewDimNames = new ArrayList();
		// The path array must have at least one entry per regular dimension, otherwise no mapping
		// can be built and the view is left as is.
		if ((path==null)||(path.length<dsvs.length-1)) {
			Log.warning("View adaptation not checked(1)");
			return false;
		}
		for (int i=0; i<dims; i++) {
			if ((path[i]==null)||(path[i].length==0)) {
				Log.warning("View adaptation not checked(2)");
				return false;
			}
			// Only the first element of each path, its root name, is used to match view dimensions
			// against cube roots.
			viewDimNames.add(path[i][0]);
		}
		// Get names of paths in cube new structure
		ArrayList cubeDimNames = new ArrayList();
		int size = metadata.getDimensionsCount();
		for (int i=0; i<size; i++) {
			Dimension dimension = metadata.getDimension(i);
			ArrayList names = new ArrayList();
			// Slot 0 holds the main root name and slots 1..n the alternate roots, so a view path
			// can match any root of a dimension.
			names.add(0,dimension.getMainRoot().getName());
			int alternates = dimension.getAlternateRootsCount();
			for (int j=0; j<alternates; j++)
				names.add(j+1,dimension.getAlternateRoot(j).getName());
			cubeDimNames.add(names);
		}
		// View adaptation
		int dimensionMapping[] = new int[size];
		// A change is flagged if the dimension count differs, a cube dimension has no view path,
		// or a match sits at another position.
		boolean change = size != viewDimNames.size();
		for (int i=0; i<size; i++) {
			// Searching the first view path that could be mapped to each dimension
			dimensionMapping[i] = indexOfFirstMatch((List)cubeDimNames.get(i),viewDimNames);
			change = change || (dimensionMapping[i]==-1) || (dimensionMapping[i] != i);
		}
		if (change) {
			Log.warning("View will be adapted to cube structure changes...");
			Log.debug("View dimensions: "+viewDimNames);
			Log.debug("Cube dimensions: "+cubeDimNames);
			// Building new views and paths
			DimensionStatusView newDimStatusView[] = new DimensionStatusView[size+1];
			// The path array keeps two trailing entries after the size regular dimensions, copied
			// unchanged from the old path's last two entries.
			String newPath[][] = new String[size+2][];
			for (int i=0; i<size; i++) {
				int j = dimensionMapping[i];
				if (j!=-1) {
					newDimStatusView[i] = dsvs[j];
					newDimStatusView[i].getDimensionStatus().setDimension(i);
					newPath[i] = path[j];
				} else {
					// A cube dimension with no matching view path gets a fresh status sized from
					// the grid's default cell and a path holding only its main root.
					newDimStatusView[i] = new DimensionStatusView();
					DimensionStatus ds = DimensionStatus.createDimensionStatus(i);
					GridDef gd = _gridView.getGridDef();
	
					ds.setHorizButtonWidth( gd.getDefaultCellDimension().width );
					ds.setVertButtonWidth ( gd.getDefaultCellDimension().width );
					ds.setHorizLevelLength( gd.getDefaultCellDimension().height );
					ds.setVertLevelLength ( gd.getDefaultCellDimension().width );
					String dimName = metadata.getDimension(i).getMainRoot().getName();
					newDimStatusView[i].setDimensionStatus( ds );
					newDimStatusView[i].setPositionPath( new String[] { dimName } );
					newPath[i] = new String[] { dimName };
				}
			}
			// The measure status stays last and is renumbered to the new last index.
			newDimStatusView[newDimStatusView.length-1] = dsvs[dsvs.length-1];
			newDimStatusView[newDimStatusView.length-1].getDimensionStatus().setDimension(newDimStatusView.length-1);
			newPath[newPath.length-1] = path[path.length-1];
			newPath[newPath.length-2] = path[path.length-2];
			// Adaptation of DimensionStatusView array in gridView
			_gridView.setDimensionStatus(newDimStatusView);
			cubeView.getQueryView().setPath(newPath);
			// Adaptation of dimensions mapping in dimensions axes
			int axesDims[][] = cubeView.getQueryView().getAxisDimensions();
			int newAxesDims[][] = new int[][] {
				new int[ axesDims[0].length ],
				new int[ axesDims[1].length ] };
			for (int h=0; h<2; h++) {
				int axDims[] = newAxesDims[h];
				size = axDims.length;
				for (int i=0; i<size; i++) {
					int dim = axesDims[h][i];
					// Indexes at or above dims are shifted by the difference between the cube's
					// measure dimension and the old dimension count; e.g. dims 3 and measure
					// dimension 4 turn index 3 into 4.
					if (dim >= dims) axDims[i] = dim + (cubeMeasureDimension - dims);
					else {
						// A regular axis dimension is remapped by its root name; if the name
						// matches no cube dimension the index becomes -1 and is removed below.
						int id = indexOfPathElement( (String)viewDimNames.get(dim), cubeDimNames );
						axDims[i] = id;
					}
				}
				if (h==0) newAxesDims[h] = IntArrayUtilities.removeAllByValue(axDims,-1);
				else newAxesDims[h] = IntArrayUtilities.removeAllByValue(axDims,-1);
			}
			// If either axis ends up empty, both axes fall back to dimension 0 on one and 1 on the
			// other.
			if ((newAxesDims[0].length==0)||(newAxesDims[1].length==0)) newAxesDims = new int[][] { new int[] {0}, new int[] {1} };  // Default
			cubeView.getQueryView().setAxisDimensions(newAxesDims);
			Log.warning("View adaptation finalized");
			return true;
		}
		return false;
	}
	
	/** Returns the index of the first dimension whose list of root names
		contains the given path name.
	@return The dimension index or -1 if there is no matches in any dimension name 
	*/
	private int indexOfPathElement(String path, List names) {
		// Returns at the first dimension whose root list holds the name, so a name shared by two
		// dimensions always maps to the lower index.
		int len = names.size();
		for (int i=0; i<len; i++) {
			ArrayList dimensionNames = (ArrayList)names.get(i);
			int n = dimensionNames.indexOf(path);
			if (n != -1) return i;
		}
		return -1;
	}
	
	/** Returns the position in <code>targets</code> of the first element of
		<code>candidates</code> found there, or -1 if none is found. */
	private int indexOfFirstMatch(List candidates, List targets) {
		int len = candidates.size();
		for (int i=0; i<len; i++) {
			// Candidates are tried in order, so the main root wins over alternates when both
			// appear in targets.
			int n = targets.indexOf((String)candidates.get(i));
			if (n != -1) return n;
		}
		return -1;
	}
	
	public void setCubeURL( final String cubeURL ) {
		if (cubeView != null)
			cubeView.setCubeSName( new SName( null, cubeURL ) );
	}
    public String getCubeURL( )  {
    	return (cubeView==null) ? null : cubeView.getCubeSName().getURL();
    }

	/** Does this <code>AnalisisView</code> have a current rules context?
	@return <code>true</code> if this <code>AnalisisView</code> 
	  has a current rules context, <code>false</code> otherwise.
	*/
	public boolean hasRule()                            { return getRule() != null; }
    public int getDetailsLevel()                        { return detailsLevel; }
	public void setDetailsLevel( int detailsLevel )     { this.detailsLevel = detailsLevel; }
	public boolean isShowRuleExceptions()               { return showRuleExceptions; }
	public void setShowRuleExceptions(boolean showRuleExceptions) 
		{ this.showRuleExceptions = showRuleExceptions; }
	public GridView getGridView()                       { return gridView; }
	public void setGridView( GridView gridView )        { this.gridView = gridView; }
	public void setCubeView( CubeView cubeView )         { this.cubeView = cubeView; }
	public CubeView getCubeView()                       { return cubeView; }
	public Rule getRule()                               { return rule; }
	public void setRule( Rule rule )                    { this.rule = rule; }
	public DimensionFlattenLayout[] getFlatten()        { return flatten; }
	public void setFlatten( DimensionFlattenLayout[] flatten ) {
		this.flatten = flatten;
	}	
}

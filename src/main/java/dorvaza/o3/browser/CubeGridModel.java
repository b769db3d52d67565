/*
 * Bridges a CubeViewModel, used as both its grid data and its analysis state, to grid and chart
 * views through property change events. The constructor registers this object as a grid data and
 * property listener on the view model. While the active flag is set, grid data changes and state
 * changes call remake, which fires an "update" event carrying this object. Header methods read the
 * current axis dimensions and current members to build text for dimensions, measure and filters.
 * Drill methods check the current members' levels, leaf status and dimension metadata, then pass
 * the action to the view model.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.browser.model.RuleCheckResult;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;
import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.format.Formatter;
import dorvaza.wt.grid.GridDataChangeEvent;
import dorvaza.wt.grid.GridDataChangeListener;
import dorvaza.wt.grid.GridModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 *  Base class for all OLAP models that have grids.
 *
 *
 */
public class CubeGridModel implements PropertyChangeListener,
										   GridDataChangeListener,
										   PanelViewModel
{
	/**
	 * While false, stateChanged and dataChanged skip remake, so no "update" events are fired.
	 */
	protected boolean							active;
	protected  Formatter	formatter;

	protected int hilight = -1;

	protected CubeViewModel		model;
	protected CubeAnalisisModel	cubeAnalisisModel;
	protected GridModel			gridModel;

	/**
	 * Static fields initialize in textual order, so resources must stay above the three label
	 * constants that read from it.
	 */
	protected static I18N resources = ChartModel.getI18N();
	public static final String DIMENSIONS = resources.getString("dimensions");
	public static final String MEASURE = resources.getString("measure");
	public static final String FILTERED_BY = resources.getString("filteredBy");

	protected static final String UPDATE = "update";
	protected static final String SHOW_RULES = "showRules";
	
	protected static char EOL = '\n';

	private transient PropertyChangeSupport	changeSupport;

	public CubeGridModel( final CubeViewModel viewModel )
	{
		// Created first because setShowRuleExceptions and remake, both called later in this
		// constructor, fire through it.
		this.changeSupport = new PropertyChangeSupport( this );
		this.model = viewModel;
		// The same view model also supplies the analysis state below, so these fields refer to one
		// object seen through different types.
		gridModel = viewModel;
		model.addGridDataChangeListener( this );
		model.addPropertyChangeListener( this );

		cubeAnalisisModel = viewModel;
		if( viewModel.isShowRuleExceptions() )
			setShowRuleExceptions( true );

		// Make the model
		remake();
	}

	public CubeViewModel getCubeViewModel()
	{
		return model;
	}

	/**
	 *  Removes the specified property listener.
	 *
	 * @param  aListener The listener to be removed
	 */
	public synchronized void removePropertyChangeListener( PropertyChangeListener aListener )
	{
		changeSupport.removePropertyChangeListener( aListener );
	}

	/**
	 *  Adds the specified property listener.
	 *
	 * @param  aListener The listener to be added
	 */
	public synchronized void addPropertyChangeListener( PropertyChangeListener aListener )
	{
		changeSupport.addPropertyChangeListener( aListener );
	}

	public void firePropertyChange( String aChange, Object oldValue, Object newValue )
	{
		changeSupport.firePropertyChange( aChange, oldValue, newValue );
	}

    public void propertyChange(PropertyChangeEvent event)
	{
		// Only "showRuleExceptions" is handled, and the new flag is read back from the analysis
		// model rather than taken from the event values.
		if( event.getPropertyName().equals("showRuleExceptions") )
		{
			setShowRuleExceptions( cubeAnalisisModel.isShowRuleExceptions() );
		}
	}

	public void stateChanged( ChangeEvent cevent )
	{
		// Axis events are ignored here. A null event passes this test, since null is not an
		// instance of any type, and setActive relies on that.
		if( active && !(cevent instanceof AxisEvent) )
			remake();
	}

	public void dataChanged( GridDataChangeEvent event )
	{
		if( active )
			remake();
	}

	public void setActive( boolean aFlag )
	{
		active = aFlag;
		// Activating forces an immediate remake through stateChanged(null), while deactivating
		// fires nothing.
		if( aFlag )
			stateChanged( null );
	}

	public boolean isEditable()
	{
		return model.isEditable();
	}

	/**
	 * Gets the current level of the node's dimension.
	 *
	 * @param  node  the node, may be null
	 * @return       The level value, 0 for a null node
	 */
	protected int getLevel( Member node )
	{
		// Returns the level of the current member of the node's dimension, not the level of the
		// node itself, and 0 for a null node.
		if( node instanceof Measure )
			return (node != null) ? cubeAnalisisModel.getMember( node.getDimensionNumber() ).getLevel() : 0;
		return (node == null) ? 0 : cubeAnalisisModel.getMember(
				node.getDimensionNumber() ).getLevel();
	}

	/**
	 * Joins each axis dimension's current path labels with " -> ", separates X dimensions with ",
	 * ", ends the X part with " / " and separates Y dimensions with ", ". For example, X paths [A,
	 * B] and [C] with Y path [D] give "A -> B, C / D". With no Y dimensions the text ends in " /
	 * ".
	 */
	public String getHeaderText()
	{
		String result;

			// X axis text
			int[] dsX = cubeAnalisisModel.getAxisDimensions( 0 );
			int dX = dsX.length;
			String[] rutasX = new String[dX];

				result = new String();

				for( int i = 0; i < dX; i++ )
				{
					String rutaX = "";
					Member[] path = cubeAnalisisModel.getPath( dsX[i] );
					int nn = path.length;
					for( int j = 0; j < nn; j++ )
						if( j < (nn - 1) )
							rutaX = rutaX + path[j].getLabel() + " -> ";
						else
							rutaX = rutaX + path[j].getLabel();
					rutasX[i] = rutaX;
				}

				// Y axis text
				int[] dsY = cubeAnalisisModel.getAxisDimensions( 1 );
				int dY = dsY.length;
				String[] rutasY = new String[dY];


				result = new String();

				for( int i = 0; i < dY; i++ )
				{
					String rutaY = "";
					Member[] path = cubeAnalisisModel.getPath( dsY[i] );
					int nn = path.length;
					for( int j = 0; j < nn; j++ )
						if( j < (nn - 1) )
							rutaY = rutaY + path[j].getLabel() + " -> ";
						else
							rutaY = rutaY + path[j].getLabel();
					rutasY[i] = rutaY;
				}

			StringBuffer sb = new StringBuffer();

			int[] ds = cubeAnalisisModel.getAxisDimensions( 0 );
			int viewDimensions = ds.length;
			for( int i = 0; i < viewDimensions; i++ )
			{
				Dimension d = cubeAnalisisModel.getMetadata().getDimension( ds[i] );
				sb.append( rutasX[i] );
				sb.append( ((i < (viewDimensions - 1)) ? ", " : " / ") );
			}

			ds = cubeAnalisisModel.getAxisDimensions( 1 );
			viewDimensions = ds.length;
			for( int i = 0; i < viewDimensions; i++ )
			{
				Dimension d = cubeAnalisisModel.getMetadata().getDimension( ds[i] );
				sb.append( rutasY[i] );
				if( i < (viewDimensions - 1) )
					sb.append( ", " );
			}

			return( sb.toString() );
	}

	protected void remake()
	{
		// PropertyChangeSupport suppresses an event only when the old and new values are equal and
		// non-null, so a null old value means each call reaches the listeners.
		firePropertyChange( UPDATE, null, this );
	}

	protected void drillTop( int dimension )
	{
		model.drillTop( dimension );
	}

	protected void drillFlat( Member node )
	{
		model.drillTo( node.getDimensionNumber(), node );
	}

	protected void drillTo( Member nodeX, Member nodeY )
	{
		// Does nothing unless at least one given node's dimension has a current member that is not
		// a leaf. When both nodes are given, both dimensions are drilled in a single call.
		if( canDrillDown( nodeX, nodeY ) )
			if( nodeX == null && nodeY == null )
				return;
			else if( nodeY == null )
				model.drillTo( nodeX.getDimensionNumber(), nodeX );
			else if( nodeX == null )
				model.drillTo( nodeY.getDimensionNumber(), nodeY );
			else
			{
				int dimensions[] = {nodeX.getDimensionNumber(),
									nodeY.getDimensionNumber()};
				Member nodes[] = {nodeX, nodeY};
				model.drillTo( dimensions, nodes );
			}
	}

	protected void drillRelated( Member nodeX, Member nodeY )
	{
		// canDrillRelated is true only when exactly one node is given, so the branches below cover
		// every case it lets through.
		if( canDrillRelated( nodeX, nodeY ) )
		{
			if(nodeX == null && nodeY == null)
				return;
			else if(nodeY == null)
			{
				int dimension = nodeX.getDimensionNumber();
				model.drillRelated( dimension, nodeX );
			}
			else if(nodeX == null)
			{
				int dimension = nodeY.getDimensionNumber();
				model.drillRelated( dimension, nodeY );
			}
		}
	}

	/**
	 * Drills up on the dimensions of the given nodes.
	 *
	 * @param  nodeX  the X axis node, may be null
	 * @param  nodeY  the Y axis node, may be null
	 */
	protected void drillUp( Member nodeX, Member nodeY )
	{
		// With one node its dimension is drilled up without a level check. With two nodes, each
		// dimension is drilled only if its current level is above 0, and both calls sit between
		// startBatchOperation and endBatchOperation.
		if( nodeX == null && nodeY == null )
			return;
		else if( nodeY == null )
			model.drillUp( nodeX.getDimensionNumber() );
		else if( nodeX == null )
			model.drillUp( nodeY.getDimensionNumber() );
		else {
			model.startBatchOperation();
			if( getLevel( nodeX ) > 0 )
				model.drillUp( nodeX.getDimensionNumber() );
			if( getLevel( nodeY ) > 0 )
				model.drillUp( nodeY.getDimensionNumber() );
			model.endBatchOperation();
		}
	}

	protected boolean canDrillUp( Member nodeX, Member nodeY )
	{
		// True when either node's dimension is below its top level, and null nodes count as level
		// 0.
		return (getLevel( nodeX ) > 0) || (getLevel( nodeY ) > 0);
	}

	protected boolean canDrillTop( int dimension )
	{
		return cubeAnalisisModel.getMember( dimension ).getLevel() > 0;
	}

	protected boolean canDrillDown( Member nodeX, Member nodeY )
	{
		// A null node counts as a leaf, so two null nodes give false.
		boolean nodeXLeaf = true;
		boolean nodeYLeaf = true;

		if( nodeX != null )
			nodeXLeaf = cubeAnalisisModel.getMember( nodeX.getDimensionNumber() ).isLeaf();
		if( nodeY != null )
			nodeYLeaf = cubeAnalisisModel.getMember( nodeY.getDimensionNumber() ).isLeaf();

		return( !(nodeXLeaf && nodeYLeaf) );
	}

	protected boolean canDrillRelated( Member nodeX, Member nodeY )
	{
		// -1 marks that no node was given. When both nodes are given the Y dimension is kept, but
		// the first clause of the result then makes it false.
		int dimension = -1;
		if( nodeX != null )
			dimension = nodeX.getDimensionNumber();
		if( nodeY != null )
			dimension = nodeY.getDimensionNumber();

		return( (nodeX == null || nodeY == null) && dimension != -1 &&
				(cubeAnalisisModel.getMetadata().getDimension(dimension).getRelatedDimension() != -1) );
	}

	protected boolean canDrillFlat( int dimensionNumber )
	{
		return( cubeAnalisisModel.getMetadata().getDimension(dimensionNumber).getFirstFlatRoot() != -1 );
	}

	protected Member[] getFlatTargets( int dimensionNumber )
	{
		Dimension d = cubeAnalisisModel.getMetadata().getDimension(dimensionNumber);

		// Returns the alternate roots from the first flat root to the end of the list, or null
		// when the dimension has no flat root. For example, a first flat root of 2 with 5
		// alternate roots gives roots 2, 3 and 4.
		int i = d.getFirstFlatRoot();
		if( i == -1 )
			return null;
		int m = d.getAlternateRootsCount();

		Member[] result = new Member[m - i];
		for( int j = i, k = 0; j < m; j++, k++ )
			result[k] = d.getAlternateRoot(j);

		return result;
	}

	protected boolean canDrillDownSpecial( Member nodeX, Member nodeY )
	{
		return( false );
	}

	protected String format( Double o )
	{
		// o must be non-null and formatter must be set before this is called.
		return formatter.format( o.doubleValue() ).getNumber();
	}

	public String getHeader()
	{
		StringBuffer sb = new StringBuffer();

		String filtersHeader = getFiltersHeader();
		// A non-empty filters header starts with the filteredBy label, a colon and a line break
		// and holds at least one entry, so it passes this length test. An empty one has length 0
		// and is left out.
		if( filtersHeader.length() > FILTERED_BY.length() + 3 )
		{
			sb.append( getDimensionsHeader() );
			sb.append( EOL );
			sb.append( getMeasureHeader() );
			sb.append( EOL );
			sb.append( filtersHeader );
		}
		else
		{
			sb.append( getDimensionsHeader() );
			sb.append( EOL );
			sb.append( getMeasureHeader() );
		}

		return( sb.toString() );
	}

	protected String getDimensionsHeader()
	{
		StringBuffer sb = new StringBuffer();

		sb.append( DIMENSIONS ).append(": ").append( getHeaderText() );

		return( sb.toString() );
	}

	protected String getMeasureHeader()
	{
		StringBuffer sb = new StringBuffer();

		int measureDimension = cubeAnalisisModel.getMetadata().getMeasureDimension();

		Member n = cubeAnalisisModel.getMember( measureDimension );

 		// While the measure dimension sits on its main root this returns "", which leaves the
 		// measure line empty.
 		if( n == cubeAnalisisModel.getMetadata().getDimension( measureDimension ).getMainRoot() )
			return( "" );

		sb.append( MEASURE ).append( ": " ).append( model.getLabel( n ) );

		return( sb.toString() );
	}

	protected String getFiltersHeader()
	{
		// Lists each dimension that is on neither axis and whose current member has a level above
		// 0, as an indented "label = member" line under a filteredBy heading. Returns "" when no
		// dimension qualifies.
		int[] dsX = cubeAnalisisModel.getAxisDimensions( 0 );
		int[] dsY = cubeAnalisisModel.getAxisDimensions( 1 );

		Member[] axesX = new Member[dsX.length];
		Member[] axesY = new Member[dsY.length];

		// Load members
		for( int i = 0; i < dsX.length; i++ )
			axesX[i] = cubeAnalisisModel.getMember( dsX[i] );
		for( int i = 0; i < dsY.length; i++ )
			axesY[i] = cubeAnalisisModel.getMember( dsY[i] );

		int axesXDimensions = (axesX == null) ? 0 : axesX.length;
		int axesYDimensions = (axesY == null) ? 0 : axesY.length;

		Vector dimensionTexts = new Vector();
		Vector dimensionValues = new Vector();

		int dimensions = cubeAnalisisModel.getMetadata().getDimensionsCount();
		int[] dimIndexes = new int[dimensions];
		for( int i = 0; i < dimensions; i++ )
			dimIndexes[i] = i;

		Member[] allAxes = new Member[axesXDimensions + axesYDimensions];
		for( int i = 0; i < axesXDimensions; i++ )
			allAxes[i] = axesX[i];
		for( int i = axesXDimensions; i < axesXDimensions + axesYDimensions; i++ )
			allAxes[i] = axesY[i-axesXDimensions];
		// The members of both axes together mark the dimensions that are in use, and only the
		// remaining dimensions are checked for filters.
		Vector unusedDimensions = getUnusedDimensions( allAxes, dimIndexes );

		for( int k = 0; k < unusedDimensions.size(); k++)
		{
			Dimension d = cubeAnalisisModel.getMetadata().getDimension( ((Integer)(unusedDimensions.elementAt(k))).intValue() );
			Member n = cubeAnalisisModel.getMember( ((Integer)(unusedDimensions.elementAt(k))).intValue() );
			if( n.getLevel() > 0 )
			{
				dimensionTexts.addElement( new String( new StringBuffer().append( "        " ).
					append( d.getLabel() ).append(" = ").toString() ));
				dimensionValues.addElement( new String( new StringBuffer().append(
					n.getLabel() ).append( EOL ).toString() ));
			}
		}

		String filters = "";
		int size = dimensionTexts.size();
		if( size > 0)
		{
			filters = filters + FILTERED_BY + ":" + EOL;
			for( int i = 0; i < size; i++ )
			{
				filters = filters + (String)(dimensionTexts.elementAt(i));
				filters = filters + (String)(dimensionValues.elementAt(i));
			}
		}

		return( filters );
	}

	private Vector getUnusedDimensions( Member[] members,
										int[] dimensions )
	{
		// Copies the dimension numbers and overwrites with -1 each entry that matches a member's
		// dimension, then returns the entries left, in order. For example, dimensions 0 to 3 with
		// members in dimensions 1 and 3 give [0, 2]. Each member clears at most one entry.
		Vector unusedDimensions = new Vector();
		int[] membersDimensions = new int[dimensions.length];

		for( int i = 0; i < dimensions.length; i++ )
			membersDimensions[i] = dimensions[i];

		for( int i = 0; i < members.length; i++)
		{
			boolean found = false;
			for( int j = 0; j < membersDimensions.length && !found; j++)
			{
				if( members[i].getDimensionNumber() == membersDimensions[j] )
				{
					membersDimensions[j] = -1;
					found = true;
				}
			}
		}

		for( int i = 0; i < dimensions.length; i++ )
			if( membersDimensions[i] != -1 )
				unusedDimensions.addElement(new Integer(membersDimensions[i]));

		return unusedDimensions;
	}


	protected void setDetailsLevel( int level )
	{
		model.setDetailsLevel( level );
	}

	protected void topQuery()
	{
		model.topQuery();
	}

	protected int getAxisSize( int dimension, int axis )
	{
		return( model.getAnalisisModel().getAxisSize( dimension, axis ) );
	}

	protected Member getAxisNode( int dimension, int n, int i )
	{
		return( model.getAnalisisModel().getAxisNode( dimension, n, i ) );
	}

	protected Commander getCommander()
	{
		return( model.getCommander() );
	}

    protected void setShowRuleExceptions( boolean showRuleExceptions )
    {
		RuleCheckResult newValue = null;
		if( showRuleExceptions )
		{
			newValue = model.getCurrentRuleResult();
		}
		// The old value is always the negation of the new one, so listeners are told on every
		// call, even when the flag is unchanged.
		firePropertyChange( SHOW_RULES, 
							BrowserUtilities.toBoolean(!showRuleExceptions), 
							BrowserUtilities.toBoolean( showRuleExceptions ) );		
    }

	protected int getDetailsLevel()
	{
		return( model.getDetailsLevel() );
	}
}

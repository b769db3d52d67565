/*
 * Client-side query that edits the definition inherited from CubeQueryState (drills, axis layouts,
 * two-measure mode, views), runs it through the owning cube and publishes the result to change
 * listeners. Each editing method first snapshots the definition with capturePreviousQueryDef and
 * ends in fireCalc. When automatic updates are on, fireCalc calls hyperCube.runQuery on the
 * calling thread and handles the result on the Swing event thread, restoring the snapshot on a
 * size-exceeded warning or a null result. setAutomaticMatrix nests, so a batch such as topQuery
 * makes many edits with one calculation. attach and detach count users and close the query when
 * the last one detaches.
 */
package dorvaza.olap.query;

import dorvaza.o3.schema.Cube;
import dorvaza.o3.schema.CubeEvent;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.MatrixSizeWarning;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDef;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.QueryResult;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;
import dorvaza.util.log.Log;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class CubeQuery extends CubeQueryState implements dorvaza.o3.schema.CubeQuery
{
    public final static int     X = 0;
    public final static int     Y = 1;
    public final static int     Z = 2;

    /**
     * Last successful result; left unchanged when a result comes back with a size-exceeded warning
     * or as null.
     */
    protected QueryResult       qMatrix;
    protected Cube              hyperCube;
    protected MatrixSizeWarning matrixSizeWarning;
    /**
     * Definition before the first edit since the last handled result; restored when a calculation
     * fails and reset to null once a result is handled.
     */
    protected QueryDef          previousQueryDef = null;
    /**
     * Set only by setAutomaticMatrix, on exactly when setAutoCount is zero; it starts off, so
     * fireCalc runs nothing until setAutomaticMatrix(true) is called.
     */
    protected boolean           automaticMatrix;
    protected Vector            changeListeners;
    /** The 0-based index of the measure dimension. */
    protected int               measureDimension;
    protected int               usedCount = 0;
    /**
     * Nesting depth of setAutomaticMatrix(false) calls, never below zero.
     */
    protected int               setAutoCount = 0;

    public CubeQuery( Cube hyperCube, Metadata metadata )
    {
        super(metadata);
        this.hyperCube = hyperCube;
        automaticMatrix = false;
        measureDimension = metadata.getMeasureDimension();
        changeListeners = new Vector();
        // automaticMatrix is still false, so the fireCalc inside setInitialQuery runs no query;
        // the snapshot it takes of the earlier state is kept until the first handled result.
        setInitialQuery();
    }

    public CubeQuery( Cube hyperCube, Metadata metadata, CubeView queryView )
    {
        this( hyperCube, metadata );
        this.setView( queryView );
    }

    public void topQuery()
    {
        // all drillTop() calls are made with automatic matrix updates off,
        // a single TOP_QUERY_CALC_EVENT is fired at the end
        capturePreviousQueryDef();
        Member[] previousQueryMembers = getQueryMembers();
        // From a count of zero this goes to one and the call below brings it back, so the final
        // fireCalc runs; if a caller had already turned updates off, the count only returns to one
        // and no query runs.
        setAutomaticMatrix( false );
        // Drills every dimension before the measure dimension, highest index first; with
        // measureDimension 3 that is 2, 1, then 0.
        for ( int i = measureDimension; --i >= 0; )
            drillTop(i);
        // The measure dimension is reset only outside two-measure mode and only when it sits on X
        // or Y.
        if ( ! isTwoMeasures() && (hasMeasure(X) || hasMeasure(Y)) )
            drillTop( measureDimension );
        setAutomaticMatrix( true );
        CubeQueryChangeEvent e = new CubeQueryTopEvent( this,
            CubeQueryChangeEvent.TOP_QUERY_CALC_EVENT, previousQueryMembers );
        fireCalc(e);
    }

    public void cleanAxis( int axis )
    {
        super.cleanAxis(axis);
    }
    /**
     * Drills to 'node', by replacing the root of the dimension where
     * the node is, by the node. It means that the children hierarchy
     * of the drilled node begins being displayed.
     */
    public void drillTo(int dimensionIndex, Member node )
    {
        capturePreviousQueryDef();
        // Read before the change so the event carries both the old and the new node.
        Member previousNode = getMember(dimensionIndex);
        super.drillTo( dimensionIndex, node );
        CubeQueryChangeEvent e = new CubeQueryDrillEvent( this,
            CubeQueryChangeEvent.DRILL_TO_CALC_EVENT, previousNode, node,
            dimensionIndex );
        fireCalc(e);
    }

    public void drillUp( int dimensionIndex )
    {
        capturePreviousQueryDef();
        Member previousNode = getMember(dimensionIndex);
        Member nextNode = previousNode.getParent();
        super.drillTo( dimensionIndex, nextNode);
        CubeQueryChangeEvent e = new CubeQueryDrillEvent( this,
            CubeQueryChangeEvent.DRILL_UP_CALC_EVENT, previousNode, nextNode,
            dimensionIndex );
        fireCalc(e);
    }

    public void drillTop( int dimensionIndex )
    {
        capturePreviousQueryDef();
        Member previousNode = getMember(dimensionIndex);
        Dimension dimension = metadata.getDimension( dimensionIndex );
        Member nextNode = null;
        // if there are no alternate roots, set the mainRoot.
        if ( dimension.getAlternateRootsCount() > 0 )
        {
            Member root = dimension.getRoot();
            nextNode = previousNode;
            // A node already at the root fires nothing; the snapshot taken above stays and serves
            // the next calculation.
            if ( previousNode == root )
                return; // the previous node is already the top
            // climb to the ancestor whose parent is the root
            Member parent;
            // Example: root R with child A and grandchild B, current node B: B's parent A is not
            // R, so nextNode becomes A; A's parent is R, so the drill goes to A.
            while( (parent = nextNode.getParent()) != root )
                nextNode = parent;
        }
        else
        {
            // The main root is chosen even when it is already shown, so an event still fires with
            // equal old and new nodes.
            nextNode = metadata.getDimension( dimensionIndex ).getMainRoot();
        }
        super.drillTo( dimensionIndex, nextNode );
        CubeQueryChangeEvent e = new CubeQueryDrillEvent( this,
            CubeQueryChangeEvent.DRILL_TOP_CALC_EVENT, previousNode, nextNode,
            dimensionIndex );
        fireCalc(e);
    }

    public void swapAxis()
    {
        super.swapAxis();
        // No query runs and qMatrix is kept; listeners get a matrix event only while automatic
        // updates are on.
        if ( automaticMatrix )
        {
            fireChangeEvent( new CubeQueryMatrixEvent(this,
                CubeQueryChangeEvent.SWAP_AXIS_MATRIX_EVENT) );
        }
    }

    public QueryResult getMatrix()
    {
        return qMatrix;
    }

    public void setTwoMeasures( int measureDimension, boolean is2Measures )
    {
        capturePreviousQueryDef();
        super.setTwoMeasures( measureDimension, is2Measures );
        CubeQueryChangeEvent e = new CubeQueryTwoMeasuresEvent( this,
            CubeQueryChangeEvent.SET_TWO_MEASURES_CALC_EVENT,
            measureDimension, is2Measures );
        fireCalc(e);
    }

    public Metadata getMetadata()
    {
        return metadata;
    }

    public Dimension getDimension( int dimensionIndex )
    {
        return metadata.getDimension( dimensionIndex );
    }

    public int getAxisDimension( int axis )
    {
        // The dimension at position 0 on the axis.
        return super.getAxisMemberIndex(axis, 0);
    }

    public Member getAxisNode( int axis )
    {
        return getMember( getAxisDimension(axis) );
    }

    public Member getAxisNode(int axis, int axisIndex)
    {
        return getMember(getAxisMemberIndex(axis, axisIndex));
    }

    public int getNumberOfAxisElements(int axis)
    {
        return getNumberOfAxisElements(axis, 0);
    }

    public Member[] getPath( int dimensionIndex, Member node )
    {
        return QueryDefView.getPath( metadata, dimensionIndex, node );
    }

    public dorvaza.o3.schema.CubeView getView( String name )
    {
        return new CubeView(name, this);
    }

    public Cube getCube() {
        return hyperCube;
    }

    /**
     * The argument must be this package's CubeView, whose queryView is copied directly; any
     * listeners told then get a plain ChangeEvent, not a typed one.
     */
    public void setView( dorvaza.o3.schema.CubeView queryView )
    {
        capturePreviousQueryDef();
        copyFrom( ((CubeView) queryView).queryView );
        fireCalc();
    }

    public void addChangeListener( ChangeListener listener )
    {
        changeListeners.addElement( listener );
    }

    public void removeChangeListener( ChangeListener listener )
    {
        changeListeners.removeElement( listener );
    }

    public void setAxisDimensions( int axis, int[] dimensionIndexes )
    {
        capturePreviousQueryDef();
        int[] previousAxisDims = getAxisDimensions(axis);
        super.setAxisDimensions(axis, dimensionIndexes);
        // While updates are off the dimensions are stored as given and nothing fires; when on,
        // findUnusedDimension first repairs the layout, so the next dimensions in the event can
        // differ from dimensionIndexes.
        if ( automaticMatrix )
        {
            findUnusedDimension( axis );
            int[] nextAxisDims = getAxisDimensions(axis);
            CubeQueryChangeEvent e = new CubeQueryAxisEvent( this,
                CubeQueryChangeEvent.SET_AXIS_CALC_EVENT,
                axis, previousAxisDims, nextAxisDims );
            fireCalc( e );
        }
    }

    public void setInitialQuery()
    {
        capturePreviousQueryDef();
        super.setInitialQuery();
        fireCalc();
    }

    public void fireCalc()
    {
        fireCalc( new ChangeEvent(this) );
    }

    /**
     * runQuery runs on the calling thread and the result is handled on the Swing event thread
     * through invokeAndWait, so this returns only after listeners have been told. Example: a drill
     * at count zero runs the query, while one made inside topQuery's batch does nothing here.
     */
    public void fireCalc( final ChangeEvent event )
    {
        // set automatic === false means that no matrix updates are desired
        if ( automaticMatrix )
        {
            Log.debug("############# (CubeQuery) fireCalc");
            final QueryResult queryResult = hyperCube.runQuery( this );

            // the result is handled on the event dispatch thread
            runOnEventThread( new Runnable () {
                private final QueryResult result = queryResult;
                private final ChangeEvent changeEvent = event;
                private final CubeQuery query = CubeQuery.this;

                public void run()
                {
                    if ( result != null )
                    {
                        // if the query has failed then set previous view state
                        if ( result.getMatrixSizeWarning() != null &&
                             (result.getMatrixSizeWarning().getType() == MatrixSizeWarning.SERVER_SIZE_EXCEEDED
                             || result.getMatrixSizeWarning().getType() == MatrixSizeWarning.CLIENT_SIZE_EXCEEDED) )
                        {
                            Log.debug ("### warning: reset previous query def: " + query.previousQueryDef );
                            // qMatrix keeps the previous result; listeners still get the original
                            // event and can read the warning through getMatrixSizeWarning.
                            resetQueryDefAfterWarning(query, query.previousQueryDef);
                        }
                        else
                            query.qMatrix = result;
                        // Cleared in both branches so the next edit takes a fresh snapshot.
                        query.previousQueryDef = null;
                        query.matrixSizeWarning = result.getMatrixSizeWarning();
                        query.fireChangeEvent( changeEvent );
                    }
                    else
                    {
                        Log.debug ("### error: reset previous query def: " + query.previousQueryDef );
                        resetQueryDefAfterError(query, query.previousQueryDef);
                        query.previousQueryDef = null;
                        query.matrixSizeWarning = null;
                        query.hyperCube.fireCubeEvent( new CubeEvent( CubeEvent.QUERY_CALC_ERROR ) );
                        CubeQueryChangeEvent e = new CubeQueryChangeEvent( query,
                            CubeQueryChangeEvent.CALC_ERROR);
                        query.fireChangeEvent( e );
                    }
                }
            } );
        }
    }

    public MatrixSizeWarning getMatrixSizeWarning()
    {
        return matrixSizeWarning;
    }

    /**
     * On the event thread the runnable runs inline, since invokeAndWait may not be called from
     * that thread; interruption or an exception from the runnable is only logged.
     */
    private void runOnEventThread( Runnable runnable )
    {
        if (javax.swing.SwingUtilities.isEventDispatchThread())
            runnable.run();
        else
        {
            try
            {
                SwingUtilities.invokeAndWait( runnable );
            }
            catch( Exception e) // -- InvocationTargetException or InterruptedException can happen
            {
                Log.debug( e );
            }
        }
    }
    public void fireChangeEvent()
    {
        fireChangeEvent( new ChangeEvent(this) );
    }

    public void fireChangeEvent( ChangeEvent event )
    {
        Log.debug("####### CubeQuery: FIRE_CALC ######### :" + event);
        if ( changeListeners != null )
        {
            // A clone is iterated so a listener can add or remove listeners while being told;
            // delivery runs on the caller's thread.
            Vector v = (Vector) changeListeners.clone();
            for ( int i = 0; i < v.size(); i++ )
            {
                ChangeListener l = (ChangeListener) v.elementAt( i );
                l.stateChanged( event );
            }
        }
    }

    /**
     * Example: from count zero, false gives one (off), false gives two, true gives one (still
     * off), true gives zero (on). Turning back on from off repairs the X and Y axes but runs no
     * query by itself.
     */
    public void setAutomaticMatrix( boolean on )
    {
        // calls may be nested; updates are on again when all of them are undone
        setAutoCount = on ? --setAutoCount : ++setAutoCount;
        // An unmatched true builds up no credit, so the next false turns updates off at once.
        setAutoCount = setAutoCount < 0 ? 0 : setAutoCount;
        boolean autoOn = setAutoCount == 0 ? true : false;
        if ( autoOn  && ! automaticMatrix )
        {
            findUnusedDimension(X);
            findUnusedDimension(Y);
        }
        automaticMatrix = autoOn;
    }

    public boolean isAutomaticMatrix()
    {
        return automaticMatrix;
    }

    /**
     * Tells the cube first; for an AbstractHyperCube this closes the cube when it was the last
     * open query. With hyperCube null afterwards, this query cannot run calculations.
     */
    public void close() {
        if (hyperCube != null) {
            hyperCube.closeCubeQuery(this);
        }
        qMatrix = null;
        hyperCube = null;
        previousQueryDef = null;
    }

    public void attach()
    {
        usedCount++;
    }

    public void detach()
    {
        // Zero or below releases everything, so a detach without a matching attach closes the
        // query at once.
        usedCount--;
        if ( usedCount <= 0 )
        {
            close();
            qMatrix = null;
            hyperCube = null;
            if ( changeListeners != null )
                changeListeners.removeAllElements();
            metadata = null;
            queryMembers = null;
        }
    }

    protected Member getVisibleRoot( Dimension dimension )
    {
        // if there are no alternate roots, set the mainRoot.
        if ( dimension.getAlternateRootsCount() > 0 )
            return dimension.getRoot();
        else
            return dimension.getMainRoot();
    }

    /**
     * Only the first call since the last handled result takes a snapshot, so a batch of edits
     * rolls back to the state before its first edit; a clone failure is only logged.
     */
    protected void capturePreviousQueryDef()
    {
        if ( previousQueryDef == null )
        {
            try
            {
                previousQueryDef = (QueryDef) super.clone();
            }
            catch ( CloneNotSupportedException e )
            {
                Log.debug (e);
            }
        }
    }

    /**
     * Keeps the measure dimension from sitting on both X and Y and fills an empty axis; any axis
     * other than X is paired with X. Examples with measure 3: X empty and Y [2,3] gives Y [2] and
     * X [3]; X empty and Y [3] gives X [0]; X [1,3] and Y [0,3] gives X [1].
     */
    private void findUnusedDimension( int axis )
    {
        int otherAxis = (axis == X) ? Y : X;
        int[] iDims = getAxisDimensions( axis ); // axis current dimensions
        if ( iDims == null || iDims.length == 0 )
        {
            if ( indexOfMeasure(otherAxis) != -1 )
            {
                // if the other axis has more than one dimension,
                // the measure dimension is removed from it
                if ( getAxisLength(otherAxis) > 1 )
                    super.setAxisDimensions(otherAxis, removeMeasureDimension( getAxisDimensions( otherAxis) ) );
                else // puts the first dimension on this axis
                {
                    // The other axis holds only the measure, so it keeps it and this axis takes
                    // dimension 0.
                    super.setAxisDimensions(axis, new int[]{0} );
                    return; //exit
                }
            }
            // next puts the measure dimension on this axis
            super.setAxisDimensions(axis, new int[]{measureDimension});
            return; // exit
        }

        if ( indexOfMeasure(otherAxis) != -1 )
            super.setAxisDimensions( axis, removeMeasureDimension(iDims) );
        else
            super.setAxisDimensions( axis, iDims );
    }

    private int getDimensionIndex( String dimensionName )
    {
        // Dimensions after the measure dimension are not searched; -1 when no name matches.
        for ( int i = 0; i <= measureDimension; i++ )
        {
            String name = metadata.getDimension(i).getName();
            if ( dimensionName.equals(name) )
                return i;
        }
        return -1;
    }

    private int getMeasureIndex( String measureName )
    {
        int mSize = metadata.getMeasuresCount();
        for ( int i = 0; i < mSize; i++ )
        {
            String name = metadata.getMeasure(i).getName();
            if ( measureName.equals(name) )
                return i;
        }
        return -1;
    }

    private Member findMemberByPath( int dimIndex, String[] path )
    {
        Dimension dim = metadata.getDimension( dimIndex );
        Member startNode = dim.getRoot();
        int pathLen = path.length;
        Member currentNode;
        // Each step matches a path element against the current node's children by name; at the
        // first miss the deepest node reached is returned. Example: root has child A but A has no
        // child X, so path {"A","X"} returns A; an empty path returns the root.
        for ( int i = 0; i < pathLen; i++ )
        {
            currentNode = null;
            int childrenCount = startNode.getChildsCount();
            for ( int c = 0; c < childrenCount; c++ )
            {
                Member child = startNode.getChild(c);
                if ( path[i].equals(child.getName())  )
                {
                    currentNode = child;
                    break;
                }
            }
            if ( currentNode == null )
                return startNode;
            startNode = currentNode;
        }
        return startNode;
    }

    /**
     * Removes the first occurrence of the measure dimension, or returns the same array when
     * absent. Example with measure 3: [1,3,2] finds it at index 1 and copies [1] before and [2]
     * after, giving [1,2].
     */
    private int[] removeMeasureDimension( int[] iDimsx )
    {
        int dimLen = iDimsx.length;
        int i;
        for ( i = 0; i < dimLen; i++ )
        {
            if ( iDimsx[i] == measureDimension )
                break;
        }
        if ( i < dimLen ) // found measure dim.
        {
            int[] od = new int[ dimLen - 1 ];
            // copy the dimensions before the measure
            if ( i > 0 )
                System.arraycopy( iDimsx, 0, od, 0, i );
            // copy the dimensions after the measure
            if ( i < dimLen - 1 )
                System.arraycopy(iDimsx, i + 1 , od, i, dimLen - i - 1);
            return od;
        }
        return iDimsx;
    }

    /**
     * Restores the definition captured before the edits whose result carried a size warning.
     */
    static void resetQueryDefAfterWarning( CubeQuery query, QueryDef previousQueryDef )
    {
        query.copyFrom( previousQueryDef );
    }

    /**
     * Same restore, used when runQuery returned no result.
     */
    static void resetQueryDefAfterError( CubeQuery query, QueryDef previousQueryDef )
    {
        query.copyFrom( previousQueryDef );
    }
}

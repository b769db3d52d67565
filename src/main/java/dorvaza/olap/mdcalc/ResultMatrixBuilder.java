/*
 * Builds the per-axis dimension indexes, sizes and member arrays of a QueryResultMatrix from
 * either a CalcQueryDef or an XQuery, stores them with setAxes and attaches drill-down children. A
 * flat matrix index counts positions across all axes in order and picks the matching size or
 * non-empty count and mask row. Members are looked up through the AxisProvider when one is given,
 * otherwise from metadata and the plain iterators. The wrapMembers flag decides whether those
 * members are copied into SimpleMember.
 */
package dorvaza.olap.mdcalc;

import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.XDimension;
import dorvaza.o3.schema.XMember;
import dorvaza.o3.schema.XQuery;
import dorvaza.olap.mdm.MemberIterator;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdm.DimensionNodeIterator;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;

import java.util.ArrayList;

public class ResultMatrixBuilder
{
    // ------------------------------------------------------------------------------

    public ResultMatrixBuilder(Metadata metadata)
    {
        // Delegating with a null accessor and then clearing the flag means metadata members are
        // stored as is, without SimpleMember copies.
        this(metadata, null);
        wrapMembers = false;
    }

    public ResultMatrixBuilder(Metadata metadata, AxisProvider accessor)
    {
        this.metadata = metadata;
        this.accessor = accessor;
        this.wrapMembers = true;
        // A dimension index equal to measureDimension marks the measures. In fillMatrixFromQuery,
        // any index at or past dimensionCount is read from the query's measures instead of a
        // regular dimension.
        dimensionCount = metadata.getDimensionsCount();
        measureDimension = metadata.getMeasureDimension();
    }

    // ------------------------------------------------------------------------------

    public void fillMatrixFromCellSet(CalcQueryDef queryDef, QueryResultMatrix matrix)
    {
        int axisCount = queryDef.getAxisCount();
        int[][] axisDimensions = new int[axisCount][];
        int[][] axisSizes = new int[axisCount][];
        Member[][][] axisElements = new Member[axisCount][][];
        int twoMeasuresAxis = queryDef.getTwoMeasuresAxis();
        // matrixIndex keeps counting across axes. For example, with axis lengths 2 and 1, the
        // single position of axis 1 reads matrix index 2.
        int matrixIndex = 0;
        for (int axisIndex = 0; axisIndex < axisCount; axisIndex++)
        {
            axisDimensions[axisIndex] = queryDef.getAxisDimensions(axisIndex);
            int len = queryDef.getAxisLength(axisIndex);
            axisSizes[axisIndex] = new int[len];
            axisElements[axisIndex] = new Member[len][];
            for (int i = 0; i < len; i++, matrixIndex++)
            {
                int dim = queryDef.getAxisMemberIndex(axisIndex, i);
                // The array length comes from the matrix's non-empty count for this flat position,
                // not from the dimension's full member count.
                int nonEmptySize = matrix.getNonEmptyCount(matrixIndex);
                axisSizes[axisIndex][i] = nonEmptySize;
                axisElements[axisIndex][i] = new Member[nonEmptySize];
                Member[] currMembers = axisElements[axisIndex][i];
                // On the two-measures axis the two measure members are written directly at slots 0
                // and 1, so this position's size must be at least two.
                if (twoMeasuresAxis == axisIndex)
                {
                    // For this case, every element is on a Members array,
                    // don't initialize a MemberIterator
                    currMembers[0] = queryDef.getMember(measureDimension);
                    currMembers[1] = queryDef.getMember(measureDimension + 1);
                }
                else
                {
                    // Measures are filtered by the query's selected measures; other dimensions use
                    // the matrix's mask row for this position, or no filter when the matrix has no
                    // mask.
                    boolean[] nonEmptyMask = (dim == measureDimension) ? queryDef.getQueryMeasures() :
                                             ((matrix.nonEmptyMask != null) ? matrix.nonEmptyMask[matrixIndex] : null);
                    Member theMember = queryDef.getMember(dim);

                    MemberIterator m = new MemberIterator(theMember, theMember.isLeaf(), nonEmptyMask);
                    int count = 0;
                    // At most nonEmptySize members are stored; if the iterator yields fewer, the
                    // tail of the array stays null.
                    while (m.next() && count < nonEmptySize)
                        currMembers[count++] = m.currentMember();
                    // If the iterator still reports members after the array is full, a warning is
                    // logged and the members already stored are kept.
                    if (m.next())
                        Log.warning("In dimension=" + dim + " we have diferent information between Axis and Query");
                }
            }
        }

        matrix.setAxes(axisDimensions, axisSizes, axisElements);

        // Child members are built from the matrix's hash buckets before setDrillDownMembers clears
        // those buckets, so this order must stay; a second fill would find no buckets and store
        // null.
        matrix.setDrillDownMembers(buildChildMembers(matrix));
    }

    public void fillMatrixFromQuery(XQuery query, QueryResultMatrix matrix)
    {
        int[][] axisDimensions = query.getAxisDimensions();

        // QueryResult - might be null sometimes, specially when the result is empty
        int axisCount = (axisDimensions == null) ? 0 : axisDimensions.length;

        // first, check when we have no result axis specified
        // and this is the case
        // then we add a default rows/columns axis, based on X-Axis flag
        // we know that this can happen for empty dims ResultSets,
        // thus we are not doing fixes (applying configs) over it
        // (we know there are no results being returned anyway..)

        if (axisCount == 0)
        {
            // With no axes given, axis 0 gets every dimension flagged as in-axis, in index order,
            // and axis 1 gets only the measures. For example, with 4 dimensions of which 0 and 2
            // are in axis, the axes become {0, 2} and {measureDimension}. The first pass only
            // sizes the array.
            axisCount = 2;
            int count = 0;
            axisDimensions = new int[axisCount][];

            // the rows ("presume"): all in axis
            for (int i = 0; i < dimensionCount; i++)
                if (query.getXDimension(i).isInAxis())
                    count++;
            axisDimensions[0] = new int[count];
            int ndim = 0;
            for (int i = 0; i < dimensionCount; i++)
                if (query.getXDimension(i).isInAxis())
                    axisDimensions[0][ndim++] = i;

            // the columns ("presume" = measures guaranted to be NOT in axis (for wt use)
            axisDimensions[1] = new int[]
                                {measureDimension};
        }

        int[][] axisSizes = new int[axisCount][];
        Member[][][] axisElements = new Member[axisCount][][];
        int matrixIndex = 0;
        for (int axisIndex = 0; axisIndex < axisCount; axisIndex++)
        {
            int len = axisDimensions[axisIndex].length;
            axisSizes[axisIndex] = new int[len];
            axisElements[axisIndex] = new Member[len][];
            for (int i = 0; i < len; i++, matrixIndex++)
            {
                int dimIndex = axisDimensions[axisIndex][i];
                XDimension dimension = (dimIndex < dimensionCount) ? query.getXDimension(dimIndex)
                                       : query.getXMeasures();

                // Unlike the cell-set path, this sizes each position from the matrix's own axis
                // size.
                int nonEmptySize = matrix.getSize(matrixIndex);
                axisSizes[axisIndex][i] = nonEmptySize;
                axisElements[axisIndex][i] = new Member[nonEmptySize];
                // Only regular dimensions get the matrix mask; measures are never filtered here.
                boolean[] mask = (dimIndex < dimensionCount)
                                 ? ((matrix.nonEmptyMask != null) ? matrix.nonEmptyMask[matrixIndex] : null)
                                 : null;
                addDimensionMembers(dimension, this.metadata, mask, axisElements[axisIndex][i]);
            }
        }

        matrix.setAxes(axisDimensions, axisSizes, axisElements);

        matrix.setDrillDownMembers(buildChildMembers(matrix));
    }

    // ------------------------------------------------------------------------

    private int addMembersOf(XMember xmember, int dimensionNumber, Metadata metadata, boolean[] mask, Member[] list, int i)
    {
        Member member;
        MemberIterator iterator;
        String label;
        int end = 0;
        int rangeCount;
        DimensionNodeIterator nodeIterator;
        // Writes the members of one query member into list starting at i and returns the next free
        // index. It returns -1 when the accessor refuses the tree cursor.
        switch (xmember.getType())
        {

        case XMember.SINGLE_TYPE:

            member = resolveMember(metadata, dimensionNumber, xmember);
            // A leaf is stored alone; a non-leaf is expanded through the axis iterator, filtered
            // by mask.
            if (member.isLeaf())
                list[i++] = wrapMember(member);
            else
            {
                iterator = openAxisIterator(member, mask);
                while (iterator.next())
                {
                    list[i] = wrapMember(iterator.currentMember());
                    i++;
                }
            }
            break;

        case XMember.RANGE_TYPE:

            member = resolveMember(metadata, dimensionNumber, xmember);

            // No need to check access in treeCursor, the TreeCursor won't move to a node
            // the user don't have access
            if (accessor == null)
                nodeIterator = new DimensionNodeIterator(member);
            else
            {
                try
                {
                    nodeIterator = accessor.getTreeCursor(member);
                }
                catch (MdmStateException ex)
                {
                    DPT.abnormal("Unexpected SecurityException: " + ex);
                    return -1;
                }
            }

            rangeCount = xmember.getRangeCount();
            // A negative count walks left from the base member and fills the slots backwards, so
            // they end up in ascending order. For example, with i=3 and rangeCount=-3, end is 5:
            // the base member goes to slot 5 and the walk fills 4 and 3, and i becomes 6 even if
            // the walk stopped early.
            if (rangeCount < 0)
            {
                end = i - rangeCount;
                end--;
                list[end] = wrapMember(member);
                while (end > i && nodeIterator.moveLeft())
                {
                    end--;
                    list[end] = wrapMember(nodeIterator.getActualNode());
                }
                i -= rangeCount;
            }
            else
            {
                // do not check access, since we currently don't
                // build matrixes with this feature
                end = i + rangeCount;
                list[i++] = wrapMember(member);
                while (i < end && nodeIterator.moveRight())
                    list[i++] = wrapMember(nodeIterator.getActualNode());
            }
            break;

        case XMember.RANGED_NODE_TYPE:

            // A ranged node becomes a single synthetic member whose child number is its output
            // position. When the query gives no label, one is built from the base member and the
            // count.
            member = resolveMember(metadata, dimensionNumber, xmember);
            label = xmember.getRangedNodeLabel();
            if (label == null)
            {
                label = "Range base=" + member.getLabel() +
                        " count=" + xmember.getRangeCount();
            }
            // On this case, the member is definitely not in olap, so we don't
            // use wrapMember
            list[i] = new SimpleMember(dimensionNumber, i, label);
            i++;
            break;
        }
        return i;
    }

    // ------------------------------------------------------------------------------

    private void addDimensionMembers(XDimension dimension, Metadata metadata, boolean[] mask, Member[] lines)
    {
        // i is the next free slot in lines and is shared by the member cases and the expressions
        // appended after them.
        int i = 0;
        int dimensionNumber = dimension.getDimensionNumber();
        switch (dimension.getType())
        {
        case XDimension.SINGLE_TYPE:
            i = addMembersOf(dimension.getSingleMember(), dimensionNumber, metadata, mask, lines, i);
            break;

        case XDimension.LIST_TYPE:

            XMember[] xmembers = dimension.getMembers();
            int max = xmembers.length;
            for (int index = 0; index < max; index++)
            {

                // The mask is indexed by the position of the member in the query list, not by the
                // output slot, and the same mask is passed on to the nested expansion.
                if (mask == null || mask[index])
                {
                    if (xmembers[index].getType() == XMember.SINGLE_TYPE)
                        lines[i++] = wrapMember(resolveMember(metadata, dimensionNumber, xmembers[index]));
                    else
                        i = addMembersOf(xmembers[index], dimensionNumber, metadata, mask, lines, i);
                }
            }
            break;

        case XDimension.RANGE_TYPE:
            DimensionNodeIterator nodeIterator;
            Member startNode;
            XMember memberFrom = dimension.getRangeFrom();
            startNode = resolveMember(metadata, dimensionNumber, memberFrom);
            XMember memberTo = dimension.getRangeTo();
            Member endNode = resolveMember(metadata, dimensionNumber, memberTo);

            // Nodes are written as the iterator returns them, without passing through wrapMember,
            // and the range end is included.
            nodeIterator = new DimensionNodeIterator(startNode);
            max = lines.length;

            // At least the start node is always written; the walk stops after the range end member
            // or when the array is full.
            do
                lines[i++] = nodeIterator.getActualNode();
            while (i < max && !nodeIterator.getActualNode().equals(endNode) && nodeIterator.moveRight());

            break;

        default:
            // should never happen
        }
        // Compute expressions
        String[] expressions = dimension.getExpressions();
        if (expressions != null)
        {
            int max = expressions.length;
            String[] labels = dimension.getExpressionLabels();
            if (labels == null)
                labels = expressions;
            int maxExpressionLabels = labels.length;
            // Expression members follow the dimension members. Each takes its label when one
            // exists at that index, otherwise the expression text; for example, two expressions
            // with one label give label 0, then expression 1.
            for (int ii = 0; ii < max; ii++, i++)
            {
                // all the ones that are not in olap should be
                // simple members
                lines[i] = new SimpleMember(dimensionNumber, i, (ii < maxExpressionLabels) ? labels[ii] : expressions[ii]);
            }
        }
    }

    private final Member wrapMember(Member theMember)
    {
        return (wrapMembers) ? new SimpleMember(theMember) : theMember;
    }

    // ---------------------------------------------------------------------------------------

    private final Member resolveMember(Metadata metadata, int dimensionIndex, XMember xmember)
    {
        int[] xpath;
        // The accessor's path lookup is used only when an accessor exists and the query member
        // carries an index path; otherwise the member is resolved from metadata.
        return ((accessor != null) && ((xpath = xmember.getIPath()) != null)) ? accessor.getMember(dimensionIndex, xpath) : QueryDefView.getMember(metadata, dimensionIndex, xmember);
    }

    private final MemberIterator openAxisIterator(Member member, boolean[] mask)
    {
        try
        {
            // Returns null after reporting when the accessor raises MdmStateException.
            return (accessor == null) ? new MemberIterator(member, mask) : accessor.getAxisIterator(member, mask);
        }
        catch (MdmStateException ex)
        {
            DPT.abnormal("Unexpected SecurityException: " + ex);
            return null;
        }
    }

    /**
     * Returns null when the matrix has no buckets. A null bucket leaves a null entry. Otherwise
     * the bucket's start member is resolved and its children are looked up by each child number in
     * the path, and child numbers with no child are dropped, so an entry can be shorter than its
     * path.
     */
    private Member[][] buildChildMembers(QueryResultMatrix matrix)
    {
        Member[][] members;
        // We need to use the same buckets.
        MemberPath[] buckets = matrix.getHashBuckets();
        if (buckets == null)
            return null;
        int bCount = buckets.length;
        members = new Member[bCount][];
        MemberPath path;
        int[] pathIndexes;
        Member start;
        // One list is reused for every bucket and cleared each time before it is filled.
        ArrayList list = new ArrayList();
        Member child;
        for (int i = 0; i < bCount; i++)
        {
            path = buckets[i];
            if (path == null)
                continue;
            start = path.resolveMember(metadata);
            pathIndexes = path.getPath();
            int count = pathIndexes.length;
            list.clear();
            for (int idx = 0; idx < count; idx++)
            {
                child = QueryDefView.getChildByNumber(start, pathIndexes[idx]);
                if (child != null)
                    list.add(child);
            }
            Member[] children = new Member[list.size()];
            list.toArray(children);
            members[i] = children;
        }
        return members;
    }

    // ---------------------------------------------------------------------------------------

    private int dimensionCount;

    private int measureDimension;

    private Metadata metadata;

    private boolean wrapMembers;

    private AxisProvider accessor;
}

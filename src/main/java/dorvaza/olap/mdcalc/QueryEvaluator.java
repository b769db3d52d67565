/*
 * Runs a multidimensional query against a cube and packages the resulting cells with size warnings
 * and masks of non-empty positions. The view, XQuery and definition entry points each build a
 * CellSetLayout and pass it to evaluate. Evaluate checks the layout size, executes it with the
 * per-instance CellSet, optionally drops empty positions with extractSubmatrix, and then computes
 * axis-expression cells with fillDerived. Evaluate is synchronized, so calls on one evaluator run
 * one at a time.
 */
package dorvaza.olap.mdcalc;

import com.dorvaza.app.ContextUtils;

import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDef;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.QueryResult;
import dorvaza.o3.schema.XQuery;
import dorvaza.olap.mdm.AbstractCellStore;
import dorvaza.olap.mdm.AccessReqHolder;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.CellSet;
import dorvaza.olap.mdm.MatrixFactory;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdm.QueryStats;
import dorvaza.util.log.Log;
import dorvaza.util.matrix.BaseMatrixIterator;

/**
	Esegue la query e verifica che la dimensione della matrice sia compatibile
	con i limiti imposti; in caso contrario imposta un warning
	@see MatrixSizeAlert
*/
public final class QueryEvaluator
{
    /**
     * Kind codes for the warning cases; the ROLE constants below are aliases with the same values.
     */
    public static final int KIND_SERVER = 0;
    public static final int KIND_CLIENT = 1;
    public static final int KIND_COMPRESSED = 2;


	protected static final int ROLE_SERVER = KIND_SERVER;
	protected static final int ROLE_CLIENT = KIND_CLIENT;
	protected static final int ROLE_COMPRESSED = KIND_COMPRESSED;

	Cube2 source;
	Metadata metadata;
	int dimensionsCount;
	int sizeLimit;

	private CellSet matrixBuilder;
	private boolean[] compressedFlags;
	/**
	 * Set once in the constructor: -1 when the stats context option is absent, 0 otherwise; when
	 * it is not -1, evaluate creates a missing QueryStats and traces it.
	 */
	private int statsMode;


	private static final boolean verbose;

	static
	{
		verbose = Log.getVerboseLevel() == 6;
	}


	private static final int MAX_MATRIX_SIZE = ContextUtils.getIntegerProperty("o3.server.maxMatrixSize", 30000000);
	
	public QueryEvaluator(Cube2 source, AccessReqHolder authObj)
	{
		// The metadata passed on is whatever source.checkAccess returns for the caller's
		// authorization holder.
		this(source, source.checkAccess(authObj));
	}


	public QueryEvaluator(Cube2 source_, Metadata metadata_)
	{
		source = source_;
		metadata = metadata_;
		dimensionsCount = source_.countDimensions();
		sizeLimit = source_.getSizeLimit();
		matrixBuilder = new CellSet(source, metadata);
		statsMode = ContextUtils.getOption("stats") == null ? -1 : 0;
	}


	public QueryResult evaluateView(QueryDefView qdv, QueryStats qs)
	{
		return evaluate(new CellSetLayout(metadata, qdv), qs);
	}



	public QueryResult evaluateQuery(XQuery xquery, AxisProvider codeToName, QueryStats qs)
		throws MdmStateException
	{
		return evaluate( new CellSetLayout(metadata, xquery, codeToName), qs);
	}



	public QueryResult evaluateDef( QueryDef queryDef, QueryStats qs)
	{
		PerspectiveQueryDef pqd;

		// A definition that is already a PerspectiveQueryDef is used as is; any other is wrapped
		// with this evaluator's metadata.
		if ( queryDef instanceof PerspectiveQueryDef)
		{
			pqd = (PerspectiveQueryDef)queryDef;
		}
		else
		{
			pqd =  new PerspectiveQueryDef(queryDef, metadata);
		}

		return evaluate( new CellSetLayout(metadata, pqd), qs);
	}


	public synchronized QueryResult evaluate( CellSetLayout cellSetLayout, QueryStats qs)
	{

		long l = 0;

		if ( statsMode != -1 && qs == null)
		{
			qs = new QueryStats();
		}

		QueryResultMatrix r = new QueryResultMatrix();

		r.setClientRestrictions( cellSetLayout.getClientRestrictions() );
		r.setCalculationRestriction( cellSetLayout.getGridRestriction() );


		if ( qs != null)
		{
			l = System.currentTimeMillis();
			qs.totalTime = 0L;
			qs.cachedBuckets=0;
			qs.notCachedBuckets=0;
			qs.inputOperations=0;
			qs.outputOperations=0;
			qs.queries++;
		}

		// Oversized layouts are rejected before execution: the result carries only the axis sizes
		// and a server warning, with no cells or non-empty mask.
		if ( cellSetLayout.fitsResultSize() == false)
		{
			r.setSizesAndCounts( cellSetLayout.getCellBases(), cellSetLayout.getCellEnds() );

			// Warning has no matrix size/nonempties count
			r.setMatrixSizeWarning( MatrixSizeAlert.serverExceeded(Integer.MAX_VALUE, Integer.MAX_VALUE )  );

			return r;
		}


		if ( QueryResultMatrix.debugEnabled )
		{
			Log.debug( "Tentative matrix size: " + cellSetLayout.getResultSize() );
		}


		// Fully qualified because the imported QueryResult names the schema type this method
		// returns.
		dorvaza.olap.mdcalc.QueryResult cellSet = matrixBuilder.execute(cellSetLayout, qs);

		AbstractCellStore m = cellSet.getResult();

		// This mask comes from execution; extractSubmatrix replaces it with per-axis masks when
		// nulls are suppressed.
		r.setNonEmptyMask( cellSet.getNonEmptyMask() );

		if (qs != null)
		{
			// The measured time covers execution only, not null suppression or derived cells.
			qs.totalTime = System.currentTimeMillis()-l;
		}

		if (cellSetLayout.isNullSuppressed())
		{
			// A null submatrix means some axis kept no positions, and then the whole query result
			// is null.
			if ( (m = extractSubmatrix(m, cellSetLayout, r)) == null )
			{
				return null;
			}
		}

		r.initFromWithSizes(m, cellSetLayout.getCellBases(), cellSetLayout.getCellEnds() );


		if ( cellSetLayout.hasOffsetsFlag() )
		{
			// computes the cells defined by the axis expressions
			fillDerived(m, cellSetLayout, r);
		}

		// qs cannot be null here, because the same statsMode test created it at the start.
		if ( statsMode != -1)
		{
			Log.trace( qs.toString());
		}

		return r;
	}



	/**
	 * Removes, on each axis flagged to suppress nulls, every position whose cells are all NaN, and
	 * returns a compacted copy, or null when an axis ends up empty. It marks positions that hold
	 * any non-NaN value, sizes the copy from the mask counts, copies the kept cells, and stores
	 * the masks on r in flat-axis order.
	 */
	private AbstractCellStore extractSubmatrix(AbstractCellStore m, CellSetLayout cellSetLayout, QueryResultMatrix r)
	{
		int[] originalSize = m.getSize();
		int[] resultMatrixSize = cellSetLayout.getCellEnds();

		// Arrays are indexed by dimension id, which runs from 0 up to the dimension count
		// inclusive, hence the extra slot.
		int n = metadata.getDimensionsCount() + 1;

		boolean[][] nonEmptyMask = new boolean[n][];
		int[] translationVector = new int[n];

		for( int i = n; --i >= 0; )
		{
			translationVector[i] = -1;
		}


		int flatDimsCount = cellSetLayout.getFlatSize();
		int[] flatDimensions = cellSetLayout.getFlatDimensions(); // flatDimensions[]  == dimensionPositions[]


		boolean[] suppressNulls = new boolean[dimensionsCount + 1];



		for( int i = 0; i < flatDimsCount; i++)
		{
			int dimensionId = flatDimensions[i];

			translationVector[dimensionId] = i;

			DimensionAxis ax = cellSetLayout.getSource(dimensionId);

			suppressNulls[dimensionId] = ax.isSuppressNulls();

			int cnt = ax.getNodeCount();

			boolean[] mask = new boolean[cnt];

			// Axes without suppression keep every node, so their masks start all true.
			if ( ! suppressNulls[dimensionId] )
			{
				for( int k = cnt; --k >= 0; mask[k] = true);
			}

			nonEmptyMask[dimensionId] = mask;
		}



		BaseMatrixIterator i = new BaseMatrixIterator(m);

		while( i.next() )
		{
			int[] idx  = i.index();
			double val = m.getValueAt(idx);

			if ( Double.isNaN(val) )
			{
				continue;
			}

			for( int dimPos = idx.length; --dimPos >= 0;)
			{
				int dimensionId = flatDimensions[dimPos];

				// Indices at or past the node count have no mask entry and are not marked.
				if ( suppressNulls[dimensionId] && (idx[dimPos] < nonEmptyMask[dimensionId].length) )
				{
					nonEmptyMask[dimensionId][idx[dimPos]] = true;
				}
			}
		}

		int[] resultMatrixNonEmptySize = new int[flatDimsCount];

		for( int dimensionId = n; --dimensionId >= 0;)
		{
			int flatDimPos = translationVector[dimensionId];

			if (flatDimPos == -1) // assente nella griglia
			{
				continue;
			}

			if ( suppressNulls[dimensionId] )
			{
				// popola subsets
				for( int count = nonEmptyMask[dimensionId].length; --count >= 0; )
				{
					if (nonEmptyMask[dimensionId][count])
					{
						resultMatrixNonEmptySize[flatDimPos]++;
					}
				}

				// Positions past the node count are kept as well: with 5 nodes, 3 of them
				// non-empty, and a cell end of 7, the size is 3 + (7 - 5) = 5.
				resultMatrixNonEmptySize[flatDimPos] += resultMatrixSize[flatDimPos] - nonEmptyMask[dimensionId].length;
			}
			else
			{
				resultMatrixNonEmptySize[flatDimPos] = originalSize[flatDimPos];
			}


			if ( resultMatrixNonEmptySize[flatDimPos] == 0)
			{
				return null;
			}
		}

		AbstractCellStore m1 = MatrixFactory.copy(m);

		m1.setSize( resultMatrixNonEmptySize );



		int[] idx  = new int[flatDimsCount];
		int[] jdx  = new int[flatDimsCount];
		int[] sdx = new int[flatDimsCount];

		for( int dimPos = flatDimsCount; --dimPos >= 0; )
		{
			int e = 0;
			boolean[] cbs = nonEmptyMask[flatDimensions[dimPos]];


			while( e < originalSize[dimPos] && e < cbs.length && ! cbs[e] )
			{
				e++;
			}

			sdx[dimPos] = e;
		}

		System.arraycopy( sdx, 0, idx, 0, flatDimsCount);


		// Odometer copy: idx walks the kept source positions and jdx the compacted target, with
		// the last axis advancing fastest. When an axis runs out, its indexes reset to sdx and 0
		// and the carry moves one axis left; the copy ends when axis 0 runs out.
		copy:
		while (true)
		{
			double value =  m.getValueAt(idx);

			m1.putValueAt( jdx, value);

			int dimPos = flatDimsCount-1;

			while( true)
			{
				int digit = idx[dimPos] +1;
				boolean[] cbs = nonEmptyMask[flatDimensions[dimPos]];

				while( digit < originalSize[dimPos] && digit < cbs.length && ! cbs[digit] )
				{
					digit++;
				}

				if (digit==originalSize[dimPos] || digit==cbs.length)
				{
					if (dimPos==0)
					{
						break copy;
					}

					idx[dimPos] = sdx[dimPos];
					jdx[dimPos] = 0;
					dimPos--;
				}
				else
				{
					// Valore successivo gia' trovato
					idx[dimPos] = digit;
					jdx[dimPos]++;
					break;
				}
			}
		}

		boolean[][] activuties = new boolean[flatDimsCount][];


		for( int dimPos = flatDimsCount; --dimPos >= 0; activuties[dimPos] = nonEmptyMask[flatDimensions[dimPos]] );


		r.setNonEmptyMask(activuties);


		return m1;
	}



	/**
	 * Computes the cells that axis expressions append after each axis's non-empty positions. The
	 * source box spans 0 to the non-empty count minus one on every axis, and expression i is
	 * written at the non-empty count plus i; with 4 kept positions, the second expression lands at
	 * 5.
	 */
	private void fillDerived(AbstractCellStore m, CellSetLayout cellSetLayout, QueryResultMatrix r)
	{
		int[] flatDimensions = cellSetLayout.getFlatDimensions();
		int flatDimsCount = flatDimensions.length;

		int[] matrixSize = m.getSize();
		int[] originalNonEmpties = r.getNonEmptyCounts();

		int[] leftVector = new int[flatDimsCount];
		int[] rightVector = new int[flatDimsCount];

		for( int i = 0; i < flatDimsCount; i++)
		{
			int dimensionId = flatDimensions[i];
			leftVector[i] = 0;
			rightVector[i] = originalNonEmpties [i] - 1;
		}


		for( int dimPos = 0; dimPos < flatDimsCount; dimPos++)
		{
			int dimensionId = flatDimensions[dimPos];
			DimensionAxis ax = cellSetLayout.getSource(dimensionId);

			for( int i = 0, n = ax.getExpressionCount(); i < n; i++)
			{
				int c = ax.getExprOp(i);

				switch(c)
				{
					case DimensionAxis.OP_SUM:

						assignSlice(m, leftVector, rightVector, dimPos,  i + originalNonEmpties[dimPos] );

						break;

					case DimensionAxis.OP_DIFF:
					case DimensionAxis.OP_PDIFF:
					case DimensionAxis.OP_ADD:
					case DimensionAxis.OP_MULT:
					case DimensionAxis.OP_DIV:
						applyBinaryOp(m, leftVector, rightVector, dimPos, i + originalNonEmpties[dimPos]
								, ax.getExprArgs(i)	, c );
						break;

					default:
						break;

				}
			}
		}
	}


	/**
	 * Iterates the whole source box, so for each combination of the other axes the values along
	 * axis are collected into the cell at position on that axis.
	 */
	private void assignSlice(AbstractCellStore m, int[] leftVector, int[] rightVector, int axis, int position)
	{
		int nAxis = leftVector.length;

		int[] v = new int[nAxis];

		BaseMatrixIterator i = new BaseMatrixIterator(m, leftVector, rightVector);

		while( i.next())
		{
			System.arraycopy( i.index(), 0, v, 0, nAxis);

			v[axis] = position;

			// Adds the value of each visited cell to the matching cell of the target slice; empty
			// (NaN) cells are skipped and the target starts empty.
			double value = m.getValueAt(i.index());
			if (!Double.isNaN(value))
				m.putCellAt(v, value);
		}
	}


	/**
	 * Fixing the bound of axis to 0 makes the iterator visit each combination of the other axes
	 * once. For each one, it reads the cells at args[0] and args[1] on axis and writes their
	 * combination at position; for example, OP_PDIFF with 120 and 100 gives 0.2.
	 */
	private void applyBinaryOp(AbstractCellStore m, int[] leftVector, int[] rightVector, int axis, int position, int[] args, int op)
	{
		int nAxis = leftVector.length;
		int[] bv = new int[nAxis];
		int[] v = new int[nAxis];

		// the target axis is iterated at position 0 only
		System.arraycopy( rightVector, 0, bv, 0, nAxis);

		bv[axis] = 0;

		BaseMatrixIterator zi = new BaseMatrixIterator(m, leftVector, bv);

		while( zi.next() )
		{
			System.arraycopy( zi.index(), 0, v, 0, nAxis);

			v[axis] = args[0];

			double arg1 = m.getValueAt(v);

			v[axis] = args[1];

			double arg2 = m.getValueAt(v);

			v[axis] = position;

			switch( op)
			{
				case DimensionAxis.OP_DIFF: // difference
					m.putValueAt( v, arg1 - arg2);
					break;

				// For this case and the ratio, a zero arg2 gives infinity or NaN under double
				// arithmetic rather than an exception.
				case DimensionAxis.OP_PDIFF: // relative change
					m.putValueAt( v, (arg1 - arg2) / arg2);
					break;

				case DimensionAxis.OP_ADD: // sum
					m.putValueAt( v, arg1 + arg2);
					break;

				case DimensionAxis.OP_MULT: // product
					m.putValueAt( v, arg1 * arg2);
					break;

				case DimensionAxis.OP_DIV: // ratio
					m.putValueAt( v, arg1 / arg2);
					break;
			}
		}
	}

}

package dorvaza.olap.mdcalc;

import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDef;
import dorvaza.olap.mdcalc.perspective.DimensionMapping;
import dorvaza.olap.mdm.MemberIterator;
import dorvaza.olap.mdserver.DimensionArrayIterator;
import dorvaza.util.DPT;

/**
 * An <code>OLAP</code> query definition created on a slightly different
 * <code>Metadata</code> that is consistent with the one of the current
 * <code>Cube</code>. A difference is when the query definition is using
 * logical Member(s) for a measure.
 */
public class MeasureQueryDef extends CalcQueryDef {
	private DimensionMapping dimensionPerspective;
	private DimensionMapping measurePerspective;
	/**
	 * Children of the measure root chosen by the measure perspective; only built when the query's
	 * measure member is not a leaf.
	 */
	private Member[] measureMembers;

	/**
	 * Constructs a new <code>MeasureQueryDef</code> object.
	 * 
	 * @param queryDef
	 *            query definition.
	 * @param Runtime_metadata
	 *            metadata object used by the runtime structure.
	 * @param dimPerspective
	 *            dimension perspective.
	 * @param measPerspective
	 *            measure perspective.
	 * @param qd_metadata
	 *            metadata matching the query definition.
	 */
	public MeasureQueryDef(QueryDef queryDef, 
			Metadata Runtime_metadata,
			DimensionMapping dimPerspective, 
			DimensionMapping measPerspective,
			Metadata qd_metadata) {
		super(Runtime_metadata);
		applyPerspective(queryDef, qd_metadata, dimPerspective, measPerspective);
		setMeasurePerspective(measPerspective);
	}

	public int getNumberOfAxisElements(int ax, int idx) {
		Member queryMember = queryMembers[axes[ax][idx]];
		int dimNo = queryMember.getDimensionNumber();

		// Only a non-leaf measure member with a measure perspective is counted differently; every
		// other case uses the base rule.
		if (!metadata.isMeasureDimension(dimNo))
			return super.getNumberOfAxisElements(ax, idx);

		if ((queryMember.isLeaf() || measurePerspective == null))
			return super.getNumberOfAxisElements(ax, idx);
		
		// The count equals the number of measures the perspective selects, matching the length of
		// measureMembers.
		return measurePerspective.selectedCount;
	}

	public MemberIterator getAxisIterator(int axis, int pos){
		Member queryMember = queryMembers[axes[axis][pos]];
		int dimNo = queryMember.getDimensionNumber();

		if (!metadata.isMeasureDimension( dimNo))
			return super.getAxisIterator(axis, pos);

		if (queryMember.isLeaf() || measurePerspective == null)
			return super.getAxisIterator(axis, pos);
		// Iterates the measures picked by the perspective instead of all children of the measure
		// member.
		return new  DimensionArrayIterator(measureMembers);
	}

	/**
	 * Applies the specified perspective to a query definition. Note that the
	 * <code>Metadata</code> underlying the query definition is not the one that
	 * is currently in use by the views of the <code>Cube</code> but a slightly
	 * different one. Note that the dimension count of the current metadata
	 * must match the dimension count of the query metadata plus the hidden
	 * count indicated in the dimension perspective.
	 * 
	 * @param queryDef
	 *            query definition.
	 * @param curMetadata
	 *            metadata matching the query definition.
	 * @param dimPerspective
	 *            dimension perspective.
	 * @param measPerspective
	 *            measure perspective.
	 */
	private void applyPerspective(QueryDef queryDef, Metadata curMetadata,
			DimensionMapping dimPerspective, DimensionMapping measPerspective) {
		this.dimensionPerspective = dimPerspective;
		this.measurePerspective = measPerspective;

		// dimension count must match the query metadata's count plus the hidden dimensions
		int cnt = metadata.getDimensionsCount();
		// Same rule as the perspective constructor: current dimensions equal query dimensions plus
		// hidden ones.
		DPT.assertion(cnt == curMetadata.getDimensionsCount()
				+ dimPerspective.hiddenCount);

		// dimensions ( members )
		Member[] qd_members = membersOf( queryDef, curMetadata);
		queryMembers = new Member[cnt + 2];

		for (int i = 0; i < cnt; i++) {
			if (dimPerspective.selected[i]) {
				int qd_index = dimPerspective.sourceToTarget[i];
				queryMembers[i] = qd_members[qd_index];
			} else{
				queryMembers[i] = metadata.getDimension(i)
									.getMainRoot();
			}				
		}

		queryMembers[cnt] = qd_members[curMetadata.getDimensionsCount()];
		queryMembers[cnt+1] = qd_members[curMetadata.getDimensionsCount()+1];
		
		// suppress nulls
		boolean[] qd_suppressNulls = queryDef.getSuppressNulls();

		// axes
		this.axisCount = queryDef.getAxisCount();
		this.twoMeasuresAxis = queryDef.getTwoMeasuresAxis();
		this.axisElementTotal = 0;
		this.axes = new int[axisCount][];
		for (int i = 0; i < axisCount; i++) {
			int[] qd_axis = queryDef.getAxisDimensions(i);
			int len = qd_axis.length;
			int[] axis = this.axes[i] = new int[len];
			for (int j = 0; j < len; j++) {
				int dim = qd_axis[j];
				// Indexes past the query's dimensions are the two extra slots and shift by the
				// hidden count, e.g. 4 becomes 6 with 2 hidden; real dimensions are remapped
				// through targetToSource.
				if (dim >= curMetadata.getDimensionsCount())
					axis[j] = dim + dimPerspective.hiddenCount;
				else
					axis[j] = dimPerspective.targetToSource[dim];
			}
			this.axisElementTotal += len;
		}

		// measures
		boolean[] qd_measures = queryDef.getQueryMeasures();
		int qd_mcnt = (qd_measures == null) ? 0 : qd_measures.length;
		if (qd_mcnt != 0) {
			this.queryMeasures = new boolean[super.metadata.getMeasuresCount()];
			for (int i = 0; i < qd_mcnt; i++) {
				if (measPerspective.selected[i]) {
					int qd_index = measPerspective.sourceToTarget[i];
					this.queryMeasures[i] = qd_measures[qd_index];
				}
			}
		} else
			this.queryMeasures = null;

		// suppress nulls
		if (qd_suppressNulls != null) {
			// Sized cnt + 1; the last entry stays false.
			this.suppressNulls = new boolean[cnt + 1];
			for (int i = 0; i < cnt; i++) {
				if (dimPerspective.selected[i]) {
					int qd_index = dimPerspective.sourceToTarget[i];
					this.suppressNulls[i] = qd_suppressNulls[qd_index];
				} else
					this.suppressNulls[i] = false;
			}
		} else
			this.suppressNulls = null;
		this.clientRestrictions = queryDef.getClientRestrictions();
	}

	private void setMeasurePerspective(DimensionMapping measPerspective) {
		this.measurePerspective = measPerspective;
		
		// Depends on queryMembers, so it must run after applyPerspective.
		Member queryMember = queryMembers[super.metadata.getMeasureDimension()];	
		if (queryMember.isLeaf() || measurePerspective == null)
			return;
		Member qdm = super.metadata.getDimension(super.metadata
				.getMeasureDimension()).getMainRoot();
		int len = measurePerspective.selectedCount;
		measureMembers = new Member[len];
		// Position i takes the root child at targetToSource[i], keeping the perspective's order.
		for (int i = 0; i < len; i++)
			measureMembers[i] = qdm.getChild(measPerspective.targetToSource[i]);
	}
}

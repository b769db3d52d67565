package dorvaza.olap.mdcalc;

import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDef;
import dorvaza.olap.mdcalc.perspective.DimensionMapping;
import dorvaza.util.DPT;

/**
 * An <code>OLAP</code> query definition created on a slightly
 * different <code>Metadata</code> that is consistent with
 * the one of the current <code>Cube</code>. The two sets
 * of Metadata are related by a <code>DimensionMapping</code>
 * object for dimensions and a <code>DimensionMapping</code>
 * object for measures.
 */
public class PerspectiveQueryDef extends CalcQueryDef implements QueryDef {
    static final long serialVersionUID = 1L;


	/** Constructs a <code>PerspectiveQueryDef</code> object.
	 * Note that the <code>QueryDef</code> object must be defined
	 * on a consistent perspective of the current metadata.
	 * @param queryDef query definition.
	 * @param curMetadata existing metadata on the current cube.
	 */
	public PerspectiveQueryDef(QueryDef queryDef, Metadata curMetadata) {
		super(curMetadata);
		copyFrom(queryDef);
	}

	/** Constructs a <code>PerspectiveQueryDef</code> object. Note
	 * that the metadata must be consistent with QueryDef object.
	 * @param queryDef query definition.
	 * @param curMetadata existing metadata on the current cube.
	 * @param dimPerspective dimension perspective.
	 * @param measPerspective measure perspective.
	 * @param qd_metadata metadata matching the query definition.
	 */
	protected PerspectiveQueryDef(QueryDef queryDef, Metadata curMetadata,
			DimensionMapping dimPerspective, DimensionMapping measPerspective,
			Metadata qd_metadata) {
		super(curMetadata);
		applyPerspective(queryDef, qd_metadata, dimPerspective, measPerspective);
	}

	/**
	 * Initializes this query definition from the specified query
	 * definition, mapping it onto the current metadata through a
	 * <code>DimensionMapping</code> object for dimensions and a
	 * <code>DimensionMapping</code> object for measures.
	 * @param queryDef query definition.
	 * @param qd_metadata metadata related to the query definition.
	 * @param dimPerspective dimension perspective.
	 * @param measPerspective measure perspective.
	 */
	protected void applyPerspective(QueryDef queryDef, Metadata qd_metadata, DimensionMapping dimPerspective,
			DimensionMapping measPerspective) {
		int cnt = metadata.getDimensionsCount();

		// The current metadata must have exactly the query metadata's dimensions plus the hidden
		// ones; with 4 query dimensions and 2 hidden, cnt must be 6.
		DPT.assertion(cnt == qd_metadata.getDimensionsCount() + dimPerspective.hiddenCount);

		// members
		Member[] qd_members = membersOf(queryDef, qd_metadata);
		this.queryMembers = new Member[cnt + 2];

		// Mapped dimensions take the query's member; hidden ones default to their main root so
		// every slot is filled.
		for (int i = 0; i < cnt; i++) {
			if (dimPerspective.selected[i]) {
				int qd_index = dimPerspective.sourceToTarget[i];
				this.queryMembers[i] = qd_members[qd_index];
			} else
				this.queryMembers[i] = metadata.getDimension(i)
						.getMainRoot();
		}

				// The two extra slots follow the dimensions in both metadata sets, so they are
				// copied by offset: query slot 4 goes to slot 6 when 2 dimensions are hidden.
				this.queryMembers[cnt] = qd_members[qd_metadata.getDimensionsCount()];
				this.queryMembers[cnt+1] = qd_members[qd_metadata.getDimensionsCount()+1];
		
		// suppress nulls
		boolean[] qd_suppressNulls = queryDef.getSuppressNulls();

		// axes
		this.axisCount = queryDef.getAxisCount();
		this.twoMeasuresAxis = queryDef.getTwoMeasuresAxis();
		this.axisElementTotal = 0;
		this.axes = new int[axisCount][];
		// Axis indexes are remapped from query positions to current positions through the
		// perspective; the extra slots are moved by the hidden count.
		int qd_cnt = qd_metadata.getDimensionsCount();
		int[] toCur = new int[qd_cnt];
		for (int i = 0; i < cnt; i++) {
			if (dimPerspective.selected[i])
				toCur[dimPerspective.sourceToTarget[i]] = i;
		}
		for (int i = 0; i < axisCount; i++) {
			int[] qd_axis = queryDef.getAxisDimensions(i);
			int len = qd_axis.length;
			this.axes[i] = new int[len];
			for (int j = 0; j < len; j++) {
				int q = qd_axis[j];
				this.axes[i][j] = (q < 0) ? q : (q < qd_cnt ? toCur[q] : q + dimPerspective.hiddenCount);
			}
			axisElementTotal += len;
		}

		// measures
		boolean[] qd_measures = queryDef.getQueryMeasures();
		// A null or empty measure array both leave queryMeasures null.
		int qd_mcnt = (qd_measures == null) ? 0 : qd_measures.length;
		if (qd_mcnt != 0) {
			this.queryMeasures = new boolean[metadata.getMeasuresCount()];
			// Only the first qd_mcnt entries are set; unselected or further measures stay false.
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
			// One entry longer than the dimension count; the last entry is never written and stays
			// false.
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

}

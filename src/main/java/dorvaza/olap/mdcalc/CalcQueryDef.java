/*
 * Holds an OLAP query over one Metadata: a member for each dimension slot plus two extra slots,
 * axes that list slot indexes per axis, and measure and null-suppression flags. The constructor
 * sets only the metadata, the slot count and a fresh ClientRestrictions. Members and axes come
 * later from copyFrom or a subclass, and the axis getters need them first. clone and copyFrom both
 * copy the axes deeply but share the other arrays in different ways.
 */
package dorvaza.olap.mdcalc;

import dorvaza.o3.schema.ClientRestrictions;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDef;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.olap.mdm.MemberIterator;

/** An <code>OLAP</code> query definition bound to a
 *  <code>Metadata</code>.
 */

public class CalcQueryDef implements Cloneable, QueryDef {

	protected Metadata metadata;

	protected int memberCount;

	protected int axisCount;

	protected int[][] axes;
	protected int axisElementTotal;

	protected Member[] queryMembers;

	protected int twoMeasuresAxis;
	protected boolean[] queryMeasures;
	protected boolean[] suppressNulls;
	
	protected ClientRestrictions clientRestrictions;

	public CalcQueryDef(Metadata metadata) {
		this.metadata = metadata;
		// Two slots beyond the dimension count, matching the length of the arrays built by
		// resolveMembersPath.
		this.memberCount = metadata.getDimensionsCount() + 2;
		this.clientRestrictions=createClientRestrictions();
	}

	public ClientRestrictions getClientRestrictions() {
		return clientRestrictions;
	}

	public void setClientRestrictions(ClientRestrictions clientRestrictions) {
		this.clientRestrictions = clientRestrictions;
	}

	public int getAxisCount() {
		return axisCount;
	}

	public int getAxisLength(int axis) {
		return axes[axis].length;
	}

	/**
	 * Returns the live array, so a caller's changes alter this query; getAxisDimensions returns a
	 * copy instead.
	 */
	public int[][] getAxes() {
		return axes;
	}
	
	public int[] getAxisDimensions(int axis) {
		if (axes[axis] != null)
			return axes[axis].clone();
		else
			return null;
	}

	public int getAxisMemberIndex(int axis, int pos) {
		return axes[axis][pos];
	}

	/**
	 * Each position on the two-measures axis counts 2; otherwise a member with 3 children gives 3
	 * and a childless one gives 1.
	 */
	public int getNumberOfAxisElements(int axis, int pos) {
		if (twoMeasuresAxis == axis)
			return 2;
		int childsCount = queryMembers[axes[axis][pos]].getChildsCount();
		return childsCount>0 ? childsCount : 1;
	}

	public Member getMember(int i) {
		return queryMembers[i];
	}

	public Member[] getQueryMembers() {
		return queryMembers;
	}
	
	public String[][] getQueryMembersPath(){
		return null;
	}	

	public int getMeasureChildNumber(){
		return queryMembers[metadata.getMeasureDimension()].getChildNumber();
	}	

	public boolean[] getQueryMeasures() {
		return queryMeasures;
	}
	
	public void setQueryMeasures(boolean[] queryMeasures){
		this.queryMeasures=queryMeasures;
	}	

	public boolean isTwoMeasures() {
		return (twoMeasuresAxis != -1);
	}

	public int getTwoMeasuresAxis() {
		return twoMeasuresAxis;
	}

	public boolean[] getSuppressNulls() {
		return suppressNulls;
	}
	
	public void setSuppressNulls(boolean[] suppressNulls){
		this.suppressNulls=suppressNulls;
	}

	// utility functions

	public boolean hasAxisMember(int axis, int memberIndex) {
		return indexOfAxisMember(axis, memberIndex) != -1;
	}

	public boolean usesMember(int memberIndex) {
		for (int i = 0; i < axisCount; i++)
			if (hasAxisMember(i, memberIndex))
				return true;
		return false;
	}

	/**
	 * Scans from the end, so with duplicates the last position is returned; -1 when absent.
	 */
	public int indexOfAxisMember(int axis, int memberIndex) {
		for (int i = axes[axis].length; i-- > 0;)
			if (axes[axis][i] == memberIndex)
				return i;
		return -1;
	}

	/**
	 * Scans from the front and returns the first position whose slot the metadata reports as the
	 * measure dimension.
	 */
	public int indexOfMeasure(int axis) {
		for (int i = 0, len = axes[axis].length; i < len; i++)
			if (metadata.isMeasureDimension(axes[axis][i]))
				return i;
		return -1;
	}

	public boolean hasMeasure(int axis) {
		return (this.indexOfMeasure(axis) != -1);
	}

	// Iterators
	public MemberIterator getAxisIterator(int axis, int pos) {
			if (!queryMembers[axes[axis][pos]].isLeaf())
				return new  MemberIterator(queryMembers[axes[axis][pos]]);
		return new MemberIterator(queryMembers[axes[axis][pos]], true);
	}

	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so clientRestrictions stays shared; the member
		// array is copied but its Member objects are shared.
		CalcQueryDef clone = (CalcQueryDef) super.clone();
		clone.metadata = this.metadata;
		if (this.getQueryMembers() != null)
			clone.queryMembers = this.getQueryMembers().clone();
		clone.axisCount = this.getAxisCount();
		clone.twoMeasuresAxis = this.getTwoMeasuresAxis();
		// Recomputed as the sum of the lengths of the non-null axes; a null axis stays null in the
		// copy.
		clone.axisElementTotal = 0;
		clone.axes = new int[axisCount][];
		for (int i = 0; i < axisCount; i++) {
			int[] axis = this.getAxisDimensions( i);
			if (axis != null)  {
				int axisLen= axis.length;
				clone.axes[i] = axis.clone();
				clone.axisElementTotal += axisLen;
			}
		}
		if (this.getSuppressNulls() != null)
			clone.suppressNulls = this.getSuppressNulls().clone();

		if (this.getQueryMeasures() != null)
			this.queryMeasures = this.getQueryMeasures().clone();
		return clone;
	}
	
	protected void copyFrom(QueryDef queryDef) {
		// Without member paths the source's member array is shared by reference; with paths each
		// slot is resolved anew with throwIfNotexist set.
		if(queryDef.getQueryMembersPath()==null)
			queryMembers = queryDef.getQueryMembers();
		else {
			this.queryMembers = resolveMembersPath( metadata, queryDef, true);				
		} 
		this.axisCount = queryDef.getAxisCount();
		this.twoMeasuresAxis = queryDef.getTwoMeasuresAxis();
		this.axisElementTotal = 0;
		this.axes = new int[axisCount][];
		// Each source axis must be non-null here since its length is read; axes are copied element
		// by element while axisElementTotal sums their lengths.
		for (int i = 0; i < axisCount; i++) {
			int[] axis = queryDef.getAxisDimensions( i);
			int axisLen = axis.length;
			this.axes[i] = new int[axisLen];
			System.arraycopy(axis, 0, this.axes[i], 0, axisLen);
			this.axisElementTotal += axisLen;
		}

		// These arrays and the restrictions object are shared with the source, not copied.
		this.suppressNulls = queryDef.getSuppressNulls();
		this.queryMeasures = queryDef.getQueryMeasures();
		this.clientRestrictions = queryDef.getClientRestrictions();
	}
	
	static MemberIterator newIterator(Member member, boolean[] curSelected) {
			return  new MemberIterator(member, member.isLeaf(), curSelected);
	}
	
	static final Member[] resolveMembers(Metadata metadata, QueryDef viewDef) {
		return resolveDefaultMembers(metadata,viewDef);
	}

	static final Member[] resolveDefaultMembers(Metadata metadata, QueryDef queryDef) {
		return resolveMembersPath(metadata, queryDef, false);
	}
	
	/**
	 * memberPaths needs an entry for every slot, dimensions plus two, each resolved with the given
	 * flag.
	 */
	static final Member[] resolveMembersPath(Metadata metadata, QueryDef queryDef, boolean throwIfNotexist){
		String[][] memberPaths=queryDef.getQueryMembersPath();
		Member[] members = new Member[metadata.getDimensionsCount() + 2];
		for (int i = 0; i < members.length; i++)
			members[i] = QueryDefView.getMember(metadata,i,memberPaths[i],throwIfNotexist);
		return members;
	}
	
	private static ClientRestrictions createClientRestrictions(){
			return new ClientRestrictions();
	}

	
	/**
	 * Prefers the query's already resolved members and falls back to path resolution, in
	 * non-throwing mode, only when they are null.
	 */
	public static final Member[] membersOf(QueryDef query, Metadata metadata){
		Member[] members = query.getQueryMembers();
		if(members != null)
			return members;
		return resolveMembers(metadata, query);
	}
}

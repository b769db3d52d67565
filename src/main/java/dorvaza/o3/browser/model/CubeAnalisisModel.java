/*
 * Grid model of one cube analysis: it drills dimensions to members, reads axis contents and
 * current members, applies rules and sorting, and creates and applies views. Listeners hear
 * changes through change, cube and property-change listeners. BrowserMessageReceiver uses
 * getMetadata, getMember and the array form of drillTo.
 */
package dorvaza.o3.browser.model;

import dorvaza.o3.rules.Rule;
import dorvaza.o3.schema.CubeListener;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.util.SortDefinition;
import dorvaza.util.event.ChangeListener;
import dorvaza.wt.grid.GridModel;

import java.beans.PropertyChangeListener;

public interface CubeAnalisisModel extends GridModel {
	/**
	 * Label length choices; the interface itself does not say which methods take them.
	 */
	public static final int SHORT_LABEL = 0;
	public static final int LONG_LABEL  = 1;

	/**
	 * Property names defined for use with firePropertyChange.
	 */
	public static final String RULE_CHANGED  = "ruleChanged";
	public static final String RULE_ACTIVE   = "ruleActive";
	public static final String SHOW_RULE_EXCEPTIONS = "showRuleExceptions";
	public static final String DETAILS_LEVEL = "detailsLevel";

	public DimensionFlattenLayout getDimensionFlattenPresentation(int dim);
	public void setDimensionFlattenPresentation(int dim, DimensionFlattenLayout c);

	public boolean isVirtual();

	public void topQuery();
	public void setInitialView();
	public void drillTo(int dim, Member member);
	public void drillUp(int dim);
	public void drillTop(int dim);
	/**
	 * dims[i] is paired with members[i], so both arrays are expected to be the same length.
	 */
	public void drillTo(int[] dims, Member[] members);
	public void drillRelated(int dim, Member member);
	/**
	 * Current member of a dimension; BrowserMessageReceiver compares the result by identity to
	 * skip drills that would change nothing.
	 */
	public Member getMember(int dim);
	public Member getMember(int dimension, int level);
	public Member getMember(int dimension, int[] path);
	public Member getMeasure();
	public Metadata getMetadata();
	public boolean isTwoMeasures();
	public int getRealDimensionsCount();
	public boolean isSecurityException();

	public Member[] getPath(int dim);
	public Member[] getPath(int dim,Member rootMember);

	public boolean[] getUndefinedMeasures();

	public void setTwoMeasures(int twoMeasuresSelection, boolean value);

	public int getAxisSize(int axis,int index);
	public Member getAxisNode(int axis, int chooserIndex, int index);
	public int getAxisDimension(int axis);

	public void attach();
	public void detach();

	public void setInitialQuery();
	public boolean isSwapped();
	public void reset();

	public void setDetailsLevel(int l);
	public int getDetailsLevel();

	public String getLabel(Member member);

	public void addChangeListener(ChangeListener changeListener);
	public void removeChangeListener(ChangeListener changeListener);
	public void addCubeListener(CubeListener listener);
	public void removeCubeListener(CubeListener listener);

	public void addPropertyChangeListener(PropertyChangeListener changeListener);
	public void removePropertyChangeListener(PropertyChangeListener changeListener);
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue);
	public boolean isShowRuleExceptions();
	public void setShowRuleExceptions(boolean show);
	public void setCurrentRuleActive(boolean active);
	public boolean isCurrentRuleActive();
	public Rule getCurrentRule();
	public void setCurrentRule(Rule rule);
	public void goToCurrentRule();	
	public RuleCheckResult getCurrentRuleResult();
	public int getRuleState();
	/**
	 * Declared public here, so implementers must expose clone and may throw
	 * CloneNotSupportedException.
	 */
	public Object clone() throws CloneNotSupportedException;
	public AnalisisView createView(String label, boolean isDefault);
	public void applyView(AnalisisView view);
	public void sort(SortDefinition sortDefinition);
	public SortDefinition getCurrentSortDefinition();
	public void setAutoCalc(boolean autoCalc);
	public QueryDimensionModel getQueryDimensionModel(int dimension); 

	/**
	 * Same lock and unlock pair as on O3Cube.
	 */
	public void lock();
	public void unlock();
}

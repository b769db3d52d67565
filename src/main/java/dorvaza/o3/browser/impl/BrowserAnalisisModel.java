package dorvaza.o3.browser.impl;

import dorvaza.o3.browser.model.AbstractO3Cube;
import dorvaza.o3.browser.model.AnalisisView;
import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.browser.model.DimensionFlattenLayout;
import dorvaza.o3.browser.model.QueryDimensionModel;
import dorvaza.o3.browser.model.RuleCheckResult;
import dorvaza.o3.browser.model.RuleEvent;
import dorvaza.o3.browser.model.RuleListener;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.schema.CubeListener;
import dorvaza.o3.schema.CubeQuery;
import dorvaza.o3.schema.MatrixSizeWarning;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.QueryResult;
import dorvaza.util.SortDefinition;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;
import dorvaza.wt.grid.DefaultGridModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * Analysis model of a cube opened by the browser itself: a grid model over a CubeQuery of the
 * cube. Drill, axes and measures go to the query; the grid adds hiding, totals, sorting and the
 * swap of rows and columns (isSwapped tells the grid shows the query's axes exchanged).
 */
public class BrowserAnalisisModel extends DefaultGridModel implements CubeAnalisisModel, RuleListener {

	private AbstractO3Cube o3Cube;
	private CubeQuery query;
	private QueryGridDataProvider provider;
	/**
	 * True when grid axis 0 shows the query's axis 1 and grid axis 1 shows the query's axis 0.
	 */
	private boolean swapped;
	/** Set while the grid axes are being copied from the query, so they are not sent back. */
	private boolean syncing;
	/**
	 * Set while the first axis is replaced, so the grid's data change event waits for the second
	 * axis.
	 */
	private boolean quiet;
	/**
	 * 1 description, 2 long description, 3 name; any other value gives the plain label.
	 */
	private int detailsLevel;
	/**
	 * One entry per dimension of the provider; a null entry means the label is shown alone.
	 */
	private DimensionFlattenLayout[] flatten;
	private SortDefinition currentSort;
	private Vector changeListeners = new Vector();
	private PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	private RuleManager ruleManager;
	private Rule currentRule;
	private boolean currentRuleActive;
	private boolean showRuleExceptions;

	public BrowserAnalisisModel(AbstractO3Cube o3Cube) throws Exception {
		this(o3Cube, o3Cube.getCube().getNewCubeQuery());
	}

	private BrowserAnalisisModel(AbstractO3Cube o3Cube, CubeQuery query) {
		super(new QueryGridDataProvider(query));
		this.o3Cube = o3Cube;
		this.query = query;
		// The provider is the grid data the super constructor was given.
		this.provider = (QueryGridDataProvider) gridData;
		provider.setCubeAnalisisModel(this);
		// The axes and the dimension maps must follow the query before the provider tells the
		// grid that its data changed.
		query.removeChangeListener(provider);
		query.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				queryChanged(e);
			}
		});
		query.addChangeListener(provider);
		flatten = new DimensionFlattenLayout[provider.getDimensionsCount()];
		syncWithQuery();
		// A new query calculates nothing until it is switched to automatic; its first result is
		// calculated here.
		query.setAutomaticMatrix(true);
		if (query.getMatrix() == null)
			query.fireCalc();
	}

	public CubeQuery getCubeQuery() {
		return query;
	}

	public MatrixSizeWarning getMatrixSizeWarning() {
		return query.getMatrixSizeWarning();
	}

	public boolean isSwapped() {
		return swapped;
	}

	public boolean isVirtual() {
		return query.getCube().isVirtual();
	}

	public Metadata getMetadata() {
		return query.getCube().getMetadata();
	}

	//
	// Query and grid axes
	//

	private void queryChanged(ChangeEvent e) {
		syncWithQuery();
		fireChangeEvent(e);
	}

	private void syncWithQuery() {
		QueryResult matrix = query.getMatrix();
		// Before the first calculation there is no result, and the dimension maps are left as they
		// are.
		if (matrix != null)
			provider.setDimensionMaps(provider.getIteratorDimensionMap(), matrix.getAxisDimensions());
		int[] a0 = query.getAxisDimensions(0);
		int[] a1 = query.getAxisDimensions(1);
		syncing = true;
		try {
			// Listeners hear of the new layout once both axes follow the query.
			quiet = true;
			// Only this first call is silenced; the second one notifies the grid once for both
			// axes.
			super.setAxisDimensions(0, swapped ? a1 : a0);
			quiet = false;
			super.setAxisDimensions(1, swapped ? a0 : a1);
		} finally {
			syncing = false;
			quiet = false;
		}
	}

	protected void fireDataChangeEvent(dorvaza.wt.grid.GridDataChangeEvent e) {
		if (!quiet)
			super.fireDataChangeEvent(e);
	}

	public void setAxisDimensions(int axis, int[] dims) {
		super.setAxisDimensions(axis, dims);
		// Grid axes map to query axes through the swap: swapped, setAxisDimensions(0, dims) sets
		// query axis 1.
		if (!syncing)
			query.setAxisDimensions(swapped ? 1 - axis : axis, dims);
	}

	public void swapAxis() {
		swapped = !swapped;
		super.swapAxis();
	}

	public int getAxisDimension(int axis) {
		// An axis with no dimensions throws ArrayIndexOutOfBoundsException here.
		return getAxisDimensions(axis)[0];
	}

	/** Calls nest: each false is undone by a true, and the last true calculates. */
	public void setAutoCalc(boolean autoCalc) {
		boolean was = query.isAutomaticMatrix();
		query.setAutomaticMatrix(autoCalc);
		// Calculates only when this call turned automatic mode on and no earlier false is still
		// pending.
		if (autoCalc && !was && query.isAutomaticMatrix())
			query.fireCalc();
	}

	public void attach() {
		query.attach();
	}

	public void detach() {
		query.detach();
	}

	public void lock() {
		o3Cube.lock();
	}

	public void unlock() {
		o3Cube.unlock();
	}

	//
	// Drilling
	//

	public void topQuery() {
		query.topQuery();
	}

	public void setInitialView() {
		query.setInitialQuery();
	}

	public void setInitialQuery() {
		query.setInitialQuery();
	}

	public void drillTo(int dim, Member member) {
		query.drillTo(dim, member);
	}

	public void drillRelated(int dim, Member member) {
		query.drillTo(dim, member);
	}

	public void drillUp(int dim) {
		query.drillUp(dim);
	}

	public void drillTop(int dim) {
		query.drillTop(dim);
	}

	/** Drills every dimension and calculates once at the end. */
	public void drillTo(int[] dims, Member[] members) {
		// Automatic mode is off while drilling, so n drills cost one calculation instead of n.
		// members must be at least as long as dims.
		query.setAutomaticMatrix(false);
		for (int i = 0; i < dims.length; i++)
			query.drillTo(dims[i], members[i]);
		query.setAutomaticMatrix(true);
		query.fireCalc();
	}

	public Member getMember(int dim) {
		return query.getMember(dim);
	}

	/** Item of a dimension as the grid shows it (the clicked one of a drill); null for a total. */
	public Member getMember(int dim, int item) {
		return item < provider.getItemsCount(dim) ? provider.getMember(dim, item) : null;
	}

	/** Item of a grid axis given by its path of child numbers, one a level. */
	public Member getMember(int axis, int[] path) {
		// Only the last entry of the path counts: the node is a child of the query's member of the
		// dimension at that level. An empty path throws.
		int level = path.length - 1;
		if (path[level] < getAxisSize(axis, level))
			return getAxisNode(axis, level, path[level]);
		return null;
	}

	public Member getMeasure() {
		return query.getMember(getMetadata().getMeasureDimension());
	}

	public int getAxisSize(int axis, int level) {
		Member member = getMember(getAxisDimensions(axis)[level]);
		// A leaf member is a single node, the member itself.
		return member.isLeaf() ? 1 : member.getChildsCount();
	}

	public Member getAxisNode(int axis, int level, int index) {
		Member member = getMember(getAxisDimensions(axis)[level]);
		return member.isLeaf() ? member : member.getChild(index);
	}

	public Member[] getPath(int dim) {
		return getPath(dim, getMember(dim));
	}

	public Member[] getPath(int dim, Member member) {
		return QueryDefView.getPath(getMetadata(), dim, member);
	}

	public boolean isTwoMeasures() {
		return query.isTwoMeasures();
	}

	public void setTwoMeasures(int axis, boolean value) {
		query.setTwoMeasures(axis, value);
	}

	public int getRealDimensionsCount() {
		// The measure dimension counts twice with two measures: 5 dimensions give 6, or 7 with two
		// measures.
		return getMetadata().getDimensionsCount() + (isTwoMeasures() ? 2 : 1);
	}

	public boolean[] getUndefinedMeasures() {
		// Needs a calculated result; getMatrix may be null, as the constructor checks.
		return query.getMatrix().getUndefinedMeasures();
	}

	public boolean isSecurityException() {
		return query.getMatrix().isSecurityException();
	}

	public QueryDimensionModel getQueryDimensionModel(int dim) {
		return new QueryDimensionModelImpl(query, dim);
	}

	//
	// Labels
	//

	public void setDetailsLevel(int level) {
		int old = detailsLevel;
		detailsLevel = level;
		firePropertyChange(DETAILS_LEVEL, new Integer(old), new Integer(level));
	}

	public int getDetailsLevel() {
		return detailsLevel;
	}

	/**
	 * Label of the member by the details level; the flatten layout of its dimension puts the
	 * labels of the levels above it (up to levelsCount levels in all) before it, or after it when
	 * reversed, joined by its separator.
	 */
	public String getLabel(Member member) {
		if (member == null)
			return null;
		String label = getDetailLabel(member);
		int d = member.getDimensionNumber();
		// A dimension number outside the layout array gets the label alone.
		DimensionFlattenLayout layout = d >= 0 && d < flatten.length ? flatten[d] : null;
		if (layout == null)
			return label;
		Member up = member.getParent();
		// Adds up to levelsCount - 1 ancestors and never one without a parent. With levelsCount 3,
		// separator "-", parent B and grandparent A, member C reads "A-B-C", or "C-B-A" reversed.
		for (int i = 1; i < layout.getLevelsCount() && up != null && up.getParent() != null; i++, up = up.getParent())
			label = layout.isReverse() ? label + layout.getSeparator() + getDetailLabel(up)
					: getDetailLabel(up) + layout.getSeparator() + label;
		return label;
	}

	/** Label, description, long description or name of the member, by the details level. */
	private String getDetailLabel(Member member) {
		switch (detailsLevel) {
		case 1:
			return member.getDescription();
		case 2:
			return member.getLongDescription();
		case 3:
			return member.getName();
		default:
			return member.getLabel();
		}
	}

	public DimensionFlattenLayout getDimensionFlattenPresentation(int dim) {
		// Layouts are created on first request, so this never returns null.
		if (flatten[dim] == null)
			flatten[dim] = new DimensionFlattenLayout();
		return flatten[dim];
	}

	public DimensionFlattenLayout[] getDimensionFlattenPresentation() {
		// Fills every slot, so the returned array holds no null.
		for (int i = 0; i < flatten.length; i++)
			getDimensionFlattenPresentation(i);
		return flatten;
	}

	public void setDimensionFlattenPresentation(int dim, DimensionFlattenLayout layout) {
		flatten[dim] = layout;
		// The grid is told of the new layout so the labels are drawn again.
		fireDataChangeEvent(new dorvaza.wt.grid.GridDataChangeEvent(this, dorvaza.wt.grid.GridDataChangeEvent.LAYOUT));
	}

	//
	// Sorting
	//

	public void sort(SortDefinition sortDefinition) {
		currentSort = sortDefinition;
		// The definition is kept for views; the grid sorts by its converted form.
		sortDimension(sortDefinition.getSortDimension(),
				SortDefConverter.convert(sortDefinition, SortDefConverter.BROWSER_CONVERTION));
	}

	public SortDefinition getCurrentSortDefinition() {
		return currentSort;
	}

	public void unSort() {
		currentSort = null;
		super.unSort();
	}

	/** Back to a plain grid: no sort, hidden items, totals or flatten layouts. */
	public void reset() {
		currentSort = null;
		super.unSort();
		for (int d = 0; d < getDimensionsCount(); d++) {
			unhideAllItemsInDimension(d);
			setTotalInDimension(d, false);
		}
		// A new array, so layouts handed out before no longer affect the labels.
		flatten = new DimensionFlattenLayout[provider.getDimensionsCount()];
		setDetailsLevel(0);
	}

	//
	// Views
	//

	/** The view of the query, grid, labels and flatten layouts; an external view keeps the rule. */
	public AnalisisView createView(String label, boolean isExternal) {
		return new DefaultAnalisisView(query.getCube().getSName().getURL(), this, isExternal);
	}

	public void applyView(AnalisisView view) {
		DefaultAnalisisView v = (DefaultAnalisisView) view;
		// Automatic mode is off while the view is set, so the view is calculated once.
		query.setAutomaticMatrix(false);
		query.setView(v.getCubeView());
		query.setAutomaticMatrix(true);
		query.fireCalc();
		syncWithQuery();
		if (v.getGridView() != null)
			applyGridView(v.getGridView());
		DimensionFlattenLayout[] f = v.getFlatten();
		// Entries of the view beyond the provider's dimensions are dropped; missing ones stay
		// null.
		flatten = new DimensionFlattenLayout[provider.getDimensionsCount()];
		for (int i = 0; f != null && i < f.length && i < flatten.length; i++)
			flatten[i] = f[i];
		setDetailsLevel(v.getDetailsLevel());
		setCurrentRule(v.getRule());
		setShowRuleExceptions(v.isShowRuleExceptions());
	}

	public Object clone() throws CloneNotSupportedException {
		try {
			// The copy has its own query on the same cube and takes this model's state through an
			// external view.
			BrowserAnalisisModel copy = new BrowserAnalisisModel(o3Cube);
			copy.applyView(createView(null, true));
			// The copy starts unswapped, so the swap is applied last.
			if (swapped)
				copy.swapAxis();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw e;
		} catch (Exception e) {
			throw new CloneNotSupportedException(e.toString());
		}
	}

	//
	// Rules
	//

	public void setCurrentRule(Rule rule) {
		if (ruleManager != null) {
			// The previous manager is closed before it is dropped.
			ruleManager.close();
			ruleManager = null;
		}
		currentRule = rule;
		if (rule != null) {
			ruleManager = new RuleManager(this);
			ruleManager.setRule(rule);
		} else
			setCurrentRuleActive(false);
		// A null old value makes PropertyChangeSupport always deliver the event, even when the
		// state has not changed.
		firePropertyChange(RULE_CHANGED, null, new Integer(getRuleState()));
	}

	public Rule getCurrentRule() {
		return currentRule;
	}

	public void setCurrentRuleActive(boolean active) {
		boolean old = currentRuleActive;
		currentRuleActive = active;
		// PropertyChangeSupport delivers nothing when the old and new values are equal.
		firePropertyChange(RULE_ACTIVE, Boolean.valueOf(old), Boolean.valueOf(active));
	}

	public boolean isCurrentRuleActive() {
		return currentRuleActive;
	}

	public void goToCurrentRule() {
		if (ruleManager != null)
			ruleManager.goToRule();
	}

	public RuleCheckResult getCurrentRuleResult() {
		return ruleManager == null ? null : ruleManager.getResult();
	}

	public int getRuleState() {
		return ruleManager == null ? RuleEvent.NO_RULE : ruleManager.getRuleState();
	}

	public boolean isShowRuleExceptions() {
		return showRuleExceptions;
	}

	public void setShowRuleExceptions(boolean show) {
		boolean old = showRuleExceptions;
		showRuleExceptions = show;
		firePropertyChange(SHOW_RULE_EXCEPTIONS, Boolean.valueOf(old), Boolean.valueOf(show));
	}

	/** The rule manager tells its state; listeners get it as a "ruleChanged" property. */
	public void ruleChanged(int state) {
		firePropertyChange(RULE_CHANGED, null, new Integer(state));
	}

	//
	// Listeners
	//

	public void addChangeListener(ChangeListener l) {
		changeListeners.addElement(l);
	}

	public void removeChangeListener(ChangeListener l) {
		changeListeners.removeElement(l);
	}

	protected void fireChangeEvent(ChangeEvent e) {
		// Listeners get a copy of the list, so one may remove itself during the event.
		Vector v = (Vector) changeListeners.clone();
		for (int i = 0; i < v.size(); i++)
			((ChangeListener) v.elementAt(i)).stateChanged(e);
	}

	public void addCubeListener(CubeListener listener) {
		o3Cube.addCubeListener(listener);
	}

	public void removeCubeListener(CubeListener listener) {
		o3Cube.removeCubeListener(listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertySupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertySupport.removePropertyChangeListener(l);
	}

	public void firePropertyChange(String name, Object oldValue, Object newValue) {
		propertySupport.firePropertyChange(name, oldValue, newValue);
	}
}

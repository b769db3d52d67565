package dorvaza.o3.browser.impl;

import dorvaza.expr.EvalException;
import dorvaza.expr.ParseException;
import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.browser.model.RuleEvent;
import dorvaza.o3.browser.model.RuleListener;
import dorvaza.o3.rules.AxisScope;
import dorvaza.o3.rules.DimensionScope;
import dorvaza.o3.rules.InstanceState;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.rules.RuleEvalException;
import dorvaza.o3.rules.RuleState;
import dorvaza.o3.rules.eval.RuleEvaluator;
import dorvaza.o3.schema.CubeQuery;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.QueryResult;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.log.Log;
import dorvaza.wt.grid.GridDataChangeEvent;
import dorvaza.wt.grid.GridDataChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Class for managing the checking of a loaded Rule
 */
public class RuleManager implements GridDataChangeListener
{
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	//The Rule that's being managed
	Rule rule;
	//The RuleEvaluator for the Rule
	RuleEvaluator ruleEvaluator;

	//The Metadata of the Cube
	Metadata metadata;
	//The model which the RuleManager is listening
	CubeAnalisisModel model;
	//The Members of every dimension defined in the DimensionScopes on loading time.
	//They are obtained from the Metadata
	Member members[];

	//The static axis assignation for the dimensions defined on the DimensionScopes.
	int ruleAxisDimensions[][]=new int[2][];
	//The axis assignation for all the dimensions that the model evaluates to in the Grid
	int gridAxisDimensions[][]=new int[2][];
	//The count of all dimensions defined on the DimensionScopes.
	//Is equal to the length of the members array
	int dimensionCount;

	//The result of the last evaluation (null if the rule isn't broken)
	RuleCheckResult checkResult;

	//true if the Rule was loaded and checked at least one time
	boolean evaluated;

	//true if the Rule refers to the current configuration of the grid (dimension's axis assignation)
	boolean active;

	boolean effectiveSwap=false;
	RuleListener listener;
	int ruleState;

	//true if the current Rule was determined in base a cube with the axis in the inverse assignation it's on the grid
	boolean swapped;

	/**
	 * Standard constructor.
	 *
	 * @param model the model whose Grid handles the Rule.
	 */
	public RuleManager(CubeAnalisisModel model)
	{
		this.model=model;
		this.metadata=model.getMetadata();
		model.addGridDataChangeListener(this);
		addRuleListener((RuleListener)model);
	}

	/**
	 * Method attached to the GridDataChangeEvent. If the axis assignation of the cube changed
	 * it makes it's re-evaluation. If that results in a breaking of the Rule, the appropriate
	 * event is fired.
	 *
	 * @param event GridDataChangeEvent received from the grid.
	 */
	public void dataChanged(GridDataChangeEvent event)
	{
		// A null event skips the origin filter, so it always forces a re-check.
		if (event!=null)
		{
			//Origins that don't require checking the Rule again
			switch (event.getOrigin())
			{
			case GridDataChangeEvent.GRID_DEF:
			case 3:
			case GridDataChangeEvent.SORT:
			case GridDataChangeEvent.SIZE:
			case GridDataChangeEvent.PRINT:
				return;
			}
		}

		// The previous state is kept so setCurrentRuleActive is only called when activity actually
		// flips, not on every grid change.
		boolean wasActive=active;
		active=matchesGrid();
		if (active)
		{
			int eventType;
			// getResult evaluates the rule on first use, which itself fires ACTIVE_RULE_OK or
			// ACTIVE_RULE_ERROR before this fires it again.
			if (getResult()==null)
			{
				eventType=RuleEvent.ACTIVE_RULE_OK;
			}
			else
			{
				eventType=RuleEvent.ACTIVE_RULE_ERROR;
			}
			fireRuleEvent(eventType);
		}
		else
		{
			// When the grid no longer matches the rule, exception display is switched off because
			// cell marks would refer to another layout.
			fireRuleEvent(RuleEvent.NO_RULE_ACTIVE);
			model.setShowRuleExceptions(false);
		}

		if (active!=wasActive)
		{
			model.setCurrentRuleActive(active);
		}
	}

	/**
	 * Method for loading a new Rule. The scopes of the Rule are loaded and the evaluation
	 * is reset.
	 *
	 * @param rule Rule to load
	 */
	public void setRule(Rule rule)
	{
		this.rule=rule;
		// The old result and the evaluated flag are cleared so the next getResult re-evaluates
		// against the new rule.
		checkResult=null;
		loadScopes();
		evaluated=false;
		// Scopes must be loaded first, since matchesGrid compares against ruleAxisDimensions and
		// members.
		active=matchesGrid();
		model.setCurrentRuleActive(active);
	}

	/**
	 * Closes the RuleManager (removes the listeners)
	 */
	public void close()
	{
		model.removeGridDataChangeListener(this);
		// The listener is notified before being dropped, because fireRuleEvent dereferences it and
		// would fail once it is null.
		fireRuleEvent(RuleEvent.NO_RULE);
		removeRuleListener(null);
	}

	/**
	 * Returns true if the loaded Rule axis assignation is the same to the current one
	 * on the Grid (the Rule is listening to the cube, but is evaluating to the same cube
	 * presentation, not a different one).
	 *
	 * @return true if the Rule is evaluating the same cube presentation on which it was loaded.
	 */
	public boolean isActive()
	{
		return active;
	}

	/**
	 * Returns the result of evaluating the Rule against the presentation of the Cube.
	 * If the Rule was not evaluated, it's evaluated before reurning the result, so this call
	 * may take time the first time it's called.
	 *
	 * @return RuleCheckResult object with details of the evaluation. If the Rule it wasn't broken,
	 * it returns null.
	 */
	public RuleCheckResult getResult()
	{
		if (!evaluated)
		{
			evaluateRule();
		}
		return checkResult;
	}

	/**
	 * Sets the Rule's axis assignation on the cube and drills each dimension to the member
	 * defined by the Rule's scopes.
	 */
	public void goToRule()
	{
		// members is null until setRule has loaded a rule, so there is nothing to navigate to.
		if (members==null)
		{
			return;
		}

		BrowserAnalisisModel browserModel=(BrowserAnalisisModel)model;
		CubeQuery cubeQuery=browserModel.getCubeQuery();

		int length=ruleAxisDimensions[0].length;
		int length2=ruleAxisDimensions[1].length;

		int xAxis[]=new int[length];
		int yAxis[]=new int[length2];

		// Copies are passed so the query cannot alter the rule's own axis arrays.
		System.arraycopy(ruleAxisDimensions[0],0,xAxis,0,length);
		System.arraycopy(ruleAxisDimensions[1],0,yAxis,0,length2);

		// Automatic recalculation is suspended while axes and drill levels change so the matrix is
		// computed once, by fireCalc, instead of after each step.
		cubeQuery.setAutomaticMatrix(false);
		cubeQuery.setAxisDimensions(0,xAxis);
		cubeQuery.setAxisDimensions(1,yAxis);
		for (int i=0;i<dimensionCount;i++)
		{
			cubeQuery.drillTo(i,members[i]);
		}
		cubeQuery.setAutomaticMatrix(true);
		cubeQuery.fireCalc();
	}

	//----------------------- RuleListener

	/**
	 * Sets the listener of the RuleManager.
	 *
	 * @param aListener RuleListener to add.
	 */
	public void addRuleListener(RuleListener aListener)
	{
		listener=aListener;
	}
	/**
	 * Removes the RuleListener from the RuleManager.
	 *
	 * @param aListener ignored, the current listener is always removed.
	 */
	public void removeRuleListener(RuleListener aListener)
	{
		// The argument is not compared; whatever listener is set is dropped.
		listener=null;
	}
	/**
	 * Fires an event to the RuleListener.
	 *
	 * @param state that decribes the event.
	 */
	public void fireRuleEvent(int state)
	{
		ruleState=state;
		// Throws NullPointerException if called after close or removeRuleListener.
		listener.ruleChanged(state);
	}
	/**
	 * Returns the mode of the last event.
	 *
	 * @return the mode of the last event.
	 */
	protected int getRuleState()
	{
		return ruleState;
	}

	//----------------------- Rule evaluation

	/**
	 * Loads the scopes (dimensions and axis assignation) from the Rule. Must be used every time the
	 * rule changes.
	 */
	private void loadScopes()
	{
		DimensionScope dimensionScopes[]=rule.getDimensionScopes();
		dimensionCount=dimensionScopes.length;

		members=new Member[dimensionCount];
		for (int i=0;i<dimensionCount;i++)
		{
			// The member is looked up by dimension index, so scope i must describe dimension i of
			// the metadata.
			members[i]=QueryDefView.getMember(metadata,i,dimensionScopes[i].getMemberPath());
		}
		int axis[]=rule.getDimensionsAxis();
		// Only the first entry of each axis is kept, so each rule axis holds exactly one
		// dimension.
		ruleAxisDimensions[0]=new int[]{axis[0]};
		ruleAxisDimensions[1]=new int[]{axis[1]};
	}

	/**
	 * Executes an evaluation of the Rule on the cube's current presentation and results.
	 */
	private void evaluateRule()
	{
		if (ruleEvaluator==null)
		{
			ruleEvaluator=new RuleEvaluator();
		}
		QueryResult result=((BrowserAnalisisModel)model).getCubeQuery().getMatrix();
		Rule ruleToEvaluate=rule;
		try
		{
			// When the grid shows rows and columns swapped, a clone gets its two axis scopes
			// exchanged so the stored rule is left untouched.
			if (((BrowserAnalisisModel)model).isSwapped())//grid axis are swapped
			{
				ruleToEvaluate=(Rule)rule.clone();

				AxisScope axisScopes[]=ruleToEvaluate.getAxisScopes();
				if (axisScopes!=null)
				{
					AxisScope scopes[]=new AxisScope[axisScopes.length];
					scopes[0]=axisScopes[1];
					scopes[1]=axisScopes[0];
					ruleToEvaluate.setAxisScopes(scopes);
				}
			}
			ruleEvaluator.setRule(ruleToEvaluate);
			ruleEvaluator.eval(result);
		}
		catch (RuleEvalException ex)
		{
			Log.error("RuleEvalException: "+ex);
			Log.debug(ex);
		}
		catch (EvalException ex)
		{
			Log.error("EvalException: "+ex);
			Log.debug(ex);
		}
		catch (ParseException ex)
		{
			Log.error("ParseException: "+ex);
			Log.debug(ex);
		}
		catch (Exception ex)
		{
			Log.debug(ex);
		}

		// Evaluation failures are only logged, so this reads whatever state the evaluator holds
		// after a failed eval.
		RuleState state=ruleEvaluator.getRuleState();
		if (state.getInstancesCount()>0) ///Rule not satisfied
		{
			// Only the first broken instance is reported, even when several exist.
			InstanceState instanceState=state.getInstanceState(0);
			Log.debug("InstanceState received: ");
			instanceState.printState(rule);
			checkResult=new RuleCheckResult(result,instanceState);
			// The swap flag at evaluation time is recorded so matchesGrid can later tell whether
			// the current layout is inverted relative to it.
			swapped=((BrowserAnalisisModel)model).isSwapped();
			checkResult.setSwap(swapped);
		}
		else ///Rule satisfied
		{
			Log.debug("No InstanceState received, check OK");
			checkResult=null;
		}
		if (checkResult!=null)
		{
			fireRuleEvent(RuleEvent.ACTIVE_RULE_ERROR);
		}
		else
		{
			fireRuleEvent(RuleEvent.ACTIVE_RULE_OK);
		}
		// Set last so a failure above leaves the rule to be evaluated again on the next getResult.
		evaluated=true;
	}

	/**
	 *  Checks if the axis assignation of the dimensions in the Rule is the same as in the GridModel.
	 */
	private boolean matchesGrid()
	{
		//Get the actual dimensions for the grid
		gridAxisDimensions[0]=model.getAxisDimensions(0);
		gridAxisDimensions[1]=model.getAxisDimensions(1);

		//Check if the Rule is the same to the current grid presentation
		if (ArrayUtilities.cmpArrays(gridAxisDimensions[0],ruleAxisDimensions[0]))
		{
			if (ArrayUtilities.cmpArrays(gridAxisDimensions[1],ruleAxisDimensions[1]))
			{
				//Check the path for each dimension
				for (int i=0;i<dimensionCount;i++)
				{
					// Members are compared by identity, so the grid must hold the same Member
					// objects the metadata returned.
					if (members[i]!=model.getMember(i))
					{
						return false;
					}
				}
				// Same orientation as the rule: the swap recorded at evaluation still applies.
				effectiveSwap=swapped;
				if (checkResult!=null)
				{
					checkResult.setSwap(effectiveSwap);
				}
				return true;
			}
		}
		///Check inverted axis
		{
			// The rule also matches when its X and Y dimensions appear on the opposite grid axes.
			if (ArrayUtilities.cmpArrays(gridAxisDimensions[0],ruleAxisDimensions[1]))
			{
				if (ArrayUtilities.cmpArrays(gridAxisDimensions[1],ruleAxisDimensions[0]))
				{
					//Check the path for each dimension
					for (int i=0;i<dimensionCount;i++)
					{
						if (members[i]!=model.getMember(i))
						{
							return false;
						}
					}
					// Inverted orientation flips the recorded swap, e.g. evaluated unswapped and
					// now inverted gives true.
					effectiveSwap=!swapped;
					if (checkResult!=null)
					{
						checkResult.setSwap(effectiveSwap);
					}
					return true;
				}
			}
		}
		return false;
	}

	//------------------------ PropertyChange management

	/**
	 * "Add" method for PropertyChange listeners.
	 *
	 * @param l PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		changeSupport.addPropertyChangeListener(l);
	}
	/**
	 * "Remove" method for PropertyChange listeners.
	 *
	 * @param l PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		changeSupport.removePropertyChangeListener(l);
	}

	/**
	 * Fires a PropertyChangeEvent to the registered listeners.
	 *
	 * @param evt PropertyChangeEvent to fire
	 */
	public void firePropertyChange(PropertyChangeEvent evt)
	{
		changeSupport.firePropertyChange(evt);
	}
}

/*
 * Adapts the redundancy part of a model's build parameters to Swing models: a combo box for the
 * redundancy method, a button model for the estimated-total option, and a levels table model. Each
 * model is created on first request and cached. Edits made through the setters or the models are
 * written into the BuildParams of the current ModelConfig and announced as property changes to
 * registered listeners. The combo model maps six display names onto the redundancyEnabled,
 * autoRedundancy and redundancyMethod parameters, and dimension changes from the cube are
 * forwarded to the levels table.
 */
package dorvaza.olap.designer;

import dorvaza.olap.config.BuildParams;
import dorvaza.olap.config.ModelConfig;
import dorvaza.util.I18N;
import dorvaza.util.PropertyChange;
import dorvaza.util.app.program.PropertyButtonModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ButtonModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This is a 'controller' for building redundancy management
 * properties.
 *
 */
public class RedundancyModel implements PropertyChange 
{
    CubeDefUI cubeDef;
    ModelConfig modelConfig;
    /**
     * Lazily created; null until the first getter call and again after isolate.
     */
    RedundancyComboModel redundancyMethodModel;
    PropertyButtonModel useEstimatedTotalModel;
    LevelsTableModel redundancyLevelsModel;

    private transient PropertyChangeSupport changeSupport;
    private static I18N i18n = DesignerLauncher.resources;

    /**
     * The position of each name is the index that RedundancyComboModel uses and pairs with an
     * entry of methodValues.
     */
    private final static String[] redundancyNames =
	{
        i18n.getString("noRedundancy"),
        i18n.getString("topMost"),
        i18n.getString("FixedLevel1"),
        i18n.getString("FixedLevel2"),
        i18n.getString("Automatic"),
        i18n.getString("Manual")
	};

    public RedundancyModel(ModelConfig modelConfig, CubeDefUI cubeDef)
    {
        changeSupport = new PropertyChangeSupport(this);
        this.cubeDef = cubeDef;
        setModelConfig(modelConfig);
    }

    /**
     * Call only when the object is no longer used: the getters and setters dereference modelConfig
     * and cubeDef, which are null afterwards.
     */
    public void isolate()
    {
        cubeDef = null;
        modelConfig = null;
        redundancyMethodModel = null;
        useEstimatedTotalModel = null;
        redundancyLevelsModel = null;
    }

    public synchronized void removePropertyChangeListener( PropertyChangeListener listener )
	{
        changeSupport.removePropertyChangeListener(listener);
    }

    public synchronized void addPropertyChangeListener( PropertyChangeListener listener )
	{
        changeSupport.addPropertyChangeListener(listener);
    }

    public void firePropertyChange( String propertyName, Object oldValue, Object newValue )
	{
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Only the combo model, if it exists, is pointed at the new parameters; a levels table already
     * built keeps the redundancy definition it was created with.
     */
    public void setModelConfig(ModelConfig modelConfig)
	{
        this.modelConfig = modelConfig;
        syncBuildParams();
    }

    /**
     * The event index is used as the levels table column index, one column per dimension.
     */
    public void dimensionsChange(NodeChangeEvent nce)
	{
        if (redundancyLevelsModel == null)
			return;
        // Event type codes belong to NodeChangeEvent. Only added, removed and renamed events affect
        // the levels table; the rest are ignored.
        switch (nce.getType())
		{
            case NodeChangeEvent.NEW:
                // dimension added
                redundancyLevelsModel.columnAdded(nce.getIndex());
                break;
            case NodeChangeEvent.REMOVE:
                // dimension removed
                redundancyLevelsModel.columnRemoved(nce.getIndex());
                break;
            case NodeChangeEvent.RENAME:
                // A rename changes only column headers, so a structure change makes the table
                // rebuild them.
                redundancyLevelsModel.fireTableStructureChanged();
                break;
            default:
                break;
        }
    }

    /**
     * The getters create the model on first use and return the same instance afterwards.
     */
    public ComboBoxModel getRedundancyMethodModel()
	{
        initRedundancyMethodModel();
        return redundancyMethodModel;
    }

    public ButtonModel getUseEstimatedTotalButtonModel()
	{
        initUseEstimatedTotalModel();
        return useEstimatedTotalModel;
    }

    public LevelsTableModel getRedundancyLevelsModel()
	{
        initRedundancyLevelsModel();
        return redundancyLevelsModel;
    }

    public boolean isAutomaticRedundancy()
	{
        // Unboxes the stored value directly, so a missing autoRedundancy entry throws
        // NullPointerException.
        return (Boolean) modelConfig.getBuildParams().getValue("autoRedundancy");
    }

    /**
     * True only for the "Manual" choice: redundancy on, automatic off and method code 3, the value
     * methodValues[5] writes.
     */
    public boolean isManualRedundancy()
	{
        BuildParams bp = modelConfig.getBuildParams();
        return ((Boolean)bp.getValue("redundancyEnabled")) &&
        !((Boolean)bp.getValue("autoRedundancy")) &&
        ((Integer)bp.getValue("redundancyMethod")).intValue() == 3;
    }

    /**
     * Each setter writes the parameter first, then fires with a null old value;
     * PropertyChangeSupport only skips events whose old and new values are equal and non-null, so
     * every set is announced.
     */
    public void setMaxScanTuples(int value)
	{
        modelConfig.getBuildParams().setValue("maxScan", new Integer(value));
        firePropertyChange("maxScanTuples", null, new Integer(value));
    }

    public int getMaxScanTuples()
	{
        return ((Integer)modelConfig.getBuildParams().getValue("maxScan")).intValue();
    }

    public void setEstimatedTotalTuples(int value)
	{
        modelConfig.getBuildParams().setValue("estimatedSpace", new Integer(value));
        firePropertyChange("estimatedTotalTuples", null, new Integer(value));
    }

    public int getEstimatedTotalTuples()
	{
        return ((Integer)modelConfig.getBuildParams().getValue("estimatedSpace")).intValue();
    }

    public void setUseEstimatedTotal(boolean value){
        modelConfig.getBuildParams().setValue("useEstimatedSpace", new Boolean(value));
        firePropertyChange("useEstimatedTotal", null, new Boolean(value));
    }

    public boolean isUseEstimatedTotal()
	{
        return ((Boolean) modelConfig.getBuildParams().getValue("useEstimatedSpace")).booleanValue();
    }

    public void setLoadingTimePhases(int value)
	{
        modelConfig.getBuildParams().setValue("loadingTimePhases", new Integer(value));
        firePropertyChange("loadingTimePhases", null, new Integer(value));
    }

    public int getLoadingTimePhases()
	{
        return ((Integer)modelConfig.getBuildParams().getValue("loadingTimePhases")).intValue();
    }

    public void setBuildingTimePhases(int value)
	{
        modelConfig.getBuildParams().setValue("buildingTimePhases", new Integer(value));
        firePropertyChange("buildingTimePhases", null, new Integer(value));
    }

    public int getBuildingTimePhases()
	{
        return ((Integer)modelConfig.getBuildParams().getValue("buildingTimePhases")).intValue();
    }

    public void setLoadingTimePhasesInc(int value)
	{
        modelConfig.getBuildParams().setValue("loadingTimePhasesInc", new Integer(value));
        firePropertyChange("loadingTimePhasesInc", null, new Integer(value));
    }

    public int getLoadingTimePhasesInc()
	{
        return ((Integer)modelConfig.getBuildParams().getValue("loadingTimePhasesInc")).intValue();
    }

    public void setBuildingTimePhasesInc(int value)
	{
        modelConfig.getBuildParams().setValue("buildingTimePhasesInc", new Integer(value));
        firePropertyChange("buildingTimePhasesInc", null, new Integer(value));
    }

    public int getBuildingTimePhasesInc()
	{
        return ((Integer)modelConfig.getBuildParams().getValue("buildingTimePhasesInc")).intValue();
    }

    /**
     * Before the combo model exists there is nothing to update; it reads the current parameters
     * when it is created.
     */
    private void syncBuildParams()
	{
        if (redundancyMethodModel != null)
            redundancyMethodModel.setBuildParams(modelConfig.getBuildParams());
    }

    private void initRedundancyMethodModel()
	{
        if (redundancyMethodModel != null)
			return;
        redundancyMethodModel = new RedundancyComboModel(modelConfig.getBuildParams());
        redundancyMethodModel.addListDataListener(
            new ListDataListener()
			{
                // DefaultComboBoxModel reports a selection change through contentsChanged; this
                // turns it into a redundancyMethod property change carrying the display name.
                public void contentsChanged(ListDataEvent e)
				{
                    firePropertyChange("redundancyMethod", null, redundancyMethodModel.getSelectedItem());
                }
                public void intervalAdded(ListDataEvent e)
				{
                }
                public void intervalRemoved(ListDataEvent e)
				{
                }
            });
    }

    private void initRedundancyLevelsModel()
	{
        if (redundancyLevelsModel != null)
            return;
        // The table columns come from the cube's dimensions at creation time; later changes arrive
        // through dimensionsChange.
        redundancyLevelsModel = new LevelsTableModel(modelConfig.getRedundancyDefinition(), cubeDef.getDimensionsChilds());

        redundancyLevelsModel.addTableModelListener(
            new TableModelListener()
			{
                public void tableChanged(TableModelEvent e)
				{
                    firePropertyChange("redundancyLevels", null, redundancyLevelsModel);
                }
            });
    }

    private void initUseEstimatedTotalModel()
	{
        if (useEstimatedTotalModel != null)
			return;
        // Bound to this object's useEstimatedTotal property through the PropertyChange interface,
        // with Boolean true as its selected value.
        useEstimatedTotalModel =
            new ExtendedPropertyButtonModel(this, "useEstimatedTotal", new Boolean(true));
    }

    static String[] getRedundancyNames()
	{
        return redundancyNames;
    }

	class ExtendedPropertyButtonModel extends PropertyButtonModel
	{
		public ExtendedPropertyButtonModel(PropertyChange ownerP, String property, Object value)
		{
			super(ownerP, property, value);
		}
		/**
		 * The empty override means selection requests on this model do not change the property.
		 */
		public void setSelected(boolean selected) {} // deactivate
	}

    class RedundancyComboModel extends DefaultComboBoxModel
	{
        BuildParams buildParams;
        /**
         * Method code written for each display position: 4 for top-most, 0 and 1 for the two fixed
         * levels, 3 for manual. Positions 0 and 4 are set through the two flags instead, so their
         * -1 is never written.
         */
        Integer[] methodValues;

        public RedundancyComboModel(BuildParams buildParams)
		{
            super(getRedundancyNames());
            methodValues = new Integer[6];
            methodValues[0] = new Integer(-1);
            methodValues[1] = new Integer(4);
            methodValues[2] = new Integer(0);
            methodValues[3] = new Integer(1);
            methodValues[4] = new Integer(-1);
            methodValues[5] = new Integer(3);
            setBuildParams(buildParams);
        }

        /**
         * Set the selected item, updating the build parameters
         * to match the chosen redundancy name.
         */
        public void setSelectedItem(Object anObject)
		{
            // The parameters are written before the superclass fires its change event, so
            // listeners reading the parameters see the new choice. Example: choosing names[2] sets
            // enabled true, auto false and method 0.
            indexToParams(getStringIndex((String)anObject));
            super.setSelectedItem(anObject);
        }

        public void setBuildParams(BuildParams buildParams)
		{
            this.buildParams = buildParams;
            // Calls the superclass directly so that showing the current parameters does not write
            // them back.
            super.setSelectedItem(getRedundancyNames()[paramsToIndex()]);
        }

        public Object getSelectedItem()
		{
            // Always derived from the parameters rather than the stored selection, so changes made
            // to BuildParams elsewhere show up in the combo.
            return getRedundancyNames()[paramsToIndex()];
        }

        protected int getStringIndex(String anObject)
		{
            int length = getRedundancyNames().length;
            for (int i = 0; i < length; i++) {
                if (getRedundancyNames()[i].equals(anObject))
                    return i;
            }
            // Returned for a name not in the list.
            return -1;
        }

        protected void indexToParams(int index)
		{
            if (index == 0)
			{
                buildParams.setValue("redundancyEnabled", new Boolean(false));
                buildParams.setValue("autoRedundancy", new Boolean(false));
            }
            else if (index == 4)
			{
                buildParams.setValue("redundancyEnabled", new Boolean(true));
                buildParams.setValue("autoRedundancy", new Boolean(true));
            } else {
                buildParams.setValue("redundancyEnabled", new Boolean(true));
                buildParams.setValue("autoRedundancy", new Boolean(false));
                buildParams.setValue("redundancyMethod", methodValues[index]);
            }
        }

        /**
         * Reverse of indexToParams: disabled gives 0, automatic gives 4, otherwise the position
         * whose code equals redundancyMethod. Example: enabled true, auto false, method 1 gives 3,
         * the second fixed level.
         */
        protected int paramsToIndex()
		{
            int i;

            if (!((Boolean)buildParams.getValue("redundancyEnabled")).booleanValue())
                return 0;

            if (((Boolean)buildParams.getValue("autoRedundancy")).booleanValue())
                return 4;
            Integer m = (Integer)buildParams.getValue("redundancyMethod");
            int l = methodValues.length;
            for (i = 0; i < l; i++)
			{
                if (methodValues[i].equals(m))
                    return i;
            }
            return -1;
        }
    }
}

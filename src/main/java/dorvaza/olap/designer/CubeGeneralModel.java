/*
 * Adapts a CubeDefUI and the build parameters of its ModelConfig for the Swing general panel.
 * Getters read either the CubeDefUI (blank string, measures mode, build input set) or named
 * entries of getBuildParams(). Setters write to the same place and then fire a PropertyChangeEvent
 * named after the property, so listeners such as the panel's check boxes can resync. The two combo
 * box models are created lazily, cached, and route their selection through setBuildIS and
 * setMeasuresMode, so choosing an item writes straight through to the cube definition. After
 * isolate, methods that go through cubeDefUI or modelConfig throw NullPointerException.
 */
package dorvaza.olap.designer;

import dorvaza.olap.config.ModelConfig;
import dorvaza.olap.mdm.ISGroup;
import dorvaza.util.PropertyChange;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * Model for <code>CubeGeneralPanel</code>. The presentation-logic can be
 * changed without any changes in <code>CubeGeneralPanel</code>
 * 
 */
public class CubeGeneralModel implements PropertyChange {
	CubeDefUI cubeDefUI;

	ModelConfig modelConfig;

	ComboBoxModel errorModeComboModel;

	ISComboBoxModel isComboModel;

	protected static final String[] errorModeData = new String[] { CubeDefEditor.IGNORE_LABEL, CubeDefEditor.APPEND_LABEL,
			CubeDefEditor.BREAK_LABEL };

	/**
	 * Parallel to errorModeData: the label at index i stands for measures mode errorModeValues[i],
	 * so APPEND_LABEL maps to 1.
	 */
	protected int[] errorModeValues = new int[] { 0, 1, 2 };

	private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public CubeGeneralModel(CubeDefUI cubeDefUI) {
		this.cubeDefUI = cubeDefUI;
		// The config is captured once here; later calls read this reference, not
		// cubeDefUI.getModelConfig().
		this.modelConfig = cubeDefUI.getModelConfig();
	}

	public void isolate() {
		this.cubeDefUI = null;
		this.modelConfig = null;
		this.errorModeComboModel = null;
		this.isComboModel = null;
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public ModelConfig getModelConfig() {
		return modelConfig;
	}

	public boolean getNeedsISSelection() {
		return cubeDefUI.getNeedsISSelection();
	}

	public void setBlankString(String blank) {
		String oldBlankValue = cubeDefUI.getBlankString();
		cubeDefUI.setBlankString(blank);
		firePropertyChange("blankString", oldBlankValue, blank);
	}

	public String getBlankString() {
		return cubeDefUI.getBlankString();
	}

	public CubeDefUI getCubeDefUI() {
		return cubeDefUI;
	}

	public int getMeasuresMode() {
		return cubeDefUI.getMeasuresMode();
	}

	public void setMeasuresMode(int mode) {
		cubeDefUI.setMeasureMode(mode);

		// The old value is null, so PropertyChangeSupport fires even when the mode did not change;
		// it skips an event only when old and new are equal and non-null.
		firePropertyChange("measureMode", null, new Integer(mode));
	}

	public ISGroup getBuildIS() {
		return cubeDefUI.getBuildIS();
	}

	public void setBuildIS(ISGroup buildIS) {
		cubeDefUI.setBuildIS(buildIS);
		firePropertyChange("buildIS", null, buildIS);
	}

	public void setBlockSize(int blockSize) {
		modelConfig.getBuildParams().setValue("blockSize", new Integer(blockSize));
		firePropertyChange("blockSize", null, new Integer(blockSize));
	}

	public int getBlockSize() {
		// The stored entry is cast to Integer and unboxed, so "blockSize" must exist as an Integer
		// or this throws.
		return ((Integer) modelConfig.getBuildParams().getValue("blockSize")).intValue();
	}

	public void setMaxCache(int maxCache) {
		modelConfig.getBuildParams().setValue("maxCache", new Integer(maxCache));
		firePropertyChange("maxCache", null, new Integer(maxCache));
	}

	public int getMaxCache() {
		return ((Integer) modelConfig.getBuildParams().getValue("maxCache")).intValue();
	}

	public void setMinCache(int minCache) {
		modelConfig.getBuildParams().setValue("minCache", new Integer(minCache));
		firePropertyChange("minCache", null, new Integer(minCache));
	}

	public int getMinCache() {
		return ((Integer) modelConfig.getBuildParams().getValue("minCache")).intValue();
	}

	/**
	 * The build parameter holds a compression level, not a flag: true stores 3 and false stores 0.
	 * Listeners receive a Boolean rather than the stored number.
	 */
	public void setCompression(boolean compression) {
		if (compression) {
			modelConfig.getBuildParams().setValue("compression", new Integer(3));
			firePropertyChange("compression", null, new Boolean(true));
		} else {
			modelConfig.getBuildParams().setValue("compression", new Integer(0));
			firePropertyChange("compression", null, new Boolean(false));
		}
	}

	public boolean getCompression() {
		// Levels 1 to 3 read as on, while 0 and any other value read as off, so a stored 5 would
		// show an unchecked box.
		switch (((Integer) modelConfig.getBuildParams().getValue("compression")).intValue()) {
		case 0:
			return false;
		case 1:
		case 2:
		case 3:
			return true;
		default:
			return false;
		}
	}

	/**
	 * A splitSize of -1 means splitting is off; the panel's merge box and OnlyNumbers2 both read
	 * -1 that way.
	 */
	public void resetSplitSize() {
		Integer numberOfTuples = new Integer(-1);
		modelConfig.getBuildParams().setValue("splitSize", numberOfTuples);
		firePropertyChange("splitSize", null, numberOfTuples);
	}

	public void setSplitSize(int splitSize) {
		modelConfig.getBuildParams().setValue("splitSize", new Integer(splitSize));
		firePropertyChange("splitSize", null, new Integer(splitSize));
	}

	public int getSplitSize() {
		return ((Integer) modelConfig.getBuildParams().getValue("splitSize")).intValue();
	}

	public void refreshISComboModel() {
		// This does nothing until getISComboModel has created the model.
		if (isComboModel != null)
			isComboModel.refresh();
	}

	/**
	 * The model is built on the first call and the same instance is returned afterwards.
	 */
	public ComboBoxModel getISComboModel() {
		createISComboModel();
		return isComboModel;
	}

	public ComboBoxModel getErrorModeComboModel() {
		createErrorModeComboModel();
		return errorModeComboModel;
	}

	private void createErrorModeComboModel() {
		if (errorModeComboModel != null)
			return;

		errorModeComboModel = new ErrorModeComboModel();
	}

	private void createISComboModel() {
		if (isComboModel != null)
			return;

		ExternalVectorSource esv = new ExternalVectorSource() {

			// Copying the reference here keeps the vector source working after isolate() clears
			// the outer field.
			CubeDefUI cubeDefUI = CubeGeneralModel.this.cubeDefUI;

			public Vector getVector() {
				return cubeDefUI.getFullInputSets();

			}
		};
		// The constructor preselects the current build input set, which runs setSelectedItem and
		// so calls setBuildIS and fires "buildIS".
		isComboModel = new ISComboBoxModel(esv, cubeDefUI.getBuildIS());

	}

	class ISComboBoxModel extends ExternalVectorComboBoxModel {

		public ISComboBoxModel(ExternalVectorSource vs, ISGroup is) {
			super(vs);
			if (is != null)
				setSelectedItem(is);
		}

		public void setSelectedItem(Object is) {
			// The selection is written through to the cube definition. An item that is not an
			// ISGroup fails the cast with ClassCastException.
			super.setSelectedItem(is);
			setBuildIS((ISGroup) is);
		}

		public Object getSelectedItem() {
			// The selection is read back from cubeDefUI, not from the combo's own state, so build
			// input set changes made elsewhere still show.
			return getBuildIS();
		}

	}

	class ErrorModeComboModel extends DefaultComboBoxModel {
		public ErrorModeComboModel() {
			super(CubeGeneralModel.errorModeData);
		}

		/**
		 * Linear search that returns the index of mode in errorModeValues, or -1 if it is absent.
		 */
		protected int getIndex(int mode) {
			int l = errorModeValues.length;
			for (int i = 0; i < l; i++)
				if (mode == errorModeValues[i])
					return i;
			return -1;

		}

		public void setSelectedItem(Object anItem) {
			super.setSelectedItem(anItem);
			int l = errorModeData.length;
			// An item equal to none of the labels leaves the measures mode unchanged.
			for (int i = 0; i < l; i++)
				if (errorModeData[i].equals(anItem))
					setMeasuresMode(errorModeValues[i]);

		}

		public Object getSelectedItem() {
			// A mode that is not in errorModeValues makes getIndex return -1, and the array access
			// then throws ArrayIndexOutOfBoundsException.
			int index = getIndex(getMeasuresMode());
			return errorModeData[index];
		}

	}

	public static final String INPUTSET_CHANGED = "InputsetChanged";
}

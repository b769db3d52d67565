/*
 * Builds the main-component tab of the print setup, where checkboxes choose which scorecard parts
 * to print and two path fields with Select buttons pick a tree node for the group summary and for
 * detailed indicators. Every control reports to actionPerformed, which writes the change straight
 * into the MainComponentModel; a listener on the model copies path changes it reports back into
 * the text fields. The Select buttons open a modal tree chooser over the model's tree model and
 * turn the accepted node path into a slash-separated label string. The group-summary and
 * detailed-indicator options exclude each other: acting on either one clears the other and
 * disables its path controls.
 */
package com.dorvaza.scorecard.print.ui;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.components.tree.JeffNode;
import com.dorvaza.edf.tech.jeff.components.tree.JeffTreeModel;
import com.dorvaza.scorecard.print.model.MainComponentModel;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.MultiLineToolTip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class MainComponentPanel extends JPanel implements ActionListener
{
	/**
	 * Shares the message bundle of PageFormatPanel, so every key used here, such as "select",
	 * "summaryPath" and "accept", must exist in that bundle.
	 */
	public static final I18N resources = PageFormatPanel.resources;
	/**
	 * Written only by the chooser's Accept button in showTree; showTree clears it before each
	 * showing so that a cancelled dialog yields null instead of the previous choice.
	 */
	private TreePath treePath;
	private MainComponentModel model;
	private JCheckBox chbStrategyMap;
	private JCheckBox chbShowImages;
	private JCheckBox chbGroupIndicatorS;
	private JCheckBox chbDetailsIndicator;
	private JCheckBox chbHistoricalData;
	private JTextField txtSummaryPath;
	private JTextField txtDetailsPath;
	private JButton cmdSummaryPath;
	private JButton cmdDetailsPath;

	public MainComponentPanel(MainComponentModel model)
	{
		super(new GridBagLayout());
		this.model = model;
		// A failure while building the controls is logged at debug level and not rethrown;
		// construction goes on and the model listener below is still attached.
		try
		{
			initUI();

		} catch (Exception ex)
		{
			Log.debug(ex);
		}
		model.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				String prop = evt.getPropertyName();
				// String.valueOf turns a null new value into the text "null" in the field.
				if (prop.equals("changeDetaiPath"))
					txtDetailsPath.setText(String.valueOf(evt.getNewValue()));
				else if (prop.equals("changeSummaryPath"))
					txtSummaryPath.setText(String.valueOf(evt.getNewValue()));
			}
		});
	}

	public TreeCellRenderer getTreeCellRenderer()
	{
		return new DefaultTreeCellRenderer()
		{
			// Tooltips are multi-line, so long label texts wrap instead of showing on one line.
			public JToolTip createToolTip()
			{
				MultiLineToolTip tip = new MultiLineToolTip();
				tip.setComponent(this);
				return tip;
			}

			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				// Assumes every node is a JeffNode and the tree's model is a JeffTreeModel; any
				// other type throws ClassCastException.
				JeffNode node = (JeffNode) value;
				JeffTreeModel treeModel = (JeffTreeModel) tree.getModel();
				setText(treeModel.getLabel(node));
				ModelItem item = node.getModelItem();
				// The tooltip text comes from the node's "label" instance item in the form model,
				// looked up separately from the display text taken from the tree model.
				ModelItem itemLabel = item.getFormModel().getInstanceModelItem(item.getNode(), "label");
				item.getFormModel().getInstanceModelItem(item.getNode(), "description");

				setToolTipText(itemLabel.getTextValue());
				// The open icon is used for expanded nodes and the normal icon otherwise.
				setIcon(expanded ? treeModel.getOpenIcon(node) : treeModel.getIcon(node));
				setOpaque(!sel);
				return this;
			}
		};
	}

	/**
	 * Maps the event source to a code from 1 to 7, or 0 for any other source, which matches no
	 * case and changes nothing; it then reads the input (chosen path for buttons, check state for
	 * boxes) and applies it in the switch.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object source = evt.getSource();
		int typeEvent = 0;
		if (source == cmdSummaryPath)
			typeEvent = 1;
		else if (source == cmdDetailsPath)
			typeEvent = 2;
		else if (source == chbDetailsIndicator)
		{
			// Runs whether the details box was just checked or unchecked; case 3 then sets the
			// detail flag and controls from the new state. Example: checking details leaves
			// details on and summary off, while unchecking details leaves both off.
			chbGroupIndicatorS.setSelected(false);
			model.setPrintGroupIndicatorSummary(false);
			txtSummaryPath.setEnabled(false);
			cmdSummaryPath.setEnabled(false);
			typeEvent = 3;
		} else if (source == chbGroupIndicatorS)
		{
			// Mirror of the details branch: the detail option and its controls, including
			// historical data, are cleared before case 4 applies the summary state.
			chbDetailsIndicator.setSelected(false);
			model.setPrintDetailedIndicators(false);
			chbHistoricalData.setEnabled(false);
			txtDetailsPath.setEnabled(false);
			cmdDetailsPath.setEnabled(false);
			typeEvent = 4;
		} else if (source == chbHistoricalData)
			typeEvent = 5;
		else if (source == chbStrategyMap)
			typeEvent = 6;
		else if (source == chbShowImages)
			typeEvent = 7;
		boolean checked = false;
		String path = null;
		if(source instanceof JButton)
		{
			// Only cmdSummaryPath gives code 1, so any other button gets the detail-path title.
			boolean flag = typeEvent == 1;
			path = showTree(flag ? resources.getString("selSummaryPath") : resources.getString("selDetailPath"));
		}
		else if(source instanceof JCheckBox)
			checked = ((JCheckBox)source).isSelected();
		switch (typeEvent)
		{
			case 1:
				// A null path means the chooser was cancelled or closed without an accepted
				// selection, so the model keeps its previous path.
				if (path != null)
					model.setSummaryPath(path);
				break;

			case 2:
				if (path != null)
					model.setDetailPath(path);
				break;

			case 3:
				model.setPrintDetailedIndicators(checked);
				chbHistoricalData.setEnabled(checked);
				txtDetailsPath.setEnabled(checked);
				cmdDetailsPath.setEnabled(checked);
				break;

			case 4:
				model.setPrintGroupIndicatorSummary(checked);
				txtSummaryPath.setEnabled(checked);
				cmdSummaryPath.setEnabled(checked);
				break;

			case 5:
				model.setPrintHistoricalData(checked);
				break;

			case 6:
				model.setPrintStrategyMap(checked);
				break;
				
			case 7:
				model.setShowImages(checked);
		}
	}

	protected void initUI()
	{
		// The strategy-map box starts checked only when both flags are set, and its enabled state
		// depends on isPSMEnabled alone.
		chbStrategyMap = new JCheckBox(resources.getString("printStrategyMap"), model.isPrintStrategyMap() && model.isPSMEnabled());
		chbShowImages = new JCheckBox(resources.getString("showImages"), model.isShowImages());
		chbGroupIndicatorS = new JCheckBox(resources.getString("printGroupIndicatorSummary"), model.isPrintGroupIndicatorSummay());
		chbDetailsIndicator = new JCheckBox(resources.getString("printDetailedIndicators"), model.isPrintDetailedIndicators());
		chbHistoricalData = new JCheckBox(resources.getString("printHistorical"), model.isPrintHistorical());
		txtSummaryPath = new JTextField(model.getSummartPath());
		txtDetailsPath = new JTextField(model.getDetailPath());
		cmdSummaryPath = new JButton(resources.getString("select"));
		cmdDetailsPath = new JButton(resources.getString("select"));
		// Each path field and Select button starts enabled exactly when its option is on, the same
		// rule actionPerformed applies later.
		chbHistoricalData.setEnabled(model.isPrintDetailedIndicators());
		chbStrategyMap.setEnabled(model.isPSMEnabled());
		chbShowImages.setEnabled(true);
		txtSummaryPath.setEnabled(model.isPrintGroupIndicatorSummay());
		txtDetailsPath.setEnabled(model.isPrintDetailedIndicators());
		cmdSummaryPath.setEnabled(model.isPrintGroupIndicatorSummay());
		cmdDetailsPath.setEnabled(model.isPrintDetailedIndicators());
		// The mnemonic needs a non-empty button text; the next line needs at least three
		// characters, or charAt throws StringIndexOutOfBoundsException.
		cmdSummaryPath.setMnemonic(cmdSummaryPath.getText().charAt(0));
		cmdDetailsPath.setMnemonic(cmdDetailsPath.getText().charAt(2));
		JPanel pnlIndicatorS = new JPanel(new GridBagLayout());
		JLabel lblSummaryPath = new JLabel(resources.getString("summaryPath"));
		JLabel lblDetailsPath = new JLabel(resources.getString("detailPath"));
		// deriveFont with a float sets the point size, so both path labels are two points smaller
		// than the default label font.
		lblSummaryPath.setFont(lblSummaryPath.getFont().deriveFont((float) (lblSummaryPath.getFont().getSize() - 2)));
		lblDetailsPath.setFont(lblDetailsPath.getFont().deriveFont((float) (lblDetailsPath.getFont().getSize() - 2)));
		// Reacts to every property change of the field it is attached to, including "enabled", so
		// the setEnabled calls in actionPerformed also switch the field between grey and the
		// look-and-feel background.
		java.beans.PropertyChangeListener textListener = new java.beans.PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				JTextField txt = (JTextField) evt.getSource();
				if (txt.isEnabled())
					txt.setBackground(UIManager.getColor("TextField.background"));
				else
					txt.setBackground(Color.lightGray);
			}
		};
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the checkbox spans the row; the
		// path label and field sit 25 pixels in beneath it, with the Select button in column 2
		// beside the field.
		pnlIndicatorS.add(chbGroupIndicatorS, new GridBagConstraints(1, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		pnlIndicatorS.add(lblSummaryPath, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
		pnlIndicatorS.add(txtSummaryPath, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 0), 0, 0));
		pnlIndicatorS.add(cmdSummaryPath, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
		txtSummaryPath.addPropertyChangeListener(textListener);
		JPanel pnlDetailsIndicator = new JPanel(new GridBagLayout());
		pnlDetailsIndicator.add(chbDetailsIndicator, new GridBagConstraints(1, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		pnlDetailsIndicator.add(lblDetailsPath, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
		pnlDetailsIndicator.add(txtDetailsPath, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 0), 0, 0));
		pnlDetailsIndicator.add(cmdDetailsPath, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
		// The historical-data box sits under the detail path, inside the details group, so it is
		// disabled along with the detail controls.
		pnlDetailsIndicator.add(chbHistoricalData, new GridBagConstraints(1, 4, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 0, 10), 0, 0));
		txtDetailsPath.addPropertyChangeListener(textListener);
		// Strategy map and show images share the top row; the separator and both groups span the
		// full width and stretch horizontally.
		add(chbStrategyMap, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		add(chbShowImages, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		add(new JSeparator(), new GridBagConstraints(1, 2, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		add(pnlIndicatorS, new GridBagConstraints(1, 3, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		add(pnlDetailsIndicator, new GridBagConstraints(1, 5, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		// The strut's weighty of 1.0 takes all spare vertical space, so the rows above stay at the
		// top when the panel grows.
		add(Box.createHorizontalStrut(10), new GridBagConstraints(1, 6, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		// actionPerformed reads every control field, so listeners are attached only once all
		// controls exist.
		installListeners();
	}

	private void installListeners()
	{
		cmdSummaryPath.addActionListener(this);
		cmdDetailsPath.addActionListener(this);
		chbDetailsIndicator.addActionListener(this);
		chbGroupIndicatorS.addActionListener(this);
		chbHistoricalData.addActionListener(this);
		chbStrategyMap.addActionListener(this);
		chbShowImages.addActionListener(this);
	}

	/**
	 * Shows a modal chooser over the model's tree and returns the accepted node path as labels
	 * joined with "/", or null when nothing was accepted.
	 */
	private String showTree(String title)
	{
		// Being modal, setVisible(true) below blocks until Accept or Cancel hides the dialog, so
		// the code after it sees the user's choice; the owner frame comes from cmdSummaryPath for
		// both buttons.
		final JDialog dialog = new JDialog(GUIUtilities.getFrame(cmdSummaryPath), title, true);
		dialog.addComponentListener(new ComponentAdapter()
		{
			// Keeps the dialog at least 230 by 275 pixels: a resize to 200 by 300 is pushed back
			// to 230 by 300.
			public void componentResized(ComponentEvent evt)
			{
				JDialog d = (JDialog) evt.getComponent();
				Dimension dim = evt.getComponent().getSize();
				int w = dim.width;
				int h = dim.height;
				int count = 0;
				if (dim.width < 230)
				{
					w = 230;
					count++;
				}
				if (dim.height < 275)
				{
					h = 275;
					count++;
				}
				if (count > 0)
					d.setSize(w, h);
			}
		});
		dialog.setSize(230, 275);
		JPanel pnlContent = new JPanel(new BorderLayout());
		dialog.getContentPane().add(pnlContent);
		final JButton cmdAccept = new JButton(resources.getString("accept"));
		final JButton cmdCancel = new JButton(resources.getString("cancel"));
		cmdAccept.setMnemonic(cmdAccept.getText().charAt(0));
		cmdCancel.setMnemonic(cmdCancel.getText().charAt(0));
		JPanel pnlButtons = new JPanel(new FlowLayout());
		pnlButtons.add(cmdAccept, null);
		pnlButtons.add(cmdCancel, null);
		pnlButtons.setBorder(BorderFactory.createEmptyBorder(15, 10, 5, 10));
		final JTree tree = new JTree(model.getTreeModel());
		tree.setCellRenderer(getTreeCellRenderer());
		pnlContent.add(new JScrollPane(tree), "Center");
		pnlContent.add(pnlButtons, "South");
		treePath = null;
		cmdAccept.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dialog.setVisible(false);
				// With no selected node, getSelectionPath returns null, so Accept without a
				// selection acts like Cancel.
				treePath = tree.getSelectionPath();
			}
		});
		cmdCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dialog.setVisible(false);
			}
		});
		GUIUtilities.setLocation(dialog);
		dialog.setVisible(true);
		if (treePath == null)
			return null;
		StringBuffer cad = new StringBuffer();
		Object values[] = treePath.getPath();
		// Example: a path Company, Sales, North gives "Company/Sales/North"; an element that is
		// not a JeffNode adds no text but still gets its separator.
		for (int i = 0; i < values.length; i++)
		{
			Object obj = values[i];
			if (obj instanceof JeffNode)
			{
				JeffNode node = (JeffNode) obj;
				cad.append(((JeffTreeModel) tree.getModel()).getLabel(node));
			}
			if (i < values.length - 1)
				cad.append("/");
		}

		return cad.toString();
	}

}

/*
 * Builds a Swing panel where the user picks a function (an expression) and a target for a new row
 * or column, and records each choice in the AddRowColumnModel returned by getModel. The function
 * list mixes String header rows with expression entries, and SpecialSelectionModel keeps those
 * header rows out of the selection. Changing the axis radio selector calls updateDimensions, which
 * fills the dimension list and hands matching name and index arrays to AddListSelectionListener.
 * The New and Customize buttons open dialogs that can change the cube view's expressions, after
 * which setCubeViewModel rebuilds the function list. The constructor lays out the components
 * before setting the models, because setDimensionModel reads the radio selector's current value.
 */
package dorvaza.o3.browser;

import dorvaza.expr.store.StoreExpression;
import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.RadioButtonPanel;
import dorvaza.wt.grid.ExpressionDataComponent;
import dorvaza.wt.grid.UserExpressionDef;
import dorvaza.wt.grid.UserExpressionDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AddRowColumnPanel extends JPanel {
	/**
	 * Collects the axis, function name and dimension; the list and radio listeners write into it
	 * as the user changes each selection.
	 */
	AddRowColumnModel model;

	JFrame frame;

	Vector pendingItems = new Vector();

	Vector dimensionItems = new Vector();

	GridLayout buttonLayout = new GridLayout();

	GridLayout gridLayout = new GridLayout();

	GridBagLayout layout = new GridBagLayout();

	JPanel selectionPanel = new JPanel();

	JPanel addPanel = new JPanel();

	JPanel buttonPanel = new JPanel();

	JScrollPane functionScroll = new JScrollPane();

	JScrollPane axisScroll = new JScrollPane();

	JList functionList = new JList();

	JList axisList = new JList();

	JButton newButton = new JButton();

	JButton customizeButton = new JButton();

	DimensionModel dimensionModel;

	CubeViewModel cubeViewModel;

	/**
	 * Current function list contents: String elements are header rows that cannot be selected, and
	 * every other element is treated as a UserExpressionDef.
	 */
	Vector expressions;

	BrowserModel browserModel;

	RadioButtonPanel axisSelector = new RadioButtonPanel();

	JLabel dimensionLabel = new JLabel();

	SpecialSelectionModel functionSelectionModel = new SpecialSelectionModel();

	SpecialSelectionModel axisSelectionModel = new SpecialSelectionModel();

	AddListSelectionListener axisListener = new AddListSelectionListener();

	TitledBorder functionBorder = new TitledBorder(DialogsConstants.SELECT_FUNCTION);

	TitledBorder addBorder = new TitledBorder(DialogsConstants.ADD);

	protected static I18N resources = new I18N("dorvaza.wt.grid.msg.grid");

	public AddRowColumnPanel(JFrame frame, CubeViewModel cubeViewModel, BrowserModel browserModel) {
		this.model = new AddRowColumnModel();
		this.frame = frame;
		this.browserModel = browserModel;
		try {
			// An exception here is only printed, so construction goes on with whatever part of the
			// layout was built.
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This must run before getExpressions is used, because getExpressions reads default
		// expressions from the cubeViewModel field rather than from its argument.
		setCubeViewModel(cubeViewModel);
		setDimensionModel(new CubeDimensionModel(cubeViewModel));
	}

	public AddRowColumnModel getModel() {
		return this.model;
	}

	void buildLayout() throws Exception {
		this.setLayout(layout);
		functionBorder.setTitleFont(new Font("Dialog", Font.BOLD, 12));
		addBorder.setTitleFont(new Font("Dialog", Font.BOLD, 12));
		this.setMinimumSize(new Dimension(432, 335));
		selectionPanel.setBorder(functionBorder);
		functionScroll.setPreferredSize(new Dimension(260, 132));
		buttonLayout.setHgap(2);
		buttonLayout.setColumns(2);
		buttonLayout.setVgap(2);
		newButton.setText(DialogsConstants.NEW);
		newButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onNewExpression(e);
			}
		});
		customizeButton.setText(DialogsConstants.CUSTOMIZE);
		customizeButton.setMargin(new Insets(0, 3, 0, 3));
		customizeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCustomize(e);
			}
		});
		gridLayout.setVgap(2);
		gridLayout.setColumns(4);
		gridLayout.setHgap(2);
		addPanel.setBorder(addBorder);
		addPanel.setLayout(layout);
		axisSelector.setTitledBorder("none");
		axisSelector.setOrientation(1);
		axisSelector.setItems(new String[] {
				new StringBuffer().append(DialogsConstants.COLUMN).append("#Integer##0").toString(),
				new StringBuffer().append(DialogsConstants.ROW).append("#Integer##1").toString() });
		axisSelector.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// Only the "ChangeSelection" property triggers a refresh; the dimension list is
				// rebuilt before the model's axis is updated.
				if (e.getPropertyName().equals("ChangeSelection")) {
					int axis = ((Integer) (axisSelector.getSelectedValue())).intValue();
					updateDimensions(axis);
					model.setAxis(axis);
				}
			}
		});
		// Gives the selector an Integer value up front, so later casts of getSelectedValue in
		// setDimensionModel and the listener find one.
		axisSelector.setSelectedValue(new Integer(0));
		axisScroll.setPreferredSize(new Dimension(260, 132));
		dimensionLabel.setText(DialogsConstants.FOR_DIMENSION);
		buttonPanel.setLayout(buttonLayout);
		functionList.setSelectionModel(functionSelectionModel);
		functionList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		functionList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				Object obj = functionList.getSelectedValue();
				// Header rows are plain Strings, so the model receives their text, while
				// expression entries contribute only their name; an empty selection sets the
				// function to null.
				String name = obj == null ? null
						: obj instanceof UserExpressionDef ? ((UserExpressionDef) obj).getName() : obj.toString();
				model.setFunction(name);
			}
		});
		functionList.setCellRenderer(new ListFunctionsRenderer());
		functionScroll.getViewport().add(functionList, null);
		functionScroll.setPreferredSize(new Dimension(260, 132));
		functionScroll.setViewportView(functionList);
		axisList.setSelectionModel(axisSelectionModel);
		axisList.addListSelectionListener(axisListener);
		axisList.setSelectedIndex(0);
		axisList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		axisScroll.getViewport().add(axisList, null);
		axisScroll.setPreferredSize(new Dimension(160, 132));
		axisScroll.setViewportView(axisList);
		selectionPanel.setLayout(layout);
		this.add(selectionPanel, new GridBagConstraints(1, 0, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 10, 5), 0, 0));
		selectionPanel.add(functionScroll, new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 1, 0));
		selectionPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		buttonPanel.add(newButton, null);
		buttonPanel.add(customizeButton, null);
		this.add(addPanel, new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 10, 10, 0), 35, 0));
		addPanel.add(axisSelector, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(-5, 5, 0, 0), 0, 0));
		addPanel.add(axisScroll, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 5, 10, 5), 0, 0));
		addPanel.add(dimensionLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
	}

	/**
	 * Replaces the dimension source and immediately rebuilds the dimension list for the axis
	 * currently chosen in the radio selector, then syncs the model's axis.
	 */
	public void setDimensionModel(DimensionModel dimensionModel) {
		this.dimensionModel = dimensionModel;
		int axis = ((Integer) (axisSelector.getSelectedValue())).intValue();
		updateDimensions(axis);
		model.setAxis(axis);
	}

	public void setCubeViewModel(CubeViewModel cubeViewModel) {
		this.cubeViewModel = cubeViewModel;
		// Rebuilds the function list from the view's global and default expressions, so any change
		// to those lists becomes visible only after this call.
		setExpressions(getExpressions(cubeViewModel));
	}

	/**
	 * @return Returns the expressions.
	 */
	public Vector getExpressions() {
		return expressions;
	}

	/**
	 * @param expressions
	 *            The expressions to set.
	 */
	public void setExpressions(Vector expressions) {
		this.expressions = expressions;
		int n = expressions.size();
		// compute how many non-selectable
		int cn = 0;
		// For a list built by getExpressions such as [header, g1, g2, header, d1], the String
		// check finds 2 headers, rejects indices 0 and 3, and takes index 1 as the first
		// selectable row.
		for (int i = 0; i < n; i++) {
			if (expressions.elementAt(i) instanceof String)
				cn++;
		}
		int[] non = new int[cn];
		int j = 0;
		int firstSelectable = -1;
		for (int i = 0; i < n; i++) {
			if (expressions.elementAt(i) instanceof String) {
				non[j++] = i;
			} else if (firstSelectable == -1)
				firstSelectable = i;
		}
		functionSelectionModel.setRejectedElements(non);
		// set the index to be selected
		functionSelectionModel.setMinSelectionIndex(firstSelectable);
		functionSelectionModel.setMaxIndex(expressions.size());
		// The selection model is configured before the data is set, so the initial selection below
		// already respects the rejected header rows.
		functionList.setListData(expressions);
		functionList.setSelectionInterval(firstSelectable, firstSelectable);
	}

	public UserExpressionDef getSelectedExpression() {
		return (UserExpressionDef) functionList.getSelectedValue();
	}

	protected Vector getExpressions(CubeViewModel cvm) {
		Vector v = cvm.getGlobalExpressions();
		Vector e;
		if (v != null && v.size() > 0) {
			// The global vector is cloned so that inserting the header rows leaves the view
			// model's own vector unchanged.
			e = (Vector) v.clone();
		} else {
			e = new Vector();
		}
		// header for the user expressions
		e.insertElementAt(new StringBuffer().append(" ----- ").append(resources.getString("UserExpressions"))
				.append(" ----- ").toString(), 0);
		// add the default
		e.addElement(new StringBuffer().append(" ----- ").append(resources.getString("DefinedExpressions")).append(
				" ----- ").toString());
		Vector df = cubeViewModel.getDefaultExpressions();
		int n = df == null ? 0 : df.size();
		for (int i = 0; i < n; i++)
			e.addElement(df.elementAt(i));
		return e;
	}

	/**
	 * Builds parallel name and dimension-index arrays for the chosen axis; separator and GLOBAL
	 * rows carry index -1. With 3 axis dimensions the loop fills entries 0 and 1 with dimension
	 * names, entry 2 becomes the separator, and entry 3 becomes GLOBAL. With no dimensions only
	 * GLOBAL is listed.
	 */
	protected void updateDimensions(int axis) {
		int[] axisDims = dimensionModel.getAxisDimensions(axis);
		// the "all" entry is never added
		int nall = 0;
		int n = axisDims.length + 1;
		int k = 0;
		int j = 0;
		// Holds the separator row's index once one is added; -1 means no row is rejected.
		int[] no = { -1 };
		String[] names = new String[n];
		int[] dims = new int[n];
		for (; k < axisDims.length - 1; k++) {
			names[k] = dimensionModel.getDimensionName(axisDims[k]);
			dims[k] = axisDims[k];
		}
		if (nall == 1) {
			no[j++] = k;
			names[k] = "------------------";
			dims[k++] = -1;
			names[k] = DialogsConstants.ALL;
			dims[k++] = -1;
		}
		// A separator is added only when the axis has more than one dimension, and its index is
		// stored in the rejected array.
		if (axisDims.length > 1 || nall == 1) {
			no[j++] = k;
			names[k] = "------------------";
			dims[k++] = -1;
		}
		names[k] = DialogsConstants.GLOBAL;
		dims[k++] = -1;
		axisSelectionModel.setRejectedElements(no);
		axisSelectionModel.setMaxIndex(names.length);
		// The listener gets the same arrays shown in the list, so a selected row index maps
		// straight to its dimension index.
		axisListener.setItems(names, dims);
		axisList.setListData(names);
		axisList.setSelectionInterval(0, 0);
		axisList.repaint();
	}

	/**
	 * Opens the expression dialog with the names of the dimensions on the other axis and the
	 * current global expressions, then reads the result once setVisible returns.
	 */
	void onNewExpression(ActionEvent e) {
		String[] otherDims = getOtherAxisDimensionNames();
		UserExpressionDialog dlg = new UserExpressionDialog(frame, ExpressionDataComponent.exprContext, otherDims,
				cubeViewModel.getGlobalExpressions(), true, false);
		dlg.setVisible(true);
		UserExpressionDef v = dlg.getUserExpressionDef();
		String name;
		StoreExpression expr;
		// A definition is accepted only if it exists, has a name, has an expression, and that
		// expression's visible text is not empty; anything else leaves the list untouched.
		if (v != null && (name = v.getName()) != null && (expr = v.getExpression()) != null
				&& expr.getVisibleExpr().length() > 0) {
			Vector vet = cubeViewModel.getGlobalExpressions();
			vet.addElement(v);
			cubeViewModel.setGlobalExpressions(vet);
			// Rebuilding the list resets the selection to the first expression, so the new entry
			// is then searched for by name and selected; the first entry with that name wins.
			setCubeViewModel(cubeViewModel);
			boolean fin = false;
			int ns = expressions.size();
			for (int i = 0; i < ns && !fin; i++) {
				if (!(expressions.elementAt(i) instanceof String)) {
					UserExpressionDef ud = (UserExpressionDef) expressions.elementAt(i);
					if (ud.getName().equals(name)) {
						fin = true;
						functionList.setSelectionInterval(i, i);
					}
				}
			}
		}
	}

	/**
	 * Shows the options dialog and, after it closes, rebuilds the function list while trying to
	 * keep the same selected row index.
	 */
	void onCustomize(ActionEvent e) {
		boolean[] show = { true, false, false };
		JDialog dlg = OptionsBrowser.getDialog(frame, show, browserModel);
		GUIUtilities.setLocation(dlg);
		dlg.setVisible(true);
		// The index is read before the rebuild because setExpressions moves the selection to the
		// first selectable row.
		int index = functionList.getMaxSelectionIndex();
		setCubeViewModel(cubeViewModel);
		functionList.setSelectionInterval(index, index);
		dlg.dispose();
	}

	private String[] getOtherAxisDimensionNames() {
		// Uses the axis opposite the model's current one: axis 0 gives dimensions of axis 1, and
		// any other value gives axis 0.
		int k = model.getAxis() == 0 ? 1 : 0;
		int[] dims = cubeViewModel.getAxisDimensions(k);
		String[] s = new String[dims.length];
		int n = s.length;
		for (int i = 0; i < n; i++) {
			s[i] = cubeViewModel.getDimensionName(dims[i]);
		}
		return s;
	}

	/**
	 * Shows expression entries by name and header rows by their text, using the list's selection
	 * colours.
	 */
	static class ListFunctionsRenderer extends JLabel implements ListCellRenderer {
		ListFunctionsRenderer() {
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			if (value instanceof UserExpressionDef) {
				setText((((UserExpressionDef) value).getName()));
			} else
				setText(value.toString());
			return this;
		}

	}

	class AddListSelectionListener implements ListSelectionListener {
		AddListSelectionListener() {
		}

		String[] items;

		int[] axisIndices;

		/**
		 * Reports the selected row's dimension to the model; rows with index -1 (separator and
		 * GLOBAL) and an empty selection both report a null name with index -1.
		 */
		public void valueChanged(ListSelectionEvent e) {
			Object o = axisList.getSelectedValue();
			int i = axisList.getLeadSelectionIndex();
			if (i != -1 && o != null && axisIndices != null) {
				int index = axisIndices[i];
				String name = index == -1 ? null : o.toString();
				model.setDimension(name, index);
			} else
				model.setDimension(null, -1);
		}

		void setItems(String[] items, int[] axisIndices) {
			this.items = items;
			this.axisIndices = axisIndices;
		}

	}

	/**
	 * Selection model that refuses intervals starting at a rejected index, which is how header and
	 * separator rows stay unselectable.
	 */
	public class SpecialSelectionModel
			extends DefaultListSelectionModel {
		public SpecialSelectionModel() {
		}

		int[] rejectedIndices;

		int maxIndex = 0;

		int minIndex = 0;

		/* (non-Javadoc)
		 * @see javax.swing.DefaultListSelectionModel#setSelectionInterval(int, int)
		 */
		public void setSelectionInterval(int i0, int i1) {
			int min = getMinSelectionIndex();
			// A request that starts on a rejected index never reaches the superclass, so the
			// current selection stays as it was.
			if (cannotSelect(i0)) {
				if (min < i0 && i0 < maxIndex) {
					int x0 = i0 + 1;
					int x1 = i1 + 1;
					if (cannotSelect(x0)) {
						setSelectionInterval(x0, x1);
					}
					return;
				} else if (min > i0 && i0 > 0) {
					int x0 = i0 - 1;
					int x1 = i1 - 1;
					if (cannotSelect(x0))
						setSelectionInterval(x0, x1);
					return;
				} else
					return; // no se hace nada
			}
			super.setSelectionInterval(i0, i1);
		}

		public void setRejectedElements(int[] indices) {
			rejectedIndices = indices;
		}

		public void setMaxIndex(int index) {
			maxIndex = index;
		}

		/**
		 * Linear scan of the rejected indices; a null array rejects nothing.
		 */
		protected boolean cannotSelect(int index) {
			int n = rejectedIndices == null ? 0 : rejectedIndices.length;
			for (int i = 0; i < n; i++) {
				if (rejectedIndices[i] == index)
					return true;
			}
			return false;
		}

		/**
		 * Define un indice a priori donde iniciar
		 */

		public void setMinSelectionIndex(int minIndex) {
			this.minIndex = minIndex;
		}

	}
}

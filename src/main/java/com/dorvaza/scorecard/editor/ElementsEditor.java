/*
 * Swing panel that edits two lists of concept members, each shown as a two-column name/description
 * table with Add and Remove buttons, plus an auto-complete button that fills the data from a
 * loader. edfBind ties every control to a form-model path, and jbInit builds the layout and
 * wiring. Auto-complete is a two-step exchange: loadFields saves the indicator's model item and a
 * deep copy of its node into fields, disables the buttons and starts the IndicatorLoader with this
 * panel as listener. indicatorEvent later reads those same fields to copy the loaded "data"
 * subtree into the form. setTaskContext must run before auto-complete, because loadFields reads
 * the task.
 */
package com.dorvaza.scorecard.editor;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.contrib.dom3.Node3;
import com.dorvaza.edf.core.exceptions.EdfInvalidPathException;
import com.dorvaza.edf.core.xml.PathAPI;
import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.control.FormControlImpl;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.app.JeffViewModel;
import com.dorvaza.edf.tech.jeff.components.JeffTableModel;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;
import com.dorvaza.edf.tech.jeff.ui.button.DeleteButton;
import com.dorvaza.edf.tech.jeff.ui.button.InsertButton;
import com.dorvaza.edf.tech.jeff.ui.button.XButton;
import com.dorvaza.edf.tech.jeff.ui.label.XOutput;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;
import com.dorvaza.edf.tech.jeff.ui.table.XTableModel;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorEvent;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorListener;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorLoader;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorLogic;
import com.dorvaza.scorecard.istore.IStoreUtilities;

import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.log.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as a JeffBean so the form framework can hand it a task context and selection notices, and
 * as an IndicatorListener so the loader can report when loading ends.
 */
public class ElementsEditor extends JPanel implements JeffBean, IndicatorListener{
	/**
	 * Stays null until setTaskContext runs; loadFields and indicatorEvent use it without a null
	 * check.
	 */
	private TaskContext task = null;		
	/**
	 * Used only after a load succeeds, to derive the concept2 data from the refreshed data item.
	 */
	private IndicatorLogic indLogic=new IndicatorLogic();
	
	private XOutput outputConcept1 = new XOutput();
	private XOutput outputConcept2 = new XOutput();

	private XTable tblConcept1 = new XTable();
	private XTable tblConcept2 = new XTable();
	private InsertButton btnCpt1Add = new InsertButton("<setText>Add", null);
	private DeleteButton btnCpt1Remove = new DeleteButton("<setText>Remove",
			null);
	private InsertButton btnCpt2Add = new InsertButton("<setText>Add", null);
	private DeleteButton btnCpt2Remove = new DeleteButton("<setText>Remove",
			null);
	private XButton btnAutoComplete = new XButton();	
	/**
	 * Deep copy of the indicator node taken by loadFields; indicatorEvent takes its first "data"
	 * element from this copy. A second auto-complete overwrites it.
	 */
	private Node indicatorNode;
	/**
	 * Parent of concept1's model item, set by loadFields and read again by indicatorEvent, so the
	 * two calls must use the same item.
	 */
	private ModelItem indicatorMI;
	
	public ElementsEditor() {
		// If jbInit or edfBind throws, the stack trace is printed and the panel stays partly built
		// rather than failing construction.
		try {
			jbInit();
			edfBind();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	// implementacion de JeffBean
	public void selectionChanged() {
		// Commits any open cell edit so a value being typed reaches the model before the selection
		// moves.
		stopEditing();
	}
	private void stopEditing()
	{
		tblConcept1.stopCellEditing();		
		tblConcept2.stopCellEditing();
	}
	
	/**
	 * Sets the model paths for every control. The concept labels use short relative refs, while
	 * the tables and their buttons point under data.dataschema.
	 */
	private void edfBind() {
		String concept1Ref = "concept1";
		String concept2Ref = "concept2";
		String tableConcept1Ref = "data.dataschema.members1.member1";
		String tableConcept2Ref = "data.dataschema.members2.member2";
		String addButton1Ref = "data.dataschema.members1.buttonAdd";
		String removeButton1Ref = "data.dataschema.members1.buttonRemove";
		String addButton2Ref = "data.dataschema.members2.buttonAdd";
		String removeButton2Ref = "data.dataschema.members2.buttonRemove";
	
		outputConcept1.setRef(concept1Ref);
		outputConcept2.setRef(concept2Ref);
		
		btnCpt1Add.setRef(addButton1Ref);
		btnCpt2Add.setRef(addButton2Ref);
		btnCpt1Remove.setRef(removeButton1Ref);
		btnCpt2Remove.setRef(removeButton2Ref);
		tblConcept1.setRef(tableConcept1Ref);
		// Each array below holds one entry per column in the same order: column 0 is bound to the
		// row's "name" child and column 1 to its "description" child, both edited with XTextField.
		tblConcept1.setColumnsRef(new String[] {"name","description"});
		tblConcept1.setColumnKeys(new String[] {"dataConcept1Name.label","dataConcept1Description.label"});
		tblConcept1.setColumnNames(new String[] {"Name","Description"});
		tblConcept1.setColumnWidths(new String[] {"100","200"});
		tblConcept1.setShowLabels(new boolean[] {false,false});
		tblConcept1.setEditorClasses(new String[] {"com.dorvaza.edf.tech.jeff.ui.text.XTextField" ,"com.dorvaza.edf.tech.jeff.ui.text.XTextField"});

		tblConcept2.setRef(tableConcept2Ref);
		tblConcept2.setColumnsRef(new String[] {"name","description"});
		tblConcept2.setColumnKeys(new String[] {"dataConcept2Name.label","dataConcept2Description.label"});		
		tblConcept2.setColumnNames(new String[] {"Name","Description"});
		tblConcept2.setColumnWidths(new String[] {"100","200"});
		tblConcept2.setShowLabels(new boolean[] {false,false});
		tblConcept2.setEditorClasses(new String[] {"com.dorvaza.edf.tech.jeff.ui.text.XTextField" ,"com.dorvaza.edf.tech.jeff.ui.text.XTextField"});
				
	}


	/**
	 * Lays the panel out on a GridBag grid: concept1 in row 0 and concept2 in row 1, both with
	 * weight 1.0 so they share extra space equally, and the auto-complete button alone at the line
	 * end of row 2.
	 */
	void jbInit() throws Exception {
		// panel principal
		this.setLayout(new GridBagLayout());
		
		btnAutoComplete.setMargin(new Insets(2,2,2,2));
	
		// Unlike the other refs, this one begins with "/" and points into the scorecard.mapper
		// tree.
		btnAutoComplete.setRef("/scorecard.mapper.buttons.autoComplete");

		// agregar listeners
		btnCpt1Add.setXTable(tblConcept1);
		btnCpt2Add.setXTable(tblConcept2);

		btnCpt1Remove.setXTable(tblConcept1);
		btnCpt2Remove.setXTable(tblConcept2);
		btnAutoComplete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {					
				// Pending cell edits are committed first, so the node cloned in loadFields
				// includes them.
				stopEditing();			
				loadFields();
			}
		});

		// labels
		outputConcept1.setPreferredSize(new Dimension(160, 21));
		// Minimum, preferred and maximum are all set to 160x21 so the layout keeps the label at
		// that exact size.
		outputConcept1.setMinimumSize(new Dimension(160, 21));
		outputConcept1.setMaximumSize(new Dimension(160, 21));

		outputConcept2.setPreferredSize(new Dimension(160, 21));
		outputConcept2.setMinimumSize(new Dimension(160, 21));
		outputConcept2.setMaximumSize(new Dimension(160, 21));

		outputConcept1.setOpaque(true);
		outputConcept1.setBackground(Color.gray);
		outputConcept1.setForeground(Color.white);
		outputConcept1.setBorder(new CompoundBorder(new EtchedBorder(),
				new EmptyBorder(3, 3, 3, 3)));

		outputConcept2.setOpaque(true);
		outputConcept2.setBackground(Color.gray);
		outputConcept2.setForeground(Color.white);
		outputConcept2.setBorder(new CompoundBorder(new EtchedBorder(),
				new EmptyBorder(3, 3, 3, 3)));

		// panel Concept1
		JPanel paneltbl1 = new JPanel(new GridBagLayout());
		// GridLayout with zero rows and one column stacks Add above Remove with a 5-pixel gap.
		JPanel panelBtn1 = new JPanel(new GridLayout(0, 1, 5, 5));
		panelBtn1.add(btnCpt1Add, null);
		panelBtn1.add(btnCpt1Remove, null);

		paneltbl1.add(outputConcept1, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));
		paneltbl1.add(tblConcept1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5,
						5, 5, 5), 0, 0));
		// The buttons sit in grid column 2 with column 1 left empty; weightx 0 keeps the table in
		// column 0 taking all extra width.
		paneltbl1.add(panelBtn1, new GridBagConstraints(2, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));

		// panel Concept2
		JPanel paneltbl2 = new JPanel(new GridBagLayout());
		JPanel panelBtn2 = new JPanel(new GridLayout(0, 1, 5, 5));
		panelBtn2.add(btnCpt2Add, null);
		panelBtn2.add(btnCpt2Remove, null);

		paneltbl2.add(outputConcept2, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));
		paneltbl2.add(tblConcept2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						5, 5, 5, 5), 0, 0));
		paneltbl2.add(panelBtn2, new GridBagConstraints(2, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));

		paneltbl1.setBorder(BorderFactory.createEtchedBorder());
		paneltbl2.setBorder(BorderFactory.createEtchedBorder());
		
		this.add(paneltbl1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5,
						5, 5), 0, 0));
		this.add(paneltbl2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5,
						5, 5), 0, 0));
		this.add(btnAutoComplete, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(5, 5,
						5, 5), 0, 0));
		

	}

	/**
	 * Adds a child named itemName to the table's backing model. When the JeffTableModel has an
	 * array root, the child is added there directly. Otherwise the root control's bind path is
	 * resolved from its spec context node, and the child goes to that node's ModelItem. Returns
	 * silently if the table, its model or the resolved node is not of the needed kind.
	 */
	void addTableRow(XTable controlTable, String itemName) {
		if (controlTable == null) {
			// no pudo obtener la tabla
			return;
		}
		// obtengo el XTableModel de la tabla

		XControlModel xModel = controlTable.getXControlModel();

		if ((xModel == null) || !(xModel instanceof XTableModel)) {
			return;
		}

		TableModel tblModel = ((XTableModel) xModel).getTableModel();
		if (!(tblModel instanceof JeffTableModel)) {
			return;
		}

		// agrego el nuevo Modelitem
		ModelItem arrayRoot = ((JeffTableModel) tblModel).getArrayRoot();

		FormControl rootControl = ((JeffTableModel) tblModel).getRootControl();

		Log.debug("<TableActionListener> arrayRoot is " + arrayRoot
				+ " rootControl is " + rootControl);
		if (arrayRoot != null) {
			arrayRoot.addChild(itemName);
		} else if (rootControl != null) {
			// Fallback path: this branch casts rootControl to FormControlImpl to reach its spec's
			// context node.
			String controlBindPath = rootControl.getBindPath();

			Node contextNode = ((FormControlImpl) rootControl).getSpec()
					.getContextNode();
			Node node = PathAPI.getExistantPath(contextNode, controlBindPath);

			if (node instanceof Node3
					&& ModelItemUtilities.getModelItemFromNode(node) != null) {
				ModelItem mi = ModelItemUtilities.getModelItemFromNode(node);
				mi.addChild(itemName);
			}
		}
    
	}

	/**
	 * Mirrors addTableRow, but removes instead: the row to drop is the index-th child named
	 * itemName, found by getModelItemByIndex under the same parent that addTableRow would use.
	 */
	void deleteTableRow(XTable controlTable, int index, String itemName) {
		if (controlTable == null) {
			// no pudo obtener la tabla
			return;
		}
		// obtengo el XTableModel de la tabla

		XControlModel xModel = controlTable.getXControlModel();

		if ((xModel == null) || !(xModel instanceof XTableModel)) {
			return;
		}

		TableModel tblModel = ((XTableModel) xModel).getTableModel();
		if (!(tblModel instanceof JeffTableModel)) {
			return;
		}

		// elimino el Modelitem
		ModelItem arrayRoot = ((JeffTableModel) tblModel).getArrayRoot();

		FormControl rootControl = ((JeffTableModel) tblModel).getRootControl();

		Log.debug("<TableActionListener> arrayRoot is " + arrayRoot
				+ " rootControl is " + rootControl);
		if (arrayRoot != null) {			
			arrayRoot.removeChild(getModelItemByIndex(arrayRoot, itemName, index));
		} else if (rootControl != null) {
			String controlBindPath = rootControl.getBindPath();

			Node contextNode = ((FormControlImpl) rootControl).getSpec()
					.getContextNode();
			Node node = PathAPI.getExistantPath(contextNode, controlBindPath);

			if (node instanceof Node3
					&& ModelItemUtilities.getModelItemFromNode(node) != null) {
				ModelItem mi = ModelItemUtilities.getModelItemFromNode(node);
				mi.removeChild(getModelItemByIndex(mi, itemName, index));
			}
		}
		
	}

	/**
	 * Begins an auto-complete. It returns without disabling anything when concept1 has no model
	 * item. The "jeffTask" property must be a JeffTaskContext, and the loader is chosen by the
	 * program frame, the session's IStore resolver and the view's "initial.instance" user
	 * property.
	 */
	private void loadFields() {		
		ModelItem mi=outputConcept1.getXControlModel().getFormControl().getModelItem();
		if (mi==null)
		{
			Log.debug("concept1=null");
			return;
		}
		
		GProgramFrame parent = (GProgramFrame) AppUtilities
		.getProgramFrame(this);
		
		// The parent item holds both concept1 and the "data" child that indicatorEvent later
		// replaces.
		indicatorMI=mi.getParent();
	
		JeffTaskContext jTask = (JeffTaskContext) task.getContextProperty("jeffTask");
		JeffViewModel viewModel = jTask.getViewModel();
		IndicatorLoader loader = IndicatorLoader.getInstance(parent,
				IStoreUtilities.ensureIStoreResolver(task.getSessionContext()),(String)viewModel.getUserProperty("initial.instance"));
		//Guardo el arbol.			
		indicatorNode =(Node)  indicatorMI.getNode().cloneNode(true);
		
		Map indicatorContext=(Map)indicatorMI.getObject("indicatorContext");

		// Buttons stay disabled until indicatorEvent re-enables them, so a second load cannot
		// start while one is running.
		enabledComponent(false);
		loader.buildMetadata(indicatorNode, indicatorContext,this);
		
	}
	
	
	/**
	 * Returns the ModelItem of the index-th child element named path, counting from 0 over
	 * same-named children only. For children a, b, a with path "a" and index 1: the first a raises
	 * tmpIndex to 1, b is skipped, and the second a matches. If the matching node has no
	 * ModelItem, tmpIndex stays equal, so the next same-named node is tried. Returns null when
	 * none qualifies, and throws IllegalArgumentException for a null path.
	 */
	ModelItem getModelItemByIndex(ModelItem modelItem, String path, int index)
		{
		if (path==null)
			throw new IllegalArgumentException("Null name");		
		Node node=modelItem.getNode();
		NodeList cList=node.getChildNodes();
		int tmpIndex=0;
		for (int i=0;i<cList.getLength();i++)
		{
			Node n=cList.item(i);
			//Vemos si es un elemento o atributo con el nombre del parametro
			if ((n.getNodeType()==Node.ELEMENT_NODE || n.getNodeType()==Node.ATTRIBUTE_NODE) && path.equals(n.getNodeName()))
			{
				if (tmpIndex==index)
				{					
					//Verificamos si tiene un ModelItem
					if (n instanceof Node3)
					{
						if (ModelItemUtilities.getModelItemFromNode(n)!=null)						
							return ModelItemUtilities.getModelItemFromNode(n);						
					}
				}
				else
					tmpIndex++;
			}
		}

		
		return null;
		
	}
	public void setTaskContext(TaskContext tContext) {
		this.task = tContext;
	
	}
	/**
	 * Called by the loader when loading ends. On success, the form update is queued on the Swing
	 * thread. On failure, the error message is shown in a dialog. In both cases the buttons are
	 * re-enabled right away, before the queued update runs.
	 */
	public void indicatorEvent(IndicatorEvent event) {
		Log.debug("Finaliza la carga de datos");
			if (!event.hasErrorException())
			{
				// Cuando se cargo todo.
				
				// El thread que llama al evento no es el de Swing; la actualizacion
				// de pantallas se hace en el thread de eventos de java.swing.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run() {
						Log.debug("OK- entonces tengo que refrescar los datos");
						try
						{
								Log.debug("Path:" + ModelItemUtilities.getEDFRuntimePath(ElementsEditor.this.indicatorMI));										
								// A "data" child is created first if missing, so there is always a
								// target path for the loaded subtree.
								ModelItem data = ElementsEditor.this.indicatorMI.getChildbyName("data");
								if (data==null)
								{
									Log.debug("El data no esta definido =>tengo que crearlo");
									ElementsEditor.this.indicatorMI.addChild("data");
									data=ElementsEditor.this.indicatorMI.getChildbyName("data");
								}
								Node dataNode = null;       
								if (ElementsEditor.this.indicatorNode instanceof Element)
								{
									// getElementsByTagName searches all descendants in document
									// order, so the first "data" element at any depth is used. If
									// none is found, the form is left unchanged and nothing is
									// recalculated.
									NodeList dataNodes =
										((Element) ElementsEditor.this.indicatorNode).getElementsByTagName("data");
									if (dataNodes != null && dataNodes.getLength() > 0) {
										dataNode = dataNodes.item(0);
									}
								}
				
								if (dataNode != null) {
									// marco en el formulario el proceso de lectura (inicio y fin)
								    FormModel formModel = ElementsEditor.this.task.openForm("bscState");
								    formModel.setValue("/bscState.readOperation.status", "init");
									ElementsEditor.this.task.getDefaultForm().setInstanceData(
										ModelItemUtilities.getEDFRuntimePath(data), dataNode); 
								    formModel.setValue("/bscState.readOperation.status", "finish");
							        // Calculation is turned off while the concept2 data is
							        // generated. The finally block turns it back on and runs one
							        // full recalculation, even if generation throws.
							        ElementsEditor.this.task.getDefaultForm().disableCalculation();
							        try
							        {
									    ModelItem concept1=ElementsEditor.this.outputConcept1.getXControlModel().getFormControl().getModelItem();
							    		ModelItem parent=concept1.getParent();
										// Looks up "data" again through concept1's parent, which
										// is the item loadFields stored, so it reaches the item
										// that was just filled.
										ModelItem data2=parent.getChildbyName("data");
							    	    ElementsEditor.this.indLogic.generateAllDataConcept2(data2);
							    	    
							        } finally {
							        	ElementsEditor.this.task.getDefaultForm().enableCalculation();
							        	ElementsEditor.this.task.getDefaultForm().recalculate();								        	
							        }
								}   
		
							} catch(EdfInvalidPathException pathException)
							{										
								// A path error anywhere in the update is only logged, and the form
								// may be left partly updated.
								Log.debug("Fallo se instance:" + pathException);
							}
							
						}
				});
			} else
			{
				Log.debug("Se detecto  un error:", event.getErrorException());
				JOptionPane.showMessageDialog(this,event.getErrorException().getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
			}
			
			enabledComponent(true);
		
		
	}
	/**
	 * Switches all five buttons together; the tables themselves stay editable.
	 */
	private void enabledComponent(boolean status)
	{
		btnAutoComplete.setEnabled(status);
		btnCpt1Add.setEnabled(status);
		btnCpt2Add.setEnabled(status);
		btnCpt1Remove.setEnabled(status);
		btnCpt2Remove.setEnabled(status);		
		
	}
	/**
	 * Only acts when a task is set: asks the Jeff bind manager to bind comp to the modelItem's
	 * node, then revalidates it so the layout reflects the new binding.
	 */
	private void rebind(Component comp, ModelItem modelItem) {
		if (task != null) {
			JeffTaskContext jTask = (JeffTaskContext) task
					.getContextProperty("jeffTask");
			Node node = modelItem.getNode();
			// rebind node
			jTask.getBindManager().rebindComponent(node, comp);
			if (comp instanceof JComponent) {
				((JComponent) comp).revalidate();
			}
		}
	}
	
	/**
	 * Shows the panel in a standalone frame with no TaskContext, which is enough to view the
	 * layout and bindings but not to run auto-complete.
	 */
	public static void main(String[] args)
	{
		JFrame frm=new JFrame("Test");
		frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		ElementsEditor ctr=new ElementsEditor();
		frm.getContentPane().add(ctr);
		frm.show();
	}
}

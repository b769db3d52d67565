/*
 * A Swing panel that edits the list of initiatives held as initiativeGroup children of
 * /initiative, showing them in a bound table with buttons that submit to the "editInitiatives"
 * form. The constructor runs edfBind before jbInit so each component already has its refs, submit
 * IDs and column settings when it is placed in a panel. Adding a row or double-clicking one opens
 * an InitiativeDefinitionPanel dialog for that child. That path reads the shared task field, so
 * setTaskContext must be called before the user interacts. rebind lets callers re-attach a
 * component to a model node through the task's bind manager.
 */
package com.dorvaza.scorecard.initiatives;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.edf.tech.jeff.ui.button.DeleteButton;
import com.dorvaza.edf.tech.jeff.ui.button.SubmitButton;
import com.dorvaza.edf.tech.jeff.ui.button.XButton;
import com.dorvaza.edf.tech.jeff.ui.label.XLabel;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;
import com.dorvaza.edf.tech.jeff.ui.text.XTextField;

import dorvaza.util.log.Log;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;

import org.w3c.dom.Node;

/**
 * Components are created when the object is built so that edfBind can configure them before jbInit
 * and its helper methods add them to panels.
 */
public class InitiativeEditorPanel extends JPanel implements JeffBean
{
	private XLabel lblKey = new XLabel();
	private XTextField txtKey = new XTextField();
	private XTable tblInitiatives = new XTable();
	private XButton btnAdd = new XButton();
	private DeleteButton btnRemove = new DeleteButton("<setText>Remove",null);
	/**
	 * The three submit buttons differ only in submit ID (addInitiative, updInitiative,
	 * delInitiative); edfBind points all of them at the "editInitiatives" form model.
	 */
	private SubmitButton cmdAplicar = new SubmitButton();
	private SubmitButton cmdModify = new SubmitButton();
	private SubmitButton cmdBorrar = new SubmitButton();
	private XButton cmdCancelar = new XButton();
	private XButton cmdRead = new XButton();
	/**
	 * Stays null until setTaskContext runs; the add-row listener and getInitiative read it
	 * directly, so the context must be set before those run.
	 */
	private TaskContext task = null;

	public InitiativeEditorPanel()
	{
		// Any exception from binding or layout is printed and swallowed, so construction always
		// completes, even if the panel is only partly built.
		try
		{
			edfBind();
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * A fixed 450 by 300 size, whatever the table holds.
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension(450, 300);
	}

	public void edfBind()
	{	
		// The table lists the initiativeGroup children of /initiative. The arrays below run in
		// parallel, with index i describing column i, so all must keep four entries; for example,
		// column 3 binds "state", is labelled by initiativeState.label and is the only one with
		// showLabels true.
		this.tblInitiatives.setRef("/initiative.initiativeGroup");
		this.tblInitiatives.setColumnsRef(new String []{"dateCreation","responsible","title","state"});
		this.tblInitiatives.setColumnKeys(new String []{"initiativeDate.label","initiativeResponsable.label","initiativeTitle.label","initiativeState.label"});
		this.tblInitiatives.setColumnWidths(new String []{"20","20","20","20"});
		this.tblInitiatives.setShowLabels(new boolean []{false, false, false, true});
		this.tblInitiatives.setEditorClasses(new String []{"com.dorvaza.edf.tech.jeff.ui.text.XTextField","com.dorvaza.edf.tech.jeff.ui.text.XTextField","com.dorvaza.edf.tech.jeff.ui.text.XTextField","com.dorvaza.edf.tech.jeff.ui.text.XTextField"});
		
		// Submit buttons post the form through their submit ID, while cmdCancelar is a plain
		// XButton that uses the ID "resetData" instead.
		cmdAplicar.setText("Aplicar");
		cmdAplicar.setActionCommand("Aplicar");
		cmdAplicar.setSubmitID("addInitiative");
		cmdAplicar.setFormModel("editInitiatives");
		cmdBorrar.setText("Borrar");
		cmdBorrar.setActionCommand("Borrar");
		cmdBorrar.setSubmitID("delInitiative");
		cmdBorrar.setFormModel("editInitiatives");
		cmdModify.setText("Modificar");
		cmdModify.setSubmitID("updInitiative");
		cmdModify.setFormModel("editInitiatives");
		cmdModify.setActionCommand("Modificar");
		cmdCancelar.setText("Cancelar");
		cmdCancelar.setID("resetData");
	}
	
	public void jbInit()
	{	
		// The data panel takes the centre and fills leftover space, and the button row sits below
		// it at its preferred height.
		setLayout(new BorderLayout());
		add(this.getDataPanel(), BorderLayout.CENTER);
		add(this.getButtonsPanel(), BorderLayout.SOUTH);
	}

	private JPanel getDataPanel()
	{
		// These refs bind the Add and Remove buttons to entries under /initiative.status.
		String s1 = "/initiative.status.addRowButton";
		String s2 = "/initiative.status.delRowButton";
		
		GridBagLayout gb = new GridBagLayout();
		JPanel basePanel = new JPanel(gb);
		btnAdd.setText("Add");
		btnAdd.setID("showRow");
		btnAdd.setRef(s1);
		btnRemove.setXTable(tblInitiatives);
		btnRemove.setRef(s2);
		JPanel panelBtnTab = new JPanel();
		// Zero rows with one column lets GridLayout stack any number of buttons vertically, with
		// 5-pixel gaps.
		panelBtnTab.setLayout(new GridLayout(0, 1, 5, 5));
		panelBtnTab.add(btnAdd, null);
		panelBtnTab.add(btnRemove, null);
		
		// Agrega el MouseAdapter a la tabla para generar la llamada al dialogo de iniciativas
		tblInitiatives.getTable().addMouseListener(new MouseAdapter() {
			// The listener is on the inner JTable returned by getTable, which is why the event
			// source can be cast to JTable. Only clicks with a count above one open the dialog,
			// and getSelectedRow returns -1 when nothing is selected, so that case is skipped.
			public void mouseClicked(MouseEvent e) {
				JTable table =(JTable)e.getSource();
				if (e.getClickCount() > 1) {
					int selectedRow = table.getSelectedRow();
					if (selectedRow >= 0) {
						showInitiativeDefinition(selectedRow);
					}
				}
			}
		});
		
		// Agrega el listener al boton de agregar fila.
		btnAdd.addActionListener(new java.awt.event.ActionListener() {
			// Appends a new initiativeGroup child and revalidates the form model before reading
			// the children. The new child is taken to be the last one: with two existing rows, the
			// list size becomes 3 and the dialog opens for index 2.
			public void actionPerformed(ActionEvent e) {
				// Se debe obtener el modelItem y recargar el editor con la infromacion actualizada
				ModelItem modelItem = task.getForm("editInitiatives").getInstanceModelItem("/initiative");
				modelItem.addChild("initiativeGroup");
				modelItem.getFormModel().revalidate();
				
				// Ahora muestra el dialogo de definicion de iniciativas
				List list = modelItem.getChildsbyName("initiativeGroup");
				int indice = list.size();
				if (indice>=1) {
					showInitiativeDefinition(indice-1);
				}

			}
		}) ;
		
		// The table sits in column 0 and takes all extra space. The button column is at gridx 2,
		// gets no horizontal weight and is anchored to the top. A gridwidth of 0 (REMAINDER) on
		// the separator makes it span the rest of row 2.
		basePanel.add(tblInitiatives, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			
		basePanel.add(panelBtnTab, new GridBagConstraints(2, 1, 1, 1, 0, 1.0, 
			GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		
		basePanel.add(new JSeparator(), new GridBagConstraints(0, 2, 0, 1, 1.0, 0, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
			
		basePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return basePanel;
	}
	
	private JPanel getButtonsPanel()
	{
		String s1 = "/initiative.status.addButton";
		String s2 = "/initiative.status.cancelButton";
		String s3 = "/initiative.status.deleteButton";
		String s4 = "/initiative.status.modifyButton";
		
		JPanel basePanel = new JPanel(new FlowLayout());
		// Borrar starts disabled, and the refs below tie each button to its own status entry under
		// /initiative.status.
		cmdBorrar.setEnabled(false);
		cmdAplicar.setActionCommand("Aplicar");
		cmdAplicar.setRef(s1);
		
		cmdCancelar.setActionCommand("Cancelar");
		cmdCancelar.setRef(s2);
		
		cmdBorrar.setActionCommand("Borrar");
		cmdBorrar.setRef(s3);
		
		cmdModify.setActionCommand("Modificar");
		cmdModify.setRef(s4);
		
		// Each mnemonic is the first letter of its button's label: Aplicar, Cancelar, Borrar,
		// Modificar.
		cmdAplicar.setMnemonic('A');
		cmdCancelar.setMnemonic('C');
		cmdBorrar.setMnemonic('B');
		cmdModify.setMnemonic('M');
		basePanel.add(cmdAplicar);
		basePanel.add(cmdModify);
		basePanel.add(cmdBorrar);		
		basePanel.add(cmdCancelar);
		return basePanel;	
	}
	
	/**
	 * Builds a key row in which the label and the text field share the /initiative.name ref, next
	 * to a Read button with the ID viewData. Setting the same minimum, maximum and preferred size
	 * pins the field at 120 by 21.
	 */
	private JPanel getKeyPanel()
	{	
		JPanel keyPanel = new JPanel(new GridBagLayout());
		keyPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		
		String s1 = "/initiative.name";
		lblKey.setRef(s1);
		txtKey.setRef(s1);
		Dimension dV0 = new Dimension(120, 21);
		txtKey.setMaximumSize(dV0);
		txtKey.setMinimumSize(dV0);
		txtKey.setPreferredSize(dV0);
		keyPanel.add(lblKey, new GridBagConstraints(0, 0, 1, 1, 0, 0, 
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 10, 5, 5), 0, 0));
		keyPanel.add(txtKey, new GridBagConstraints(1, 0, 1, 1, 0, 0, 
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), 0, 0));	
			
		cmdRead.setRef("/initiative.status.viewDataButton");
		cmdRead.setID("viewData");
		cmdRead.setText("Read");	
		keyPanel.add(cmdRead, new GridBagConstraints(2, 0, 1, 1, 0, 0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));	
		return keyPanel;
	}
	
	/**
	 * Comienza con la edicion de la iniciativa seleccionada
	 * 
	 * Primero busca el nodo /initiative/initiativeGroup[row]
	 * luego si existe, muestra el dialogo.
	 */
	final void showInitiativeDefinition(int row)
	{
		Log.debug("Se esta llamando para la columna row="+row);
		ModelItem ini = this.getInitiative(row);
		// Nothing is shown when there are no initiativeGroup children.
		if (ini==null) return;
		
		// Each call builds a new definition panel and gives it this panel's task context before
		// opening the dialog.
		InitiativeDefinitionPanel id = new InitiativeDefinitionPanel();
		id.setTaskContext(this.task);
		id.showInitiativeDialog(ini);
		
	}
	public void setTaskContext(TaskContext task)
	{
		Log.debug("setTask de InitiativeEditor");
		this.task = task;
	}
	/**
	 * Does nothing when no task context is set. Otherwise it expects the "jeffTask" context
	 * property to be a JeffTaskContext, rebinds comp to the DOM node of modelItem, and revalidates
	 * the layout when comp is a JComponent.
	 */
	public void rebind(Component comp,ModelItem modelItem)
	{
		if(this.task != null)
		{
			JeffTaskContext jeffTask = (JeffTaskContext)task.getContextProperty("jeffTask");
			Node n = modelItem.getNode();
			jeffTask.getBindManager().rebindComponent(n, comp);
			if(comp instanceof JComponent) {((JComponent)comp).revalidate();}
		}		
	}
	
	/**
	 * Funcion que devuelve un item del modelo de acuerdo al indice 
	 * de una lista de hijos de un nodo con nombre "initiativeGroup".
	 * Si el indice no existe devuelve el ultimo hijo, o
	 * <code>null</code> si no hay hijos.
	 * 
	 * @return ModelItem
	 */
	private ModelItem getInitiative(int row){
	
		// Reads from the task's default form, not from getForm("editInitiatives") as the add-row
		// listener does. With three children, row 1 returns the second one, while row 5 or a
		// negative row lets the loop finish and returns the third.
		ModelItem d = task.getDefaultForm().getInstanceModelItem("/initiative");
		ModelItem child = null;
		List l = d.getChildsbyName("initiativeGroup");
		
		int i  = 0;
		Iterator iter = l.iterator();
		while(iter.hasNext()) {
			child = (ModelItem)iter.next();
			if (i == row) {
				return child;
			}
			i++;
		}
		return child;
	}
}

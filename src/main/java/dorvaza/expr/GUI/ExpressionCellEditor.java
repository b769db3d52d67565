/*
 * Lets a table cell be edited through a shared ExpressionField: a StoreExpression value is shown
 * in its visible form, any other value as its text, and editing starts on a single click.
 */
package dorvaza.expr.GUI;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import dorvaza.expr.store.StoreExpression;

/**
 * Table cell editor over an ExpressionField; the value edited is a StoreExpression.
 */
public class ExpressionCellEditor extends DefaultCellEditor {

	private ExpressionField expressionField;

	public ExpressionCellEditor(ExpressionField expressionField) {
		super(new JTextField());
		this.expressionField = expressionField;
		editorComponent = expressionField;
		clickCountToStart = 1;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		if (value instanceof StoreExpression)
			expressionField.setExpression((StoreExpression) value);
		else
			expressionField.setText(value == null ? null : value.toString());
		return expressionField;
	}

	public Object getCellEditorValue() {
		// Returns a StoreExpression built from the field text, not a String.
		return expressionField.getText();
	}
}

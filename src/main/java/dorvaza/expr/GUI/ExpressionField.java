package dorvaza.expr.GUI;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.PEval;
import dorvaza.expr.ParseException;
import dorvaza.expr.store.StoreExpression;

/**
 * Text field for an expression with a button that opens the expression editor. When the text
 * is committed (Enter, leaving the field, or the editor's OK) it fires the property
 * "change_Text".
 */
public class ExpressionField extends JPanel {

	private Frame parent;
	private ExprContext context;
	private JTextField field = new JTextField();
	private JButton button = new JButton("...");
	/**
	 * Text last reported by change_Text; comparing with it stops Enter followed by focus loss from
	 * firing twice.
	 */
	private String committed = "";

	public ExpressionField(Frame parent) {
		this(parent, null);
	}

	public ExpressionField(Frame parent, ExprContext context) {
		super(new BorderLayout());
		this.parent = parent;
		this.context = context;
		button.setMargin(new Insets(0, 2, 0, 2));
		add(field, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
		// Enter commits.
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
		field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commit();
			}
		});
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openEditor();
			}
		});
	}

	public void setContext(ExprContext context) {
		this.context = context;
	}

	public ExprContext getContext() {
		return context;
	}

	public Document getDocument() {
		return field.getDocument();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		field.setEnabled(enabled);
		button.setEnabled(enabled);
	}

	public void setText(String text) {
		field.setText(text == null ? "" : text);
		// Setting the text from code moves the baseline without firing change_Text.
		committed = field.getText();
	}

	/** Shows the visible form of expr (its local form when it has none) */
	public void setExpression(StoreExpression expr) {
		// null clears the field.
		setText(expr == null ? null : expr.getVisibleExpr() != null ? expr.getVisibleExpr()
				: expr.getLocalExpr());
	}

	/**
	 * The text as a StoreExpression; with a context its independent form is filled in when the
	 * text parses.
	 */
	public StoreExpression getText() {
		String text = field.getText();
		// A new StoreExpression on each call; edits to it do not reach the field.
		StoreExpression expr = new StoreExpression(null, text);
		// Blank text and a missing context skip parsing.
		if (context != null && text.trim().length() > 0) {
			try {
				expr.convertToInternalFormat(context, new PEval());
			} catch (ParseException e) {
				// kept as written: the independent form stays empty
			} catch (EvalException e) {
			}
		}
		return expr;
	}

	private void commit() {
		String text = field.getText();
		if (!text.equals(committed)) {
			String old = committed;
			committed = text;
			firePropertyChange("change_Text", old, text);
		}
	}

	private void openEditor() {
		ExpressionEditorDialog d = new ExpressionEditorDialog(parent, context, field.getText());
		d.setVisible(true);
		// After Cancel the field and the committed text stay unchanged.
		if (d.getExpression() != null) {
			field.setText(d.getExpression());
			// Fires change_Text only when the editor's text differs from the last committed one.
			commit();
		}
	}
}

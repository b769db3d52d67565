/*
 * Shows a modal dialog for writing an expression, with lists of the functions and identifiers
 * gathered from every provider of the context. Double-clicking an entry inserts its name at the
 * caret. Check parses the text against the context and shows the error or OK. OK stores the text
 * flattened to one line before closing. Because the dialog is modal, setVisible(true) returns only
 * once it closes, and the caller then reads getExpression, which stays null after Cancel or
 * closing the window.
 */
package dorvaza.expr.GUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import dorvaza.expr.ExprContext;
import dorvaza.expr.FunctionsProvider;
import dorvaza.expr.IdentifiersProvider;
import dorvaza.expr.InfoFunction;
import dorvaza.expr.ParseException;
import dorvaza.expr.TokenMgrError;
import dorvaza.expr.parser.ExprParser;

/**
 * Modal editor of an expression: the text, the functions and identifiers of the context (a
 * double click inserts one), a check of the syntax, OK and Cancel.
 */
public class ExpressionEditorDialog extends JDialog {

	private JTextArea area = new JTextArea(6, 40);
	private JLabel status = new JLabel(" ");
	private ExprContext context;
	private String expression;

	public ExpressionEditorDialog(Frame parent, ExprContext context, String text) {
		super(parent, "Expression", true);
		this.context = context;
		// A null text opens as empty, and line breaks are flattened before the text is shown.
		area.setText(replaceSpecialCharacters(text == null ? "" : text));
		area.setLineWrap(true);

		Vector functions = new Vector(), identifiers = new Vector();
		// With no context both lists stay empty and Check always reports OK.
		if (context != null) {
			Vector fp = context.getFunctionsProviders();
			for (int i = 0; i < fp.size(); i++)
				addInfo(functions, ((FunctionsProvider) fp.elementAt(i)).getFunctions());
			Vector ip = context.getIdentifiersProviders();
			for (int i = 0; i < ip.size(); i++)
				addInfo(identifiers, ((IdentifiersProvider) ip.elementAt(i)).getIdentifiers());
		}
		JPanel lists = new JPanel(new GridLayout(1, 2));
		lists.add(new JScrollPane(inserting(new JList(functions))));
		lists.add(new JScrollPane(inserting(new JList(identifiers))));

		JButton check = new JButton("Check");
		check.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String error = check();
				status.setText(error == null ? "OK" : error);
			}
		});
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				expression = replaceSpecialCharacters(area.getText());
				dispose();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(status);
		buttons.add(check);
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().add(new JScrollPane(area), BorderLayout.NORTH);
		getContentPane().add(lists, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/** Only the InfoFunction entries of v */
	private static void addInfo(Vector to, Vector v) {
		// A null vector adds nothing, and entries that are not InfoFunction are skipped because
		// the lists only insert InfoFunction names.
		for (int i = 0; v != null && i < v.size(); i++)
			if (v.elementAt(i) instanceof InfoFunction)
				to.addElement(v.elementAt(i));
	}

	private JList inserting(final JList list) {
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				Object v = list.getSelectedValue();
				// Only a double click inserts; the value comes from the list selection that the
				// first click set.
				if (e.getClickCount() == 2 && v instanceof InfoFunction) {
					InfoFunction f = (InfoFunction) v;
					String name = f.getName();
					// A function with arguments goes in as name() for the user to fill in,
					// anything else as the bare name; selected text is overwritten.
					area.replaceSelection(f.getArity() > 0 ? name + "()" : name);
					area.requestFocus();
				}
			}
		});
		return list;
	}

	/** The error of the text, or null when it parses */
	private String check() {
		if (context == null)
			return null;
		try {
			// The flattened text is parsed, the same form OK returns, so the check matches what is
			// stored.
			ExprParser.parse(replaceSpecialCharacters(area.getText()), context);
			return null;
		} catch (ParseException e) {
			return e.getMessage();
		} catch (TokenMgrError e) {
			return e.getMessage();
		}
	}

	/** The text given by OK, or null after Cancel */
	public String getExpression() {
		return expression;
	}

	/**
	 * The expression on one line: line breaks and tabs become spaces.
	 */
	public static String replaceSpecialCharacters(String text) {
		if (text == null)
			return null;
		// The two-character break is replaced first so it becomes one space, not two: "a\r\nb"
		// gives "a b".
		return text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ').replace('\t', ' ');
	}
}

/*
 * Lets the user write or edit a calculated item and returns it as a UserExpressionDef. The
 * constructor puts a Root entry before the given dimensions and sets the priority to the middle
 * entry. setUserExpressionDef fills the fields from an existing item. On OK the text is parsed
 * against the context, and only when it parses is a new definition built and the dialog hidden;
 * Cancel hides it with accept false. After the dialog closes, the caller reads isAccept,
 * getUserExpressionDef and addToExpressionsList.
 */
package dorvaza.wt.grid;

import dorvaza.expr.ExprContext;
import dorvaza.expr.ParseException;
import dorvaza.expr.parser.ExprParser;
import dorvaza.expr.store.StoreExpression;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Editor of a user expression: name, expression (checked against the context), the dimension it
 * accumulates along, priority, NaN as zero and, when offered, whether it goes to the list of
 * expressions.
 */
public class UserExpressionDialog extends JDialog {
    /**
     * Label shown in the dimension list. Definitions store ROOT_MARK instead, so index 0 of the
     * list stands for ROOT_MARK in both directions.
     */
    public static final String ROOT = "Root";
    private static final String ROOT_MARK = "$$ROOT$$";
    /**
     * Solve orders 0, 1 and 2 map to these entries by index.
     */
    private static final String[] PRIORITIES = {"Low", "Normal", "High"};

    private ExprContext context;
    private Vector expressions;
    private JTextField name = new JTextField(20);
    private JTextArea expression = new JTextArea(4, 30);
    private JComboBox dimension;
    private JComboBox priority = new JComboBox(PRIORITIES);
    private JCheckBox nanAsZero = new JCheckBox("NaN as zero");
    private JCheckBox addToList = new JCheckBox("Add to the list of expressions");
    private boolean accept;
    private UserExpressionDef def;

    public UserExpressionDialog(JFrame frame, ExprContext context, String[] dimensions, Vector expressions, boolean modal) {
        this(frame, context, dimensions, expressions, modal, true);
    }

    public UserExpressionDialog(JFrame frame, ExprContext context, String[] dimensions, Vector expressions,
                                boolean modal, boolean offerList) {
        super(frame, "Expression", modal);
        this.context = context;
        this.expressions = expressions;
        // The array has one slot more than the dimensions, for Root at index 0; a null array gives
        // a list holding only Root. For example, {"Year","Region"} becomes
        // {"Root","Year","Region"}.
        String[] dims = new String[(dimensions == null ? 0 : dimensions.length) + 1];
        dims[0] = ROOT;
        for (int i = 1; i < dims.length; i++) {
            dims[i] = dimensions[i - 1];
        }
        dimension = new JComboBox(dims);
        // Index 1, "Normal", is the default solve order.
        priority.setSelectedIndex(1);
        // While the box is hidden, addToExpressionsList always answers false.
        addToList.setVisible(offerList);
        JPanel p = new JPanel(new GridBagLayout());
        int row = 0;
        // Labels go in column 0 and editors in column 1; row advances only after each editor, so
        // each label shares a row with its field.
        add(p, new JLabel("Name"), row, 0);
        add(p, name, row++, 1);
        add(p, new JLabel("Expression"), row, 0);
        add(p, new JScrollPane(expression), row++, 1);
        add(p, new JLabel("Accumulate along"), row, 0);
        add(p, dimension, row++, 1);
        add(p, new JLabel("Priority"), row, 0);
        add(p, priority, row++, 1);
        add(p, nanAsZero, row++, 1);
        add(p, addToList, row, 1);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOk();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                accept = false;
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(p, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(frame);
    }

    /**
     * Places a component in the given grid cell, left-aligned, stretched horizontally, with small
     * margins.
     */
    private static void add(JPanel p, java.awt.Component c, int row, int col) {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = col;
        gc.gridy = row;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(3, 6, 3, 6);
        p.add(c, gc);
    }

    /** Name of a priority (solve order). */
    public static String getPriorityName(int solveOrder) {
        // Out-of-range values are clamped: -3 gives "Low" and 7 gives "High".
        return PRIORITIES[Math.max(0, Math.min(PRIORITIES.length - 1, solveOrder))];
    }

    private void onOk() {
        String text = expression.getText().trim();
        try {
            // The parse only checks the text; its result is thrown away and the raw text is what
            // gets stored.
            ExprParser.parse(text, context);
        } catch (ParseException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            // Returning here leaves the dialog open and accept unchanged, so the user can correct
            // the text.
            return;
        }
        StoreExpression store = new StoreExpression(null, text);
        store.setLocalExpr(text);
        String acum = dimension.getSelectedIndex() == 0 ? ROOT_MARK : (String) dimension.getSelectedItem();
        // The dialog has no field for the search mode, so it is carried over from the item being
        // edited, or set to 0 for a new one.
        int searchMode = def == null ? 0 : def.getSearchMode();
        // The priority index becomes the solve order, from 0 to 2.
        def = new UserExpressionDef(name.getText().trim(), store, priority.getSelectedIndex(), acum, searchMode);
        def.setNaNAsZero(nanAsZero.isSelected());
        accept = true;
        setVisible(false);
    }

    public boolean isAccept() {
        return accept;
    }

    public boolean addToExpressionsList() {
        return addToList.isVisible() && addToList.isSelected();
    }

    public UserExpressionDef getUserExpressionDef() {
        // Null until OK succeeds and again after Cancel, even when setUserExpressionDef supplied
        // an item.
        return accept ? def : null;
    }

    /**
     * d must not be null. When the accumulation dimension is not in the list, the combo box keeps
     * its current selection.
     */
    public void setUserExpressionDef(UserExpressionDef d) {
        def = d;
        name.setText(d.getName());
        StoreExpression e = d.getExpression();
        expression.setText(e == null ? "" : e.getVisibleExpr());
        // A null dimension and ROOT_MARK both select Root.
        if (ROOT_MARK.equals(d.getAcumDimension()) || d.getAcumDimension() == null) {
            dimension.setSelectedIndex(0);
        } else {
            dimension.setSelectedItem(d.getAcumDimension());
        }
        priority.setSelectedIndex(Math.max(0, Math.min(PRIORITIES.length - 1, d.getSolveOrder())));
        nanAsZero.setSelected(d.isNaNAsZero());
    }
}

/*
 * Builds a modal dialog that shows a grid model's properties in a read-only two-column table
 * sorted by key. Keys and values are turned into strings first and then copied row by row into the
 * table. Close only hides the dialog, so the caller shows it and may reuse or dispose of it.
 */
package dorvaza.wt.grid;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Dialog listing the properties of a grid model with their values.
 */
public class GridPropertyController {
    public static JDialog getDialog(Frame owner, GridModel model) {
        final JDialog dialog = new JDialog(owner, "Properties", true);
        // Sorts rows by the string form of each key; two keys with the same string form keep only
        // the later value.
        Map props = new TreeMap();
        Iterator it = model.getProperties().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            props.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        Object[][] rows = new Object[props.size()][];
        int i = 0;
        for (it = props.entrySet().iterator(); it.hasNext(); i++) {
            Map.Entry e = (Map.Entry) it.next();
            rows[i] = new Object[] {e.getKey(), e.getValue()};
        }
        JTable table = new JTable(rows, new Object[] {"Property", "Value"});
        // Disabled so the listed values cannot be edited.
        table.setEnabled(false);
        dialog.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        });
        JPanel south = new JPanel();
        south.add(close);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
        dialog.setSize(400, 300);
        dialog.setLocationRelativeTo(owner);
        return dialog;
    }
}

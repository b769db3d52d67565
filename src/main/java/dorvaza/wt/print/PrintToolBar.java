/*
 * Builds the non-floating tool bar of the print preview. Each button hands its action to the
 * PrintManager together with the preview's page panel, except Close, which disposes the dialog.
 * Buttons are drawn flat, and ToolbarMouseListener shows a button's border only while the mouse is
 * over it.
 */
package dorvaza.wt.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Tool bar of the print preview: print, PDF, page setup, zoom in and out, close.
 */
public class PrintToolBar extends JToolBar {
    public PrintToolBar(final PrintManager manager, final JDialog dialog, final JPanel pages) {
        setFloatable(false);
        add("Print", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                manager.printToPrinter();
            }
        });
        add("PDF", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                manager.generatePDF();
            }
        });
        add("Page setup", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                manager.pageSetup(pages);
            }
        });
        add("Zoom in", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 1.25 and 0.8 are reciprocal, so zooming in and then out returns to the scale
                // from before.
                manager.zoom(1.25, pages);
            }
        });
        add("Zoom out", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                manager.zoom(0.8, pages);
            }
        });
        add("Close", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
    }

    /**
     * Overload taking a label: it builds the button, hooks up its action and the hover listener,
     * and adds it. The border starts hidden to match the state with no mouse over it.
     */
    private void add(String text, ActionListener l) {
        JButton b = new JButton(text);
        b.addActionListener(l);
        b.setBorderPainted(false);
        b.addMouseListener(new ToolbarMouseListener());
        add(b);
    }

    /**
     * Shows the border of a tool bar button only while the mouse is over it.
     */
    public static class ToolbarMouseListener extends MouseAdapter {
        public void mouseEntered(MouseEvent e) {
            if (e.getSource() instanceof AbstractButton && ((AbstractButton) e.getSource()).isEnabled()) {
                ((AbstractButton) e.getSource()).setBorderPainted(true);
            }
        }

        public void mouseExited(MouseEvent e) {
            // Leaving clears the border of any button, enabled or not, so a button disabled while
            // hovered still loses it.
            if (e.getSource() instanceof AbstractButton) {
                ((AbstractButton) e.getSource()).setBorderPainted(false);
            }
        }
    }
}

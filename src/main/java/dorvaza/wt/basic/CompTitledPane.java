package dorvaza.wt.basic;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel whose border title is a component (e.g. a label and a combo box) instead of a text.
 */
public class CompTitledPane extends JPanel {
    protected JComponent title;
    protected JPanel contentPane = new JPanel();

    public CompTitledPane(JComponent title) {
        super(new BorderLayout());
        this.title = title;
        // The title component sits above the etched content border, not on its line.
        add(title, BorderLayout.NORTH);
        contentPane.setBorder(BorderFactory.createEtchedBorder());
        add(contentPane, BorderLayout.CENTER);
    }

    public JComponent getTitleComponent() {
        return title;
    }

    public JPanel getContentPane() {
        return contentPane;
    }

    /**
     * Fixed 2-pixel insets on every side, whatever border this panel is given.
     */
    public Insets getInsets() {
        return new Insets(2, 2, 2, 2);
    }
}

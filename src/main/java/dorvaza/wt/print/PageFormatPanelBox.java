/*
 * Lays out a two-column grid of labelled controls and fills it from a PageInfo. The controls are
 * written back into that same PageInfo only when setValues() is called; until then, edits stay in
 * the controls. The combo box index and the MEDIA index line up, so a chosen paper name maps
 * straight to its size. Margins pass through the locale's number format in both directions.
 */
package dorvaza.wt.print;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel editing a PageInfo: paper size, orientation and the four margins (inches). setValues()
 * takes what is shown into the PageInfo.
 */
public class PageFormatPanelBox extends JPanel {
    /**
     * Names and sizes are paired by index, so a new paper must go at the same position in both
     * arrays.
     */
    private static final String[] MEDIA_NAMES = {"Letter", "Legal", "A4", "A5", "B5", "Ledger", "11x17"};
    private static final Rectangle[] MEDIA = {PageInfo.MEDIA_letter, PageInfo.MEDIA_legal, PageInfo.MEDIA_a4,
        PageInfo.MEDIA_a5, PageInfo.MEDIA_b5, PageInfo.MEDIA_ledger, PageInfo.MEDIA_11x17};

    private PageFormatInfo info;
    private JComboBox media = new JComboBox(MEDIA_NAMES);
    private JRadioButton portrait = new JRadioButton("Portrait");
    private JRadioButton landscape = new JRadioButton("Landscape");
    private JTextField left = new JTextField(5);
    private JTextField right = new JTextField(5);
    private JTextField top = new JTextField(5);
    private JTextField bottom = new JTextField(5);
    /**
     * The locale's default number format both shows and reads the margins, so a value shown with a
     * decimal comma reads back the same way.
     */
    private NumberFormat format = NumberFormat.getNumberInstance();

    public PageFormatPanelBox(PageInfo pageInfo) {
        super(new GridBagLayout());
        ButtonGroup g = new ButtonGroup();
        g.add(portrait);
        g.add(landscape);
        // row goes up after the second column of each line, giving rows 0 to 5.
        int row = 0;
        add(new JLabel("Paper"), row, 0);
        add(media, row++, 1);
        add(portrait, row, 0);
        add(landscape, row++, 1);
        add(new JLabel("Left margin"), row, 0);
        add(left, row++, 1);
        add(new JLabel("Right margin"), row, 0);
        add(right, row++, 1);
        add(new JLabel("Top margin"), row, 0);
        add(top, row++, 1);
        add(new JLabel("Bottom margin"), row, 0);
        add(bottom, row, 1);
        setPageInfo(pageInfo);
    }

    private void add(java.awt.Component c, int row, int col) {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = col;
        gc.gridy = row;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(4, 8, 4, 8);
        add(c, gc);
    }

    public void setPageInfo(PageInfo pageInfo) {
        // A null PageInfo is replaced by a new default one (A4, portrait, 0.75 inch margins), so
        // info is never null. A given PageInfo is kept as is, so setValues() changes the caller's
        // object.
        info = new PageFormatInfo(pageInfo == null ? new PageInfo() : pageInfo);
        PageInfo p = info.getPageInfo();
        Rectangle m = p.getMedia();
        // Papers are matched on width and height only. If no entry matches, the combo box keeps
        // its previous selection, which is the first entry on a new panel.
        for (int i = 0; i < MEDIA.length; i++) {
            if (MEDIA[i].width == m.width && MEDIA[i].height == m.height) {
                media.setSelectedIndex(i);
            }
        }
        portrait.setSelected(p.getOrientation() == PageFormat.PORTRAIT);
        // Any orientation other than PORTRAIT shows as Landscape.
        landscape.setSelected(p.getOrientation() != PageFormat.PORTRAIT);
        left.setText(format.format(p.getLeftMargin()));
        right.setText(format.format(p.getRightMargin()));
        top.setText(format.format(p.getTopMargin()));
        bottom.setText(format.format(p.getBottomMargin()));
    }

    public PageInfo getPageInfo() {
        return info.getPageInfo();
    }

    public PageFormatInfo getPageFormatInfo() {
        return info;
    }

    /** Takes the shown values into the PageInfo; a margin that does not read as a number is kept. */
    public void setValues() {
        PageInfo p = info.getPageInfo();
        // The selected index picks from MEDIA directly, and setMedia stores a copy of that
        // rectangle.
        p.setMedia(MEDIA[media.getSelectedIndex()]);
        p.setOrientation(portrait.isSelected() ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
        p.setLeftMargin(number(left, p.getLeftMargin()));
        p.setRightMargin(number(right, p.getRightMargin()));
        p.setTopMargin(number(top, p.getTopMargin()));
        p.setBottomMargin(number(bottom, p.getBottomMargin()));
    }

    private double number(JTextField f, double old) {
        try {
            // parse reads a number from the start of the text and ignores what follows, so "1.5
            // in" gives 1.5 in an English locale.
            return format.parse(f.getText().trim()).doubleValue();
        } catch (ParseException e) {
            // Empty or non-numeric text keeps the margin that was there before.
            return old;
        }
    }
}

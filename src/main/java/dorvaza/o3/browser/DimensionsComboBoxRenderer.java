package dorvaza.o3.browser;

import dorvaza.o3.schema.Member;
import dorvaza.util.I18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/** Default implementation of the renderer. Implements:
 * - Ancestors of the selected item in italics.
 * - Descendants of the selected item indented, normal fonts.
 * - Selected item in different colour.
 *
 */
public class DimensionsComboBoxRenderer
        extends JLabel
        implements ListCellRenderer {
    /** The combo being rendered. */
    JComboBox combo;

    // other members
    protected final static Border EMPTY_BORDER_1 = new EmptyBorder(0, 0, 0, 0);
    /**
     * Indents descendants 20 pixels to set them below the selected item.
     */
    protected final static Border EMPTY_BORDER_2 = new EmptyBorder(0, 20, 0, 0);

    protected static I18N i18n = new I18N(
            "dorvaza.o3.browser.msg.fontBundle");

    /** Font used when displayed item is an ancestor of the drill item. */
    protected final static Font NEWROMAN_ITALIC_12 = new Font(i18n.getString(
            "browser.dimension.combo&tree.font"), Font.ITALIC, 12);

    /** Font used when displayed item is not an ancestor of the selected item. */
    protected final static Font NEWROMAN_PLAIN_12 = new Font(i18n.getString(
            "browser.dimension.combo&tree.font"), Font.PLAIN, 12);

    /** The offset in characters.*/
    protected final static int OFFSET = 16;

    /** Background for selected item.*/
    protected final static Color SELECTED_BACKGROUND_COLOR = Color.blue.darker().darker();

    /** Selected item text color.*/
    protected final static Color SELECTED_FOREGROUND_COLOR = Color.red;

    /** Selected item text color while the cell is highlighted.*/
    protected final static Color SELECTED_FOCUSED_FOREGROUND_COLOR = Color.pink;

    /** Background color for non-selected items.*/
    protected final static Color DEFAULT_BACKGROUND_COLOR = Color.white;

    /** Non-selected items text color.*/
    protected final static Color DEFAULT_FOREGROUND_COLOR = Color.black;

    /** Color used for items which are ancestors of the selected item.*/
    protected final static Color ANCESTOR_FOREGROUND_COLOR = SELECTED_FOREGROUND_COLOR.darker()
            .darker();

    /** Color used for items which are braothers of the selected member.*/
    protected final static Color BROTHER_FOREGROUND_COLOR = SELECTED_FOREGROUND_COLOR.darker()
            .darker();

    // Text shown instead of an empty label
    protected static final String EMPTY_STRING = "        ";

    // CONSTRUCTOR

    /** Constructs a cube combo renderer for the given combo.*/
    public DimensionsComboBoxRenderer(JComboBox combo) {
        this.combo = combo;
        // Opaque is required for the set background colors to be painted.
        setOpaque(true);
    }

    /** Returns the cell renderer component.*/
    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {

        Member displayMember = (Member) value;
        // A null value is rendered as level 0 and shown as blank text.
        int displayedMemberLevel = displayMember == null ? 0 : displayMember.getLevel();

        Member selectedItem = (Member) combo.getModel().getSelectedItem();
        int selectedMemberLevel = selectedItem == null ? 0 : selectedItem.getLevel();

        setIcon(null);

        if (displayMember == null) {
            setText("");
        } else {
            // The drawing is chosen by comparing levels only, not by checking actual ancestry.
            if (displayedMemberLevel < selectedMemberLevel) { // display an ancestor
                setFont(NEWROMAN_ITALIC_12);
                setForeground(ANCESTOR_FOREGROUND_COLOR);
                setBackground(DEFAULT_BACKGROUND_COLOR);
                setText(displayMember.getLabel());
                setBorder(EMPTY_BORDER_1);
            } else if (displayedMemberLevel > selectedMemberLevel) { // display a descendant
                setFont(NEWROMAN_PLAIN_12);
                setForeground(DEFAULT_FOREGROUND_COLOR);
                setBackground(DEFAULT_BACKGROUND_COLOR);
                setText(displayMember.getLabel());
                setBorder(EMPTY_BORDER_2);
            } else { // display a brother
                setFont(NEWROMAN_PLAIN_12);
                setForeground(BROTHER_FOREGROUND_COLOR);
                setBackground(DEFAULT_BACKGROUND_COLOR);
                setText(displayMember.getLabel());
                setBorder(EMPTY_BORDER_1);
            }
        }

        // Highlight colors override the level styling above.
        if (isSelected) {
            setForeground(DEFAULT_BACKGROUND_COLOR);
            setBackground(SELECTED_BACKGROUND_COLOR);
        }

        // The current member keeps a distinct color whether or not it is highlighted.
        if (displayMember == selectedItem) {
            if (!isSelected) {
                setForeground(SELECTED_FOREGROUND_COLOR);
                setBackground(DEFAULT_BACKGROUND_COLOR);
            } else {
                setForeground(SELECTED_FOCUSED_FOREGROUND_COLOR);
            }
        }

        return this;
    }

    /** Sets text assuring if it is null, show some.
     * @param text text to set
     */
    public void setText(String text) {
        // Blank padding keeps the cell from collapsing to zero height when a label is null or
        // empty.
        if (text == null || text.length() == 0) {
            super.setText(EMPTY_STRING);
        } else {
            super.setText(text);
        }
    }
}

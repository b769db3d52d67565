package dorvaza.wt.grid;

import dorvaza.util.awt.StringStyle;

import java.awt.Color;
import java.awt.Font;

/**
 * Text style of one kind of grid cell, with the colours and font it takes when selected.
 */
public class GridStringStyle extends StringStyle {
    /**
     * Selected cells default to white on dark blue.
     */
    private Color selectedBackground = new Color(0, 0, 128);
    private Color selectedForeground = Color.white;
    private Font selectedFont;

    public GridStringStyle() {
        super(true);
    }

    public Color getSelectedBackground() { return selectedBackground; }
    public void setSelectedBackground(Color c) { selectedBackground = c; }
    public Color getSelectedForeground() { return selectedForeground; }
    public void setSelectedForeground(Color c) { selectedForeground = c; }

    public Font getSelectedFont() {
        // Without its own selected font, a selected cell uses the normal font, so a later font
        // change also applies when selected.
        return selectedFont == null ? getFont() : selectedFont;
    }

    public void setSelectedFont(Font f) {
        selectedFont = f;
    }
}

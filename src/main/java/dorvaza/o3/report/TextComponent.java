/*
 * Plain data holder for a text element's content and formatting: text, alignment, font family and
 * size, foreground and background colours as packed RGB ints, and six independent style flags. It
 * has no behaviour of its own; each setter stores its argument unchecked, so null text, a zero
 * font size or an alignment outside the StyleConstants values are all kept as given.
 */
package dorvaza.o3.report;

import java.awt.Color;

import javax.swing.text.StyleConstants;

public class TextComponent {

	/**
	 * Defaults: empty text, left alignment, 12-point Monospaced, black on white, with every style
	 * flag off.
	 */
	private String text = "";
    /**
     * Holds a StyleConstants alignment constant; ALIGN_LEFT is the default.
     */
    private int alignment = StyleConstants.ALIGN_LEFT;
	private String fontFamily = "Monospaced";
	private int fontSize = 12;
	/**
	 * getRGB packs alpha into the top byte, so opaque black is stored as 0xFF000000, which is
	 * -16777216 as an int.
	 */
	private int foreground = Color.black.getRGB();
	private int background = Color.white.getRGB();
	private boolean isBold = false;
	private boolean isItalic = false;
	private boolean isUnderline = false;
	private boolean isStrikeThrough = false;
	/**
	 * Subscript and superscript are separate flags; nothing here stops both from being true at
	 * once.
	 */
	private boolean isSubscript = false;
	private boolean isSuperscript = false;
	
    
    public TextComponent() {
    }

    public void setText(String t) {
    	text = t;
    }

    public String getText() {
    	return text;
    }

    public void setAlignment(int a) {
        alignment = a ;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setBackground(int b) {
        background = b ;
    }

    public int getBackground() {
        return background;
    }

    public void setFontFamily(String fontF) {
        fontFamily = fontF ;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontSize(int fontS) {
        fontSize = fontS ;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setForeground(int fore) {
        foreground = fore ;
    }

    public int getForeground() {
        return foreground;
    }

    public void setBold(boolean b) {
        isBold = b ;
    }

    public boolean getBold() {
        return isBold;
    }

    public void setItalic(boolean b) {
        isItalic = b ;
    }

    public boolean getItalic() {
        return isItalic;
    }

    public void setUnderline(boolean b) {
        isUnderline = b ;
    }

    public boolean getUnderline() {
        return isUnderline;
    }

    public void setStrikeThrough(boolean b) {
        isStrikeThrough = b ;
    }

    public boolean getStrikeThrough() {
        return isStrikeThrough;
    }

    public void setSubscript(boolean b) {
        isSubscript = b ;
    }

    public boolean getSubscript() {
        return isSubscript;
    }

    public void setSuperscript(boolean b) {
        isSuperscript = b ;
    }

    public boolean getSuperscript() {
        return isSuperscript;
    }

	
}

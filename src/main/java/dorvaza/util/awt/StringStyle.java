/*
 * Describes how a string is drawn: font, alignment, colors, border and padding insets, and
 * measures text with them. The font is kept twice. A serializable FontDescriptor holds it, and a
 * transient Font and FontMetrics are rebuilt lazily from that descriptor by getFont and
 * ensureFontMetrics. So after deserialization or setFontDescriptor, measurements follow the
 * descriptor. Width and height results include the padding insets. The copy constructor and clone
 * share the descriptor and color objects instead of duplicating them.
 */
package dorvaza.util.awt;

import dorvaza.util.DPT;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.Serializable;

public class StringStyle 
implements Serializable, Cloneable
{
    /**
     * Transient, so it is null after deserialization until getFont rebuilds it from
     * fontDescriptor.
     */
    protected transient Font font;
    /**
     * Default when no font is given: SansSerif, plain, 12 points.
     */
    protected FontDescriptor fontDescriptor = new FontDescriptor(Constants.SANS_SERIF,
                                                                 Constants.PLAIN,
                                                                 12);
    protected int horizontalAlignment = Constants.LEFT;
    protected int verticalAlignment = Constants.CENTER;

    protected Color foreground = Color.black;
    protected Color background = Constants.TRANSPARENT;

    protected Color borderColor = Color.black;

    protected int border = Constants.NO_BORDER;

    protected transient FontMetrics fontMetrics;

    /**
     * Padding added to measured sizes; the default left and right of 3 add 6 to every string
     * width.
     */
    protected int bottom = 0;
    protected int left = 3;
    protected int right = 3;
    protected int top = 0;

    static final long serialVersionUID =-5042269715644576620L;

    public StringStyle()
    {
    }

    public StringStyle(boolean opaque)
    {
        this();
        if (opaque)
        {
            background = Color.white;
        }
    }

    public StringStyle(Color background)
    {
        this();
        this.background = background;
    }

    public StringStyle(Color theForeground,Font theFont)
    {
        this();
        foreground = theForeground;
        font = theFont;
        // With a null font the default descriptor is kept, so getFont later builds SansSerif 12.
        if (theFont != null)
        {
            fontDescriptor = new FontDescriptor(theFont.getName(),
                                                theFont.getStyle(),
                                                theFont.getSize());
        }
    }

    /**
     *  copy constructor
     */
    public StringStyle(StringStyle style)
    {
        // The font is copied but the metrics are not, so the copy builds its metrics on first
        // measurement. The descriptor object is shared, so changing its fields affects both
        // styles.
        this();
        font = style.font;
        horizontalAlignment = style.horizontalAlignment;
        verticalAlignment = style.verticalAlignment;
        foreground = style.foreground;
        background = style.background;
        borderColor = style.borderColor;
        border = style.border;
        bottom = style.bottom;
        left = style.left;
        right = style.right;
        top = style.top;
        fontDescriptor = style.fontDescriptor;
    }

    public void setInsets(Insets insets)
    {
        // Insets are passed on in the order top, left, bottom, right that the four-argument setter
        // expects.
        setInsets(insets.top, insets.left, insets.bottom, insets.right);
    }

    public void setInsets(int top, int left, int bottom, int right)
    {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public Insets getInsets()
    {
        return new Insets(top,left,bottom,right);
    }

    public void setHorizontalAlignment(int alignment)
    {
        horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(int alignment)
    {
        verticalAlignment = alignment;
    }

    public int getVerticalAlignment()
    {
        return verticalAlignment;
    }
    public int getHorizontalAlignment()
    {
        return horizontalAlignment;
    }

    public void setForeground(Color foreground)
    {
        this.foreground = foreground;
    }

    public Color getForeground()
    {
        return foreground;
    }

    public void setBackground(Color background)
    {
        this.background = background;
    }

    public Color getBackground()
    {
        return background;
    }

    public void setBorder(int border)
    {
        this.border = border;
    }

    public int getBorder()
    {
        return border;
    }

    public void setBorderColor(Color color)
    {
        borderColor = color;
    }

    public Color getBorderColor()
    {
        return borderColor;
    }

    public void setFont(Font font)
    {
        this.font = font;
        // The font must be non-null, since it is dereferenced here. The metrics are built at once
        // rather than lazily.
        fontDescriptor = new FontDescriptor(font.getName(),
                                            font.getStyle(),
                                            font.getSize());
        createFontMetrics();
    }

    public Font getFont()
    {
        // Builds the font from the descriptor only on first use, and creates matching metrics at
        // the same time.
        if (font == null && fontDescriptor != null)
        {
            font = new Font(fontDescriptor.getName(),
                            fontDescriptor.getStyle(),
                            fontDescriptor.getSize());
            createFontMetrics();
        }

        return font;
    }

    public void setFontDescriptor(FontDescriptor fontDescriptor)
    {
        this.fontDescriptor = fontDescriptor;
        // Clears the font and metrics so both are rebuilt from the new descriptor.
        font = null;
        fontMetrics = null;
    }

    public FontDescriptor getFontDescriptor()
    {
        return fontDescriptor;
    }

    public int getStringHeight()
    {
        ensureFontMetrics();
        // For font metrics height 15 with top 2 and bottom 2, this returns 19.
        return fontMetrics.getHeight() + top + bottom;
    }
    public int getStringHeight(String s)
    {
        // The text is ignored: every string gets the single-line height.
        return getStringHeight();
    }

    public int getFontAscent()
    {
        ensureFontMetrics();
        return fontMetrics.getAscent();
    }

    public int getFontDescent()
    {
        ensureFontMetrics();
        // Leading is counted in the descent, so ascent plus this descent equals the metrics
        // height.
        return fontMetrics.getDescent() + fontMetrics.getLeading();
    }

    public int getStringWidth(String s)
    {
        ensureFontMetrics();
        // For a raw width of 40 with the default insets, this returns 40 + 3 + 3 = 46.
        return fontMetrics.stringWidth(s) + right + left;
    }

    public FontMetrics getFontMetrics()
    {
        ensureFontMetrics();
        return fontMetrics;
    }

    protected void createFontMetrics()
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Reads the current font field, so callers set or rebuild the font first.
        fontMetrics = toolkit.getFontMetrics(font);
    }

    /** Clone this class */
    public Object clone()
    {
        try
        {
            // super.clone copies every field, including insets and metrics. copyFromUI then clears
            // the font, so the copy's getFont rebuilds it from the shared descriptor.
            StringStyle copy = (StringStyle) super.clone();
            copy.copyFromUI(this);
            return copy;
        } catch (CloneNotSupportedException err)
        {
            DPT.abnormal("Unexpected exception: " + err);
            return null;
        }
    }

    // private methods
    private void ensureFontMetrics()
    {
        // Existing metrics are kept as they are, even while font is null.
        if (fontMetrics != null)
        {
            return;
        }

        //Force creating new font from the fontDescriptor if this
        //font doesn't exist (yet).
        getFont();

        // getFont has just built the font from the descriptor, if it was missing, so the metrics
        // match the descriptor.
        createFontMetrics();
    }

    /**
     *  Apply properties from an existing UI
     *  Used by clone
     */
    protected void copyFromUI(StringStyle ui)
    {
        // Copies through the getters. Insets are not copied here, since the shallow clone already
        // carried them.
        background = ui.getBackground();
        border = ui.getBorder();
        borderColor = ui.getBorderColor();
        fontDescriptor = ui.getFontDescriptor();
        foreground = ui.getForeground();
        horizontalAlignment = ui.getHorizontalAlignment();
        verticalAlignment = ui.getVerticalAlignment();
        font = null;
    }


}

/*
 * Holds a font's family name, style code and point size as plain serializable fields, so that a
 * font can be stored and rebuilt later. The three-argument constructor sets these through the
 * setters. The maximum character width is only set separately.
 */
package dorvaza.util.awt;

import java.io.Serializable;

/**
 *  Serializable description of a font
 */
public class FontDescriptor implements Serializable 
{
    private String name;
    private int style;
    private int size;
    /**
     * Stays 0 unless setMaximumCharWidth is called; no constructor sets it.
     */
    private int maximumCharWidth;

        /**
         * Fixed serialization version: changing it makes descriptors stored earlier unreadable.
         */
        static final long serialVersionUID =1732248904221032002L;

        public FontDescriptor()
        {
        }

        public FontDescriptor (String name,int style,int size)
        {
                setName (name);
                setStyle (style);
                setSize (size);
        }

        public String getName ()
        {
                return name;
        }

        public void setName (String name)
        {
                this.name = name;
        }

        public void setStyle (int style)
        {
                this.style = style;
        }

        public int getStyle ()
        {
                return style;
        }

        public void setSize (int size)
        {
                this.size = size;
        }

        public int getSize ()
        {
                return size;
        }

        public void setMaximumCharWidth (int maximumCharWidth)
        {
                this.maximumCharWidth = maximumCharWidth;
        }

        public int getMaximumCharWidth ()
        {
                return maximumCharWidth;
        }
}

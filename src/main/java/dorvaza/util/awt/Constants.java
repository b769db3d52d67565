/*
 * Shared integer codes for borders, positions, font styles and compass directions, font family
 * names, and null as the transparent color.
 */
package dorvaza.util.awt;

import java.awt.Color;

public interface Constants 
{
    int NO_BORDER = 0;
    int LINE_BORDER = 1;
    
    int CENTER = 0;
    int LEFT = 2;
    int RIGHT = 4;
    int TOP = 1;
    int BOTTOM = 3;

    int PLAIN = 0;
    int BOLD = 1;
    int ITALIC = 2;

    String SERIF = "Serif";
    String SANS_SERIF = "SansSerif";
    String TIMES_ROMAN = "TimesRoman";

    int NORTH = 1;
    int EAST = 3;
    int WEST = 7;
    int SOUTH = 5;

    Color TRANSPARENT = null;

}

package dorvaza.chart;

import java.awt.Color;

/**
 * Palette of distinct colours; reserved colours (already taken by some items) are skipped.
 */
public class BasicColorGenerator implements ColorGenerator {
    private static final Color[] PALETTE = {
        new Color(51, 102, 204), new Color(220, 57, 18), new Color(255, 153, 0), new Color(16, 150, 24),
        new Color(153, 0, 153), new Color(0, 153, 198), new Color(221, 68, 119), new Color(102, 170, 0),
        new Color(184, 46, 46), new Color(49, 99, 149), new Color(153, 68, 153), new Color(34, 170, 153),
        new Color(170, 170, 17), new Color(102, 51, 204), new Color(230, 115, 0), new Color(139, 7, 7)
    };
    private static final double FACTOR = 0.7;

    private Color[] reserved = new Color[0];

    public void setReservedColors(Color[] colors) {
        reserved = colors == null ? new Color[0] : colors;
    }

    public Color getColor(int index) {
        int n = 0;
        for (int i = 0; ; i++) {
            Color c = PALETTE[i % PALETTE.length];
            if (i >= PALETTE.length) {
                // past the palette, darker rounds of it
                for (int k = i / PALETTE.length; k > 0; k--) {
                    c = darkerFactor(c);
                }
            }
            if (!isReserved(c) || i >= PALETTE.length * 4) {
                if (n == index) {
                    return c;
                }
                n++;
            }
        }
    }

    public Color getColor(int serie, int item) {
        return getColor(serie);
    }

    private boolean isReserved(Color c) {
        for (int i = 0; i < reserved.length; i++) {
            if (c.equals(reserved[i])) {
                return true;
            }
        }
        return false;
    }

    public Color brighter(Color c) {
        return c.brighter();
    }

    public Color darker(Color c) {
        return darkerFactor(c);
    }

    /** The colour with each component scaled by the darkening factor. */
    public static Color darkerFactor(Color c) {
        return new Color((int) (c.getRed() * FACTOR), (int) (c.getGreen() * FACTOR), (int) (c.getBlue() * FACTOR), c.getAlpha());
    }
}

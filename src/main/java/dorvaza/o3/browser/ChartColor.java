/*
 * Maps an index to a chart color by cycling a nine-color palette, darkening it once for the second
 * cycle and twice for every later cycle.
 */
package dorvaza.o3.browser;

import java.awt.Color;

public class ChartColor {
    protected static final Color[] Colors = {
            Color.orange,
            Color.blue,
            Color.red,
            Color.yellow,
            Color.cyan,
            Color.green,
            Color.magenta,
            Color.pink,
            Color.lightGray
    };
    
    protected static final int TOTAL_COLOR = 20;
    
    /**
     * Example: 11 gives red darkened once, and 20 gives red darkened twice, since both leave
     * remainder 2.
     */
    public Color getColor(int i){
        int pos;
        
        if(i < Colors.length){
            pos = i;
            return Colors[pos];
        }
        else if(i < Colors.length * 2){
            pos = i % Colors.length;
            return Colors[pos].darker();
        }
        else{
            pos = i % Colors.length;
            return Colors[pos].darker().darker();
        }
    }
}

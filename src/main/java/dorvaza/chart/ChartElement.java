package dorvaza.chart;

/**
 * A part of a drawn chart: its type, and the series and item it stands for (-1: none).
 */
public class ChartElement {
    public static final int TITLE = 1;
    public static final int SERIES_TITLE = 4;
    public static final int ITEMS_TITLE = 5;
    public static final int LABEL = 7;
    public static final int VALUE = 9;
    public static final int ITEMS_AREA = 10;
    public static final int SERIES_AREA = 13;

    private int type;
    /**
     * Either index is -1 when the element stands for no series or no item, as titles, legend areas
     * and item labels do.
     */
    private int serie;
    private int item;

    public ChartElement(int type, int serie, int item) {
        this.type = type;
        this.serie = serie;
        this.item = item;
    }

    public int getType() { return type; }
    public int getSerie() { return serie; }
    public int getItem() { return item; }
}

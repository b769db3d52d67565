package dorvaza.o3.browser;

import dorvaza.chart.BasicDataChart;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.log.Log;
import dorvaza.wt.grid.GridValueAccessor;

import java.awt.Color;

/**
 * Draws every serie of the grid, one item per row.
 */
class MultiSeriesState extends DataChartState {
    /* buffer para el conteo de condiciones */
    int[] conditionCounts = new int[30];


    public MultiSeriesState(ChartModel model) {
        super(model);
    }

    public Color getSerieColor(int serie) {
        // Without check results the color comes from the grid cell of item 0.
        if (checkResult == null)
            return getColor(serie, 0);

        // si hay condiciones, tengo que saber cual es la condicion mas repetida
        // en los items de la serie
        ArrayUtilities.initArray(conditionCounts, 0);
        boolean existsCondition = false;

        for (int item = 0; item < model.itemsCount; item++) {
            int condition = calcCondition(serie, item);
            if (condition != -1) {
                if (condition >= conditionCounts.length)
                    Log.warning("Conditions over internal size " + condition);
                else {
                    conditionCounts[condition]++;
                    existsCondition = true;
                }
            }
        }

        // si no encontro ninguna condicion
        if (!existsCondition)
            return model.getConditionColor(-1);

        int max = 0;
        int maxIndex = 0;
        // Scans downward with >=, so on a tie the lower index wins, e.g. counts {2,2} pick 0.
        for (int i = conditionCounts.length; --i >= 0;) {
            if (conditionCounts[i] >= max) { // gana el de indice menor si hay empate
                max = conditionCounts[i];
                maxIndex = i;
            }
        }

        return model.getConditionColor(maxIndex);
    }


    public Color getColor(int serie, int item) {
        return getGridColor(serie, 1, item);
    }

    /**
     * Calcula la condicion que se cumple para la celda -serie-, -item-
     * Devuelve el numero de condicion, o -1 si no se cumple ninguna condicion
     */

    public int calcCondition(int serie, int item) {
        return calcConditionInternal(serie, 1, item);
    }

    public void remake() {
        // Counts and labels must be set before processMatrix writes values into the chart.
        setItemsAndSeries();
        processMatrix();
        setGraphTitles();
    }


    /**
     * Carga en el grafico los valores de la grilla, item por serie
     */
    protected void processMatrix() {
        boolean hasNaNorInfinite = false;
        GridValueAccessor accessor = model.analisisModel.getValueAccessor();
        for (int j = 0; j < model.itemsCount; j++) {
            for (int serie = 0; serie < model.seriesCount; serie++) {
                double value = accessor.getValueAt(j, serie);
                // NaN and infinite values are drawn as 0 and flagged in the log status.
                if (Double.isNaN(value) || Double.isInfinite(value)) {
                    ((BasicDataChart) model).setItem(serie, j, 0.0);
                    hasNaNorInfinite = true;
                } else
                    ((BasicDataChart) model).setItem(serie, j, value);
            }
        }
        fireLogStatus(new boolean[]{hasNaNorInfinite, false, false});
    }

    protected void setItemsAndSeries() {
        model.itemsCount = model.axisAdapter[0].getElementsCount();
        model.seriesCount = model.axisAdapter[1].getElementsCount();

        String[] itemLabels = new String[model.itemsCount];
        String[] serieLabels = new String[model.seriesCount];

        for (int i = 0; i < model.itemsCount; i++)
            itemLabels[i] = model.axisAdapter[0].getAxisElementLabel(i);
        for (int i = 0; i < model.seriesCount; i++)
            serieLabels[i] = model.axisAdapter[1].getAxisElementLabel(i);

        ((BasicDataChart) model).setSeriesAndItemsCount(model.seriesCount, model.itemsCount);
        ((BasicDataChart) model).setLabels(itemLabels);
        ((BasicDataChart) model).setSerieLabels(serieLabels);
    }

}

/*
 * Chart state that shows one series at a time: the grid row chosen by model.selectedRow along axis
 * 1, with the items taken from axis 0. remake resizes the chart to at most one series, fills the
 * item labels, then calls updateSerie, which loads the chosen row's values. Colours and conditions
 * are looked up for the selected row whatever series index is asked for.
 */
package dorvaza.o3.browser;

import dorvaza.chart.BasicDataChart;
import dorvaza.wt.grid.AxisReference;
import dorvaza.wt.grid.GridValueAccessor;

import java.awt.Color;

class MonoSeriesState extends DataChartState {

    // etiquetas
    protected String[] seriesLabels;
    protected String[] itemsLabels;

    public MonoSeriesState(ChartModel model) {
        super(model);
    }


    public Color getSerieColor(int serie) {
        return getColor(serie, 0);
    }

    public Color getColor(int serie, int item) {
        // The serie argument is ignored, and colour comes from the grid cell at the selected row.
        return getGridColor(model.selectedRow, 1, item);
    }

    /**
     * Calcula la condicion que se cumple para la celda -serie-, -item-
     * Devuelve el numero de condicion, o -1 si no se cumple ninguna condicion
     */

    public int calcCondition(int serie, int item) {
        return calcConditionInternal(model.selectedRow, 1, item);
    }

    public ElementDescription getElementDescription() {
        int serie = model.selectedRow;

        CubeViewModel vm = model.analisisModel;
        AxisReference firstAxisReference = null;
        AxisReference secondAxisReference = null;
        double value = Double.NaN;

        // pt and srs use -1 for "no element". The second axis reference comes from the selected
        // row, not from srs.
        if (model.pt != -1)
            firstAxisReference = model.axisAdapter[0].getReference(model.pt);

        if (model.srs != -1)
            secondAxisReference = model.axisAdapter[1].getReference(serie);

        // The value needs both a point and a series. It is read from series 0, the only series
        // this chart holds, at position pt.
        if (model.pt != -1 && model.srs != -1)
            value = ((BasicDataChart) model).getSerie(0)[model.pt];

        // With neither pt nor srs set, there is nothing to describe and null is returned.
        if (model.pt != -1 || model.srs != -1)
            return new ElementDescriptionImpl(vm, firstAxisReference, secondAxisReference, value, null, true);

        return null;
    }

    /**
     * Redefine el modelo de datos con el nuevo conjunto de items y series.
     * Luego, llama a updateSerie
     */
    public void remake() {
        model.itemsCount = model.axisAdapter[0].getElementsCount();
        // At most one series is shown, and none when the series axis is empty.
        model.seriesCount = model.axisAdapter[1].getElementsCount() == 0 ? 0 : 1;

        itemsLabels = new String[model.itemsCount];
        // seriesLabels is allocated here, so updateSerie must run after remake has sized it.
        seriesLabels = new String[model.seriesCount];

        for (int i = 0; i < model.itemsCount; i++)
            itemsLabels[i] = model.axisAdapter[0].getAxisElementLabel(i);

        ((BasicDataChart) model).setSeriesAndItemsCount(model.seriesCount, model.itemsCount);
        ((BasicDataChart) model).setLabels(itemsLabels);

        updateSerie();
    }


    /**
     * Carga en el grafico los valores de la serie seleccionada
     */
    protected void updateSerie() {
        int showSerie = model.selectedRow;

        // A row outside the series axis falls back to 0. With 3 series and selectedRow 5, row 0 is
        // shown.
        showSerie = (showSerie <= (model.axisAdapter[1].getElementsCount() - 1) && showSerie >= 0) ? showSerie : 0;

        for (int i = 0; i < model.seriesCount; i++)
            seriesLabels[i] = model.axisAdapter[1].getAxisElementLabel(showSerie);
        ((BasicDataChart) model).setSerieLabels(seriesLabels);

        GridValueAccessor accessor = model.analisisModel.getValueAccessor();

        boolean hasNaNorInfinite = false;
        for (int j = 0; j < model.itemsCount; j++) {
            double value = accessor.getValueAt(j, showSerie);

            // NaN and infinite values are charted as 0.0, and the first status flag reports that
            // this happened.
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                ((BasicDataChart) model).setItem(0, j, 0.0);
                hasNaNorInfinite = true;
            } else
                ((BasicDataChart) model).setItem(0, j, value);
        }

        fireLogStatus(new boolean[]{hasNaNorInfinite, false, false});
        setGraphTitles();
    }

}

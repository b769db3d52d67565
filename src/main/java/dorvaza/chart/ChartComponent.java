package dorvaza.chart;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A chart with a tool bar to choose its type, fed with series names and their values
 * (values[serie][item]); refresh() shows what was set.
 */
public class ChartComponent extends JPanel {
    private static final String[] TYPES = {"Bar", "Stacked bar", "Line", "Pie"};
    private static final int[] TYPE_CODES = {ChartDef.BAR, ChartDef.STACKED, ChartDef.PLOT, ChartDef.PIE};

    private ChartDef chartDef = new ChartDef();
    private ChartView chartView = new ChartView(chartDef);
    private JToolBar toolbar = new JToolBar();
    private String[] series = new String[0];
    private double[][] values = new double[0][0];
    private String valuesLabel;
    private String seriesLabel;

    public ChartComponent() {
        super(new BorderLayout());
        final JComboBox types = new JComboBox(TYPES);
        types.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chartDef.setChartType(TYPE_CODES[types.getSelectedIndex()]);
            }
        });
        toolbar.add(types);
        toolbar.setFloatable(false);
        add(toolbar, BorderLayout.NORTH);
        add(chartView, BorderLayout.CENTER);
    }

    public void setShowToolbar(boolean show) {
        toolbar.setVisible(show);
    }

    public void setSeries(String[] series) { this.series = series; }
    public void setValues(double[][] values) { this.values = values; }
    public void setValuesLabel(String label) { valuesLabel = label; }
    public void setSeriesLabel(String label) { seriesLabel = label; }

    public ChartView getChartView() {
        return chartView;
    }

    public void refresh() {
        int items = values.length == 0 ? 0 : values[0].length;
        BasicDataChart data = new BasicDataChart(series.length, items);
        for (int s = 0; s < series.length && s < values.length; s++) {
            data.setSerie(s, values[s]);
        }
        String[] labels = new String[items];
        for (int i = 0; i < items; i++) {
            labels[i] = valuesLabel == null ? "" : valuesLabel;
        }
        data.setLabels(labels);
        data.setSerieLabels(series);
        data.setSeriesTitle(seriesLabel);
        data.setMeasuresTitle(valuesLabel);
        chartView.setDataChart(data);
    }
}

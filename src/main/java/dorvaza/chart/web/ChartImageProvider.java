package dorvaza.chart.web;

public class ChartImageProvider {
}

package dorvaza.o3.browser;

import dorvaza.chart.BasicDataChart;

import java.awt.Color;

class TwoMeasuresState extends MultiSeriesState {

  public TwoMeasuresState(ChartModel model) {
    super(model);
  }

  /**
   * Devuelve el color de la serie.
   *
   * @param indexSerie Índice de la serie.
   * @return Color de la serie
   */
  public Color getSerieColor(int indexSerie) {
    // Series color depends only on the element index, so all series share a color for the same
    // axis element.
    return getColor(indexSerie, 0); // Las series tienen el mismo color para un mismo elemento de un eje
  }

  /**
   * Devuelve el color del elemento.
   *
   * @param indexElement Índice del elemento
   * @param indexSeries  Índice de la serie
   * @return Color del elemento
   */
  public Color getColor(int indexElement, int indexSeries) {
    return model.getGenColor(indexElement);
  }

  /**
   * Devuelve de que lado está un valor respecto de otro.
   *
   * @param value1 Primer valor
   * @param value2 Segundo valor
   * @return 0 si son iguales, 1 si el primero es mayor y -1 en caso que
   *         sea menor.
   */
  public int calcCondition(int value1, int value2) {
    // This state always answers -1, regardless of the values.
    return -1;
  }

  /**
   * Describe el contenido de un elemento.
   *
   * @return Descripción del elemento
   */
  public ElementDescription getElementDescription() {
    return null;
  }

  /**
   * Devuelve true si el estado soporta la operación de ordenamiento de
   * los elementos del gráfico.
   *
   * @return Devuelve true si el estado soporta la operación de ordenamiento de
   *         los elementos del gráfico.
   */
  public boolean canSortBy() {
    return false;
  }

  /**
   * The item title adds the current label only when axis 0 has one dimension and the label differs
   * from the axis name. The second measure title uses the member at the measure dimension index
   * plus one.
   */
  protected void setGraphTitles() {
    String item1 = model.axisAdapter[0].getAxisName();
    if (model.axisAdapter[0].getDimCount() == 1) {
      String item2 = model.axisAdapter[0].getActualLabel();
      if (!item1.equals(item2))
        ((BasicDataChart) model).setItemsTitle(item1 + ": " + item2);
      else
        ((BasicDataChart) model).setItemsTitle(item1);
    } else {
      ((BasicDataChart) model).setItemsTitle(item1);
    }
    String item2 = model.axisAdapter[1].getAxisName();
    ((BasicDataChart) model).setTitle(item1 + " / " + item2);
    ((BasicDataChart) model).setMeasuresTitle(model.getLabel(model.analisisModel.getMeasure()));
    ((BasicDataChart) model).setSecondMeasuresTitle(model.getLabel(model.analisisModel.getMember(model.analisisModel.getMetadata().getMeasureDimension()+1)));
  }


}

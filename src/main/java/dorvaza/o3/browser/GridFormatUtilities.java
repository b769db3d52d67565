/*
 * Builds a GridFormat holding the named text styles a grid uses for its cell categories, all
 * derived from one GridDef. getGridFormat sets the grid background from the definition. It then
 * converts the definition's number format into one FormatNumberModel and hands a clone of it to
 * each category method. Each category method styles the model in place from one GridStringStyle,
 * wraps it in a FormatStyle and a StandarFormat under the same name, and appends that to the
 * format's standard-style list. Most categories also add a "(Selected)" variant built from the
 * selected colours and font.
 */
package dorvaza.o3.browser;

import dorvaza.wt.basic.FormatNumberModel;
import dorvaza.wt.basic.FormatUtilities;
import dorvaza.wt.grid.GridDef;
import dorvaza.wt.grid.GridStringStyle;

import java.util.Vector;

public class GridFormatUtilities {
    public GridFormatUtilities() {
    }

    /**
     * Each category method gets its own clone, because the style setters change the model in place
     * and would otherwise leak into the next category. The list therefore ends with nine entries
     * in call order: DimensionElements and its Selected variant, Total&CalculatedElem. and its
     * Selected variant, DimensionHeaders, Values and Values(Selected), then Total&CalculatedValues
     * and its Selected variant.
     */
    public static GridFormat getGridFormat(GridDef defaultFormatDef) {
        Vector standardStyles = new Vector();
        GridFormat gridFormat = new GridFormat(standardStyles);
        GridStringStyle dimensionStringStyle = defaultFormatDef.getAxisNodeStringStyle();
        GridStringStyle buttonStringStyle = defaultFormatDef.getAxisButtonStringStyle();
        GridStringStyle valueRelatedFormatDef = defaultFormatDef.getTableCellStringStyle();
        GridStringStyle specialformatDef = defaultFormatDef.getSpecialAxisNodeStringStyle();
        GridStringStyle specialElementsFormatDef = defaultFormatDef.getSpecialTableCellStringStyle();

        gridFormat.setGridBackground(defaultFormatDef.getGridBackground());

        // This converted model is the shared base and is never added itself; only clones of it end
        // up in the list.
        FormatNumberModel formatNumberModel = FormatUtilities.
                convertToFormatNumberModel(defaultFormatDef.getFormatDefUI());

        addDimensionElementsFormat(
                (FormatNumberModel) formatNumberModel.clone(),
                gridFormat, dimensionStringStyle);

        addTotalsFormat((FormatNumberModel) formatNumberModel.clone(),
                                 gridFormat, specialformatDef);

        addDimensionHeadersFormat((FormatNumberModel) formatNumberModel.clone(),
                                  gridFormat, buttonStringStyle);

        addValuesFormat((FormatNumberModel) formatNumberModel.clone(),
                        gridFormat, valueRelatedFormatDef);

        addTotalValuesFormat((FormatNumberModel) formatNumberModel.clone(),
                             gridFormat, specialElementsFormatDef);
        return gridFormat;
    }

    private static void addDimensionElementsFormat(FormatNumberModel formatNumberModel,
                                                   GridFormat gridFormat,
                                                   GridStringStyle dimensionStringStyle) {

        // The clone is taken before applyCommonStyle changes the model, so the selected variant
        // starts from the converted values. applySelectedStyle sets no alignment, so selected
        // entries keep the converted model's alignment rather than the string style's.
        FormatNumberModel formatNumberModelSelected =
                (FormatNumberModel) formatNumberModel.clone();
        applyCommonStyle(formatNumberModel, dimensionStringStyle);
        FormatStyle formatStyle = new FormatStyle("DimensionElements",formatNumberModel);
        StandarFormat standarFormat = new StandarFormat("DimensionElements",
                                            formatStyle);
        // The plain entry is appended before the selected one, so each "(Selected)" entry directly
        // follows its base entry in the list.
        gridFormat.getStandarStyles().addElement(standarFormat);

        applySelectedStyle(formatNumberModelSelected, dimensionStringStyle);
        formatStyle = new FormatStyle("DimensionElements(Selected)",formatNumberModelSelected);
        standarFormat = new StandarFormat("DimensionElements(Selected)",
                                          formatStyle);
        gridFormat.getStandarStyles().addElement(standarFormat);

    }

    /**
     * Headers get only a plain entry; no selected variant is built for them.
     */
    private static void addDimensionHeadersFormat(FormatNumberModel formatNumberModel,
                                                  GridFormat gridFormat,
                                                  GridStringStyle dimensionStringStyle) {
        applyCommonStyle(formatNumberModel, dimensionStringStyle);
        FormatStyle formatStyle = new FormatStyle("DimensionHeaders", formatNumberModel);
        StandarFormat standarFormat = new StandarFormat("DimensionHeaders",
                formatStyle);
        gridFormat.getStandarStyles().addElement(standarFormat);
    }


    private static void addValuesFormat(FormatNumberModel formatNumberModel,
                                        GridFormat gridFormat,GridStringStyle valueRelatedFormatDef) {
        // The clone is made before applyCommonStyle for the same reason as in
        // addDimensionElementsFormat.
        FormatNumberModel formatNumberModelSelected =
                (FormatNumberModel) formatNumberModel.clone();
        applyCommonStyle(formatNumberModel, valueRelatedFormatDef);
        FormatStyle formatStyle = new FormatStyle("Values", formatNumberModel);
        StandarFormat standarFormat = new StandarFormat("Values",
                formatStyle);

        gridFormat.getStandarStyles().addElement(standarFormat);

        applySelectedStyle(formatNumberModelSelected, valueRelatedFormatDef);
        formatStyle = new FormatStyle("Values(Selected)",formatNumberModelSelected);
        standarFormat = new StandarFormat("Values(Selected)",
                                          formatStyle);
        gridFormat.getStandarStyles().addElement(standarFormat);

    }


    private static void addTotalsFormat(FormatNumberModel formatNumberModel,
                                        GridFormat gridFormat,
                                        GridStringStyle specialformatDef) {

        // The clone is taken before the common style is applied, so the selected variant is built
        // from the unstyled base model.
        FormatNumberModel formatNumberModelSelected =
                (FormatNumberModel) formatNumberModel.clone();

        applyCommonStyle(formatNumberModel, specialformatDef);
        FormatStyle formatStyle = new FormatStyle("Total&CalculatedElem.", formatNumberModel);
        StandarFormat standarFormat = new StandarFormat("Total&CalculatedElem.",
                formatStyle);
        gridFormat.getStandarStyles().addElement(standarFormat);

        applySelectedStyle(formatNumberModelSelected, specialformatDef);
        formatStyle = new FormatStyle("Total&CalculatedElem.(Selected)",formatNumberModelSelected);
        standarFormat = new StandarFormat("Total&CalculatedElem.(Selected)",
                                          formatStyle);
        gridFormat.getStandarStyles().addElement(standarFormat);

    }

    private static void addTotalValuesFormat(FormatNumberModel formatNumberModel,
                                             GridFormat gridFormat,
                                             GridStringStyle specialElemFormatDef) {

        // The clone is taken before mutation here too, so both entries start from the same
        // converted model.
        FormatNumberModel formatNumberModelSelected =
                (FormatNumberModel) formatNumberModel.clone();

        applyCommonStyle(formatNumberModel, specialElemFormatDef);
        FormatStyle formatStyle = new FormatStyle("Total&CalculatedValues", formatNumberModel);
        StandarFormat standarFormat = new StandarFormat("Total&CalculatedValues",
                formatStyle);
        gridFormat.getStandarStyles().addElement(standarFormat);

        applySelectedStyle(formatNumberModelSelected, specialElemFormatDef);
        formatStyle = new FormatStyle("Total&CalculatedValues(Selected)",formatNumberModelSelected);
        standarFormat = new StandarFormat("Total&CalculatedValues(Selected)",
                                          formatStyle);
        gridFormat.getStandarStyles().addElement(standarFormat);
    }


    /**
     * Overwrites seven properties of the given model in place: background, font name, style and
     * size, foreground, and both alignments. getFont() is read three times, so a style whose font
     * is null throws a NullPointerException.
     */
    private static void applyCommonStyle(FormatNumberModel formatNumberModel,
                                         GridStringStyle gridStringStyle) {
        formatNumberModel.setBackground(gridStringStyle.getBackground());
        formatNumberModel.setName(gridStringStyle.getFont().getName());
        formatNumberModel.setStyle(gridStringStyle.getFont().getStyle());
        formatNumberModel.setSize(gridStringStyle.getFont().getSize());
        formatNumberModel.setForeground(gridStringStyle.getForeground());
        formatNumberModel.setHorizontalAlignment(gridStringStyle.
                                                 getHorizontalAlignment());
        formatNumberModel.setVerticalAlignment(gridStringStyle.
                                               getVerticalAlignment());
    }

    /**
     * Sets only background, font name, style and size, and foreground from the selected-state
     * getters. Alignment and every other property of the model stay as they were.
     */
    private static void applySelectedStyle(FormatNumberModel formatNumberModel,
                                           GridStringStyle gridStringStyle) {
        formatNumberModel.setBackground(gridStringStyle.getSelectedBackground());
        formatNumberModel.setName(gridStringStyle.getSelectedFont().getName());
        formatNumberModel.setStyle(gridStringStyle.getSelectedFont().getStyle());
        formatNumberModel.setSize(gridStringStyle.getSelectedFont().getSize());
        formatNumberModel.setForeground(gridStringStyle.getSelectedForeground());
    }
}

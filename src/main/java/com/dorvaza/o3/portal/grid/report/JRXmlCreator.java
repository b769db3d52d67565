/*
 * Generates JasperReports JRXML report designs for a pivot grid model and returns them as UTF-8
 * bytes wrapped in an InputStream. Axis 1 supplies the row dimensions, and axis 0 supplies a tree
 * of column items whose leaves become numeric columns. Each public builder writes these parts in
 * order: the root jasperReport tag, the field declarations, any groups, the background and title
 * bands, the page header, the column header, the detail band and the footers, and then it closes
 * the root. The header-cell writers walk the axis tree recursively and fill an int array of column
 * widths, which the detail band later reads in the same order, so the header must be written
 * before the detail. Each builder catches any failure, prints it and returns null.
 */
package com.dorvaza.o3.portal.grid.report;

import net.sf.jasperreports.engine.JasperCompileManager;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;
import dorvaza.wt.grid.AxisModel;
import dorvaza.wt.grid.AxisNodeModel;
import dorvaza.wt.grid.BasicGridDataProvider;
import dorvaza.wt.grid.BasicGridModel;
import dorvaza.wt.grid.Grid;
import dorvaza.wt.grid.GridDef;
import dorvaza.wt.grid.GridModel;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * All methods are static, and each builder creates its own buffer and writer, so separate calls
 * write to separate outputs.
 */
public class JRXmlCreator {

    /**
     * Message bundle that turns the "<measures>" placeholder label into the localized text stored
     * under the key axisbar.measures.
     */
    private static final I18N messages = new I18N("com.dorvaza.o3.portal.msg.o3portal");

    /**
     * Tag-kind codes for writeElementTag: zero writes an opening tag, one a closing tag and two a
     * self-closing tag.
     */
    private static final int ZERO_VALUE = 0;

    private static final int ONE_VALUE = 1;
    private static final int TWO_VALUE = 2;

    /**
     * Colors are six hex digits without the leading '#', which buildReportElement and writeLine
     * add when they write the attribute.
     */
    private static final String BLACK_COLOR = "000000";
    private static final String WHITE_COLOR = "FFFFFF";
    private static final String BROWN_COLOR = "993300";
    private static final String HEADER_BLUE = "2B498F";
    private static final String SILVER_COLOR = "C0C0C0";

    /**
     * Values for the direction attribute of line elements written by writeLine.
     */
    private static final String TOP_DOWN = "TopDown";
    private static final String BOTTOM_UP = "BottomUp";

    /**
     * Values for the mode attribute: an opaque element paints its backcolor, and a transparent one
     * does not.
     */
    private static final String OPAQUE_MODE = "Opaque";
    private static final String TRANSPARENT_MODE = "Transparent";

    // Parameters

    public static final int A4 = 1;
    /**
     * Page size codes. Only A4 is ever tested, so LETTER and any other value get the letter
     * dimensions (612 wide, 792 tall in portrait).
     */
    public static final int LETTER = 2;

    /**
     * Layout style codes that match the three builders. Inside the builders the format argument is
     * compared only against REPORT, so every value other than 3 takes the non-REPORT path.
     */
    public static final int O3 = 1;
    public static final int SIMPLE = 2;
    public static final int REPORT = 3;

    /**
     * Output format codes. XLS has the same value as REPORT, so passing XLS as the format argument
     * takes the same branches as REPORT.
     */
    public static final int PDF = 1;
    public static final int HTML = 2;
    public static final int XLS = 3;
    public static final int CSV = 4;

    /**
     * Orientation codes. writeReportHeader tests only PORTRAIT, so every other value produces
     * landscape page attributes.
     */
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;

    /**
     * Builds the bordered layout: bold white-on-brown dimension labels, blue item header cells and
     * blue row-value cells. Unless format is REPORT, each cell also gets one-pixel black lines on
     * its right and bottom. Returns a stream over the finished UTF-8 bytes, or null when any step
     * throws.
     */
    public static InputStream createO3JRXml(GridModel model, int format, int pageSize, int pageOrientation) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // All XML goes through this writer into the in-memory buffer, and bytes are only
            // guaranteed to reach bo after the flush near the end.
            OutputStreamWriter wr = new OutputStreamWriter(bo, "UTF-8");

            AxisModel ax = model.getAxisModel(0);
            AxisModel ay = model.getAxisModel(1);

            int ydimensions = ay.getDimensionsCount();
            // One detail column per row dimension plus one per leaf of the column-axis tree; this
            // count sets the declared fields and the size of the widths array. Example: 2 row
            // dimensions and 5 leaves give 7 columns, Column0 to Column6.
            int columnCount = ydimensions + ax.getRoot().getLeafsCount();

            AxisNodeModel rootNode = ax.getRoot();

            int pageWidth = 0;
            // In REPORT format the page is sized to its content: 80 per row dimension, 60 per
            // leaf, plus 40. Example: 2 dimensions and 5 leaves give 160 + 300 + 40 = 500.
            // Otherwise the fixed A4 (595) or letter (612) width is used.
            if (format == REPORT) {

                pageWidth = 80 * ay.getDimensionsCount() + 60 * rootNode.getLeafsCount() + 40;
            } else if (pageSize == A4) {
                pageWidth = 595;
            } else {
                pageWidth = 612;
            }

            // The root tag, the fields and the empty background and title bands are written first
            // and in this order, because the page header and later sections follow them in the
            // report document.
            writeReportHeader(wr, pageSize, pageWidth, pageOrientation);
            // columnLength collects each detail column's width while the header is written:
            // row-dimension widths first, then leaf widths from the tree walk. colLengthIndex is
            // the next free slot.
            int[] columnLength = new int[columnCount];
            int colLengthIndex = 0;
            writeFields(wr, ydimensions, columnCount);
            writeBackgroundAndTitle(wr);

            // HEADER
            writeElementTag(wr, 1, "pageHeader", ZERO_VALUE);
            // One 20-pixel row per column-axis dimension plus one row for the row-dimension
            // labels. Example: 2 column dimensions give a 60-pixel band.
            int bandHeight = 20 + 20 * ax.getDimensionsCount();
            writeElementTag(wr, 2, "band height=\"" + Integer.toString(bandHeight) + "\"" + "  isSplitAllowed=\"true\"", ZERO_VALUE);

            // HEADER FIELDS
            String[] fields = ay.getDimensionNames();
            int Xbase = 0;

            // Row-dimension labels go left to right in the bottom row of the header band, each 80
            // wide. Each width is also recorded as that dimension's detail column width.
            for (int k = 0; k < fields.length; k++) {
                int width = 80;
                columnLength[colLengthIndex] = width;
                colLengthIndex++;

                writeElementTag(wr, 2, "staticText", ZERO_VALUE);
                // Places the label in the bottom row. Example: with 2 column dimensions Ybase is
                // 40, and the label box spans y 40 to 60.
                int Ybase = 20 * ax.getDimensionsCount();
                // Outside REPORT the box is one pixel narrower and shorter, and the black lines
                // drawn after it occupy exactly that last column and row of pixels. In REPORT the
                // box takes the full 80 by 20.
                if (format != REPORT) {
                    writeElementTag(wr, 3, buildReportElement(Xbase, Ybase, width - 1, 19, WHITE_COLOR, BROWN_COLOR, OPAQUE_MODE), TWO_VALUE);
                } else {
                    writeElementTag(wr, 3, buildReportElement(Xbase, Ybase, width, 20, WHITE_COLOR, BROWN_COLOR, OPAQUE_MODE), TWO_VALUE);
                }

                writeElementTag(wr, 3, "textElement textAlignment=\"Center\" verticalAlignment=\"Middle\"  dataType=\"string\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);

                writeElementTag(wr, 4, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"true\"", TWO_VALUE);

                writeElementTag(wr, 3, "textElement", ONE_VALUE);

                // The placeholder name "<measures>" is replaced by its localized label in the
                // local array slot, so later reads of that slot in this method see the replaced
                // text.
                if (fields[k].equals("<measures>")) {
                    fields[k] = messages.getString("axisbar.measures");
                }

                wr.write("\t\t\t<text><![CDATA[" + fields[k] + "]]></text>\n");

                // Closes the staticText element; its text child has to be written between the
                // opening and closing tags.
                writeElementTag(wr, 2, "staticText", ONE_VALUE);

                // Bordes
                if (format != REPORT) {
                    writeLine(wr, Xbase, Ybase + 19, width - 1, 1, BLACK_COLOR, BOTTOM_UP); // Linea raya abajo
                    writeLine(wr, Xbase + width - 1, Ybase, 1, 20, BLACK_COLOR, TOP_DOWN); // Raya Der
                }

                // Advancing by the width keeps the next label flush against this one, so after the
                // loop Xbase is 80 times the row-dimension count.
                Xbase += width;
            }

            // FIN HEADER FIELDS

            // HEADER CABEZAL
            int Ybase = 0;
            // Xbase1 remembers where the row-dimension labels end. The column-dimension names
            // below start at this x, and so do the item cells written afterwards.
            int Xbase1 = Xbase;

            // COLUMN FIELDS
            fields = ax.getDimensionNames();

            // Column-dimension names are laid out across the top row (y 0), each 120 wide. Their
            // widths are not recorded in columnLength, because they do not correspond to detail
            // columns.
            for (int k = 0; k < fields.length; k++) {
                int width = 120;

                // A single column dimension whose root has a single item narrows the name box to
                // 60.
                if (fields.length == 1 && ax.getRoot().getItemsCount() == 1) {
                    width = 60;
                }

                writeElementTag(wr, 2, "staticText", ZERO_VALUE);
                // Same one-pixel inset outside REPORT as the row-dimension labels, leaving room
                // for the border lines.
                if (format != REPORT) {
                    writeElementTag(wr, 3, buildReportElement(Xbase, Ybase, width - 1, 19, WHITE_COLOR, BROWN_COLOR, OPAQUE_MODE), TWO_VALUE);
                } else {
                    writeElementTag(wr, 3, buildReportElement(Xbase, Ybase, width, 20, WHITE_COLOR, BROWN_COLOR, OPAQUE_MODE), TWO_VALUE);
                }
                writeElementTag(wr, 3, "textElement textAlignment=\"Center\" verticalAlignment=\"Middle\"  dataType=\"string\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);

                writeElementTag(wr, 4, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"true\"", TWO_VALUE);

                writeElementTag(wr, 3, "textElement", ONE_VALUE);

                if (fields[k].equals("<measures>")) {
                    fields[k] = messages.getString("axisbar.measures");
                }

                wr.write("\t\t\t<text><![CDATA[" + fields[k] + "]]></text>\n");

                writeElementTag(wr, 2, "staticText", ONE_VALUE);

                // Bordes
                if (format != REPORT) {
                    writeLine(wr, Xbase, 19, width - 1, 1, BLACK_COLOR, BOTTOM_UP); // Linea raya abajo
                    writeLine(wr, Xbase + width - 1, Ybase, 1, 20, BLACK_COLOR, TOP_DOWN); // Raya Der
                }

                Xbase += width;
            }

            // COLUMN FIELDS

            // item cells start right after the row dimension headers, one row below
            int Xbase2 = Xbase1;
            int Ybase1 = Ybase + 20;

            // Writes the item tree starting one row down, one further row per level of recursion,
            // and appends a width of 60 per leaf to columnLength. The returned index is where the
            // next width would go.
            colLengthIndex = writeHeaderCells(wr, rootNode, format, Xbase2, Ybase1, columnLength, colLengthIndex);

            // Closes the page header band and section. The column header that follows is still
            // written, with an empty zero-height band.
            writeElementTag(wr, 2, "band", ONE_VALUE);
            writeElementTag(wr, 1, "pageHeader", ONE_VALUE);
            // FIN HEADER

            // COLUMN HEADER
            writeElementTag(wr, 1, "columnHeader", 0);
            writeElementTag(wr, 2, "band height=\"0\"  isSplitAllowed=\"true\"", 0);
            writeElementTag(wr, 2, "band", ONE_VALUE);
            writeElementTag(wr, 1, "columnHeader", ONE_VALUE);
            // FIN COLUMN HEADER

            // ---- DETAIL
            writeElementTag(wr, 1, "detail", ZERO_VALUE);
            // Each data row is a 21-pixel band holding one text field per column, placed left to
            // right using the widths recorded while the header was written.
            writeElementTag(wr, 2, "band height=\"21\"  isSplitAllowed=\"true\" ", ZERO_VALUE);

            Xbase = 0;

            // DEFINE COLUMNS TYPES
            for (int j = 0; j < columnCount; j++) {
                // Detail column j reads field Columnj, following the numbering used by
                // writeFields.
                String fieldName = "Column" + Integer.toString(j);

                // The widths come from the header pass, so detail cells line up under their header
                // cells: 80 for each row dimension and 60 for each leaf.
                int width = columnLength[j];

                // Row-dimension columns show their string value centered on blue; measure columns
                // show the number right-aligned on a transparent box.
                if (j < ydimensions) {
                    writeElementTag(wr, 3, "textField isStretchWithOverflow=\"false\" pattern=\"\" isBlankWhenNull=\"false\" evaluationTime=\"Now\" hyperlinkType=\"None\"", ZERO_VALUE);
                    if (format != REPORT) {
                        // Outside REPORT the box is 20 high and one pixel narrower than the
                        // column, leaving room for the line drawn at width - 1. REPORT uses the
                        // full width and height 21.
                        writeElementTag(wr, 4, buildReportElement(Xbase, 0, width - 1, 20, WHITE_COLOR, HEADER_BLUE, OPAQUE_MODE), TWO_VALUE);
                    } else {
                        writeElementTag(wr, 4, buildReportElement(Xbase, 0, width, 21, WHITE_COLOR, HEADER_BLUE, OPAQUE_MODE), TWO_VALUE);
                    }

                    writeElementTag(wr, 4, "textElement textAlignment=\"Center\" verticalAlignment=\"Middle\" dataType=\"string\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);

                    writeElementTag(wr, 5, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"false\"", TWO_VALUE);

                    writeElementTag(wr, 4, "textElement", ONE_VALUE);
                } else {
                    if (format != REPORT) {
                        // Outside REPORT the numbers use the #,##0.00 pattern, and the box is 4
                        // pixels narrower than the column, so right-aligned text ends 3 pixels
                        // short of the line at width - 1. REPORT uses no pattern and the full
                        // width.
                        writeElementTag(wr, 3, "textField isStretchWithOverflow=\"false\" pattern=\"#,##0.00\" isBlankWhenNull=\"false\" evaluationTime=\"Now\" hyperlinkType=\"None\"", ZERO_VALUE);
                        writeElementTag(wr, 4, buildReportElement(Xbase, 0, width - 4, 20, BLACK_COLOR, WHITE_COLOR, TRANSPARENT_MODE), TWO_VALUE);
                    } else {
                        writeElementTag(wr, 3, "textField isStretchWithOverflow=\"false\" pattern=\"\" isBlankWhenNull=\"false\" evaluationTime=\"Now\" hyperlinkType=\"None\"", ZERO_VALUE);
                        writeElementTag(wr, 4, buildReportElement(Xbase, 0, width, 21, BLACK_COLOR, WHITE_COLOR, TRANSPARENT_MODE), TWO_VALUE);
                    }

                    writeElementTag(wr, 4, "textElement textAlignment=\"Right\" verticalAlignment=\"Middle\" dataType=\"number\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);

                    writeElementTag(wr, 5, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"false\"", TWO_VALUE);

                    writeElementTag(wr, 4, "textElement", ONE_VALUE);
                }

                String expresion = "\t\t\t\t<textFieldExpression";

                // The expression class must match the field type declared by writeFields: String
                // for the first ydimensions columns and Double for the rest. Example: with 2 row
                // dimensions, Column1 is read as String and Column2 as Double.
                if (j < ydimensions) {
                    expresion += " class=\"java.lang.String\">";
                    expresion += "<![CDATA[$F{" + fieldName + "}]]>";
                } else {
                    expresion += " class=\"java.lang.Double\">";
                    expresion += "$F{" + fieldName + "}";
                }

                wr.write(expresion + "</textFieldExpression>");

                writeElementTag(wr, 3, "textField", ONE_VALUE);

                // Raya Der
                if (format != REPORT) {
                    writeLine(wr, Xbase + width - 1, 0, 1, 20, BLACK_COLOR, TOP_DOWN);// Line Der
                }

                // After the loop Xbase is the total width of all detail columns, which becomes the
                // length of the bottom rule.
                Xbase += width;
            }

            // Linea raya abajo
            if (format != REPORT) {
                writeLine(wr, 0, 20, Xbase, 1, BLACK_COLOR, BOTTOM_UP);
            }

            writeElementTag(wr, 2, "band", ONE_VALUE);
            writeElementTag(wr, 1, "detail", ONE_VALUE);

            // Footers and the closing root tag complete the document before the flush.
            writeFooters(wr);

            writeElementTag(wr, ZERO_VALUE, "jasperReport", ONE_VALUE);

            // The flush pushes the encoder's pending bytes into bo; without it, toByteArray could
            // miss the end of the XML.
            wr.flush();

            return new ByteArrayInputStream(bo.toByteArray());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the plain layout with the same geometry and field declarations as createO3JRXml.
     * Every box is transparent with black, non-bold text on white, and no lines are drawn. format
     * only affects the page width. Returns the XML stream, or null on failure.
     */
    public static InputStream createSimpleJRXml(GridModel model, int format, int pageSize, int pageOrientation) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            OutputStreamWriter wr = new OutputStreamWriter(bo, "UTF-8");

            AxisModel ax = model.getAxisModel(0);
            AxisModel ay = model.getAxisModel(1);

            int ydimensions = ay.getDimensionsCount();
            int columnCount = ydimensions + ax.getRoot().getLeafsCount();

            int[] columnLength = new int[columnCount];
            int colLengthIndex = 0;

            AxisNodeModel rootNode = ax.getRoot();
            int pageWidth = 0;
            if (format == REPORT) {
                // Same sizing rule as the bordered layout: in REPORT format, 80 per row dimension
                // plus 60 per leaf plus 40; otherwise the fixed page width.
                pageWidth = 80 * ay.getDimensionsCount() + 60 * rootNode.getLeafsCount() + 40;
            } else if (pageSize == A4) {
                pageWidth = 595;
            } else {
                pageWidth = 612;
            }

            writeReportHeader(wr, pageSize, pageWidth, pageOrientation);

            writeFields(wr, ydimensions, columnCount);
            writeBackgroundAndTitle(wr);

            // HEADER
            writeElementTag(wr, 1, "pageHeader", ZERO_VALUE);
            int bandHeight = 20 + 20 * ax.getDimensionsCount();
            writeElementTag(wr, 2, "band height=\"" + Integer.toString(bandHeight) + "\"" + "  isSplitAllowed=\"true\"", ZERO_VALUE);

            // HEADER FIELDS
            String[] fields = ay.getDimensionNames();
            int Xbase = 0;

            for (int k = 0; k < fields.length; k++) {
                int width = 80;
                // Row-dimension widths are recorded first, so the detail loop finds them at
                // indexes 0 to ydimensions - 1.
                columnLength[colLengthIndex] = width;
                colLengthIndex++;

                int Ybase = 20 * ax.getDimensionsCount();
                writeElementTag(wr, 2, "staticText", ZERO_VALUE);
                // Full 80 by 20 transparent box. No border lines are drawn in this layout, so no
                // pixel is held back for them.
                writeElementTag(wr, 3, buildReportElement(Xbase, Ybase, width, 20, BLACK_COLOR, WHITE_COLOR, TRANSPARENT_MODE), TWO_VALUE);
                writeElementTag(wr, 3, "textElement textAlignment=\"Center\" verticalAlignment=\"Middle\"  dataType=\"string\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);
                writeElementTag(wr, 4, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"false\"", TWO_VALUE);
                writeElementTag(wr, 3, "textElement", ONE_VALUE);

                if (fields[k].equals("<measures>")) {
                    fields[k] = messages.getString("axisbar.measures");
                }

                wr.write("\t\t\t<text><![CDATA[" + fields[k] + "]]></text>\n");

                writeElementTag(wr, 2, "staticText", ONE_VALUE);

                Xbase += width;
            }

            // FIN HEADER FIELDS

            // HEADER CABEZAL
            int Ybase = 0;
            int Xbase1 = Xbase;

            fields = ax.getDimensionNames();

            // Column-dimension names run across the top row, starting where the row-dimension
            // labels end. Each is 120 wide, or 60 for a single dimension whose root has one item.
            for (int k = 0; k < fields.length; k++) {
                int width = 120;

                if (fields.length == 1 && ax.getRoot().getItemsCount() == 1) {
                    width = 60;
                }

                writeElementTag(wr, 2, "staticText", ZERO_VALUE);
                writeElementTag(wr, 3, buildReportElement(Xbase, Ybase, width, 20, BLACK_COLOR, WHITE_COLOR, TRANSPARENT_MODE), TWO_VALUE);
                writeElementTag(wr, 3, "textElement textAlignment=\"Center\" verticalAlignment=\"Middle\"  dataType=\"string\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);
                writeElementTag(wr, 4, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"false\"", TWO_VALUE);
                writeElementTag(wr, 3, "textElement", ONE_VALUE);

                if (fields[k].equals("<measures>")) {
                    fields[k] = messages.getString("axisbar.measures");
                }

                wr.write("\t\t\t<text><![CDATA[" + fields[k] + "]]></text>\n");

                writeElementTag(wr, 2, "staticText", ONE_VALUE);

                Xbase += width;
            }

            // COLUMN FIELDS

            // item cells start right after the row dimension headers, one row below
            int Xbase2 = Xbase1;
            int Ybase1 = Ybase + 20;
            // Transparent version of the item-tree walk; it fills the leaf entries of columnLength
            // the same way writeHeaderCells does.
            colLengthIndex = writeTransparentCells(wr, rootNode, Xbase2, Ybase1, columnLength, colLengthIndex);

            writeElementTag(wr, 2, "band", ONE_VALUE);
            writeElementTag(wr, 1, "pageHeader", ONE_VALUE);
            // FIN HEADER

            // COLUMN HEADER
            writeElementTag(wr, 1, "columnHeader", 0);
            writeElementTag(wr, 2, "band height=\"0\"  isSplitAllowed=\"true\"", 0);
            writeElementTag(wr, 2, "band", ONE_VALUE);
            writeElementTag(wr, 1, "columnHeader", ONE_VALUE);
            // FIN COLUMN HEADER

            // ---- DETAIL
            writeElementTag(wr, 1, "detail", ZERO_VALUE);
            // Detail row: every column gets a transparent 21-pixel box, and the two branches
            // differ only in alignment and data type.
            writeElementTag(wr, 2, "band height=\"21\"  isSplitAllowed=\"true\" ", ZERO_VALUE);

            Xbase = 0;

            for (int j = 0; j < columnCount; j++) {
                String fieldName = "Column" + Integer.toString(j);

                int width = columnLength[j];

                if (j < ydimensions) {
                    writeElementTag(wr, 3, "textField isStretchWithOverflow=\"false\" pattern=\"\" isBlankWhenNull=\"false\" evaluationTime=\"Now\" hyperlinkType=\"None\"", ZERO_VALUE);
                    writeElementTag(wr, 4, buildReportElement(Xbase, 0, width, 21, BLACK_COLOR, WHITE_COLOR, TRANSPARENT_MODE), TWO_VALUE);
                    writeElementTag(wr, 4, "textElement textAlignment=\"Center\" verticalAlignment=\"Middle\" dataType=\"string\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);
                    writeElementTag(wr, 5, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"false\"", TWO_VALUE);
                    writeElementTag(wr, 4, "textElement", ONE_VALUE);
                } else {
                    writeElementTag(wr, 3, "textField isStretchWithOverflow=\"false\" pattern=\"\" isBlankWhenNull=\"false\" evaluationTime=\"Now\" hyperlinkType=\"None\"", ZERO_VALUE);
                    writeElementTag(wr, 4, buildReportElement(Xbase, 0, width, 21, BLACK_COLOR, WHITE_COLOR, TRANSPARENT_MODE), TWO_VALUE);
                    writeElementTag(wr, 4, "textElement textAlignment=\"Right\" verticalAlignment=\"Middle\" dataType=\"number\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);
                    writeElementTag(wr, 5, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"false\"", TWO_VALUE);
                    writeElementTag(wr, 4, "textElement", ONE_VALUE);
                }

                String expresion = "\t\t\t\t<textFieldExpression";

                if (j < ydimensions) {
                    expresion += " class=\"java.lang.String\">";
                    expresion += "<![CDATA[$F{" + fieldName + "}]]>";
                } else {
                    expresion += " class=\"java.lang.Double\">";
                    expresion += "$F{" + fieldName + "}";
                }

                wr.write(expresion + "</textFieldExpression>");

                writeElementTag(wr, 3, "textField", ONE_VALUE);

                Xbase += width;
            }

            writeElementTag(wr, 2, "band", ONE_VALUE);
            writeElementTag(wr, 1, "detail", ONE_VALUE);

            writeFooters(wr);

            writeElementTag(wr, ZERO_VALUE, "jasperReport", ONE_VALUE);

            wr.flush();

            // toByteArray returns a copy of the buffer, so the returned stream reads the finished
            // XML independently of the writer.
            ByteArrayInputStream xmlIs = new ByteArrayInputStream(bo.toByteArray());
            InputStreamReader rd = new InputStreamReader(xmlIs, "UTF-8");

            return xmlIs;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the grouped layout. Every row dimension except the last becomes a group whose header
     * prints "Name: value". The last row dimension and the item tree form a column-title block
     * inside a group header. The detail band shows only the last row dimension and the measure
     * columns. Returns the XML stream, or null if any step throws, including when there is no row
     * dimension to index.
     */
    public static InputStream createReportJRXml(GridModel model, int format, int pageSize, int pageOrientation) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            OutputStreamWriter wr = new OutputStreamWriter(bo, "UTF-8");

            AxisModel ax = model.getAxisModel(0);
            AxisModel ay = model.getAxisModel(1);

            int ydimensions = ay.getDimensionsCount();

            int columnCount = ydimensions + ax.getRoot().getLeafsCount();

            int[] columnLength = new int[columnCount];
            int colLengthIndex = 0;

            AxisNodeModel rootNode = ax.getRoot();

            // Report width
            int pageWidth = 0;
            if (format == REPORT) {
                // In REPORT format the width is 120 plus 60 per leaf. Example: 4 leaves give 360.
                // Otherwise the page width is A4 (595) or letter (612).
                pageWidth = 120 + 60 * rootNode.getLeafsCount();
            } else if (pageSize == A4) {
                pageWidth = 595;
            } else {
                pageWidth = 612;
            }

            writeReportHeader(wr, pageSize, pageWidth, pageOrientation);

            // Fields are declared for every column, including the grouped row dimensions, because
            // the group expressions read them by name.
            writeFields(wr, ydimensions, columnCount);

            // groups
            String[] fields = ay.getDimensionNames();

            // One group per row dimension except the last, where group g breaks when Column g
            // changes. Example: 3 row dimensions give group0 on Column0 and group1 on Column1, and
            // Column2 stays in the detail band.
            for (int g = 0; g < (fields.length - 1); g++) // -1 group COLUMN FIELDS
            {
                // GROUP DEFINITION
                String fieldName = "Column" + Integer.toString(g);

                // Each group gets a distinct name (group0, group1, ...), and the cabezal group
                // after them takes another name, so no two groups share one.
                writeElementTag(wr, 1, buildGroupAttributes("group" + Integer.toString(g)), ZERO_VALUE);
                // The group breaks whenever Column g differs from the previous record's value, so
                // each value forms one block only if the records arrive ordered by the grouped
                // columns.
                wr.write("\t\t<groupExpression><![CDATA[$F{" + fieldName + "}]]></groupExpression>\n");

                // HEADER
                writeElementTag(wr, 2, "groupHeader", ZERO_VALUE);

                // Group header: a 25-pixel band holding a silver bar across the page width with
                // the dimension name and current value, above a one-pixel black rule at y 20.
                writeElementTag(wr, 2, "band height=\"25\"  isSplitAllowed=\"true\"", 0);
                writeElementTag(wr, 3, "textField isStretchWithOverflow=\"false\" pattern=\"\" isBlankWhenNull=\"false\" evaluationTime=\"Now\" hyperlinkType=\"None\"", 0);

                // The bar starts at x 0 and spans the whole computed pageWidth.
                writeElementTag(wr, 4, buildReportElement(0, 0, pageWidth, 20, BLACK_COLOR, SILVER_COLOR, OPAQUE_MODE), TWO_VALUE);
                writeElementTag(wr, 4, "textElement textAlignment=\"Left\" verticalAlignment=\"Middle\" dataType=\"string\" rotation=\"None\" lineSpacing=\"Single\"", 0);
                writeElementTag(wr, 5, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"false\"", TWO_VALUE);
                writeElementTag(wr, 4, "textElement", ONE_VALUE);

                String expresion = "\t\t\t\t<textFieldExpression";

                expresion += " class=\"java.lang.String\">";

                if (fields[g].equals("<measures>")) {
                    fields[g] = messages.getString("axisbar.measures");
                }

                // the name goes into a Java string literal of the report expression
                expresion += "<![CDATA[\"" + fields[g].replace("\\", "\\\\").replace("\"", "\\\"") + ": \"+$F{" + fieldName + "}]]>";
                // For a dimension named Region in group 0, the written expression is "Region:
                // "+$F{Column0}. A quote inside the name becomes backslash-quote, so the string
                // literal stays closed.
                wr.write(expresion + "</textFieldExpression>");

                writeElementTag(wr, 3, "textField", ONE_VALUE);
                writeLine(wr, 0, 20, pageWidth, 1, BLACK_COLOR, BOTTOM_UP); // Linea raya abajo

                writeElementTag(wr, 2, "band", ONE_VALUE);
                writeElementTag(wr, 2, "groupHeader", ONE_VALUE);

                // Only the outermost group gets a footer, a blank 20-pixel band after each of its
                // value blocks. Inner groups have none.
                if (g == 0) {
                    writeElementTag(wr, 2, "groupFooter", ZERO_VALUE);
                    writeElementTag(wr, 2, "band height=\"20\"  isSplitAllowed=\"true\"", 0);
                    writeElementTag(wr, 2, "band", ONE_VALUE);
                    writeElementTag(wr, 2, "groupFooter", ONE_VALUE);
                }

                writeElementTag(wr, 1, "group", ONE_VALUE);

            }

            // HEADER CABEZAL

            writeElementTag(wr, 1, buildGroupAttributes("cabezal"), ZERO_VALUE);
            // Declared after the dimension groups, so it is the innermost group. Its constant null
            // expression never breaks the group by itself, but each break of an outer group
            // restarts it, so the column titles are printed again under every group header.
            wr.write("\t\t<groupExpression><![CDATA[null]]></groupExpression>\n");

            // ---HEADER

            writeElementTag(wr, 2, "groupHeader", ZERO_VALUE);

            // Band height is one 20-pixel row per column-axis dimension, with no extra row: the
            // last row-dimension label is placed in the bottom of these rows.
            int bandHeight = 20 * ax.getDimensionsCount();

            writeElementTag(wr, 2, "band height=\"" + Integer.toString(bandHeight) + "\"" + "  isSplitAllowed=\"true\"", ZERO_VALUE);

            int Xbase = 0;
            int Ybase = 0;

            // COLUMN FIELDS
            int width = ay.getButtonWidth(fields.length - 1);

            // The last row dimension's column takes the axis button width, but never less than 80.
            // Example: a button width of 65 gives 80, and 140 stays 140.
            if (width < 80) {
                width = 80;
            }

            // This fills columnLength[0]. In this layout the array holds only the last row
            // dimension's width followed by the leaf widths, not one entry per row dimension.
            columnLength[colLengthIndex] = width;
            colLengthIndex++;

            // Places the label in the bottom row of the band. Example: 3 column dimensions give
            // Ybase 40 in a 60-pixel band.
            Ybase = 20 * (ax.getDimensionsCount() - 1);
            writeElementTag(wr, 3, "staticText", ZERO_VALUE);

            // The test here is written the other way round from the other layouts, but the result
            // matches: REPORT uses height 20 and other formats 19.
            if (format == REPORT) {
                writeElementTag(wr, 4, buildReportElement(Xbase, Ybase, width, 20, WHITE_COLOR, BROWN_COLOR, OPAQUE_MODE), TWO_VALUE);
            } else {
                writeElementTag(wr, 4, buildReportElement(Xbase, Ybase, width, 19, WHITE_COLOR, BROWN_COLOR, OPAQUE_MODE), TWO_VALUE);
            }

            writeElementTag(wr, 4, "textElement textAlignment=\"Center\" verticalAlignment=\"Middle\" dataType=\"string\" rotation=\"None\" lineSpacing=\"Single\"", 0);
            writeElementTag(wr, 5, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"true\"", TWO_VALUE);
            writeElementTag(wr, 4, "textElement", ONE_VALUE);

            if (fields[fields.length - 1].equals("<measures>")) {
                fields[fields.length - 1] = messages.getString("axisbar.measures");
            }

            wr.write("\t\t\t<text><![CDATA[" + fields[fields.length - 1] + "]]></text>\n");
            writeElementTag(wr, 3, "staticText", ONE_VALUE);

            // FIN HEADER FIELDS

            // HEADER CABEZAL

            int Xbase2 = Xbase + width;
            int Ybase1 = 0;

            // Item cells start right of the last row-dimension label at y 0, get white separator
            // lines outside REPORT, and append leaf widths after columnLength[0].
            colLengthIndex = writeBorderedHeaderCells(wr, rootNode, format, Xbase2, Ybase1, columnLength, colLengthIndex);

            writeElementTag(wr, 2, "band", ONE_VALUE);
            writeElementTag(wr, 1, "groupHeader", ONE_VALUE);
            // The column-title group ends with a blank 5-pixel footer.
            writeElementTag(wr, 1, "groupFooter", ZERO_VALUE);
            writeElementTag(wr, 1, "band height=\"5\"  isSplitAllowed=\"true\"", ZERO_VALUE);
            writeElementTag(wr, 1, "band", ONE_VALUE);
            writeElementTag(wr, 1, "groupFooter", ONE_VALUE);

            writeElementTag(wr, 1, "group", ONE_VALUE);

            // Background and title come after all groups here, because the JasperReports report
            // DTD places group elements before the background.
            writeBackgroundAndTitle(wr);

            // HEADER

            writeElementTag(wr, 1, "pageHeader", ZERO_VALUE);
            // The page header is an empty 40-pixel band; in this layout the column titles are in
            // the cabezal group header instead.
            writeElementTag(wr, 2, "band height=\"40\"  isSplitAllowed=\"true\"", ZERO_VALUE);
            writeElementTag(wr, 2, "band", ONE_VALUE);
            writeElementTag(wr, 1, "pageHeader", ONE_VALUE);
            // FIN HEADER

            // COLUMN HEADER
            writeElementTag(wr, 1, "columnHeader", 0);
            writeElementTag(wr, 2, "band height=\"0\"  isSplitAllowed=\"true\"", 0);

            writeElementTag(wr, 2, "band", ONE_VALUE);
            writeElementTag(wr, 1, "columnHeader", ONE_VALUE);
            // FIN COLUMN HEADER

            // DETAIL
            writeElementTag(wr, 1, "detail", ZERO_VALUE);
            // Detail rows are 22 pixels tall, which leaves room for the rule at y 21 below the
            // 21-pixel cells.
            writeElementTag(wr, 2, "band height=\"22\"  isSplitAllowed=\"true\" ", ZERO_VALUE);

            Xbase = 0;
            // location indexes columnLength separately from j, because the widths array starts at
            // the last row dimension. Example: 3 row dimensions and 4 leaves give 7 columns; j 0
            // and 1 are skipped, j 2 reads columnLength[0], and j 3 to 6 read columnLength[1] to
            // columnLength[4].
            int location = 0;

            // DEFINE COLUMNS TYPES

            for (int j = 0; j < columnCount; j++) {
                if (j < ydimensions - 1) {
                    // skip the row dimensions shown as groups
                } else {
                    String fieldName = "Column" + Integer.toString(j);

                    int width1 = columnLength[location];
                    location++;

                    // Only j = ydimensions - 1, the last row dimension, takes this string branch;
                    // later columns are Double measure values.
                    if (j < ydimensions) {
                        writeElementTag(wr, 3, "textField isStretchWithOverflow=\"false\" pattern=\"\" isBlankWhenNull=\"false\" evaluationTime=\"Now\" hyperlinkType=\"None\"", ZERO_VALUE);
                        writeElementTag(wr, 4, buildReportElement(Xbase, 0, width1, 21, BLACK_COLOR, WHITE_COLOR, TRANSPARENT_MODE), TWO_VALUE);
                        writeElementTag(wr, 4, "textElement textAlignment=\"Center\" verticalAlignment=\"Middle\" dataType=\"string\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);
                        writeElementTag(wr, 5, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"false\"", TWO_VALUE);
                        writeElementTag(wr, 4, "textElement", ONE_VALUE);
                    } else {
                        writeElementTag(wr, 3, "textField isStretchWithOverflow=\"false\" pattern=\"\" isBlankWhenNull=\"false\" evaluationTime=\"Now\" hyperlinkType=\"None\"", ZERO_VALUE);
                        writeElementTag(wr, 4, buildReportElement(Xbase, 0, width1, 21, BLACK_COLOR, WHITE_COLOR, TRANSPARENT_MODE), TWO_VALUE);
                        writeElementTag(wr, 4, "textElement textAlignment=\"Right\" verticalAlignment=\"Middle\" dataType=\"number\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);
                        writeElementTag(wr, 5, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"false\"", TWO_VALUE);
                        writeElementTag(wr, 4, "textElement", ONE_VALUE);
                    }

                    String expresion1 = "\t\t\t\t<textFieldExpression";

                    if (j < ydimensions) {
                        expresion1 += " class=\"java.lang.String\">";
                        expresion1 += "<![CDATA[$F{" + fieldName + "}]]>";
                    } else {
                        expresion1 += " class=\"java.lang.Double\">";
                        expresion1 += "$F{" + fieldName + "}";
                    }

                    wr.write(expresion1 + "</textFieldExpression>");

                    writeElementTag(wr, 3, "textField", ONE_VALUE);
                    Xbase += width1;
                }
            }

            // The rule spans the summed width of the printed columns, starting at x 0.
            writeLine(wr, 0, 21, Xbase, 1, BLACK_COLOR, BOTTOM_UP); // Linea raya abajo

            writeElementTag(wr, 2, "band", ONE_VALUE);
            writeElementTag(wr, 1, "detail", ONE_VALUE);

            writeFooters(wr);

            writeElementTag(wr, ZERO_VALUE, "jasperReport", ONE_VALUE);

            wr.flush();

            ByteArrayInputStream xmlIs = new ByteArrayInputStream(bo.toByteArray());

            InputStreamReader rd = new InputStreamReader(xmlIs, "UTF-8");

            return xmlIs;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Writes empty, zero-height column footer and page footer sections. Each builder calls it
     * right after the detail section, which keeps the sections in the order the report document
     * expects.
     */
    private static void writeFooters(OutputStreamWriter wr) throws IOException {

        // COLUMN FOOTER

        writeElementTag(wr, 1, "columnFooter", ZERO_VALUE);

        writeElementTag(wr, 2, "band height=\"0\"  isSplitAllowed=\"true\"", ZERO_VALUE);

        writeElementTag(wr, 2, "band", ONE_VALUE);

        writeElementTag(wr, 1, "columnFooter", ONE_VALUE);

        // PAGE FOOTER

        writeElementTag(wr, 1, "pageFooter", ZERO_VALUE);

        writeElementTag(wr, 2, "band height=\"0\"  isSplitAllowed=\"true\"", ZERO_VALUE);

        writeElementTag(wr, 2, "band", ONE_VALUE);

        writeElementTag(wr, 1, "pageFooter", ONE_VALUE);
    }

    /**
     * Writes the XML declaration, the DOCTYPE for the JasperReports report DTD and the opening
     * jasperReport tag with its page geometry. The tag is left open, and each builder closes it at
     * the end.
     */
    private static void writeReportHeader(OutputStreamWriter wr, int pageSize, int pageWidth, int pageOrientation) throws IOException {

        // Header
        wr.write("<?xml version=\"1.0\" encoding=\"UTF-8\"  ?>\n");
        wr.write("<!DOCTYPE jasperReport PUBLIC \"//JasperReports//DTD Report Design//EN\" \"http://jasperreports.sourceforge.net/dtds/jasperreport.dtd\">\n");

        String aux = "<jasperReport";

        aux += " name=\"FirstJasper\"";
        aux += " columnCount=\"1\"";
        aux += " printOrder=\"Vertical\"";

        // Portrait writes pageHeight 842 for A4 and 792 otherwise; landscape writes 595 or 612 as
        // the height instead. In every case the width is the pageWidth computed by the caller.
        if (pageOrientation == PORTRAIT) {
            aux += " orientation=\"Portrait\"";

            if (pageSize == A4) {
                aux += " pageWidth=\"" + Integer.toString(pageWidth) + "\"";
                aux += " pageHeight=\"842\"";
            } else {
                aux += " pageWidth=\"" + Integer.toString(pageWidth) + "\"";
                aux += " pageHeight=\"792\"";
            }
        } else {
            aux += " orientation=\"Landscape\"";

            if (pageSize == A4) {
                aux += " pageHeight=\"595\"";
                aux += " pageWidth=\"" + Integer.toString(pageWidth) + "\"";
            } else {
                aux += " pageHeight=\"612\"";
                aux += " pageWidth=\"" + Integer.toString(pageWidth) + "\"";
            }
        }

        // Column width is the page width minus the 20-pixel left margin, capped at 495. Example:
        // pageWidth 300 gives 280; 595 gives 575, which is not below 495, so 495 is written; a
        // pageWidth of zero also gets 495.
        if (pageWidth != ZERO_VALUE && pageWidth - 20 < 495) {
            aux += " columnWidth=\"" + Integer.toString(pageWidth - 20) + "\"";
        } else {
            aux += " columnWidth=\"495\"";
        }

        aux += " columnSpacing=\"15\"";
        aux += " leftMargin=\"20\"";
        aux += " rightMargin=\"0\"";
        aux += " topMargin=\"30\"";
        aux += " bottomMargin=\"30\"";
        // With NoPages, an empty data source yields a report with no pages.
        aux += " whenNoDataType=\"NoPages\"";
        aux += " isTitleNewPage=\"false\"";
        aux += " isSummaryNewPage=\"false\">\n";

        wr.write(aux);
    }

    /**
     * Writes one tag on its own line, indented by num tabs. A type of 1 writes a closing tag, 2 a
     * self-closing tag, and any other value an opening tag. Example: (wr, 2, "band", 1) writes two
     * tabs and then </band>. Because element is copied whole, closing calls must pass only the tag
     * name, without attributes.
     */
    private static void writeElementTag(OutputStreamWriter os, int num, String element, int type) throws IOException {
        String pref = "";

        for (int i = 0; i < num; i++) {
            pref += "\t";
        }

        pref += "<";

        if (type == 1) // Close tag
        {
            pref += "/";
        }

        pref += element;

        if (type == 2) // With slash
        {
            pref += "/";
        }

        pref += ">\n";

        os.write(pref);
    }

    /**
     * Returns the body of a reportElement tag for writeElementTag to wrap. It holds position,
     * size, mode and the two colors, each prefixed with '#', plus fixed no-stretch, top-relative
     * settings.
     */
    private static String buildReportElement(int x, int y, int width, int height, String color, String bckcolor, String mode) {
        String ret = "reportElement";

        ret += " mode=\"" + mode + "\"";
        ret += " x=\"" + x + "\"";
        ret += " y=\"" + y + "\"";
        ret += " width=\"" + width + "\"";
        ret += " height=\"" + height + "\"";
        ret += " forecolor=\"#" + color + "\"";
        ret += " backcolor=\"#" + bckcolor + "\"";
        ret += " stretchType=\"NoStretch\"";
        ret += " positionType=\"FixRelativeToTop\"";
        ret += " isPrintRepeatedValues=\"true\"";
        ret += " isRemoveLineWhenBlank=\"false\"";
        ret += " isPrintInFirstWholeBand=\"false\"";
        ret += " isPrintWhenDetailOverflows=\"false\"";

        return ret;
    }

    /**
     * Returns the body of an opening group tag. The name is inserted as given, so callers pass
     * only plain names that must be unique in the report. No page or column break is enabled, and
     * the header is not reprinted on new pages.
     */
    private static String buildGroupAttributes(String name) {
        String ret = "group";

        ret += " name=\"" + name + "\"";
        ret += " isStartNewColumn=\"false\"";
        ret += " isStartNewPage=\"false\"";
        ret += " isResetPageNumber=\"false\"";
        ret += " isReprintHeaderOnEachPage=\"false\"";
        // A group starts on a new page when less than 250 pixels are left on the current one.
        ret += " minHeightToStartNewPage=\"250\"";

        return ret;
    }

    /**
     * Declares one field per column, named Column0, Column1 and so on; the first ydim are String
     * and the rest Double. Detail and group expressions use these names, so the numbering must
     * match theirs. Example: ydim 2 and columnCount 4 give String Column0 and Column1, and Double
     * Column2 and Column3.
     */
    private static void writeFields(OutputStreamWriter wr, int ydim, int columnCount) throws IOException {
        // fields

        for (int j = 0; j < ydim; j++) {
            String fieldName = "Column" + Integer.toString(j);

            wr.write("\t<field name=\"" + fieldName + "\" class=\"java.lang.String\"/>\n");
        }

        for (int j = ydim; j < columnCount; j++) {
            String fieldName = "Column" + Integer.toString(j);

            wr.write("\t<field name=\"" + fieldName + "\" class=\"java.lang.Double\"/>\n");
        }
    }

    /**
     * Writes empty, zero-height background and title bands; each builder writes them before its
     * page header.
     */
    private static void writeBackgroundAndTitle(OutputStreamWriter wr) throws IOException {
        // Background
        writeElementTag(wr, 1, "background", ZERO_VALUE);
        writeElementTag(wr, 2, "band height=\"0\"  isSplitAllowed=\"true\"", ZERO_VALUE);
        writeElementTag(wr, 2, "band", ONE_VALUE);
        writeElementTag(wr, 1, "background", ONE_VALUE);

        // TITLE
        writeElementTag(wr, 1, "title", ZERO_VALUE);
        writeElementTag(wr, 2, "band height=\"0\"  isSplitAllowed=\"true\"", ZERO_VALUE);
        writeElementTag(wr, 2, "band", ONE_VALUE);
        writeElementTag(wr, 1, "title", ONE_VALUE);
    }

    /**
     * Writes a line element to the writer
     * 
     * @param wr
     *            out
     * @param x
     *            x pos
     * @param y
     *            y pos
     * @param width
     * @param height
     * @param color
     *            line color
     * @param direction
     *            line direction
     */
    private static void writeLine(OutputStreamWriter wr, int x, int y, int width, int height, String color, String direction) {
        try {
            // Writes the opening line tag with its direction, then a self-closing reportElement
            // for its box, a thin solid graphicElement, and the closing tag. A height of 1 gives a
            // horizontal rule, and a width of 1 a vertical one.
            String pref = "line";

            pref += " direction=\"" + direction + "\"";
            writeElementTag(wr, 3, pref, ZERO_VALUE);

            // Report Element

            pref = "reportElement ";
            pref += "mode=\"Opaque\" ";
            pref += "x=\"" + Integer.toString(x) + "\" ";
            pref += "y=\"" + Integer.toString(y) + "\" ";
            pref += "width=\"" + Integer.toString(width) + "\" ";
            pref += "height=\"" + Integer.toString(height) + "\" ";
            pref += "forecolor=\"#" + color + "\" ";
            pref += "backcolor=\"#FFFFFF\" ";
            // Every line is written with the same key value.
            pref += "key=\"element-270\" ";
            pref += "stretchType=\"NoStretch\" ";
            pref += "positionType=\"FixRelativeToTop\" ";
            pref += "isPrintRepeatedValues=\"true\" ";
            pref += "isRemoveLineWhenBlank=\"false\" ";
            pref += "isPrintInFirstWholeBand=\"false\" ";
            pref += "isPrintWhenDetailOverflows=\"false\" ";

            writeElementTag(wr, 4, pref, TWO_VALUE);

            writeElementTag(wr, 4, "graphicElement stretchType=\"NoStretch\" pen=\"Thin\" fill=\"Solid\"", TWO_VALUE);

            writeElementTag(wr, 3, "line", ONE_VALUE);

        } catch (Exception ex) {
            // A write failure here is printed and swallowed, so the caller keeps writing and the
            // output may lack this line.
            ex.printStackTrace();
        }
    }

    /**
     * Writes header labels to the output stream
     * 
     * @param wr
     * @param rootNode
     *            the root node
     * @param format
     *            report format
     * @param Xbase
     *            starting x pos
     * @param Ybase
     *            starting y pos
     * @param columnLength
     *            output width array
     * @param index
     *            position on output width array
     * @return new column index
     * @throws Exception
     */
    private static int writeHeaderCells(OutputStreamWriter wr, AxisNodeModel rootNode, int format, int Xbase, int Ybase, int[] columnLength, int index) throws Exception {
        // One cell per item of this node. The x cursor advances by each cell's width, so item k's
        // children start at item k's x, one row lower.
        for (int k = 0; k < rootNode.getItemsCount(); k++) {
            // columnCount holds a pixel width, not a count: 60 for an item of a leaf node, or 60
            // times the leaf count of the item's child. Example: an item whose child has 3 leaves
            // gets a 180-wide cell above three 60-wide cells.
            int columnCount = 60;

            // When the node is a leaf, its items are the final columns and no child is fetched.
            if (!rootNode.isLeaf()) {
                AxisNodeModel child = rootNode.getItemChild(k);
                columnCount *= child.getLeafsCount();
            }

            writeElementTag(wr, 2, "staticText", ZERO_VALUE);

            if (format != REPORT) {
                // Outside REPORT the cell is inset by one pixel on the right and bottom for the
                // black lines drawn after it; REPORT uses the full width and 20 height.
                writeElementTag(wr, 3, buildReportElement(Xbase, Ybase, columnCount - 1, 19, WHITE_COLOR, HEADER_BLUE, OPAQUE_MODE), TWO_VALUE);
            } else {
                writeElementTag(wr, 3, buildReportElement(Xbase, Ybase, columnCount, 20, WHITE_COLOR, HEADER_BLUE, OPAQUE_MODE), TWO_VALUE);
            }

            writeElementTag(wr, 3, "textElement textAlignment=\"Center\" verticalAlignment=\"Middle\" dataType=\"string\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);
            writeElementTag(wr, 4, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"true\"", TWO_VALUE);
            writeElementTag(wr, 3, "textElement", ONE_VALUE);

            String label = rootNode.getItemLabel(k);
            if (label.equals("<measures>")) {
                label = messages.getString("axisbar.measures");
            }

            wr.write("\t\t\t<text><![CDATA[" + label + "]]></text>\n");
            writeElementTag(wr, 2, "staticText", ONE_VALUE);

            if (format != REPORT) {
                // Linea raya abajo
                writeLine(wr, Xbase, Ybase + 19, columnCount - 1, 1, BLACK_COLOR, BOTTOM_UP);
                // Raya Der
                writeLine(wr, Xbase + columnCount - 1, Ybase, 1, 20, BLACK_COLOR, TOP_DOWN);
            }

            // Cell headers
            if (!rootNode.isLeaf()) {
                AxisNodeModel child = rootNode.getItemChild(k);
                // The recursive call returns the advanced index, which must be carried back so
                // later siblings append their widths after this subtree's leaves.
                index = writeHeaderCells(wr, child, format, Xbase, Ybase + 20, columnLength, index);
            } else {
                // add column widths
                columnLength[index] = columnCount;
                // Widths are recorded in left-to-right leaf order, the order the detail band reads
                // them. The array was sized from getLeafsCount(), so the walk must record no more
                // widths than that, or the write past the end throws and the builder returns null.
                index++;
            }

            Xbase += columnCount;
        }

        return index;
    }

    /**
     * Same tree walk and width bookkeeping as writeHeaderCells, but the separator lines drawn
     * outside REPORT are white instead of black, so they show as gaps between neighbouring blue
     * cells.
     */
    private static int writeBorderedHeaderCells(OutputStreamWriter wr, AxisNodeModel rootNode, int format, int Xbase, int Ybase, int[] columnLength, int index) throws Exception {
        for (int k = 0; k < rootNode.getItemsCount(); k++) {
            int columnCount = 60;

            if (!rootNode.isLeaf()) {
                AxisNodeModel child = rootNode.getItemChild(k);
                columnCount *= child.getLeafsCount();
            }

            writeElementTag(wr, 2, "staticText", ZERO_VALUE);

            if (format != REPORT) {
                writeElementTag(wr, 3, buildReportElement(Xbase, Ybase, columnCount - 1, 19, WHITE_COLOR, HEADER_BLUE, OPAQUE_MODE), TWO_VALUE);
            } else {
                writeElementTag(wr, 3, buildReportElement(Xbase, Ybase, columnCount, 20, WHITE_COLOR, HEADER_BLUE, OPAQUE_MODE), TWO_VALUE);
            }

            writeElementTag(wr, 3, "textElement textAlignment=\"Center\" verticalAlignment=\"Middle\" dataType=\"string\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);
            writeElementTag(wr, 4, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"true\"", TWO_VALUE);
            writeElementTag(wr, 3, "textElement", ONE_VALUE);

            String label = rootNode.getItemLabel(k);
            // Same placeholder replacement as in the other walks: "<measures>" becomes the
            // localized label.
            if (label.equals("<measures>")) {
                label = messages.getString("axisbar.measures");
            }

            wr.write("\t\t\t<text><![CDATA[" + label + "]]></text>\n");
            writeElementTag(wr, 2, "staticText", ONE_VALUE);

            if (format != REPORT) {
                // Linea raya inferior
                writeLine(wr, Xbase, Ybase + 19, columnCount - 1, 1, WHITE_COLOR, BOTTOM_UP);
                // Raya columna
                writeLine(wr, Xbase + columnCount - 1, Ybase, 1, 20, WHITE_COLOR, TOP_DOWN);
            }

            // Cell headers
            if (!rootNode.isLeaf()) {
                AxisNodeModel child = rootNode.getItemChild(k);
                // Children sit one 20-pixel row lower at the parent's x, and the returned index
                // continues the leaf numbering.
                index = writeBorderedHeaderCells(wr, child, format, Xbase, Ybase + 20, columnLength, index);
            } else {
                // add column widths
                columnLength[index] = columnCount;
                index++;
            }

            Xbase += columnCount;
        }

        return index;
    }

    /**
     * Same walk and width recording without any format handling. Every cell is a full-size
     * transparent box, 60 wide per leaf under it, with non-bold black text and no lines.
     */
    private static int writeTransparentCells(OutputStreamWriter wr, AxisNodeModel rootNode, int Xbase, int Ybase, int[] columnLength, int index) throws Exception {
        for (int k = 0; k < rootNode.getItemsCount(); k++) {
            int columnCount = 60;

            if (!rootNode.isLeaf()) {
                AxisNodeModel child = rootNode.getItemChild(k);
                columnCount *= child.getLeafsCount();
            }

            writeElementTag(wr, 2, "staticText", ZERO_VALUE);

            writeElementTag(wr, 3, buildReportElement(Xbase, Ybase, columnCount, 20, BLACK_COLOR, WHITE_COLOR, TRANSPARENT_MODE), TWO_VALUE);

            writeElementTag(wr, 3, "textElement textAlignment=\"Center\" verticalAlignment=\"Middle\" dataType=\"string\" rotation=\"None\" lineSpacing=\"Single\"", ZERO_VALUE);
            writeElementTag(wr, 4, "font fontName=\"Arial\" pdfFontName=\"Helvetica\" size=\"10\" isBold=\"false\"", TWO_VALUE);
            writeElementTag(wr, 3, "textElement", ONE_VALUE);

            String label = rootNode.getItemLabel(k);
            if (label.equals("<measures>")) {
                label = messages.getString("axisbar.measures");
            }

            wr.write("\t\t\t<text><![CDATA[" + label + "]]></text>\n");
            writeElementTag(wr, 2, "staticText", ONE_VALUE);

            // Cell headers
            if (!rootNode.isLeaf()) {
                AxisNodeModel child = rootNode.getItemChild(k);
                // The recursive call must return its index to the caller so that sibling subtrees
                // append widths in order.
                index = writeTransparentCells(wr, child, Xbase, Ybase + 20, columnLength, index);
            } else {
                // add column widths
                columnLength[index] = columnCount;
                index++;
            }

            Xbase += columnCount;
        }

        return index;
    }

    /**
     * Manual check: builds a sample grid model, generates the bordered layout in REPORT format on
     * A4 portrait, and compiles the result with JasperCompileManager, printing any failure.
     */
    public static void main(String[] args) {
        // Adds a stream log listener before the first debug message is logged.
        Log.addLogListener(new StreamLog());
        Log.setVerboseLevel(6);

        Log.debug("START");

        BasicGridDataProvider dataProvider = new BasicGridDataProvider(23, 65);
        BasicGridModel gridModel = new BasicGridModel(dataProvider, GridDef.getBasicGridDef(), new int[] { 1, 2, 3 }, new int[] { 0 });

        JFrame frm = new JFrame("Test");

        Grid grid = new Grid(gridModel);
        grid.setMinimumSize(new Dimension(300, 200));

        frm.setSize(new Dimension(430, 400));

        // REPORT is passed as the format, so the page width is sized to the content rather than
        // fixed to A4.
        InputStream is = createO3JRXml(gridModel, REPORT, A4, PORTRAIT);

        GridDataSource gr = new GridDataSource(gridModel);

        try {
            HashMap<String, String> param = new HashMap<String, String>();

            // Compiling parses the generated JRXML and checks its field expressions, so malformed
            // output appears here as a printed exception.
            JasperCompileManager.compileReport(is);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Exports a grid through JasperReports. JRXmlCreator lays out a report in one of three layouts,
 * which is compiled, filled from a GridDataSource and exported to memory. Each format is checked
 * by a prefix, a signature byte or its content. A second test reads row labels from GridDataSource
 * directly and checks that they follow the row's own path when labels repeat.
 */
package com.dorvaza.o3.portal.grid.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dorvaza.wt.grid.BasicGridDataProvider;
import dorvaza.wt.grid.BasicGridModel;
import dorvaza.wt.grid.GridDef;
import dorvaza.wt.grid.GridModel;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;

import org.junit.Test;

/**
 * The grid export of the portal's report command: a report laid out by JRXmlCreator, compiled,
 * filled from GridDataSource and exported in each format.
 */
public class GridReportTest {

    /**
     * The model is built fresh on each call: a 3-by-4 data provider with dimension 1 on the
     * columns and dimension 0 on the rows.
     */
    private static byte[] export(int layout, int type, JRExporter exporter) throws Exception {
        GridModel model = new BasicGridModel(new BasicGridDataProvider(3, 4), GridDef.getBasicGridDef(),
                new int[] {1}, new int[] {0});
        // Any layout other than O3 or SIMPLE gets the report layout; the fill gets an empty
        // parameter map.
        JasperPrint print = JasperFillManager.fillReport(JasperManager.compileReport(
                layout == JRXmlCreator.O3 ? JRXmlCreator.createO3JRXml(model, type, JRXmlCreator.A4, 2)
                : layout == JRXmlCreator.SIMPLE ? JRXmlCreator.createSimpleJRXml(model, type, JRXmlCreator.A4, 2)
                : JRXmlCreator.createReportJRXml(model, type, JRXmlCreator.A4, 2)),
                new HashMap(), new GridDataSource(model));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
        exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
        exporter.exportReport();
        return out.toByteArray();
    }

    @Test
    public void theGridIsExportedAsPdfHtmlXlsAndCsv() throws Exception {
        // ISO-8859-1 maps each byte to one character, so the binary PDF header can be compared as
        // text.
        String pdf = new String(export(JRXmlCreator.REPORT, JRXmlCreator.PDF, new JRPdfExporter()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF"));
        String html = new String(export(JRXmlCreator.SIMPLE, JRXmlCreator.HTML, new JRHtmlExporter()), "UTF-8");
        assertTrue(html, html.contains("<html>"));
        byte[] xls = export(JRXmlCreator.O3, JRXmlCreator.XLS, new JRXlsExporter());
        // The XLS output is binary, so only its first byte is checked.
        assertEquals((byte) 0xD0, xls[0]);
        String csv = new String(export(JRXmlCreator.SIMPLE, JRXmlCreator.CSV, new JRCsvExporter()), "UTF-8");
        // The CSV row for D0-0 lists its four values in order.
        assertTrue(csv, csv.contains("D0-0,11.0,21.0,31.0,41.0"));
    }

    /** Each row shows the labels of its own path when a label repeats at two levels. */
    @Test
    public void rowLabelsFollowTheirPath() throws Exception {
        // Five dimensions with every label built only from the item number, so the same label
        // appears at several levels; dimensions 0 to 3 are on the rows and 4 on the columns.
        GridDataSource source = new GridDataSource(new BasicGridModel(new BasicGridDataProvider(5, 2) {
            public String getLabel(int dimensionNumber, int itemNumber) {
                return "L" + itemNumber;
            }
        }, GridDef.getBasicGridDef(), new int[] {4}, new int[] {0, 1, 2, 3}));
        StringBuffer labels = new StringBuffer();
        // Up to seven rows are read, and the buffer is cleared at each one, so only the last row
        // read is kept.
        for (int row = 0; row < 7 && source.next(); row++) {
            labels.setLength(0);
            // The fields Column0 to Column3 ask for the row's label at each of the four row
            // levels.
            for (int column = 0; column < 4; column++) {
                JRDesignField field = new JRDesignField();
                field.setName("Column" + column);
                labels.append(source.getFieldValue(field)).append(' ');
            }
        }
        // The last row's labels follow its own path through the levels, not the labels of the rows
        // before it.
        assertEquals("L0 L1 L1 L0 ", labels.toString());
    }
}

/*
 * Exports the grid of the session's current query through JasperReports and returns it in one of
 * four formats. Request parameters pick the output type, page size and layout format, and
 * JRXmlCreator builds a report definition for the chosen layout. The report is compiled, filled
 * from a GridDataSource over the same grid model, exported into an in-memory buffer, and then
 * written to the response. GET requests are handled the same way as POST.
 */
package com.dorvaza.o3.portal.impl.web.report;

import com.dorvaza.o3.portal.api.O3PortalQueryModel;
import com.dorvaza.o3.portal.api.O3PortalSourceSession;
import com.dorvaza.o3.portal.grid.report.GridDataSource;
import com.dorvaza.o3.portal.grid.report.JRXmlCreator;
import com.dorvaza.o3.portal.util.WebUtils;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

import dorvaza.util.Constants;
import dorvaza.util.log.Log;
import dorvaza.wt.grid.GridModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * A servlet that returns an abstract grid exported to the specified format
 */
public class ReportCommand extends HttpServlet  {

    /**
     * Exports the grid of the current query in the requested type, page and format.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException {
        HttpSession session = req.getSession();

        // Get WebUtils
        WebUtils webUtils = WebUtils.getInstance(session);

        O3PortalSourceSession o3Source;
        try {
            // The O3 source is resolved from the request through the session's WebUtils. Any
            // failure is logged and turned into a ServletException, so no export is tried.
            o3Source = webUtils.getRequestO3PortalSource(req);
        } catch (Exception ex) {
            Log.debug(ex);
            throw new ServletException("Unable to get the O3PortalSource: " + ex);
        }

        O3PortalQueryModel o3PortalQueryModel = o3Source.getQueryModel();

        // Base name for downloads. The extension is added per type, for example "o3-export.xls".
        String pdfFileName = "o3-export";

        // The report compiler needs the jasperreports jar on its class path

        String path = System.getProperty("java.class.path") + Constants.PATH_SEPARATOR + JasperManager.class.getProtectionDomain().getCodeSource().getLocation().getPath();

        // Sets a system property that applies to the whole JVM, on every request. Its value is the
        // current class path followed by the location of the jar holding JasperManager.
        System.getProperties().setProperty("jasper.reports.compile.class.path", path);


        // type: 1 PDF, 2 HTML, 3 Excel, 4 CSV
        int type = JRXmlCreator.PDF;
        // page: 1 default, 2 letter
        int page = JRXmlCreator.A4;
        // Orientation is LANDSCAPE unless "P" is sent, but it is never passed to the report
        // creators. The escape value is fixed at LANDSCAPE.
        int orientation = JRXmlCreator.LANDSCAPE;
        int escape = JRXmlCreator.LANDSCAPE;
        // format: 1 O3 grid, 2 simple, 3 report
        int format = JRXmlCreator.REPORT;
        String fontSize = "st";

        // Any type other than HTML, EXCEL or CSV keeps the PDF default; "PDF" or an unrecognised
        // value both give PDF.
        if (req.getParameter("type").equals("HTML"))
            type = JRXmlCreator.HTML;
        if (req.getParameter("type").equals("EXCEL"))
            type = JRXmlCreator.XLS;
        if (req.getParameter("type").equals("CSV"))
            type = JRXmlCreator.CSV;

        // Any page value other than LETTER keeps A4.
        if (req.getParameter("page").equals("LETTER"))
            page = JRXmlCreator.LETTER;

        if (req.getParameter("orientation").equals("P"))
            orientation = JRXmlCreator.PORTRAIT;

        // Any format other than O3GRID or SIMPLE keeps the REPORT layout.
        if (req.getParameter("format").equals("O3GRID"))
            format = JRXmlCreator.O3;
        if (req.getParameter("format").equals("SIMPLE"))
            format = JRXmlCreator.SIMPLE;

        try {

            GridModel model = o3PortalQueryModel.getGridModel();
            // The data source wraps the same model instance that the layout is built from.
            GridDataSource source = new GridDataSource(model);

            InputStream is;
            // The format picks the layout builder. Each builder receives the type, the page and
            // the fixed escape value.
            switch (format) {
                case JRXmlCreator.O3:
                    is = JRXmlCreator.createO3JRXml(model, type, page, escape);
                    break;
                case JRXmlCreator.SIMPLE:
                    is = JRXmlCreator.createSimpleJRXml(model, type, page, escape);
                    break;
                default:
                    is = JRXmlCreator.createReportJRXml(model, type, page, escape);
                    break;
            }

            // The report definition is compiled again on every request.
            JasperReport jasperReport =
                    JasperManager.compileReport(is);

            // The report is filled with no parameters; all data comes from the grid data source.
            HashMap params = new HashMap();
            // The whole export goes into this buffer first, so bytes reach the response only after
            // export has finished.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            JasperPrint jasperPrint =
                    JasperFillManager.fillReport(jasperReport, params, source);
            switch(type)  {
                case JRXmlCreator.HTML:

                    JRHtmlExporter exporter2 = new JRHtmlExporter();

                    // HTML is sent inline as text/html, with no attachment header.
                    res.setContentType("text/html");

                    exporter2.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);

                    // Images are not used to align the HTML cells.
                    exporter2.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));

                    exporter2.setParameter(JRExporterParameter.OUTPUT_STREAM, baos);
     
                    exporter2.exportReport();

                    res.getOutputStream().write(baos.toByteArray());
                    res.flushBuffer();

                    break;
                case JRXmlCreator.XLS:

                    JRXlsExporter exporter3 = new JRXlsExporter();

                    exporter3.setParameter(JRExporterParameter.JASPER_PRINT,jasperPrint);
                    exporter3.setParameter(JRExporterParameter.OUTPUT_STREAM, baos);
                    // The Excel export puts each page on its own sheet, removes empty space
                    // between rows, uses no white background and detects cell types.
                    exporter3.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
                    exporter3.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
                    exporter3.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
                    exporter3.setParameter(JRXlsExporterParameter.IS_AUTO_DETECT_CELL_TYPE, Boolean.TRUE);
                    exporter3.exportReport();

                    // The binary types (Excel, CSV, PDF) are sent as octet-stream with an
                    // attachment file name, so browsers download them.
                    res.setContentType("application/octet-stream");
                    res.setHeader("Content-Disposition", "attachment; filename=" + pdfFileName + ".xls");
                    res.getOutputStream().write(baos.toByteArray());
                    res.flushBuffer();

                    break;
                case JRXmlCreator.CSV:
                    JRCsvExporter exporter4 = new JRCsvExporter();

                    exporter4.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);

                    exporter4.setParameter(JRExporterParameter.OUTPUT_STREAM, baos);

                    exporter4.exportReport();

                    res.setContentType("application/octet-stream");
                    res.setHeader("Content-Disposition", "attachment; filename=" + pdfFileName + ".csv");
                    res.getOutputStream().write(baos.toByteArray());
                    res.flushBuffer();

                    break;
                case JRXmlCreator.PDF:
                    JRPdfExporter exporter = new JRPdfExporter();

                    exporter.setParameter(JRExporterParameter.JASPER_PRINT,jasperPrint);

                    exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, baos);

                    exporter.exportReport();

                    res.setContentType("application/octet-stream");
                    res.setHeader("Content-Disposition", "attachment; filename=" + pdfFileName + ".pdf");
                    res.getOutputStream().write(baos.toByteArray());
                    res.flushBuffer();

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Failures are printed to standard error and passed on to the servlet container, so
            // the client gets an error status.
            e.printStackTrace();
            // Any failure during building, compiling, filling or exporting reaches the container
            // as a ServletException that carries the cause.
            throw new ServletException("Unable to export the report: " + e.getMessage(), e);
        }
    }

    /** Handles GET requests the same way as POST. */
    protected void doGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException {
        // GET requests take the same path, so an export can also be requested by URL parameters.
        doPost(req, res);
    }

}

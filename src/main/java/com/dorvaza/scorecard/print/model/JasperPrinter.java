/*
 * Extends the Jasper AWT printer and records the page count and page size of the filled report at
 * construction. JasperPrintObject uses these sizes to clip each page it draws.
 */
package com.dorvaza.scorecard.print.model;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.print.JRPrinterAWT;

public class JasperPrinter extends JRPrinterAWT {
    private int pagesCount;

    private int height;

    private int width;

    /**
     * Creates a new JasperPrinter object.
     *
     * @param jasperPrint
     *
     * @throws JRException
     */
    public JasperPrinter(JasperPrint jasperPrint)
        throws JRException {
        super(jasperPrint);
        pagesCount = jasperPrint.getPages().size();
        width = jasperPrint.getPageWidth();
        height = jasperPrint.getPageHeight();
    }

    public int getPagesCount() {
        return pagesCount;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}

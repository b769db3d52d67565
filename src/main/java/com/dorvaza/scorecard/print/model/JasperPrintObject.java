/*
 * Wraps one page of a filled Jasper report as a single print object. print draws that page into a
 * child graphics at the object's computed origin, shifted down 5 and sized to the report page. The
 * page argument passed by the print layer is not used; the stored pageNumber picks the report
 * page.
 */
package com.dorvaza.scorecard.print.model;

import dorvaza.util.log.Log;
import dorvaza.wt.print.PrintObject;

import java.awt.Graphics;
import java.awt.print.PrinterException;

/**
 * PrintObject that encapsulates a JasperPrinter object.
 *
 */
public class JasperPrintObject extends PrintObject {
    /**
     * Creates a new JasperPrintObject object.
     *
     * @param printer
     * @param pageNumber
     */
    public JasperPrintObject(JasperPrinter printer, int pageNumber) {
        super();
        this.printer = printer;
        this.pageNumber = pageNumber;
    }

    //~ Instance variables ЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧ

    private JasperPrinter printer;
    private int pageNumber;

    //~ Methods ЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧ

    public boolean isBorderPainted() {
        // Returns false so the print layer draws no border around the report page.
        return false;
    }

    public boolean isMultiple() {
        // One object stands for exactly one report page, so it never spans several print pages.
        return false;
    }

    public void print(Graphics g, int page) {
        try {
            computePositionAndSize();

            int width = drawSize.width;
            int height = drawSize.height;

            Graphics g2 = g.create(origin.x, origin.y + 5,
                    printer.getWidth(), printer.getHeight());

            // A printer failure is logged, and the page is left blank.
            printer.print(g2, null, pageNumber);
        } catch (PrinterException e) {
            Log.error("Jasper printing failed: " + e);
            Log.debug(e);
        }
    }
}

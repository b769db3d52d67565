// Stand-in for the retep PDF print job (not served by any registry): writes pages through OpenPDF.
package uk.org.retep.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.io.OutputStream;

/**
 * A print job whose pages go to a PDF stream: every getGraphics() starts a new page (A4, turned
 * when the orientation is 90) in points, and end() closes the document.
 */
public class PDFJob extends PrintJob {
    private OutputStream out;
    private int orientation;
    private Document document;
    private PdfWriter writer;
    private Graphics page;

    public PDFJob() {
    }

    public PDFJob(OutputStream out) {
        this.out = out;
    }

    public void setOutputStream(OutputStream out) {
        this.out = out;
    }

    /** 0 portrait, 90 landscape. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Graphics getGraphics() {
        if (page != null) {
            page.dispose();
        }
        try {
            if (document == null) {
                Rectangle size = orientation == 0 ? PageSize.A4 : PageSize.A4.rotate();
                document = new Document(size, 0, 0, 0, 0);
                writer = PdfWriter.getInstance(document, out);
                document.open();
            } else {
                document.newPage();
            }
        } catch (DocumentException e) {
            throw new IllegalStateException(e.toString());
        }
        Rectangle r = document.getPageSize();
        page = writer.getDirectContent().createGraphics(r.getWidth(), r.getHeight());
        return page;
    }

    public Dimension getPageDimension() {
        Rectangle r = orientation == 0 ? PageSize.A4 : PageSize.A4.rotate();
        return new Dimension((int) r.getWidth(), (int) r.getHeight());
    }

    public int getPageResolution() {
        return 72;
    }

    public boolean lastPageFirst() {
        return false;
    }

    public void end() {
        if (page != null) {
            page.dispose();
            page = null;
        }
        if (document != null) {
            document.close();
            document = null;
        }
    }
}

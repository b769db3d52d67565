/*
 * Subclasses PrintManager anonymously to give a centred header, a footer with page placeholders,
 * and a component list made of a grid, a page separator and a label. generatePDF writes the result
 * into memory. The test reads it back with OpenPDF's PdfReader and text extractor to check the
 * page count and the text each page carries.
 */
package dorvaza.wt.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import dorvaza.wt.grid.BasicGridDataProvider;
import dorvaza.wt.grid.BasicGridModel;
import dorvaza.wt.grid.Grid;
import dorvaza.wt.grid.GridDef;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * A document of a grid and a label, previewed pages written as a PDF.
 */
public class PrintManagerTest {
    @Test
    public void writesPagesWithHeaderAndFooter() throws Exception {
        // The grid has row labels running up to D1-2, and that label must appear on the first
        // page.
        final Grid grid = new Grid(new BasicGridModel(new BasicGridDataProvider(2, 3), GridDef.getBasicGridDef(),
                                                      new int[] {0}, new int[] {1}), Grid.PRINT_MODE);
        PrintManager pm = new PrintManager() {
            public PageHeader getHeader() {
                HeaderImpl h = new HeaderImpl();
                PrintTextObject t = new PrintTextObject();
                t.setText("Sales report");
                // CENTER_STICKY is a field declared at the bottom of the test class, equal to
                // PrintObject.CENTER.
                t.setHorizontalSticky(CENTER_STICKY);
                h.addChild(t);
                h.setHeight(20);
                return h;
            }

            public PageFooter getFooter() {
                FooterImpl f = new FooterImpl();
                PrintTextObject t = new PrintTextObject();
                // %Page% and %PageCount% are replaced on each page, giving "Page 1 of 2" and "Page
                // 2 of 2".
                t.setText("Page %Page% of %PageCount%");
                t.setHorizontalSticky(1);
                f.addChild(t);
                f.setHeight(20);
                return f;
            }

            public ArrayList getComponents() {
                ArrayList l = new ArrayList();
                l.add(new PrintVisualComponent(grid));
                // The separator pushes the label onto a page of its own, which is why the document
                // has two pages.
                l.add(new PageSeparator());
                l.add(new PrintVisualComponent(new JLabel("second page")));
                return l;
            }

            // Null options and a null parent frame are accepted: generatePDF still produces the
            // document.
            public DocumentOptions getDocumentOptions() {
                return null;
            }

            public JFrame getParent() {
                return null;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PDF goes into a byte array, which PdfReader parses directly with no file involved.
        pm.generatePDF(out);
        PdfReader reader = new PdfReader(out.toByteArray());
        assertEquals(2, reader.getNumberOfPages());
        String first = new PdfTextExtractor(reader).getTextFromPage(1);
        assertTrue(first, first.contains("Sales report"));
        assertTrue(first, first.contains("Page 1 of 2"));
        assertTrue(first, first.contains("D1-2"));
        assertTrue(new PdfTextExtractor(reader).getTextFromPage(2).contains("Page 2 of 2"));
    }

    /**
     * Used by the header in the anonymous PrintManager above.
     */
    private static final int CENTER_STICKY = PrintObject.CENTER;
}

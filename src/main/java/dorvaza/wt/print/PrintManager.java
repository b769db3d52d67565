/*
 * Turns the subclass's components into pages once per output, then hands each page to printPage
 * along with the shared header, footer, 1-based page number and page count. The PDF writer, the
 * printer job and the preview all draw through printPage, so all three follow the current
 * pageInfo. The zoom field is shared with the preview's page views. Page setup rebuilds the
 * preview when its dialog fires "apply".
 */
package dorvaza.wt.print;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Prints a document on pages of the PageInfo's paper: the header at the top of the printable
 * area, the footer at its bottom and the components in the body between them. The components
 * come in page order; a PageSeparator starts a new page. Subclasses give the header, footer,
 * components and the options dialog. Pages can be previewed, printed or written as a PDF.
 */
public abstract class PrintManager {
    /**
     * Every printPage call reads this field, so a change shows at the next drawing; setPageInfo
     * replaces the object.
     */
    protected PageInfo pageInfo = new PageInfo();
    /**
     * Scale of the preview. zoom() keeps it between 0.2 and 3, and each PageView reads it for both
     * its size and its painting.
     */
    private double zoom = 0.75;

    public PrintManager() {
    }

    public abstract PageHeader getHeader();
    public abstract PageFooter getFooter();
    /**
     * May return null, which buildPages treats as empty. Every element other than a PageSeparator
     * must be a PrintObject, because printPage casts it.
     */
    public abstract ArrayList getComponents();
    public abstract DocumentOptions getDocumentOptions();
    public abstract JFrame getParent();
    /** Name of the document, shown as the title of the preview and of the printer job. */
    public String getName() {
        return "Document";
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /** Page columns and rows of the preview layout. */
    public int getColumnCount() {
        // fillPreview caps this between 1 and the number of pages.
        return 1;
    }

    public int getRowCount() {
        return 1;
    }

    ///////////////////////////
    // Pages
    ///////////////////////////

    /** The components split into pages at the separators. */
    protected List buildPages() {
        // Example: [A, separator, B, separator] gives [[A], [B], []]; a trailing separator leaves
        // an empty last page.
        List pages = new ArrayList();
        List page = new ArrayList();
        ArrayList components = getComponents();
        for (int i = 0; components != null && i < components.size(); i++) {
            Object o = components.get(i);
            if (o instanceof PageSeparator) {
                pages.add(page);
                page = new ArrayList();
            } else {
                page.add(o);
            }
        }
        // The last page is always added, so an empty or null component list still yields one empty
        // page.
        pages.add(page);
        return pages;
    }

    /** Draws one page (numbered from 1), in points from the paper's corner. */
    protected void printPage(Graphics g, List page, int pageNumber, int pageCount, PageHeader header, PageFooter footer) {
        Rectangle paper = pageInfo.getPaperBounds(true);
        g.setColor(Color.white);
        // The whole oriented sheet is painted white first, so the preview shows white paper and
        // nothing from earlier painting shows through.
        g.fillRect(0, 0, paper.width, paper.height);
        Rectangle area = pageInfo.getImageableBounds();
        int hh = header == null ? 0 : header.getHeight();
        int fh = footer == null ? 0 : footer.getHeight();
        // The body is the printable area minus the header at the top and the footer at the bottom.
        // Example: area (54, 54, 487, 734) with a header 40 high and a footer 30 high gives a body
        // of (54, 94, 487, 664) and a footer band starting at y 758.
        Rectangle body = new Rectangle(area.x, area.y + hh, area.width, area.height - hh - fh);
        // A header or footer that is not a PrintObject only reserves its height and draws nothing.
        if (header instanceof PrintObject) {
            printBand((PrintObject) header, g, new Rectangle(area.x, area.y, area.width, hh), area, pageNumber, pageCount);
        }
        if (footer instanceof PrintObject) {
            printBand((PrintObject) footer, g, new Rectangle(area.x, area.y + area.height - fh, area.width, fh), area, pageNumber, pageCount);
        }
        for (int i = 0; i < page.size(); i++) {
            PrintObject o = (PrintObject) page.get(i);
            // Each component is placed against the body and the printable area, and the types that
            // show page numbers get the page count.
            o.setAreas(body, area);
            if (o instanceof BasicObject) {
                ((BasicObject) o).pageCount = pageCount;
            }
            if (o instanceof PrintTextObject) {
                ((PrintTextObject) o).pageCount = pageCount;
            }
            // A copy of the Graphics is used, so colour, clip or transform changes made by one
            // component do not leak into the next one or into the border.
            Graphics og = g.create();
            o.print(og, pageNumber);
            og.dispose();
            // The border uses the origin and drawSize that the component computed while printing.
            if (o.isBorderPainted()) {
                g.setColor(Color.black);
                g.drawRect(o.origin.x, o.origin.y, o.drawSize.width, o.drawSize.height);
            }
        }
    }

    private void printBand(PrintObject band, Graphics g, Rectangle bandArea, Rectangle area, int page, int pageCount) {
        band.setAreas(bandArea, area);
        // Resetting the location to 0,0 puts an unstuck band at its band area's corner, plus its
        // gaps.
        band.setLocation(0, 0);
        if (band instanceof BasicObject) {
            ((BasicObject) band).pageCount = pageCount;
        }
        band.print(g, page);
    }

    ///////////////////////////
    // Outputs
    ///////////////////////////

    /** Writes the document as a PDF with one page of the paper's size for each page. */
    public void generatePDF(OutputStream out) throws IOException {
        List pages = buildPages();
        // The header and footer are fetched once, so every page prints the same objects.
        PageHeader header = getHeader();
        PageFooter footer = getFooter();
        Rectangle paper = pageInfo.getPaperBounds(true);
        // Each PDF page is the oriented paper in points, with zero margins because printPage
        // applies the margins itself.
        Document doc = new Document(new com.lowagie.text.Rectangle(paper.width, paper.height), 0, 0, 0, 0);
        try {
            PdfWriter writer = PdfWriter.getInstance(doc, out);
            doc.open();
            for (int i = 0; i < pages.size(); i++) {
                // open() already starts the first page, so newPage() is needed only before each
                // later page.
                if (i > 0) {
                    doc.newPage();
                }
                // The Graphics2D draws in the page's point space, and it is disposed so its
                // drawing ends before the next page starts.
                Graphics2D g = writer.getDirectContent().createGraphics(paper.width, paper.height);
                printPage(g, (List) pages.get(i), i + 1, pages.size(), header, footer);
                g.dispose();
            }
            doc.close();
        } catch (DocumentException e) {
            // A DocumentException reaches callers as an IOException carrying its text.
            throw new IOException(e.toString());
        }
    }

    public void generatePDF(File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            generatePDF(out);
        } finally {
            // The stream is closed whether writing succeeds or fails.
            out.close();
        }
    }

    /** Asks for a file and writes the PDF there. */
    public void generatePDF() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(getName());
        chooser.setSelectedFile(new File(getName() + ".pdf"));
        if (chooser.showSaveDialog(getParent()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File f = chooser.getSelectedFile();
        // The extension check ignores case: "report" becomes "report.pdf", while "Report.PDF" is
        // kept.
        if (!f.getName().toLowerCase().endsWith(".pdf")) {
            f = new File(f.getParentFile(), f.getName() + ".pdf");
        }
        try {
            generatePDF(f);
        } catch (IOException e) {
            // Write failures are shown to the user, not rethrown.
            JOptionPane.showMessageDialog(getParent(), e.getMessage(), getName(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Page format of the printer job from the PageInfo. */
    protected PageFormat getPageFormat() {
        PageFormat pf = new PageFormat();
        Paper p = new Paper();
        Rectangle m = pageInfo.getMedia();
        // The paper is the unturned media, and setOrientation lets the PageFormat do the turning.
        p.setSize(m.width, m.height);
        // The imageable area is the whole sheet because printPage applies the margins itself.
        p.setImageableArea(0, 0, m.width, m.height);
        pf.setPaper(p);
        pf.setOrientation(pageInfo.getOrientation());
        return pf;
    }

    /** Shows the printer dialog and prints the pages. */
    public void printToPrinter() {
        // Pages, header and footer are captured once, so the printer job keeps the document as it
        // was when printing was asked for.
        final List pages = buildPages();
        final PageHeader header = getHeader();
        final PageFooter footer = getFooter();
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(getName());
        job.setPrintable(new Printable() {
            public int print(Graphics g, PageFormat pf, int index) {
                // The job's index starts at 0, while page numbers start at 1. NO_SUCH_PAGE past
                // the last page tells the job where to stop.
                if (index >= pages.size()) {
                    return NO_SUCH_PAGE;
                }
                printPage(g, (List) pages.get(index), index + 1, pages.size(), header, footer);
                return PAGE_EXISTS;
            }
        }, getPageFormat());
        // If the user cancels the dialog, nothing is printed.
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                JOptionPane.showMessageDialog(getParent(), e.getMessage(), getName(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Shows the pages in a window with a tool bar to print, write a PDF, set up pages and zoom. */
    public void printPreview() {
        final JDialog dialog = new JDialog(getParent(), getName(), true);
        final JPanel pagesPanel = new JPanel();
        pagesPanel.setBackground(Color.gray);
        fillPreview(pagesPanel);
        PrintToolBar toolBar = new PrintToolBar(this, dialog, pagesPanel);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(toolBar, BorderLayout.NORTH);
        dialog.getContentPane().add(new JScrollPane(pagesPanel), BorderLayout.CENTER);
        dialog.setSize(800, 700);
        dialog.setLocationRelativeTo(getParent());
        // The dialog is modal, so this call returns only when the preview window is closed.
        dialog.setVisible(true);
    }

    void fillPreview(JPanel pagesPanel) {
        // Every page view is rebuilt from scratch, so pages, header, footer, paper and zoom are
        // all read again.
        pagesPanel.removeAll();
        List pages = buildPages();
        // Example: 3 columns asked for with 2 pages gives 2 columns. GridLayout with 0 rows adds
        // as many rows as needed.
        int cols = Math.max(1, Math.min(getColumnCount(), pages.size()));
        pagesPanel.setLayout(new GridLayout(0, cols, 10, 10));
        PageHeader header = getHeader();
        PageFooter footer = getFooter();
        for (int i = 0; i < pages.size(); i++) {
            pagesPanel.add(new PageView((List) pages.get(i), i + 1, pages.size(), header, footer));
        }
        // The panel is already showing, so it must be laid out and painted again after its
        // children are swapped.
        pagesPanel.revalidate();
        pagesPanel.repaint();
    }

    void zoom(double factor, JPanel pagesPanel) {
        // The factor multiplies the current zoom. From 0.75, doubling gives 1.5, then 3, then
        // stays at 3; halving gives 0.375, then 0.2.
        zoom = Math.max(0.2, Math.min(3, zoom * factor));
        fillPreview(pagesPanel);
    }

    void pageSetup(final JPanel pagesPanel) {
        DocumentOptions options = getDocumentOptions();
        // With no options dialog, page setup does nothing.
        if (options == null) {
            return;
        }
        options.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Only the "apply" event redraws the preview, so it shows the new page settings.
                if ("apply".equals(e.getPropertyName())) {
                    fillPreview(pagesPanel);
                }
            }
        });
        options.setVisible(true);
    }

    /** One page of the preview, drawn at the zoom. */
    class PageView extends JComponent {
        /**
         * Page data is kept so that every repaint redraws the page through printPage.
         */
        private List page;
        private int number;
        private int count;
        private PageHeader header;
        private PageFooter footer;

        PageView(List page, int number, int count, PageHeader header, PageFooter footer) {
            this.page = page;
            this.number = number;
            this.count = count;
            this.header = header;
            this.footer = footer;
            Rectangle p = pageInfo.getPaperBounds(true);
            // The preferred size is fixed here from the paper and the zoom. Example: A4 portrait
            // at 0.75 gives 446 by 631. A zoom change therefore needs new views, which fillPreview
            // builds.
            setPreferredSize(new Dimension((int) (p.width * zoom), (int) (p.height * zoom)));
        }

        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            // Scaling the copy lets printPage draw in points while the view shows them at the
            // zoom.
            g2.scale(zoom, zoom);
            printPage(g2, page, number, count, header, footer);
            g2.dispose();
        }
    }
}

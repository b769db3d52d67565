// Stand-in for the retep PDF helpers (not served by any registry).
package uk.org.retep.pdf;

public class PDFUtils {
    public static PDFJob createPDFJob() {
        return new PDFJob();
    }
}

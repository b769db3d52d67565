package uk.org.retep.pdf;

public class PDFJob {
}

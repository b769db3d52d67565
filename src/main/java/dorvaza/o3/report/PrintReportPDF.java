package dorvaza.o3.report;

import dorvaza.report.pagelayout.PageLayout;
import dorvaza.util.log.Log;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JDialog;

import uk.org.retep.pdf.PDFJob;
import uk.org.retep.pdf.PDFUtils;

/**
 * <i>PDF</i><br>permite la creación de un archivo <i>*.pdf</i> en función del reporte actual.
 */
public class PrintReportPDF {
	FileOutputStream fos;
	PDFJob job;
	Graphics graphics;
	protected RPreviewPageStorage previewStorage;
	protected RPanelPageStorage storage;
	protected String fName;

	/**
	 * <i>PrintReportPDF</i> crea el pdf.
	 * @param storage almacenador de las páginas del reporte.
	 * @param fName nombre con el cual se almanaráel archivo *.pdf.
	 */
	public PrintReportPDF(RPanelPageStorage storage, String fName) {
		this.storage = storage;
		this.fName = fName;
		// The whole PDF is written and the file closed inside the constructor; no other call is
		// needed.
		paintPage();
	}

	public void paintPage() {
		if (storage == null) {
			return;
		}
		// If the file cannot be opened, a debug message is logged and no PDF is written.
		try {
			fos = new FileOutputStream(fName);
		} catch (IOException e) {
			Log.debug("Failed to create " + fName + ": " + e.toString());
			return;
		}

		job = PDFUtils.createPDFJob();
		job.setOutputStream(fos);
		if (job == null) {
			return;
		}
		// The page layout sizes an off-screen dialog that hosts each page while it is printed into
		// the PDF.
		JDialog dialog = new JDialog();

		PageLayout pageLayout = storage.getActualRPanel().getRPanelModel().getMap().getPageLayout();

		dialog.setSize(pageLayout.getWidth(), pageLayout.getHeight());
		// Any non-zero orientation is treated as landscape, mapped to 90 degrees.
		job.setOrientation(pageLayout.getOrientation()==PageLayout.PORTRAIT? 0: 90);
		dialog.setLocation(2000,2000);

		int printTopFooter = storage.rBackPage.getRPanelModel().getTopFooterY();
		int printBottomHeader = storage.rBackPage.getRPanelModel().getBottomHeaderY();

		previewStorage = new RPreviewPageStorage(storage);
		previewStorage.firstPage();
		boolean more = true;
		int pageNumber = 0;
		// Pages are walked through a preview storage until nextPage reports there is no further
		// page; pageNumber starts at 0.
		while (more) {
			graphics = job.getGraphics();

			printPage(pageNumber, previewStorage.getCurrentPage(), printTopFooter, printBottomHeader, dialog);
			graphics.dispose();
			more = previewStorage.nextPage();
			pageNumber++;
		}

		dialog.dispose();
		close();
	}
	
	/**
	 * Ends the PDF job before closing the stream, then releases the preview storage.
	 */
	public void close() {
		if (job != null) {
			job.end();
		}
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (previewStorage != null) {
			previewStorage.dispose();
		}
	}

	/** Estampa la página en el PDF a través de un dialog auxiliar.
	 * @param pageNumber número de la página ha estampar.
	 * @param pane panel de la página a estampar.
	 * @param topFooter altura del pie.
	 * @param bottomHeader altura del encabezado.
	 */
	private void printPage(int pageNumber, RPanel pane, int topFooter, int bottomHeader, JDialog dialog) {
		if (pane == null) {
			return;
		}
		// The original parent and bounds are kept so the pane can be put back where it was after
		// printing.
		Container parent = pane.getParent();
		Rectangle bounds = pane.getBounds();
		//La idea es sacarlo de la página y agregarlo al dialog
		dialog.getContentPane().add(pane);
		//Validar el contenido del dialog.
		dialog.getContentPane().validate();
		//Un show al dialog para que se registre su componente "pane".
		dialog.setVisible(true);
		//Un print al dialog para que lo imprima en el PDF.
		dialog.print(graphics);
		//sacarlo del dialog
		dialog.getContentPane().remove(pane);
		//agregarlo de nuevo a la página.
		if (parent != null) {
			// Adding the pane to the dialog removed it from its parent, so it is re-added and its
			// bounds restored.
			parent.add(pane);
			pane.setBounds(bounds);
		}
	}
}

package dorvaza.o3.report;

import com.dorvaza.app.Context;

import dorvaza.util.JavaVersion;
import dorvaza.util.app.program.Commander;
import dorvaza.util.log.Log;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonModel;
import javax.swing.JFrame;

/** Action to print reports. */
public class PrintAction extends RAction {
	protected transient RPanel[] printPages = null;
	protected transient Vector printBackComps = null;
	protected transient int printTopFooter;
	protected transient int printBottomHeader;

	protected transient int[] pagesLength, expIndex;
	protected transient boolean[] isExpanded;
	protected transient int totalPagesCount;

	/** Constructor
	 */
	public PrintAction(Commander commander) {
		super(commander);
	}

	/** Factory method
	 */
	public static PrintAction getPrintAction(Commander commander) {
		// Falls back to the Java 1.1 printing path whenever the reflective load or construction of
		// the J2 variant fails, so callers always get a non-null action.
		PrintAction result = null;

		// If we're using Java v1.2 or later and the property "dorvaza.o3.print.java11"
		// is "false", then we create a PrintAction object for printing with
		// Java v1.2.
		if (JavaVersion.getJavaVersion() >= 2 && Context.getProperty("dorvaza.o3.print.java11", "false").equals("false")) {
			try {
				// Loaded by name so this class has no compile-time dependency on the Java 1.2
				// printing classes.
				Class c = Class.forName("dorvaza.o3.report.j2.J2PrintAction");
				result = (PrintAction)c.getConstructor(new Class[] { Commander.class }).newInstance(new Object[] { commander });
			} catch (Exception e) {
				Log.logStackTrace(e, 1);
			}
		}
		if (result == null) {
			result = new PrintAction(commander);
		}
		return result;
	}

	/** Executed when a report printing action is wished.<br><br>
	Collects the components of the first page that are not of type 1 and calls the printPage function for each page.
	@param e the event object
	*/
	public void actionPerformed(ActionEvent e) {
		// Use the "current" RPanelPageStorage component
		RPanelPageStorage rps = getCurrentStorage(e);
		if (rps != null) {
			// The report name is used as the job title
			JFrame frame = RAction.getFrame(e.getSource());
			// A null job means the user cancelled the print dialog, so nothing is printed and the
			// page position is left untouched.
			PrintJob pjob = Toolkit.getDefaultToolkit().getPrintJob(frame, rps.getModel().getName(), null);
			if (pjob == null) {
				return;
			}
			// In preview mode the visible page is remembered and the storage rewound to page 1
			// before printing, then restored after the job ends.
			int selPage = 0;
			if (rps.getModel().isPreviewMode()) {
				selPage = getCurrentAbstractStorage(e).getActualPageNumber();
				getCurrentAbstractStorage(e).goToPage(1);
			}

			int printTopFooter = rps.rBackPage.getRPanelModel().getTopFooterY();
			int printBottomHeader = rps.rBackPage.getRPanelModel().getBottomHeaderY();
			RPanel[] printPages = rps.getPages();

			// Components of the first page whose type is not 1 are collected once and stamped onto
			// every printed sheet; v stays null when there are none.
			Vector v = null;
			RPanel p = printPages[0];
			for (int i = 0; i < p.getComponentCount(); i++) {
				RComponent toPrint = (RComponent)p.getComponent(i);
				if (toPrint.getModel().getType() != 1) {
					if (v == null) {
						v = new Vector(10, 2);
					}
					v.addElement(toPrint);
				}
			}
			// Each page may emit several sheets when its first expandible component overflows.
			for (int  i = 0; i < printPages.length; i++) {
				printPage(pjob, printPages[i], printTopFooter, printBottomHeader, v);
			}
			if (v != null) {
				v.removeAllElements();
				v = null;
			}
			pjob.end();
			if (rps.getModel().isPreviewMode()) {
				getCurrentAbstractStorage(e).goToPage(selPage);
			}
		}
	}

	/** Create button model.
	 */
	protected ButtonModel createButtonModel() {
		return new AbstractReportButtonModel();
	}

	/** Estampa la página "principal" y todas las derivadas de ésta por expansiones
	En pj está el PrintJob que debe emitir páginas.
	*/
	private void printPage(PrintJob pj, RPanel pane, int topFooter, int bottomHeader, Vector v) {
		// Each call to getGraphics starts a new sheet, so the shared components are redrawn on
		// every one.
		Graphics g = pj.getGraphics();
		g.setColor(Color.black);
		g.setFont(new Font("Monospaced",Font.PLAIN,14));
		for (int i = 0; v != null && i < v.size(); i++) {
			RComponent r1 = (RComponent)v.elementAt(i);
			r1.toPrinter(g);
		}

		// Only the first component that is both expandible and potentially expandible is tracked;
		// its return value says whether further sheets are needed.
		boolean activarPrimero = false;
		RO3Component left = null;
		for (int i = 0; i < pane.getComponentCount(); i++) {
			RComponent r1 = (RComponent)pane.getComponent(i);
			if (r1.getModel().getType() == 1) {
				if (r1 instanceof RO3Component) {
					RO3Component rDin = (RO3Component)r1;
					if (left == null && rDin.isExpandible()
						&& rDin.isPotentiallyExpandible()) {
						left = rDin;
						activarPrimero = rDin.printJava1(g, 0, topFooter, bottomHeader);
					} else {
						rDin.printJava1(g, 0, topFooter, bottomHeader);
					}
				} else {
					r1.toPrinter(g);
				}
			}
		}
		//estampar las páginas derivadas del primer componente expandible
		int np = 1;
		// Disposing the graphics ends the current sheet before continuation sheets are requested.
		g.dispose();
		// Continuation sheets are requested with np counting from 1 until the tracked component
		// reports it has nothing left to print.
		while(activarPrimero) {
			g = pj.getGraphics();
			g.setColor(Color.black);
			g.setFont(new Font("Monospaced",Font.PLAIN,14));
			for (int i = 0; v != null && i < v.size(); i++) {
				RComponent r1 = (RComponent)v.elementAt(i);
				r1.toPrinter(g);
			}
			activarPrimero = left.printJava1(g, np++, topFooter, bottomHeader);
			g.dispose();
		}
	}

}

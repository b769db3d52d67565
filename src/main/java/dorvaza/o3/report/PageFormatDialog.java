/*
 * Supplies page layout values: the factory loads dorvaza.o3.report.j2.PageFormatDialog unless the
 * Java version reports 1, and falls back to this base class when that load fails. The base class
 * shows nothing, never reports cancel, and returns fixed margins, orientation 0 and paper size,
 * from which the printable area is computed.
 */
package dorvaza.o3.report;

import dorvaza.util.JavaVersion;
import dorvaza.util.log.Log;

import javax.swing.JFrame;

public class PageFormatDialog {
    public PageFormatDialog() {
    }

    public static PageFormatDialog getPageFormatDialog() {
        PageFormatDialog pageFormatDialog = null;
        if (JavaVersion.getJavaVersion() == 1) {
            pageFormatDialog = new PageFormatDialog();
        } else {
            try {
                // The loaded class must be a subclass of this one, or the cast fails and the
                // fallback below is used.
                pageFormatDialog = (PageFormatDialog)Class.forName("dorvaza.o3.report.j2.PageFormatDialog").newInstance();
            } catch(Exception e) {
                Log.debug(e.getMessage());
            }
        }
        if (pageFormatDialog == null) {
            Log.debug("Warning: class dorvaza.o3.report.j2.PageFormatDialog could not be loaded");
            pageFormatDialog = new PageFormatDialog();
        }
        return pageFormatDialog;
    }

    public boolean isCancelPressed() {
        return false;
    }

    public void display(JFrame frame) {
    }

    public int getTopMargin() {
        return 41;
    }

    public int getLeftMargin() {
        return 36;
    }

    public int getBottomMargin() {
        return 43;
    }

    public int getRightMargin() {
        return 36;
    }

    public int getOrientation() {
        return 0;
    }

    public int getPaperHeight() {
        return 792;
    }    

    public int getPaperWidth() {
        return 612;
    }    

    /**
     * Paper height minus top and bottom margins: 792 - 41 - 43 = 708 with the base values.
     */
    public int getImageableHeight() {
        return getPaperHeight() - getTopMargin() - getBottomMargin();
    }
 
    /**
     * Paper width minus left and right margins: 612 - 36 - 36 = 540 with the base values.
     */
    public int getImageableWidth() {
        return getPaperWidth() - getLeftMargin() - getRightMargin();
    }
}

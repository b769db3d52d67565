/*
 * Task monitor panel that lists the build's log entries in a read-only styled text pane, colouring
 * each entry by its log kind and counting kind 2 entries as warnings. createDetailsPanel builds
 * the document, the pane and the styles, so it has to run before anything is appended.
 * getFinishedMessage keeps the base end message, so warnings that arrive after the task finishes
 * can still update the summary. Each generation in GenerateCube uses a new monitor, so the warning
 * count starts at zero every time.
 */
package dorvaza.olap.designer;

import dorvaza.util.Constants;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.TaskMonitorPanel;
import dorvaza.util.task.TaskFinishEvent;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

public class GenerateCubeMonitor extends TaskMonitorPanel {
    protected String[] styleNames;
    protected JTextPane textPane;
    protected DefaultStyledDocument doc;
    protected int warnings = 0;

    /**
     * Stays null until the task reports that it has finished; appendDetailsText checks it to
     * decide whether to rewrite the summary.
     */
    protected String endMessage;

    //dont be changed
    protected static final int DEFAULT = 0;
    protected static final int BOLD = 1;
    protected static final int ITALIC = 2;
    protected static final int LARGE = 3;
    protected static final int SMALL = 4;
    protected static final int RED = 5;
    protected static final int BLUE = 6;
    protected static final int GREEN = 7;
    protected static final int UNDERLINE = 8;

    private static I18N messages = DesignerLauncher.resources;

    /**
     * Kinds 0, 1 and 2 are shown in red, kind 3 in blue and any other kind in the default style.
     * If a warning arrives after the finish message was set, the summary is rebuilt: for example,
     * "Done" with one warning becomes "Done" plus a space and the single-warning text.
     */
    protected void appendDetailsText(int type, String message) {
        int style = DEFAULT;

        // kind 2 entries are counted as warnings
        if (type == 2) {
            warnings++;

            if (endMessage != null) {
                setGeneralText(endMessage + getWarningsMessage());
            }
        }

        switch (type) {
        case 0:
        case 1:
        case 2:
            style = RED;
            break;

        case 3:
            style = BLUE;
            break;

        default:
            style = DEFAULT;
            break;
        }
        try {
            // Each entry is inserted at doc.getLength(), so entries stay in arrival order, each
            // one prefixed with its kind's description and ending with a line separator.
            doc.insertString(doc.getLength(), Log.getKindDescr(type) + ": " + message + Constants.LINE_SEPARATOR, textPane.getStyle(styleNames[style]));

        }
        catch (BadLocationException ble) { }
    }

    protected void appendDetailsText(String text) {
        try {
            doc.insertString(doc.getLength(), text + Constants.LINE_SEPARATOR, textPane.getStyle(styleNames[DEFAULT]));
        }
        catch (BadLocationException ble) { }
    }


    /**
     * Stores the base message before adding the warning count, so that appendDetailsText can
     * rebuild the text when the count changes later.
     */
    protected String getFinishedMessage(TaskFinishEvent event) {
        this.endMessage = super.getFinishedMessage(event);

        if (warnings > 0) {
            return endMessage + getWarningsMessage();
        }

        return endMessage;
    }


    protected String getWarningsMessage() {
        // Uses the singular key only when the count is exactly 1 and the plural key otherwise,
        // passing the count as the message argument.
        return " " + messages.getString((warnings == 1)?"Monitor.warning":"Monitor.warnings", new Integer(warnings));
    }


    protected JScrollPane createDetailsPanel() {
        doc = new DefaultStyledDocument();

        JScrollPane sp = new JScrollPane();

        // The pane follows the viewport's width, wrapping its lines, only when the viewport is at
        // least as wide as the pane's preferred width. For example, with a preferred width of 400
        // and a viewport of 300, it does not follow the viewport and the content scrolls sideways
        // instead of wrapping.
        textPane = new JTextPane(){
            public boolean getScrollableTracksViewportWidth() {
                if (getParent() instanceof JViewport) {
                    JViewport port = (JViewport)getParent();
                    TextUI ui = getUI();
                    int w = ui.getPreferredSize(this).width;

                    if (port.getWidth() >= w) {
                        return true;
                    }

                    return false;
                }

                return true;
            }
        };

        textPane.setDocument(doc);
        textPane.setCaretPosition(0);
        textPane.setMargin(new Insets(5, 5, 5, 5));
        textPane.setEditable(false);

        // initStyles registers its styles on textPane, so it must run after the pane has been
        // created.
        initStyles();

        setDetailsArea(textPane);

        return sp;
    }


    /**
     * The default style is based on the pane's logical style and uses 12 pt SansSerif. Every other
     * style inherits from it and overrides only its font size, weight, colour, alignment or
     * underline.
     */
    protected void initStyles() {
        styleNames = new String[] {
            "default", "bold", "italic", "large", "small", "red",  "blue", "green", "underline"
        };

        Style def;
        Style style;

        def = textPane.addStyle(styleNames[DEFAULT], textPane.getLogicalStyle());

        StyleConstants.setFontSize(def, 12);
        StyleConstants.setFontFamily(def, "SansSerif");

        style = textPane.addStyle(styleNames[BOLD], def);
        StyleConstants.setBold(style, true);
        StyleConstants.setFontSize(style, 13);

        style = textPane.addStyle(styleNames[ITALIC], def);
        StyleConstants.setItalic(style, true);
        StyleConstants.setFontSize(style, 13);

        style = textPane.addStyle(styleNames[LARGE], def);
        StyleConstants.setFontSize(style, 20);
        StyleConstants.setFontFamily(style, "SansSerif");

        style = textPane.addStyle(styleNames[SMALL], def);
        StyleConstants.setFontSize(style, 13);
        StyleConstants.setFontFamily(style, "SansSerif");
        StyleConstants.setAlignment(style, StyleConstants.ALIGN_CENTER);
        StyleConstants.setForeground(style, Color.blue);

        style = textPane.addStyle(styleNames[RED], def);
        StyleConstants.setForeground(style, Color.red);
        StyleConstants.setFontSize(style, 13);

        style = textPane.addStyle(styleNames[BLUE], def);
        StyleConstants.setForeground(style, Color.blue);
        StyleConstants.setFontSize(style, 13);

        style = textPane.addStyle(styleNames[GREEN], def);
        StyleConstants.setForeground(style, Color.green);
        StyleConstants.setFontSize(style, 13);

        style = textPane.addStyle(styleNames[UNDERLINE], def);
        StyleConstants.setFontSize(style, 13);
        StyleConstants.setBold(style, true);
        StyleConstants.setUnderline(style, true);
    }
}

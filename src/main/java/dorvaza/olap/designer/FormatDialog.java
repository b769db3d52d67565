package dorvaza.olap.designer;

import dorvaza.util.format.FormatDefUI;
import dorvaza.wt.basic.FormatNumberDialog;
import dorvaza.wt.basic.FormatNumberModel;
import dorvaza.wt.basic.FormatUtilities;

import java.awt.Frame;

/**
 * Diálogo que establece el formato numérico.
 */
public class FormatDialog extends FormatNumberDialog {
    FormatDefUI formatDef;

    public FormatDialog(Frame f, FormatDefUI formatDef) {
        // The title is empty and the dialog is modal; the model is converted from formatDef before
        // the dialog is built.
        super(f, "", true, FormatUtilities.convertToFormatNumberModel(formatDef));
        this.formatDef = formatDef;
    }

    /**
     * Devuelve el modelo de tipo <code>FormatDefUI</code> asociado a un diálogo
     */
    public FormatDefUI getFormatDefUI() {
        // Converts the dialog's current model back, using the original formatDef as the base for
        // the result.
        return FormatUtilities.convertToFormatDefUI((FormatNumberModel) super.fontModel, formatDef);
    }
}

/*
 * Two-way mapping between FormatNumberModel and the formatter's FormatDefUI. Font, colours and
 * alignment go to and from the StringStyle of the definition. Negative-number settings are copied
 * field by field. The symbol becomes either a representation or an extra prefix or suffix. Reading
 * in an unset definition yields defaults. Writing out can start from a base definition whose other
 * settings are kept. A round trip may not restore every field: for example, a symbol of "other"
 * with empty text comes back as none.
 */
package dorvaza.wt.basic;

import dorvaza.util.awt.StringStyle;
import dorvaza.util.format.FormatDef;
import dorvaza.util.format.FormatDefUI;
import dorvaza.util.format.TimeFormat;

import java.awt.Font;

/**
 * Converts between the number format of the widgets (FormatNumberModel) and the one of the
 * formatter (FormatDefUI).
 */
public class FormatUtilities {

    /**
     * A null definition yields a FormatNumberModel with all defaults.
     */
    public static FormatNumberModel convertToFormatNumberModel(FormatDefUI def) {
        FormatNumberModel model = new FormatNumberModel();
        if (def == null)
            return model;
        StringStyle ss = def.getStringStyle();
        // Null font or colours in the style leave the model defaults in place instead of
        // overwriting them with null.
        if (ss.getFont() != null)
            model.setFont(ss.getFont());
        if (ss.getForeground() != null)
            model.setForeground(ss.getForeground());
        if (ss.getBackground() != null)
            model.setBackground(ss.getBackground());
        model.setHorizontalAlignment(ss.getHorizontalAlignment());
        model.setVerticalAlignment(ss.getVerticalAlignment());
        model.setNegativeColor(def.getNegativeColor());
        model.setNegativeAlignment(def.getNegativeAlignment());
        model.setNegativeStyle(def.getNegativeStyle());
        model.setCurrentShowAsValue(def.getValueFormatAs());
        // Time settings are read only when a TimeFormat exists. Otherwise automaticFormat stays
        // true and timeMask stays null.
        TimeFormat tf = def.getTimeFormat();
        if (tf != null) {
            model.setAutomaticFormat(tf.isAutomaticFormat());
            model.setTimeMask(tf.getMask());
        }
        // Only the maximum decimal count is read; the minimum does not reach the model.
        model.setDecimalPositions(def.getMaxDecimals());
        model.setThousendsSeparator(def.getShowGroupingSeparator());
        model.setNotNumbersAs(def.getNaNSymbol());
        // Priority is currency, then percentage, then a prefix, then a suffix. For example, prefix
        // "$" with suffix "%" gives SYMBOL_OTHER with "$" placed before the number. With none of
        // these the symbol stays SYMBOL_NONE.
        if (def.getRepresentation() == FormatDef.CURRENCY)
            model.setSymbols(FormatNumberModel.SYMBOL_CURRENCY);
        else if (def.getRepresentation() == FormatDef.PERCENTAGE)
            model.setSymbols(FormatNumberModel.SYMBOL_PERCENTAGE);
        else if (notEmpty(def.getExtraPrefix())) {
            model.setSymbols(FormatNumberModel.SYMBOL_OTHER);
            model.setOtherSymbols(def.getExtraPrefix());
            model.setBeforeNumber(true);
        } else if (notEmpty(def.getExtraSuffix())) {
            model.setSymbols(FormatNumberModel.SYMBOL_OTHER);
            model.setOtherSymbols(def.getExtraSuffix());
            model.setBeforeNumber(false);
        }
        // Only the exact prefix "(" selects parentheses; the suffix is not checked. Any other
        // prefix leaves NEGATIVE_MINUS.
        if ("(".equals(def.getNegativePrefix()))
            model.setNegativeFormat(FormatNumberModel.NEGATIVE_PARENTHESIS);
        return model;
    }

    public static FormatDefUI convertToFormatDefUI(FormatNumberModel model) {
        return convertToFormatDefUI(model, new FormatDefUI());
    }

    /** Writes model into a copy of base (separators and date display are kept from base). */
    public static FormatDefUI convertToFormatDefUI(FormatNumberModel model, FormatDefUI base) {
        // The base is cloned, so the caller's definition is never altered. Settings this method
        // does not write keep the base's values.
        FormatDefUI def = base == null ? new FormatDefUI() : (FormatDefUI) base.clone();
        StringStyle ss = def.getStringStyle();
        // The font is rebuilt from the model's name, style and size, not taken as one object.
        ss.setFont(new Font(model.getName(), model.getStyle(), model.getSize()));
        ss.setForeground(model.getForeground());
        ss.setBackground(model.getBackground());
        ss.setHorizontalAlignment(model.getHorizontalAlignment());
        ss.setVerticalAlignment(model.getVerticalAlignment());
        def.setNegativeColor(model.getNegativeColor());
        def.setNegativeAlignment(model.getNegativeAlignment());
        def.setNegativeStyle(model.getNegativeStyle());
        // Time display returns early, so the number settings below keep the values from base.
        if (FormatNumberModel.AS_TIME.equals(model.getCurrentShowAsValue())) {
            def.setValueFormatAs(FormatNumberModel.AS_TIME);
            TimeFormat tf = new TimeFormat();
            tf.setAutomaticFormat(model.isAutomaticFormat());
            if (model.getTimeMask() != null)
                tf.setMask(model.getTimeMask());
            def.setTimeFormat(tf);
            return def;
        }
        def.setValueFormatAs(FormatNumberModel.AS_NUMBER);
        def.setTimeFormat(null);
        // Minimum and maximum decimals are both set to the model's count, so the count is fixed.
        // For example, 2 decimals shows 3.1 as 3.10.
        def.setFixed(true);
        def.setMaxDecimals(model.getDecimalPositions());
        def.setMinDecimals(model.getDecimalPositions());
        def.setShowGroupingSeparator(model.getThousendsSeparator());
        def.setNaNSymbol(model.getNotNumbersAs());
        // Representation, prefix and suffix are cleared first, so a symbol left in base cannot
        // survive when the model has SYMBOL_NONE.
        def.setRepresentation(FormatDef.NORMAL);
        def.setExtraPrefix(null);
        def.setExtraSuffix(null);
        // SYMBOL_NONE and any unknown value match no case and stay NORMAL with no extras.
        switch (model.getSymbols()) {
        case FormatNumberModel.SYMBOL_CURRENCY:
            def.setRepresentation(FormatDef.CURRENCY);
            break;
        case FormatNumberModel.SYMBOL_PERCENTAGE:
            def.setRepresentation(FormatDef.PERCENTAGE);
            break;
        case FormatNumberModel.SYMBOL_OTHER:
            if (model.getBeforeNumber())
                def.setExtraPrefix(model.getOtherSymbols());
            else
                def.setExtraSuffix(model.getOtherSymbols());
            break;
        }
        // Parentheses set both the prefix and the suffix. Minus clears both, leaving the
        // formatter's own negative sign.
        if (model.getNegativeFormat() == FormatNumberModel.NEGATIVE_PARENTHESIS) {
            def.setNegativePrefix("(");
            def.setNegativeSuffix(")");
        } else {
            def.setNegativePrefix(null);
            def.setNegativeSuffix(null);
        }
        return def;
    }

    /**
     * True only for a non-null string with at least one character.
     */
    static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}

package com.dorvaza.xbeans.text.model;

import com.dorvaza.xbeans.XControlModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Number edited as text: the value is a Double, or null for an empty text when allowed.
 */
public class DecimalFieldModel extends XControlModel {
    protected boolean allowEmpty;
    protected int decimals;
    protected boolean allowNegative;
    protected boolean grouping;
    protected int integerDigits;
    protected boolean zeroAsEmpty;
    protected boolean selectOnFocus;

    public DecimalFieldModel(boolean allowEmpty, int decimals, boolean allowNegative, boolean grouping,
                             int integerDigits, boolean zeroAsEmpty, boolean selectOnFocus) {
        this.allowEmpty = allowEmpty;
        this.decimals = decimals;
        this.allowNegative = allowNegative;
        this.grouping = grouping;
        this.integerDigits = integerDigits;
        this.zeroAsEmpty = zeroAsEmpty;
        this.selectOnFocus = selectOnFocus;
    }

    public boolean isSelectOnFocus() {
        return selectOnFocus;
    }

    /** The text of the value. */
    public String format(Object value) {
        if (value == null)
            return "";
        double d = ((Number) value).doubleValue();
        if (d == 0 && zeroAsEmpty)
            return "";
        DecimalFormat f = new DecimalFormat();
        f.setGroupingUsed(grouping);
        f.setMinimumFractionDigits(decimals);
        f.setMaximumFractionDigits(decimals);
        return f.format(d);
    }

    /** Whether text can be (the start of) a value of this model. */
    public boolean accepts(String text) {
        char sep = new DecimalFormatSymbols().getDecimalSeparator();
        char group = new DecimalFormatSymbols().getGroupingSeparator();
        int digits = 0;
        boolean fraction = false;
        int fractionDigits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '-' && i == 0 && allowNegative)
                continue;
            if (c == group && grouping && !fraction)
                continue;
            if (c == sep && decimals > 0 && !fraction) {
                fraction = true;
                continue;
            }
            if (!Character.isDigit(c))
                return false;
            if (fraction)
                fractionDigits++;
            else
                digits++;
        }
        return digits <= integerDigits && fractionDigits <= decimals;
    }

    /** Sets the value from text; an empty text gives null (or 0 when empty is not allowed). */
    public void parse(String text) {
        String t = text.trim();
        if (t.length() == 0 || t.equals("-")) {
            setValue(allowEmpty ? null : new Double(0));
            return;
        }
        DecimalFormatSymbols s = new DecimalFormatSymbols();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == s.getDecimalSeparator())
                sb.append('.');
            else if (c != s.getGroupingSeparator())
                sb.append(c);
        }
        String n = sb.toString();
        if (n.length() == 0 || n.equals("-") || n.equals(".") || n.equals("-.")) {
            setValue(allowEmpty ? null : new Double(0));
            return;
        }
        setValue(new Double(n));
    }
}

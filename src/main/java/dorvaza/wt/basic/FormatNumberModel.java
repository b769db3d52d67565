/*
 * Plain value holder for the display settings of numbers, on top of the font, colour and alignment
 * settings of FormatModel. It carries decimals, symbol, grouping, the not-a-number text and the
 * look of negatives. It also carries a switch between number and time display, with the time
 * options automaticFormat and timeMask. The class checks nothing: every setter stores its argument
 * as given. FormatNumberDialog and FormatUtilities both read its int fields as the SYMBOL_* and
 * NEGATIVE_* constants.
 */
package dorvaza.wt.basic;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * Format model for numbers: decimals, symbol, thousands separator, text for values that are not
 * numbers, and the look of negative numbers. Shown "AS_NUMBER" or "AS_TIME" (with a time mask or
 * the automatic time format).
 */
public class FormatNumberModel extends FormatModel {
    /**
     * Values for currentShowAsValue. Callers compare them with equals, so any other string counts
     * as number display in FormatUtilities.
     */
    public static final String AS_NUMBER = "AS_NUMBER";
    public static final String AS_TIME = "AS_TIME";

    /** No symbol. */
    public static final int SYMBOL_NONE = 0;
    /** Currency symbol of the locale. */
    public static final int SYMBOL_CURRENCY = 1;
    /** Percentage. */
    public static final int SYMBOL_PERCENTAGE = 2;
    /** The text of otherSymbols. */
    public static final int SYMBOL_OTHER = 3;

    /** -1 */
    public static final int NEGATIVE_MINUS = 0;
    /** (1) */
    public static final int NEGATIVE_PARENTHESIS = 1;

    /**
     * Count of decimal digits shown. FormatUtilities writes it as both the minimum and the
     * maximum.
     */
    protected int decimalPositions = 2;
    /**
     * One of SYMBOL_NONE to SYMBOL_OTHER. The values 0 to 3 are also the positions in the dialog's
     * symbol combo.
     */
    protected int symbols = SYMBOL_NONE;
    /**
     * Text used only when symbols is SYMBOL_OTHER. beforeNumber decides whether it is a prefix or
     * a suffix.
     */
    protected String otherSymbols = "";
    protected boolean thousendsSeparator = true;
    protected boolean beforeNumber = true;
    /**
     * Text shown for a value that is not a number.
     */
    protected String notNumbersAs = "NaN";
    protected Color negativeColor = Color.black;
    /**
     * SwingConstants alignment for negative values.
     */
    protected int negativeAlignment = SwingConstants.RIGHT;
    protected int negativeFormat = NEGATIVE_MINUS;
    /**
     * Font style constant, such as Font.PLAIN or Font.BOLD, for negative values.
     */
    protected int negativeStyle = Font.PLAIN;
    protected String currentShowAsValue = AS_NUMBER;
    /**
     * Time-display option. It is passed to TimeFormat only when currentShowAsValue is AS_TIME.
     */
    protected boolean automaticFormat = true;
    /**
     * Starts null. A null mask is not passed to TimeFormat, so TimeFormat keeps its own mask.
     */
    protected String timeMask;

    /**
     * Numbers default to right alignment, set over the alignment chosen by FormatModel.
     */
    public FormatNumberModel() {
        horizontalAlignment = SwingConstants.RIGHT;
    }

    public int getDecimalPositions() {
        return decimalPositions;
    }

    public void setDecimalPositions(int decimalPositions) {
        this.decimalPositions = decimalPositions;
    }

    public int getSymbols() {
        return symbols;
    }

    public void setSymbols(int symbols) {
        this.symbols = symbols;
    }

    public String getOtherSymbols() {
        return otherSymbols;
    }

    public void setOtherSymbols(String otherSymbols) {
        this.otherSymbols = otherSymbols;
    }

    public boolean getThousendsSeparator() {
        return thousendsSeparator;
    }

    public void setThousendsSeparator(boolean thousendsSeparator) {
        this.thousendsSeparator = thousendsSeparator;
    }

    public boolean getBeforeNumber() {
        return beforeNumber;
    }

    public void setBeforeNumber(boolean beforeNumber) {
        this.beforeNumber = beforeNumber;
    }

    public String getNotNumbersAs() {
        return notNumbersAs;
    }

    public void setNotNumbersAs(String notNumbersAs) {
        this.notNumbersAs = notNumbersAs;
    }

    public Color getNegativeColor() {
        return negativeColor;
    }

    public void setNegativeColor(Color negativeColor) {
        this.negativeColor = negativeColor;
    }

    public int getNegativeAlignment() {
        return negativeAlignment;
    }

    public void setNegativeAlignment(int negativeAlignment) {
        this.negativeAlignment = negativeAlignment;
    }

    public int getNegativeFormat() {
        return negativeFormat;
    }

    public void setNegativeFormat(int negativeFormat) {
        this.negativeFormat = negativeFormat;
    }

    public int getNegativeStyle() {
        return negativeStyle;
    }

    public void setNegativeStyle(int negativeStyle) {
        this.negativeStyle = negativeStyle;
    }

    public String getCurrentShowAsValue() {
        return currentShowAsValue;
    }

    public void setCurrentShowAsValue(String currentShowAsValue) {
        this.currentShowAsValue = currentShowAsValue;
    }

    public boolean isAutomaticFormat() {
        return automaticFormat;
    }

    public void setAutomaticFormat(boolean automaticFormat) {
        this.automaticFormat = automaticFormat;
    }

    public String getTimeMask() {
        return timeMask;
    }

    public void setTimeMask(String timeMask) {
        this.timeMask = timeMask;
    }
}

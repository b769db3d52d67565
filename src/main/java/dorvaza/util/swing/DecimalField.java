/*
 * Text field for a double: a FormattedDocument built from the given NumberFormat backs the field,
 * and the same format shows values and parses text.
 */
package dorvaza.util.swing;

import dorvaza.util.log.Log;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

public class DecimalField extends JTextField {

	private NumberFormat format;

	public DecimalField(double value,int columns, NumberFormat format) {
		super(new FormattedDocument(format),null,columns);

		this.format = format;

		setValue(value);
	}

	/**
	 * Beeps, logs the text and returns 0 when the text cannot be parsed; as with
	 * NumberFormat.parse, only a leading number is read, so "1.5x" gives 1.5.
	 */
	public double getValue() {
		double result = 0;
		try {
			result = format.parse(getText()).doubleValue();
		} catch (ParseException e) {
			Toolkit.getDefaultToolkit().beep();
			Log.debug("getValue: could not parse: " + getText());

		}

		return result;
	}

	public void setValue(double value) {
		setText(format.format(value));
	}

}

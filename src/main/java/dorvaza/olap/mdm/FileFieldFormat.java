package dorvaza.olap.mdm;

import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

import java.io.Serializable;

/**
 * Describes one field of a line file: where it sits in the line (from, size) and, for dates, the
 * order of its parts.
 */
public class FileFieldFormat extends ExternalFieldFormat implements Serializable {
	static final long serialVersionUID = 1;

/**
 * Starting position of the field (starting at the beginning of a line).
 * The first position is number 0.
 */
protected int from;

/**
 * Length of the field (number of characters).
 */
protected int size;

/**
 * Used only for date fields. Tells the order of the day, month and year,
 * using one of the date format codes of LineFileFormat (DDMMYY to XYYYYMMDD).
 * <P>
 * Default is DDMMYY (0).
 */
protected int dateFormat;

/**
 * To create a field.
 */
public FileFieldFormat(String fieldName, int type, int dateFormat, int address) {
	super(fieldName, type, address);
	this.dateFormat = dateFormat;
}
/**
 * To create a field using the default date format.
 */
public FileFieldFormat(String fieldName, int type, int address) {
	this(fieldName, type, 0, address);
}
/**
 * The delegated call stores the default date format; this one then sets the given one.
 */
public FileFieldFormat(String fieldName, int type, int dateFormat, int address, int from, int size) {
	this(fieldName, type, address);
	this.from = from;
	this.size = size;
	this.dateFormat = dateFormat;
}
public FileFieldFormat(String fieldName, int type, int address, int from, int size) {
	this(fieldName, type, 0, address, from, size);
}
/**
 * A field in a TEXT_FIXED_CRLF file must have a positive size. Other file types accept any size,
 * so 0 is allowed in delimited files.
 */
public boolean verifyWith(CubeDef version, int type) {
	if (super.verifyWith(version)) {
		if (type == LineFileFormat.TEXT_FIXED_CRLF) {
			if (this.size <= 0) {
				Monitor.error(i18n.getString("FileFieldFormat.error.invalidSize", name));
				return false;
			}
		}
		return true;
	} else {
		return false;
	}
}

public int getFrom() {
	return from;
}
public void setFrom(int from) {
	this.from = from;
}
public int getSize() {
	return size;
}
public void setSize(int size) {
	this.size = size;
}
public int getDateFormat() {
	return dateFormat;
}
public void setDateFormat(int dateFormat) {
	this.dateFormat = dateFormat;
}

/**
 * Returns null, after reporting, when the field is not a date or the format code is not one of the
 * twelve known codes.
 */
public Parser2 getDateScanner() {
	int[] fmt;
	boolean nonFixedType;
	if (type == ExternalFormat.TYPE_DATE) {
		// fmt gives the part index for day, month and year, in that order. 0 is day, 1 is month, 2
		// is a two-digit year and 3 is a four-digit year. For example, YYYYMMDD gives {3,1,0}.
		switch (dateFormat) {
		case LineFileFormat.DDMMYY:
			fmt = new int[3];
			fmt[0] = 0;
			fmt[1] = 1;
			fmt[2] = 2;
			nonFixedType = true;
			break;
		case LineFileFormat.DDMMYYYY:
			fmt = new int[3];
			fmt[0] = 0;
			fmt[1] = 1;
			fmt[2] = 3;
			nonFixedType = true;
			break;
		case LineFileFormat.MMDDYY:
			fmt = new int[3];
			fmt[0] = 1;
			fmt[1] = 0;
			fmt[2] = 2;
			nonFixedType = true;
			break;
		case LineFileFormat.MMDDYYYY:
			fmt = new int[3];
			fmt[0] = 1;
			fmt[1] = 0;
			fmt[2] = 3;
			nonFixedType = true;
			break;
		case LineFileFormat.YYMMDD:
			fmt = new int[3];
			fmt[0] = 2;
			fmt[1] = 1;
			fmt[2] = 0;
			nonFixedType = true;
			break;
		case LineFileFormat.YYYYMMDD:
			fmt = new int[3];
			fmt[0] = 3;
			fmt[1] = 1;
			fmt[2] = 0;
			nonFixedType = true;
			break;
		// The X variants keep the same part order as their plain forms. They differ only by
		// passing false as the second DateParser argument.
		case LineFileFormat.XDDMMYY:
			fmt = new int[3];
			fmt[0] = 0;
			fmt[1] = 1;
			fmt[2] = 2;
			nonFixedType = false;
			break;
		case LineFileFormat.XDDMMYYYY:
			fmt = new int[3];
			fmt[0] = 0;
			fmt[1] = 1;
			fmt[2] = 3;
			nonFixedType = false;
			break;
		case LineFileFormat.XMMDDYY:
			fmt = new int[3];
			fmt[0] = 1;
			fmt[1] = 0;
			fmt[2] = 2;
			nonFixedType = false;
			break;
		case LineFileFormat.XMMDDYYYY:
			fmt = new int[3];
			fmt[0] = 1;
			fmt[1] = 0;
			fmt[2] = 3;
			nonFixedType = false;
			break;
		case LineFileFormat.XYYMMDD:
			fmt = new int[3];
			fmt[0] = 2;
			fmt[1] = 1;
			fmt[2] = 0;
			nonFixedType = false;
			break;
		case LineFileFormat.XYYYYMMDD:
			fmt = new int[3];
			fmt[0] = 3;
			fmt[1] = 1;
			fmt[2] = 0;
			nonFixedType = false;
			break;
		default:
			DPT.abnormal("Unknown date format");
			return null;
		}
		return new DateParser(fmt, nonFixedType);
	} else {
		DPT.abnormal("Not a date field");
		return null;
	}
}

public static String[] getDateFormatAllowedValues() {
	return LineFileFormat.getDateFormatAllowedValues();
}

/**
 * Static and transient, so it is not written with the field and is rebuilt when the class loads.
 */
protected static transient I18N i18n = new I18N("dorvaza.olap.mdm.msg.cubeVerifying");
}

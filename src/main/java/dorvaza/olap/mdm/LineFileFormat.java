package dorvaza.olap.mdm;

import dorvaza.olap.config.ParamSet;
import dorvaza.olap.config.ParamSetDef;
import dorvaza.util.ExtendedURL;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.MalformedURLException;

/**
 * External format for a text file read line by line, either delimited or fixed-width.
 */
public class LineFileFormat extends ExternalFormat implements Serializable {
	
	/** Type of file: delimited or fixed-width */
	public int type = TEXT_DELIM;
	
	/** Maximum line length */
	public int maxLineLength     = 80;				
	
	/** Value separator in file */
	public char delim            = ',';
	
	public char decimalSymbol    = '.';

    public char groupingSymbol   = ',';

	public boolean titles        = false;
	public int     skipLines	 = 0; 					// Number of lines skipped (at the start of file)
	public int	   verifyLines   = 1000;				// Number of lines used to verify the data

	/** TEXT_DELIM is assumed by default */
	public LineFileFormat(String fileName) {
		this.fileName = fileName;
		this.byteArray = null;
	}
	
	/** Constructor for TEXT_FIXED and TEXT_DELIM files */
	public LineFileFormat(String fileName, int type) {
		this(fileName);
		this.type = type;
	}
	
	/** Also verifies each field against the type of file */
	public boolean verifyWith(CubeDef version, String absoluteDir) {
		int count = fields.size();
		if ( super.verifyWith(version, absoluteDir) ) {
			for (int i=0; i<count; i++) {
				if ( ! ((FileFieldFormat) fields.elementAt(i)).verifyWith(version, type)) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * New fields start as strings at their index, with the default date format; the given type
	 * is not used.
	 */
	public ExternalFieldFormat getNewField(String fieldName, int fieldType, int fieldIndex) {
		return new FileFieldFormat(fieldName, ExternalFormat.TYPE_STRING, fieldIndex);
	}
	
	// Reader functions
	/**
	 * Builds a DataReader to read this file. Returns null when no file
	 * name is set.
	 */
	public DataReader getReader() throws java.io.IOException, java.io.FileNotFoundException {
		try {
			bufferedReader = constructBufferedReader();
			if ( bufferedReader != null ) {
				return new LineFileReader(bufferedReader, this);
			} else {
				return null;
			}
		} catch ( IOException ex ) {
			// Rethrows unchanged. getReader returns null only when constructBufferedReader does,
			// which happens when fileName is null.
			throw ex;
		}
	}
	
	/**
	 * Returns the last modification time of the file.
	 */
	public long getLastModified() {
		return new java.io.File(fileName).lastModified();
	}	

	/**
	 * Returns the name of the file.
	 */
	public String getSourceName() {
		return fileName;
	}
	
	/**
	 * Tells whether the file was modified after the given time.
	 */
	public boolean sourceWasModified(long lastModification) {
		return new File(fileName).lastModified() > lastModification;
	}
	
	public char getDelim() {
		return delim;
	}
	public void setDelim(char delim) {
		this.delim = delim;
	}
	public char getDecimalSymbol() {
		return decimalSymbol;
	}
	public void setDecimalSymbol(char decimalSymbol) {
		this.decimalSymbol = decimalSymbol;
	}
    public char getGroupingSymbol() {
        return groupingSymbol;
    }
    public void setGroupingSymbol(char groupingSymbol) {
        this.groupingSymbol = groupingSymbol;
    }
	public int getSkipLines() {
		return skipLines;
	}
	public void setSkipLines(int skipLines) {
		this.skipLines = skipLines;
	}
	public int getLinesToVerify() {
		return verifyLines;
	}
	public void setLinesToVerify(int verifyLines) {
		this.verifyLines = verifyLines;
	}
	public int getType() {
		return type;
	}
	public int getMaxLineLength() {
		return maxLineLength;
	}
	public String toString() {
		return fileName;
	}
	
	/**
	 * Reads the first line of the file and splits it into fields.
	 */
	public FieldsInfo getFieldsInfo(CubeDef def)
			throws java.io.IOException, MdmMessageException2 {
		ParamSet uneParam = new ParamSet((ParamSetDef) def.config.getGroup("ParamDef"), "ParamSet");
		uneParam.eval();
		// Runs parameter substitution on fileName before opening the file. Note that this changes
		// fileName on this object.
		prepareForBuilding(uneParam, uneParam, new ISGroup());
		FieldsInfo result;
		BufferedReader bufferedReader;
		 
		bufferedReader = constructBufferedReader();

		try {
		String line = bufferedReader.readLine();
		if ( line != null ) {
			// Counts the number of fields
			int cnt = 0;
			int pos = 0;
			// Counts delimiters. The number of fields is the count plus one, so "a,,b" has 3
			// fields and the middle one is empty.
			while ( (pos = line.indexOf(delim, pos)) != -1 ) {
				pos++;
				cnt++;
			}
			boolean lastLine = false;
			result = new FieldsInfo(cnt+1);
			int cntPos = 0;
			pos = 0;
			// The last field runs from the last delimiter to the end of the line. A trailing
			// delimiter gives an empty final field.
			while ( ! lastLine ) {
				int newPos = line.indexOf(delim, pos);
				if ( newPos == -1 ) {
					newPos = line.length();
					lastLine = true;
				}
				result.set(cntPos, line.substring(pos, newPos), -1);
				pos = newPos+1;
				cntPos++;
			}
			return result;
		}
		return null;
		} finally {
			if ( bufferedReader != null ) {
				bufferedReader.close();
			}
		}
	}

	public void prepareForBuilding(ParamSet paramsVersion, ParamSet ss, ISGroup isgroup) {
		fileName = paramsVersion.applyTo(fileName, "File name", ss);
	}

	/** Tells whether lines are skipped at the start of the file */
	public boolean isEntitled() {
		return skipLines > 0;
	}

	/** Closes the reader opened by getReader */
	public void close() throws Exception {
		if ( bufferedReader != null ) {
			bufferedReader.close();
		}
	}
	
	/**
	 * Copies this format.
	 */
	protected Object clone() {
		LineFileFormat format = new LineFileFormat(fileName, type);
		applyClone(format);
		format.bufferedReader = bufferedReader;
		format.byteArray      = byteArray;
		format.delim          = delim;
		format.maxLineLength  = maxLineLength;
		format.skipLines      = skipLines;
		format.titles         = titles;
		format.verifyLines    = verifyLines;
		format.decimalSymbol  = decimalSymbol;
		format.groupingSymbol = groupingSymbol;
		return format;
	}

	public static String[] getDateFormatAllowedValues() {
		String[] result =
			{ "DDMMYY", "DDMMYYYY", "MMDDYY", "MMDDYYYY", "YYMMDD", "YYYYMMDD",
					"XDDMMYY", "XDDMMYYYY", "XMMDDYY", "XMMDDYYYY", "XYYMMDD",
					"XYYYYMMDD" };
		return result;
	}

	public static String[] getTypeAllowedValues() {
		String[] result ={ "TEXT_DELIM", "TEXT_FIXED", "TEXT_FIXED_CRLF" };
		return result;
	}

	private BufferedReader constructBufferedReader() throws IOException {
		BufferedReader reader;
		// A name that parses as a file URL is replaced by its path. Other URL protocols are
		// rejected. A name that is not a URL is used as a plain path.
		if ( fileName != null ) {
			try {
				ExtendedURL url = new ExtendedURL(fileName);				
				if ("file".equals(url.getProtocol())) { // NOI18N
					fileName = url.getFile();
				} else {
					throw new IOException("Malformed fileName " + fileName); // NOI18N
				}				
			} catch (MalformedURLException ex) {
				// Ignore
			}
			reader = new BufferedReader(new FileReader(fileName));
		} else {
			ByteArrayInputStream is = new ByteArrayInputStream(byteArray);
			InputStreamReader isr = new InputStreamReader(is);
			reader = new BufferedReader(isr);
			// With no fileName, the reader built over byteArray is discarded, so the method
			// returns null.
			reader = null;
		}
		return reader;
	}
	// Transient fields
	public transient BufferedReader bufferedReader;
	
	// Fixed attributes
	public final static int TEXT_DELIM       = 0;
	public final static int TEXT_FIXED       = 1;
	public final static int TEXT_FIXED_CRLF  = 2;
		
	static final long serialVersionUID = 1;

	/** Date with day, month and year */
	public static final int DDMMYY = 0;
	public static final int DDMMYYYY = 1;
	public static final int MMDDYY = 2;
	public static final int MMDDYYYY = 3;
	public static final int YYMMDD = 4;
	public static final int YYYYMMDD = 5;
	public static final int XDDMMYY = 6;
	public static final int XDDMMYYYY = 7;
	public static final int XMMDDYY = 8;
	public static final int XMMDDYYYY = 9;
	public static final int XYYMMDD = 10;
	public static final int XYYYYMMDD = 11;

	protected String fileName;
	protected byte[] byteArray;
}

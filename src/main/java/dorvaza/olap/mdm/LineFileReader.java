/*
 * Splits a character stream into records, one call to physicalNext per line, for either delimited
 * text (with optional double-quoted fields) or fixed-column text. The constructor sizes one shared
 * char buffer and points every field reference at it, so each parsed field is an offset and length
 * into that buffer rather than a copied string. physicalNext drives a character-level state
 * machine: string fields get a rolling hash as their key, other types go to a per-field parser,
 * and lines that end early have their remaining fields marked missing. Title and skip lines are
 * consumed once, in the first call.
 */
package dorvaza.olap.mdm;

import com.dorvaza.app.Context;

import dorvaza.util.ArrayUtilities;
import dorvaza.util.Constants;
import dorvaza.util.log.Log;
import dorvaza.util.task.Monitor;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

public class LineFileReader extends DataReader
{
	/**
	 * Number of chars requested per read, from a system property defaulting to 8192; a non-numeric
	 * value makes Integer.parseInt throw during class initialisation.
	 */
	public static final int MIN_BUFFER_SIZE = Integer.parseInt(Context.getProperty( "dorvaza.o3.lineBuffer", "8192" ));
	/**
	 * When the lineBufferLog property is "true", the settings, each completed field and each
	 * record outcome are traced.
	 */
	private static final boolean logging = Context.getProperty( "dorvaza.o3.lineBufferLog", "false" ).equals( "true" );
	
	private Reader reader;
	private char[] buffer;
	private int bufferIndex;
	private int readedChars;
	private int numberOfFields;
	private int field;
	private int fieldSize;
	/**
	 * Current state-machine state, one of the constants below; the buffer refill logic uses it to
	 * tell whether a field is still being collected.
	 */
	private int state;
	/**
	 * Index of the last valid char in buffer; -1 means empty, and bufferIndex reaching lastIndex
	 * triggers the next read.
	 */
	private int lastIndex;
	/**
	 * Start and length of the field being collected; a refill may move that partial field to the
	 * front of the buffer, so both must stay in step with it.
	 */
	private int startFieldIndex;
	/**
	 * State entered after START_FIELD for an unquoted field: delimiter search for delimited files,
	 * column positioning for fixed files.
	 */
	private int SECOND_STATE;
	private int BUFFER_SIZE;
	/**
	 * Column position within the current line, used only by the fixed-width states.
	 */
	private int offset;
	/**
	 * Start column and width per field address, allocated only for fixed-width formats.
	 */
	private int[] from;
	private int[] size;
	private boolean eof;
	
	private IntegerParser intScanner;
	private DoubleParser doubleScanner;
	private UnicodeEscapeDecoder unicodeScanner;
	/**
	 * Parser per field address; null for string and other unhandled types, whose key is the
	 * rolling hash instead.
	 */
	private Parser2[] scanner; 
	private boolean[] ignored;
	
	private LineFileFormat lfFormat;
	private boolean skipping;
	private int startLine;
	private int initialLines;
	private int linesToVerify;
	private int skipLines;
	/**
	 * Rolling hash of the current string field's chars, built with DataReader.hashChar and reset
	 * to 0 at each field.
	 */
	private int fastCode;
	private boolean getFastCode;
	protected boolean countTuples;
	
	private static final int START_FIELD 				= 0;
	private static final int SEARCHING_DELIM 			= 1;
	private static final int START_QUOTED_FIELD 		= 2;
	private static final int SEARCHING_END_QUOTE 		= 3;
	private static final int SEARCHING_DELIM_AFTER_QUOTE = 4;
	private static final int FIELD_COMPLETE 			= 5;
	private static final int SEARCHING_NEXT_LINE 		= 6;
	private static final int SEARCHING_CR 				= 7;
	private static final int NEXT_LINE_FOUND			= 8;
	private static final int START_FIXED_FIELD			= 9;
	private static final int SEARCHING_FIXED_FIELD_END	= 10;
	private static final int SKIP_CHARS_UNTIL_LF		= 11;
	private static final int SKIP_INITIAL_LINES			= 12;
	
	public LineFileReader(Reader reader, LineFileFormat lfFormat) throws IOException
	{
		super(lfFormat);
		
		this.lfFormat = lfFormat;
		this.reader = reader;
		skipLines = this.lfFormat.getSkipLines();
		linesToVerify = this.lfFormat.getLinesToVerify();
		
		// A tuple count of -1 means unknown, so the reader counts it itself, adding one to
		// numberOfTuples for every record returned as READ_OK.
		countTuples = lfFormat.numberOfTuples == -1; 
		if (countTuples)
			lfFormat.numberOfTuples = 0;
		
		int fieldsFound = lfFormat.fields.size(); // fields in LineFileFormat
		numberOfFields = getNumberOfFields( lfFormat ); // total number of fields referenced by LineFileFormat
		
		// fixed length columns
		if( lfFormat.type == LineFileFormat.TEXT_FIXED_CRLF )
		{
			from = new int[numberOfFields];
			size = new int[numberOfFields];

			// Values are placed by field address, not list position, so addresses with no
			// FileFieldFormat keep from and size of 0.
			for (int i=0; i < fieldsFound; i++)
			{
				FileFieldFormat ff = (FileFieldFormat)lfFormat.fields.elementAt(i);
				int address = ff.address;
				from[address] = ff.from;
				size[address] = ff.size;
			}
		}
		
		// Example: a title row plus two skip lines gives startLine 3, so three lines are discarded
		// before the first record.
		startLine = lfFormat.titles ? 1 : 0;
		startLine += lfFormat.skipLines;
		
		skipping = startLine > 0;
		lineNumber = 1;
		
		// A read chunk must hold a whole line; for example maxLineLength 10000 with the default
		// minimum gives chunks of 10000 chars.
		BUFFER_SIZE = 
			(MIN_BUFFER_SIZE < lfFormat.maxLineLength ) ? 
					lfFormat.maxLineLength : 
					MIN_BUFFER_SIZE;
			
		// The buffer holds twenty chunks; reads append until less than one chunk of room is left,
		// then wrap to index 0.
		buffer = new char[20*BUFFER_SIZE];
		
		// All field references share this buffer, and FIELD_COMPLETE records only offset and
		// length into it.
		for (int i=0; i < numberOfFields; i++)
			fieldRefs[i].chars = buffer;

		intScanner = new IntegerParser();
		doubleScanner = new DoubleParser( lfFormat.getDecimalSymbol(), lfFormat.getGroupingSymbol() );
		unicodeScanner = new UnicodeEscapeDecoder();
		scanner = new Parser2[numberOfFields];
		ignored = new boolean[numberOfFields];
					
		for (int i=0; i < fieldsFound; i++)
		{
			FileFieldFormat ff = (FileFieldFormat)lfFormat.fields.elementAt(i);
			int address = ff.address;
			int type = fieldRefs[address].type = ff.type;
			ignored[address] = ff.ignored;
						
			Parser2 sc = null;
						
			// Integer, double and Unicode-escape fields share one parser instance per type; date
			// fields take theirs from the field format; any other type keeps null.
			switch (type)
			{
				case ExternalFormat.TYPE_INTEGER:
					sc = intScanner;
					break;
				case ExternalFormat.TYPE_DOUBLE:
					sc = doubleScanner;
					break;
				case ExternalFormat.TYPE_DATE:
					sc = ff.getDateScanner();
					break;
				case ExternalFormat.TYPE_UNICODE:
					sc = unicodeScanner;
					break;
				default:
					sc = null;
					break;
			}
			
			scanner[address] = sc;
		}

		// delimited format
		SECOND_STATE = (lfFormat.type == LineFileFormat.TEXT_DELIM) ? 
				 SEARCHING_DELIM 
				 : START_FIXED_FIELD;
	
		// With bufferIndex 0 and lastIndex -1, the decrement in the first physicalNext makes the
		// buffer look empty and forces a read.
		bufferIndex = 0;
		lastIndex = -1;
		eof =  false;
		
		if (logging)
			Log.trace(showSettings());
	}
	
	public LineFileReader(String filespec, LineFileFormat lfFormat, Vector cubes) throws IOException, FileNotFoundException
	{
		this(new FileReader(filespec), lfFormat);
	}
	
	
    /**
     *  Returns 0 if a complete record has been read,
     * 		1 if the line has been ignored,
     *      -1 if EOF has been reached
     */
	public int physicalNext() throws IOException 
	{
		field = 0;
		offset = 0;
		
		fastCode = 0;
		// skipping is cleared once the initial lines have been passed, so only the first call goes
		// through SKIP_INITIAL_LINES.
		if (skipping)
		{
			initialLines = 0;
			state = SKIP_INITIAL_LINES;
		}
		else
			state = START_FIELD;
		getFastCode = fieldRefs[field].type == ExternalFormat.TYPE_STRING;
		// The previous call stops on the first char of the next line without consuming it;
		// stepping back lets the pre-increment below read that char again.
		bufferIndex--;
		char ch;
		boolean quoted = false;
		char cr = '\r';
		char lf = '\n';
		
		char quote = '\"';
		char backSlash = '\\';
	
		
	    // Each outer pass takes one new char; in the inner switch, continue re-examines the same
	    // char in a new state, continue outer moves to the next char, and break leaves for the
	    // record check.
	    outer:
	    while (true)
	    {
	    	if (bufferIndex == lastIndex)
	    	{
	    		// With less than one chunk of room left, reading wraps to index 0; a
	    		// half-collected field is first moved to the front so startFieldIndex and
	    		// fieldSize still describe it. With default sizes the buffer holds 163840 chars
	    		// and wraps once lastIndex reaches 155648.
	    		if (lastIndex + BUFFER_SIZE >= buffer.length)
	    		{
	    			if ( state != SEARCHING_DELIM && 
	    					state != SEARCHING_END_QUOTE && 
	    					state != SEARCHING_FIXED_FIELD_END)
	    			{
	    				lastIndex = -1;
	    			}	
	    			else 
	    			{
	    				System.arraycopy(buffer, startFieldIndex, buffer, 0, fieldSize);
	    				startFieldIndex = 0;
	    				lastIndex = fieldSize-1;
	    			}
	    		}
	    		bufferIndex = lastIndex + 1;
	    		
	    		// Reader.read returns -1 at end of stream, which sets eof; the states treat eof as
	    		// a line end.
	    		readedChars = reader.read(buffer, bufferIndex, BUFFER_SIZE);
	    		lastIndex += readedChars;
	    		eof = (readedChars <= 0);
	    		ch = buffer[bufferIndex];
	    	}
	    	else ch = buffer[++bufferIndex];
	    	
			while ( true )
			{
				switch (state)
				{
					case START_QUOTED_FIELD:
						fieldSize = 0;
						quoted = false;
						startFieldIndex = bufferIndex;
						state = SEARCHING_END_QUOTE;
						continue;
						
					case START_FIELD:
						if (eof) break;
					
						// Only delimited files honour quotes; the opening quote is consumed and is
						// not part of the value.
						if (lfFormat.type == LineFileFormat.TEXT_DELIM && ch == quote)
						{
							state = START_QUOTED_FIELD;
							continue outer;
						}
						state = SECOND_STATE;
						fieldSize = 0;
						startFieldIndex = bufferIndex;
						continue;
						
					case SEARCHING_DELIM:
						// The terminating char stays current so FIELD_COMPLETE can decide what
						// follows it.
						if( ch == cr || ch == lf || ch == lfFormat.delim || eof ) 
						{
							state = FIELD_COMPLETE;
							continue;
						}
							
						if (getFastCode)
							fastCode = DataReader.hashChar(ch,fastCode);
						fieldSize++;
						continue outer;
						
					case SEARCHING_END_QUOTE:
						if ( eof ) break;
						// A CR inside a quoted field aborts the record, while an LF is kept as
						// part of the value.
						if ( ch == cr ) break;
						if ( ! quoted && ch == quote)
						{
							state = SEARCHING_DELIM_AFTER_QUOTE;
							continue outer;
						}
						// A backslash escapes the next char, so a quote right after one does not
						// close the field; for example a\"b keeps all four chars. Two backslashes
						// cancel, since the second resets quoted.
						quoted = ! quoted && ch == backSlash;
						if (getFastCode)
							fastCode = DataReader.hashChar(ch,fastCode);
						fieldSize++;
						continue outer;
						
					case SEARCHING_DELIM_AFTER_QUOTE:
						if ( eof || ch == cr || ch == lf || ch == lfFormat.delim ) 
						{
							state = FIELD_COMPLETE;
							continue;
						}
						// Only spaces and tabs may sit between a closing quote and the delimiter
						// or line end; anything else throws.
						if (ch == ' ' || ch == '\t') continue outer;
						throw new MdmRuntimeException("Error: garbage after quoted field");

					case SEARCHING_NEXT_LINE:
						if ( eof ) break;
						if (lfFormat.type == LineFileFormat.TEXT_DELIM)
							{ state = SEARCHING_CR; continue outer; }
						state = SKIP_CHARS_UNTIL_LF;
						continue;
					
					// Discards the rest of the line, such as surplus columns; it stops on CR as
					// well as LF, and SEARCHING_CR then handles an LF that follows a CR.
					case SKIP_CHARS_UNTIL_LF: // looking for a '\n'
						if ( ch == cr || ch == lf || eof ) { state = SEARCHING_CR; continue outer; }
						continue outer;
						
					case SKIP_INITIAL_LINES:
						if (initialLines < startLine) 
							{ state = SKIP_CHARS_UNTIL_LF; continue;}
						skipping = false;
						state = START_FIELD;
						continue;
						
					case FIELD_COMPLETE:
						// The field is stored as a slice of the shared buffer, and stringValue is
						// cleared so no value from an earlier line remains.
						fieldRefs[field].stringValue = null;
						fieldRefs[field].offset = startFieldIndex;
						fieldRefs[field].length = fieldSize;
						
						if (logging) Log.trace(showState());
						
						if (scanner[field] == null)
							fieldRefs[field].key = fastCode;
						else if (! ignored[field])
						{
							if ( lineNumber >= skipLines && lineNumber <= skipLines + linesToVerify )
								scanner[field].setStrict(true);
							else 
								scanner[field].setStrict(false);
							try
							{
								scanner[field].parse( fieldRefs[field] );
							}
							catch(MdmRuntimeException mrte)
							{
								// The parser's exception is replaced by a localized message naming
								// the value, the format and the line.
								throw new MdmRuntimeException(
										messages.getString("LineFileReader.warning.possiblyInvalidValue", 
												fieldRefs[field].getValue(), 
												lfFormat.getName(), 
												new Integer(lineNumber)));
							}
						}
						field++;
						fastCode = 0;
						// After the last field, or when the line ended at LF, the rest of the line
						// is skipped; an LF with fields still pending reaches SEARCHING_CR, which
						// fills them as missing.
						if (field == numberOfFields || ch == lf)
						{
							state = SKIP_CHARS_UNTIL_LF;
							continue;
						}
						// else new field
						if ( eof ) break;
						// A CR ends the line early; the next char is read so SEARCHING_CR can
						// recognise a CRLF pair.
						if ( ch == cr )
						{
							state = SEARCHING_CR;
							continue outer;
						}
						state = START_FIELD;
						getFastCode = fieldRefs[field].type == ExternalFormat.TYPE_STRING;
						// delimited fields skip the delimiter, fixed fields reuse the current char
						if (lfFormat.type == LineFileFormat.TEXT_DELIM)
							continue outer;
						continue;
						
					case START_FIXED_FIELD:
						// Chars before the start column are passed over; with from {0,5} and size
						// {3,4}, field 0 takes columns 0 to 2, columns 3 and 4 are skipped, and
						// field 1 takes 5 to 8.
						if (offset < from[field])
						{ 
							if ( ch == cr || ch == lf || eof )
							{
								state = SKIP_CHARS_UNTIL_LF;
								continue;
							}
							offset++; 
							continue outer;
						} 
						startFieldIndex = bufferIndex;
						state = SEARCHING_FIXED_FIELD_END;
						// falls through to read the field
						
					case SEARCHING_FIXED_FIELD_END:
						// Width is checked before line end, so a field ending exactly at the line
						// end still completes; if the line ends first, the partly read field is
						// marked missing.
						if ( fieldSize == size[field]) 
						{
							state = FIELD_COMPLETE;
							continue;
						}
						if ( ch == cr || ch == lf || eof )
						{
							state = SKIP_CHARS_UNTIL_LF;
							continue;
						}
						fieldSize++;
						if (getFastCode)
							fastCode = DataReader.hashChar(ch,fastCode);
						offset++;
						continue outer;
						
					case SEARCHING_CR:
							// Outside the skip phase, every field not yet read is filled as
							// missing, one per pass of this state, so a short line still yields a
							// full record. During the skip phase each line end counts one skipped
							// line and returns to SKIP_INITIAL_LINES.
							if (! skipping )
							{
								if (field < numberOfFields)
								{
									// missing column
									fieldRefs[field].stringValue = null;
									fieldRefs[field].offset = 0;
									fieldRefs[field].length = 0;
									fieldRefs[field].missing = true;
									if (scanner[field] == null)
										fieldRefs[field].key = 0;
									else if (! ignored[field])
									{
										// Missing values go through the same strictness range and
										// parser as read values.
										if ( lineNumber >= skipLines && lineNumber <= skipLines + linesToVerify )
											scanner[field].setStrict(true);
										else 
											scanner[field].setStrict(false);
										try
										{
											scanner[field].parse( fieldRefs[field] );
										}
										catch(MdmRuntimeException mrte)
										{
											throw new MdmRuntimeException(
													messages.getString("LineFileReader.warning.possiblyInvalidValue", 
															fieldRefs[field].getValue(), 
															lfFormat.getName(), 
															new Integer(lineNumber)));
										}
									}
									field++;
									continue;
								}
								else 
									state = NEXT_LINE_FOUND;
							}
							else { initialLines++; lineNumber++; state = SKIP_INITIAL_LINES; }
						
						if ( eof ) break;
						// An LF is consumed so the next pass starts on the new line; after a bare
						// CR the current char already belongs to the next line and is re-examined.
						if ( ch == lf  )
						{
							 if (! skipping) state = NEXT_LINE_FOUND;
							 continue outer;
						}
						continue;
						
					case NEXT_LINE_FOUND:
						// The current char, the first of the next line, is left unconsumed for the
						// next call.
						lineNumber++;
						break;
						
					default:
						continue;
				}
				break;
			}
		
			if (logging)
				Log.trace("State is:"+state);

		// determine if record is OK
			switch (state)
			{
				// These are the states in which a line can end; the record is accepted only if
				// every field address was filled, counting fields filled as missing.
				case FIELD_COMPLETE:
				case SEARCHING_NEXT_LINE:
				case SEARCHING_CR:
				case NEXT_LINE_FOUND:
					if (field == numberOfFields)
					{
						if (countTuples)
							format.numberOfTuples++;
						if (logging)
							Log.trace("OK");
						return READ_OK;
					}
			}
		
			// A record that stopped before all fields, such as at a CR inside quotes, is reported
			// and skipped with 1 unless input is exhausted.
			if (! eof)
			{
				if (field < numberOfFields)
				{
					Monitor.warning(
							format.getName()+": Ignoring line #"+lineNumber+". Incomplete record, "+
							"fields found: "+(field+1)+", fields required: "+(numberOfFields + 1));
				}
				else
				{
					Monitor.warning(format.getName()+": Ignoring line #"+lineNumber);
					
				}
				
				return 1;
			}
			
			if (logging) Log.trace("EOF"+showState());
	    	// -1 means end of input with no complete record.
	    	return -1;
	    }
	}
	

	public int getPhysicalAddressOf( String fieldName )
	{
		// Returns -1 when the format has no field of that name.
		FileFieldFormat ff = (FileFieldFormat) format.getField( fieldName );
		
		if( ff == null )
		{
			return -1;
		}
		else
		{
			return ff.address;
		}
	}
	
	public CellValue getFieldRef( int address )
	{
		// returns first mapped field
		CellValue existentTable = getVirtualFieldRef( address );
		// A virtual reference for the address, when getVirtualFieldRef supplies one, takes
		// precedence over the field parsed from the line.
		if( existentTable != null )
		{
			return existentTable;
		}
		
		return fieldRefs[address];
	}
	
	public int getNumberOfFields( ExternalFormat fmt )
	{
		int total = 0;
		
		// The count is the highest address plus one, so gaps count: addresses 0, 2 and 5 give 6,
		// and an empty field list gives 1.
		for( int i = 0, sz = fmt.fields.size(); i < sz; i++ )
		{
			FileFieldFormat ff = (FileFieldFormat) fmt.fields.elementAt( i );
			total = ff.address > total ? ff.address : total;
		}
		
		return total + 1;
	}

	
	public String showState()
	{
		StringBuffer sb = new StringBuffer( 10000 );
		
		sb.append("State:");
		sb.append( Constants.LINE_SEPARATOR + "  " );
		sb.append( Constants.LINE_SEPARATOR + "  " );
		sb.append( " bufferIndex=" + bufferIndex );
		sb.append( " lastIndex=" + lastIndex );
		sb.append( " readedChars=" + readedChars );
		sb.append( " eof=" + (eof ? "true" : "false" ) );
		sb.append( Constants.LINE_SEPARATOR + "  " );
		sb.append( " field = " + field );
		sb.append( " startFieldIndex=" + startFieldIndex );
		sb.append( " fieldSize = " + fieldSize );
		sb.append( " offset=" + offset );
		sb.append( Constants.LINE_SEPARATOR + "  " );
		sb.append( " chars=" );
		// Appends the chars of the field being collected, read from the shared buffer.
		sb.append( buffer, startFieldIndex, fieldSize );
		sb.append( Constants.LINE_SEPARATOR + "  " );
		
		return sb.toString();
	}
	
public String showSettings()
	{
		StringBuffer sb = new StringBuffer( 10000 );
	
		sb.append("Settings:");
		sb.append( Constants.LINE_SEPARATOR + "  " );
		sb.append( " DefFields count=" + numberOfFields );
		// from and size are allocated only for fixed-width formats.
		sb.append( " from= "+ ArrayUtilities.toString( from ) );
		sb.append( " size= "+ ArrayUtilities.toString( size ) );
		sb.append( Constants.LINE_SEPARATOR + "  " );
		sb.append( " ignoredFields=" + ArrayUtilities.toString( ignored ));
		sb.append(" initialLines=").append(initialLines);
		sb.append( Constants.LINE_SEPARATOR + "  " );
		sb.append("  MinBufferSize=").append(MIN_BUFFER_SIZE);
		sb.append("  BufferSize=").append(BUFFER_SIZE);
		sb.append("  countTuples=").append(countTuples);
		sb.append( Constants.LINE_SEPARATOR + "  " );
		
		return sb.toString();
	}
	
}

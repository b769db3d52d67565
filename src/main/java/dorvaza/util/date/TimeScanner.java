package dorvaza.util.date;

public class TimeScanner
{
    /** Assume that the time have a field separator */
    public static final int ASSUME_WITH_SEPARATOR = 0 ;
    /** Assume that the time not have a field separator */
    public static final int ASSUME_WITHOUT_SEPARATOR = 1 ;
    /** Try to detect if the time have a field separator */
    public static final int DETECT_SEPARATOR = 2 ;

    private int separatorMode ;


    public TimeScanner( )
    {
        this( ASSUME_WITH_SEPARATOR ) ;
    }
    /**
     * @param mode Values: ASSUME_WITH_SEPARATOR, ASSUME_WITHOUT_SEPARATOR,
     * DETECT_SEPARATOR
     */
    public TimeScanner( int mode )
    {
        separatorMode = mode ;
    }

    /**
     * Convert a string that represents a Time.
     * @exception ParseException if value isn't a valid Time.
     */
    public LightTime scan(String value) throws ParseException 
    {
		// Parses H:M:S or HHMMSS. Seconds can be left out, and minutes too in the forms described
		// at the end-of-input check.
		if(value==null)
			throw new ParseException("Format error. The value to be parsed is null.");

        char[] scannedArray = value.toCharArray() ;

        boolean currentUseSeparator ;

        if ( separatorMode == ASSUME_WITH_SEPARATOR )
        {
            currentUseSeparator = true ; 
        }
        else if ( separatorMode == ASSUME_WITHOUT_SEPARATOR )
        {
            currentUseSeparator = false ; 
        }
        else
        {
            // DETECT_SEPARATOR expects separators when any character is not a digit.
            currentUseSeparator = hasNonDigit( scannedArray ) ;
        }
        
        int hour = 0;
        int minute = 0;
        int second = 0;

        int currentField = 0 ;

        // Holds the count of digits read plus one, so 1 means none yet and 3 means two digits.
        int currentFieldLength = 1 ;

        int index = 0 ;
        int length = scannedArray.length ;

        int currentValue = 0 ;

        while( currentField < 3 )
        {
            currentValue = 0 ;
            currentFieldLength = 1 ;

            while( true )
            {
                // Alcanzamos a consumir todo el string ?
                if ( index == length )
                {
                    // Es valido terminar luego de la hora si el campo
                    // actual ya tiene digitos, o en el ultimo campo


                    if ( currentField >= 1 )
                    {
                        // Input can end after the minutes once the minute field has digits, or
                        // while the seconds field is read. Input ending right after a separator in
                        // field 1 is an error.
                        if ( currentFieldLength != 1 || currentField == 2 )
                        {
                            break ;
                        }
                    }

                    // En otro caso tenemos un error ya que no se dieron 
                    // valores completos de hora
                    throw new ParseException( formatErrorPrefix( value ) +
                                              " not contains all necesary fields.") ;
                }

                char c = scannedArray[index] ;
                
                // Validamos que sea efectivamente un numero
                if ( !isDigit( c ) )
                {
                    // No puede encontrarse ningún no-digito 
                    // en el ultimo campo

                    if ( currentField == 2 )
                    {
                        throw new ParseException( formatErrorPrefix( value ) +
                                                  " last field contains a not digit character." ) ;
                    }

                    if ( currentUseSeparator )
                    {
                        // Se espera encontrar gluecharacter,
                        // pero a continuacion de dos digitos

                        if ( currentFieldLength > 1 ) // >= 2
                        {
                            // Consumimos el caracter
                            index ++ ; 
                            break ;
                        }
                        else
                        {
                           throw new ParseException( formatErrorPrefix( value ) +
                                                "  not digits found for field number ".substring(1) +
                                                (currentField) + " ." ) ;
                        }
                        
                    }
                    else
                    {
                        // Sin separador declarado no puede
                        // aparecer un no-digito
                        throw new ParseException( formatErrorPrefix( value ) +
                                             " serpator found bat not declared [" +
                                             c + "]" ) ;
                    }
                }
                else
                {
                	// Si usamos un separador no podemos superar
                	// jamas 2 digitos por cada uno de ellos
                	if ( currentUseSeparator )
                	{
                        // With separators each field holds at most 2 digits, so a third digit
                        // fails here.
                        if ( currentFieldLength > 2 )
                        {
                            throw new ParseException( formatErrorPrefix( value ) +
                                                      " field " + currentField + " too length, max 2 digits." ) ;
                        }
                	}

                    currentValue = currentValue * 10 + ( c - '0' ) ;

                    // Si no se usan separadores y hemos leido una cantidad
                    // valida de digitos podemos asumir que hemos concluido
                    // con este valor

                    if ( !currentUseSeparator && currentFieldLength == 2 )
                    {
                        // Consume el digito
                    	index++ ;

                    	// Without separators, characters after the second-field digits are an
                    	// error.
                    	if ( currentField == 2 && index < length )
                    	{
                    	   throw new ParseException( formatErrorPrefix( value ) + 
                    	                            " string is too length." ) ;
                    	}
                    	
                        break ;
                    }
                    else
                    {
                        index++ ;
                        currentFieldLength++ ;
                    }
                }
            }

            switch ( currentField )
            {
                case 0  : 
                         hour = currentValue ;
                         break ;
                case 1  :
                         minute = currentValue ;
                         break ;
                case 2  :
                         second = currentValue ;
                         break ;

            }

            currentField ++ ;
        }

        // Una vez leido el contenido, inicializamos los valores 
        // con los datos finales
        LightTime ltime = new LightTime( hour, minute, second ) ;

        // Ranges are checked only after parsing, so "25:00" parses and then fails here.
        if ( LightCalendar.isValidTime( ltime ) )
        {
            return ltime ;
        }
        else
        {
            throw new ParseException( "Some value is invalid in "+ltime ) ;
        }
    }


    private boolean hasNonDigit( char[] value )
    {
        for ( char c : value )
        {
            if ( !isDigit(c) ) return true ;
        }

        return false ;
    }
    

    private boolean isDigit( char c )
    {
        if ( c < '0' || c > '9' ) return false ;
        return true ;
    }

    private String formatErrorPrefix( String value )
    {
        return "Time Format Error: " +
               "[" + value + "] " ;
    }
}

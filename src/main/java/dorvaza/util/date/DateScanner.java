/*
 * Parses a string of three numeric fields into a LightDate. The fieldTypes array says which field
 * is day, month, short year or four-digit year, and separatorMode says whether fields are split by
 * any non-digit character or have fixed widths. scan walks the characters once and builds each
 * field's number digit by digit. It stores the numbers by field type, then lets
 * LightCalendar.isValidDate accept or reject the result. Every format problem is reported as a
 * ParseException that carries the raw input.
 */
package dorvaza.util.date;

public class DateScanner
{
  public static final int FIELD_DAY = 0;
  public static final int FIELD_MONTH = 1;
  public static final int FIELD_YEAR = 2;
  public static final int FIELD_LONG_YEAR = 3;
  public static final int ASSUME_WITH_SEPARATOR = 0;
  public static final int ASSUME_WITHOUT_SEPARATOR = 1;
  public static final int DETECT_SEPARATOR = 2;
  /**
   * The entries at index 0 to 2 give the meaning of the first, second and third field as FIELD_
   * constants.
   */
  private int[] fieldTypes;
  private int separatorMode;

  public DateScanner(int[] fieldTypes, int separatorMode)
  {
    // The array is stored as given, so it must hold at least three entries, and later changes by
    // the caller affect scanning.
    this.fieldTypes = fieldTypes;
    this.separatorMode = separatorMode;
  }

  public DateScanner() {
    // All three entries start at 0, which is FIELD_DAY, until a caller sets them.
    this.fieldTypes = new int[3];
    this.separatorMode = ASSUME_WITHOUT_SEPARATOR;
  }

  public DateScanner(int firstField, int secondField, int thirdField, int separatorMode) {
    this();
    this.fieldTypes[0] = firstField;
    this.fieldTypes[1] = secondField;
    this.fieldTypes[2] = thirdField;
    this.separatorMode = separatorMode;
  }

  public LightDate scan(String stringToScan)
    throws ParseException
  {
    if (stringToScan == null) {
      throw new ParseException("Format error in Date Construction. The value to be parsed is null");
    }

    char[] charArray = stringToScan.toCharArray();
    boolean withSeparator = false;
    switch (separatorMode) {
    case ASSUME_WITH_SEPARATOR:
      withSeparator = true;
      break;
    case ASSUME_WITHOUT_SEPARATOR:
      withSeparator = false;
      break;
    default:
      // DETECT_SEPARATOR treats the string as separated if any character is not a digit.
      withSeparator = hasNonDigit(charArray);
    }

    int day = 0; int month = 0; int year = 0;
    int index = 0; int numFields = charArray.length;
    // Trace for "01/05/24", DAY, MONTH, YEAR with separators: '0' and '1' give 1, '/' is skipped,
    // '0' and '5' give 5, '/' is skipped, '2' and '4' give 24, then the end of the input closes
    // the third field.
    for (int i = 0; i < 3; i++) {
      int number = 0; int elements = 0;

      while (true)
      {
        if (index == numFields) {
          // The input may end only inside the third field and only after at least one digit;
          // running out in the first two fields, or before any digit of the third, is an error.
          if (i < 2 || elements == 0) {
            throw new ParseException(new StringBuffer().append(formatError(stringToScan)).append(" not contains all necesary fields.").toString());
          }
          break;
        }
        char c = charArray[index];
        if (!isDigit(c)) {
          if (i == 2) {
            throw new ParseException(new StringBuffer().append(formatError(stringToScan)).append(" last field contains a not digit character.").toString());
          }
          // A non-digit ends a field only when separators are expected and the field already has a
          // digit. Otherwise the error says either that the field was empty or that a separator
          // appeared in fixed-width mode.
          if (!withSeparator || elements <= 0) {
            if (withSeparator && elements == 0) {
              throw new ParseException(new StringBuffer().append(formatError(stringToScan)).append(" not digits found for field number ").append(i).append(" .").toString());
            }
            throw new ParseException(new StringBuffer().append(formatError(stringToScan)).append(" separator found but not declared [").append(c).append("]").toString());
          }
          // skip the separator
          index++;
          break;
        }

        if (withSeparator) {
          // With separators a field takes at most 2 digits, or 4 for FIELD_LONG_YEAR.
          if (((this.fieldTypes[i] != FIELD_LONG_YEAR) && (elements > 1)) || (
            (this.fieldTypes[i] == FIELD_LONG_YEAR) && (elements > 3)))
          {
            throw new ParseException(new StringBuffer().append(formatError(stringToScan)).append(" field ").append(i).append(" length error.").toString());
          }
        }
        number = number * 10 + (c - '0');
        // Without separators a field ends after exactly 2 digits, or 4 for FIELD_LONG_YEAR, so "010524" and
        // "01052024" both work; extra digits after the year are rejected.
        if (withSeparator || ((this.fieldTypes[i] == FIELD_LONG_YEAR) || (elements != 1)) && (
          (this.fieldTypes[i] != FIELD_LONG_YEAR) || (elements != 3))) {
          index++;
          elements++;
          continue;
        }

        // without separator the field ends after its fixed number of digits
        index++;
        // In fixed-width mode, characters left after the last field are rejected.
        if ((i == 2) && (index < numFields)) {
          throw new ParseException(new StringBuffer().append(formatError(stringToScan)).append(" string is too length, must have 6 or 8 digits.").toString());
        }
        break;
      }

      // A type that is none of the FIELD_ constants is read but not stored, so that part of the
      // date stays 0.
      switch (this.fieldTypes[i]) {
      case FIELD_DAY:
        day = number;
        break;
      case FIELD_MONTH:
        month = number;
        break;
      case FIELD_YEAR:
      case FIELD_LONG_YEAR:
        // FIELD_YEAR is a short year passed through LightDate.convertYear; FIELD_LONG_YEAR is used as
        // written.
        if (this.fieldTypes[i] == FIELD_YEAR)
          year = LightDate.convertYear(number);
        else {
          year = number;
        }
      }
    }
    // Checking the ranges of day and month is left entirely to LightCalendar.isValidDate.
    LightDate date = new LightDate(day, month, year);
    if (LightCalendar.isValidDate(date)) {
      return date;
    }

    throw new ParseException(new StringBuffer().append("Some value of the date is invalid ").append(date.toString()).toString());
  }

  private boolean hasNonDigit(char[] set)
  {
    for (int i = 0; i < set.length; i++) {
      if (!isDigit(set[i])) {
        return true;
      }
    }
    return false;
  }

  private boolean isDigit(char c) {
    return (c >= '0') && (c <= '9');
  }

  private String formatError(String rawDate) {
    return new StringBuffer().append("Date Format Error: [").append(rawDate).append("] ").toString();
  }
}

/*
 * Names the number and time formatting modes; the index constants match each name's position in
 * AVAILABLE_FORMATTING_TYPES.
 */
package dorvaza.util.format;

public interface FormatNumberTypes{
  public static final String AS_NUMBER_FORMAT_TYPE="AS_NUMBER";
  public static final String AS_TIME_FORMAT_TYPE="AS_TIME";
  public static final int AS_NUMBER_IDX=0;
  public static final int AS_TIME_IDX=1;
  public static final String[] AVAILABLE_FORMATTING_TYPES={
      AS_NUMBER_FORMAT_TYPE,
      AS_TIME_FORMAT_TYPE};
}

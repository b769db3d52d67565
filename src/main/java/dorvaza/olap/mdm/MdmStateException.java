package dorvaza.olap.mdm;

/**
 * An internal state error.
 */
public class MdmStateException extends MdmException
{
  /**
   * The message is passed unchanged to MdmException.
   */
  public MdmStateException ( String msg )
  {
    super ( msg );
  }


}//MdmStateException


/* EOF */

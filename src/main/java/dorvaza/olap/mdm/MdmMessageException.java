package dorvaza.olap.mdm;

/**
 * This exception communicates some processing message to the upper layers.
 */
public class MdmMessageException extends MdmException
{
  public MdmMessageException ( String msg )
  {
    super ( msg );
  }

  /**
   * Returns the msg field held by MdmException.
   */
  public String getMessage()
  {
    return msg;
  }

}//MdmMessageException


/* EOF */

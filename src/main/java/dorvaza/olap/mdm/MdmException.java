/*
 * Exception type for this package whose constructors pass a message, a cause or both unchanged to
 * O3Exception.
 */
package dorvaza.olap.mdm;

import dorvaza.o3.schema.O3Exception;

public class MdmException extends O3Exception
{
	public MdmException(String message)
	{
		super(message);
	}
	
	public MdmException(Throwable cause)
	{
		super(cause);
	}

	public MdmException(String message, Throwable cause)
	{
		super(message,cause) ;
	}
}

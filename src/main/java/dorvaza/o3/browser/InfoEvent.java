/*
 * Warning event whose text comes from a MatrixSizeWarning. getMessage picks a message key from the
 * warning's type and fills it with the matrix size figures.
 */
package dorvaza.o3.browser;

import dorvaza.o3.schema.MatrixSizeWarning;
import dorvaza.util.I18N;

/**
 * Event that reports matrix size warnings.
 */
public class InfoEvent extends WarningEvent {


private MatrixSizeWarning matrixWarning;
public static final I18N resources = new I18N("dorvaza.o3.browser.msg.explorer");

	public InfoEvent(MatrixSizeWarning sWarning,int evType) {
		// No source object is given to the superclass; the text is taken from matrixWarning
		// instead.
		super(null,evType);
		matrixWarning = sWarning;
	}
	/**
	 * Returns the message
	 * @return String
	 */
	public String getMessage() 
	{
		String mes = null;
		if(matrixWarning != null)
		{
			int type = matrixWarning.getType();
			int size = matrixWarning.getMatrixSize();
			int sCSize = matrixWarning.getMaxServerSize();
			int cMSize = matrixWarning.getMaxClientSize();
			int cMEmpty = matrixWarning.getNonEmptiesCount();
			// Every message key receives the same four values in this order: matrix size, server
			// maximum, client maximum, non-empty count.
			String[] param = {String.valueOf(size),String.valueOf(sCSize),String.valueOf(cMSize),String.valueOf(cMEmpty)};
			// Types 0, 1 and 2 each pick a message; any other type, or a null warning, leaves the
			// result null.
			switch(type)
			{
			case 0:
				mes = resources.getString("InfoEvent.serverSizeExceeded",param);
			break;
			case 	1:
				mes = resources.getString("InfoEvent.clientSizeExceeded",param);
			break;
			case 	2:
				mes = resources.getString("InfoEvent.matrixCompressed",param);			
			}
		}
		return mes;
	}
	
}

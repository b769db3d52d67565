/*
 * Holds one attachment for the mailer: a payload read according to the type code, either raw bytes
 * or a file path string, plus an extra value that the mailer uses as the temp file suffix for byte
 * payloads.
 */
package dorvaza.util.mail;

public class MailAttachmentInfo{

	private Object data;
	private Object aditionalInfo;
	/**
	 * Has no setter, so it is fixed at construction.
	 */
	private int type;

	public static final int BINARY_DATA_TYPE = 0;
	public static final int PATH_TO_FILE_TYPE = 1;
	
	
	/**
	 * Create an instance of MailAttachmentInfo
	 * @param data
	 * @param type
	 * @param aditionalInfo
	 */
	public MailAttachmentInfo(Object data,int type,Object aditionalInfo){
		this.data = data;
		this.type = type;
		this.aditionalInfo = aditionalInfo;
	}
	
	public Object getData() {
		return data;
	}
	
	public Object getAditionalInfo() {
		return aditionalInfo;
	}
	public int getType() {
		return type;
	}
	
	public void setData(Object data) {
		this.data = data;
	}
	public void setAditionalInfo(Object aditionalInfo) {
		this.aditionalInfo = aditionalInfo;
	}
}

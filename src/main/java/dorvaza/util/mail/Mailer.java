/*
 * Sends a mail described by a MailInfo over SMTP through JavaMail. sendMessage checks the host,
 * sender and recipients, picks a session, builds the MIME content with createMessage, then sets
 * the sender, recipients and subject and hands the message to Transport. The static session is
 * shared by every call that passes no session, and it is reused while caching is enabled and the
 * host matches. Messaging and encoding failures are logged and reported as a false result rather
 * than thrown.
 */
package dorvaza.util.mail;

import com.dorvaza.app.ContextUtils;

import dorvaza.util.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class Mailer {
	static private Session session = null;
	/**
	 * Read once at class load; when false, every call without a given session builds a fresh
	 * session.
	 */
	static private boolean cacheSessionEnabled = ContextUtils.getBooleanProperty( "dorvaza.mail.cacheSMTPSesionEnabled", true );
	
	static public boolean sendMessage(MailInfo mailInfo) {
		return sendMessage( mailInfo, null );
	}
	

	/**
	 * With a non-empty attachment list, this builds a multipart message with the body as the first
	 * part and then one part per attachment; otherwise it sends a single part with the body and
	 * content type. Entries of an unknown class or type code, and byte entries whose temp file
	 * cannot be written, are logged and skipped, so a bad attachment does not stop the mail.
	 */
	static private Message createMessage(MailInfo mailInfo,Session session) throws MessagingException, UnsupportedEncodingException{
		
		Message mailMessage = new MimeMessage( session );

		//see if we have attachment
		if (mailInfo.getAttachments() != null
			&& mailInfo.getAttachments().size()>0 ){
			
			Multipart multipart = new MimeMultipart();
			
			//First add the mail body
			MimeBodyPart body= new MimeBodyPart();
			body.setContent( mailInfo.body, mailInfo.getContentType() );
	
			multipart.addBodyPart( body );
			
			/*iterate and add every attachment*/
			Iterator iterator = mailInfo.getAttachments().iterator();
			int tmpIndex = 1;
			while( iterator.hasNext() )	{
				
				Object tmpObject = iterator.next();
				BodyPart mbp = new MimeBodyPart();
				FileDataSource fds = null;
				
				File tmpFile = null;
				byte[] tmpData = null;
				String tmpDir = System.getProperty("tmp.dir");
				String sep = System.getProperty("file.separator");
				
				if( tmpObject instanceof MailAttachmentInfo){						

					MailAttachmentInfo attachmentInfo = (MailAttachmentInfo)tmpObject;
					
					switch(attachmentInfo.getType()){
						
						case MailAttachmentInfo.BINARY_DATA_TYPE:
							
							//mime typde like .jpg, .png .... is the extention of the file in this case
							String mimetype = (String) attachmentInfo.getAditionalInfo(); 
							
							try {
								// The extra value becomes the file suffix, so ".jpg" gives a name
								// like attachment1...jpg; the file data source below guesses the
								// content type from that extension.
								tmpFile = File.createTempFile("attachment"+tmpIndex, mimetype);
								FileOutputStream fos = new FileOutputStream(tmpFile);
								fos.write((byte[])attachmentInfo.getData());
								fos.close();
								fos.flush();
								tmpIndex++;
								// A non-null tmpData marks the entry as in memory, so the bytes
								// are attached directly and the temp file removed below.
								tmpData = (byte[])attachmentInfo.getData();
							}catch(IOException e){
								Log.debug( e );
								continue;
							}
						break;
							
						case MailAttachmentInfo.PATH_TO_FILE_TYPE:
							
							tmpFile = new File((String)attachmentInfo.getData());
						break;
						
						default:
							Log.warning( "<Mailer> Invalida attachment type: "+attachmentInfo.getType() );
						continue;							
					}//end switch
					
				}else if( tmpObject instanceof String){
				
					tmpFile = new File( (String)tmpObject );
				
				}else{
					Log.warning( "<Mailer> Invalida attachment data : "+ tmpObject );
					continue;
				}
				
				// Used for the part's file name and, for byte entries, only for the content type
				// guessed from the temp file's name.
				fds = new FileDataSource(tmpFile);
				if( tmpData != null ) {
					mbp.setDataHandler(new DataHandler(new ByteArrayDataSource(tmpData, fds.getContentType())));
					// The bytes are already held in memory, so the temp file has served its
					// purpose once its name and type are taken.
					tmpFile.delete();
				} else {
					mbp.setDataHandler(new DataHandler(fds));
				}
				// Byte entries get the generated temp name, path entries the file's own name.
				mbp.setFileName(fds.getName());
				multipart.addBodyPart(mbp);
			}
			
		    mailMessage.setContent(multipart);
	    	
			//save the changes on the message
		    mailMessage.saveChanges();			
	    	
		}else{//it does not have attachments
			
		    mailMessage.setContent( mailInfo.body, mailInfo.getContentType() );
		}
				
		return mailMessage;
	}
	
	/**
	 *send the message 
	 * 
	 * @param mailInfo Contains all the relevant data for a mail
	 * 
	 * @see MailInfo
	 * @see MailAttachmentInfo
	 */
	static public boolean sendMessage(MailInfo mailInfo, Session session) {
		InternetAddress[] toAddresses = null;
			
		if( verifyMailInfo( mailInfo ) == false ) {
			return false;
		}
		// A caller-supplied session is used as is, so mailInfo.smtp is then only checked for
		// presence and not used to connect.
		if( session == null ) { // Caso en que no hay una sesion predefinida
			Properties p = new Properties();
				
			p.put( "mail.smtp.host", mailInfo.smtp);			
	
			// A new session is made when caching is off, none exists yet, or the cached one
			// targets another host; alternating sends to host A, then B, then A rebuild it each
			// time.
			if( !cacheSessionEnabled || Mailer.session == null || !Mailer.session.getProperties().getProperty( "mail.smtp.host" ).equals( mailInfo.smtp ) ) {
				Log.debug(  "[Mailer] Creating a SMTP session on host "+ mailInfo.smtp );
				Mailer.session = Session.getInstance( p, null );			
				Mailer.session.setDebug( false );
				
			}
			session = Mailer.session;
		}
		
		try {
			
			Message mailMessage = createMessage(mailInfo,session);
		    
		    
			// set the mail account
			InternetAddress from = null;
			// The constructor that takes a personal name is the one that can raise the encoding
			// exception caught below.
			if( mailInfo.personalName == null ) {
				from = new InternetAddress( mailInfo.sender );				
			} else {
				from = new InternetAddress( mailInfo.sender, mailInfo.personalName );				
			}

			mailMessage.setFrom( from );

			// The normalized list is written back into mailInfo, so the caller sees the comma form
			// afterwards; cc and bcc are parsed as given.
			mailInfo.recipients = normalizeAddresses( mailInfo.recipients );
			toAddresses = InternetAddress.parse( mailInfo.recipients );
			mailMessage.setRecipients( Message.RecipientType.TO, toAddresses );
			
			if( mailInfo.getCc() != null ) {
				toAddresses = InternetAddress.parse( mailInfo.getCc() );
				mailMessage.setRecipients( Message.RecipientType.CC, toAddresses );
			}
			
			if( mailInfo.getBcc() != null ) {
				toAddresses = InternetAddress.parse( mailInfo.getBcc() );
				mailMessage.setRecipients( Message.RecipientType.BCC, toAddresses );
			}
			
			mailMessage.setSubject( mailInfo.subject );

			// deliver to every TO, CC and BCC recipient
			Transport.send( mailMessage, mailMessage.getAllRecipients() );
		} catch( MessagingException e ) {
			// Only logged at debug level; callers learn of the failure solely through the false
			// result.
			Log.debug( e );
			return false;
		} catch(  UnsupportedEncodingException enc ) {
			Log.debug( enc );
			return false;
		}
		return true;
	}

	/**
	 * Manual send test through the SMTP host of the setting mail.smtp.host (default localhost),
	 * with local file paths.
	 */
	static public void main( String args[] ) {
		MailInfo mi = new MailInfo(System.getProperty("mail.smtp.host", "localhost"),"nobody@mail.example","someone@mail.example","prueba","prueba body");
		
		// The list mixes all three accepted entry forms: a plain path string, in-memory bytes with
		// a suffix, and a path wrapped in MailAttachmentInfo.
		ArrayList l = new ArrayList(1);
		l.add("c:\\tmp\\IMG_8770b.jpg");
		
		
		try {
			File f = new File("c:\\tmp\\IMG_8770b.jpg");
			byte[] buf = new byte[(int)f.length()];
			FileInputStream in = new FileInputStream(f);
			in.read(buf);
			l.add(new MailAttachmentInfo(buf,MailAttachmentInfo.BINARY_DATA_TYPE,".jpg"));
		}catch(FileNotFoundException e){
			e.printStackTrace();			
		}catch(IOException e){
			e.printStackTrace();
		}
		
		l.add(new MailAttachmentInfo("c:\\tmp\\Testing PDA Sample.xls",MailAttachmentInfo.PATH_TO_FILE_TYPE,null));
		
		mi.setAttachments(l);

		if( Mailer.sendMessage(mi, null ) ) {
			System.out.println( "Congratulations, the message was sent" );
		} else {
			System.out.println( "Sorry, can not send the message" );
		}
	}

	/** 
	 * Verify if the information is sufficient to send a msg
	 * @param mailInfo MailInfo
	 * @return true if has all the information, false otherwise.
	 */
	static public boolean verifyMailInfo( MailInfo mailInfo ) {
		// Only these three must be non-null and non-empty; cc, bcc, subject and body are not
		// checked here.
		return verify( mailInfo.smtp ) && verify( mailInfo.sender ) && verify( mailInfo.recipients );
	}
	
	static public boolean verify( String s ) {
		return s != null && s.length() > 0;
	}
	
	/**
	 * replace spaces and semicolons with commas
	 * @param addresses
	 * @return string - address converted
	 */
	static private String normalizeAddresses( String addresses ) {
		// Null or empty input comes back unchanged; otherwise each space and semicolon becomes a
		// comma, so "a@x; b@y" gives "a@x,,b@y".
		String result = addresses;

		if( verify( addresses ) ) {
			result = addresses.replace( ' ', ',' ).replace( ';', ',' );
		}
		return result;
	}
	
}

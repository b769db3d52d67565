package dorvaza.util.mail;

import java.io.Serializable;
import java.util.List;

/**
 * The data of one mail for {@link Mailer}: SMTP host, sender, recipients (separated by commas,
 * semicolons or spaces), subject, body and optional attachments (paths or
 * {@link MailAttachmentInfo}).
 */
public class MailInfo implements Serializable {
    public String smtp;
    public String sender;
    public String personalName;
    public String recipients;
    public String cc;
    public String bcc;
    public String subject;
    public String body;
    /**
     * Plain text unless changed.
     */
    public String contentType = "text/plain";
    protected List attachments;

    /**
     * cc, bcc, personalName and attachments stay null unless set afterwards.
     */
    public MailInfo(String smtp, String sender, String recipients, String subject, String body) {
        this.smtp = smtp;
        this.sender = sender;
        this.recipients = recipients;
        this.subject = subject;
        this.body = body;
    }

    /**
     * Returns the stored list itself, which is null when none was set.
     */
    public List getAttachments() {
        return attachments;
    }

    public void setAttachments(List attachments) {
        this.attachments = attachments;
    }

    public String getCc() {
        return cc;
    }

    public String getBcc() {
        return bcc;
    }

    public String getContentType() {
        return contentType;
    }
}

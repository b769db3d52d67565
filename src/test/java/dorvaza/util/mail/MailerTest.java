/*
 * Starts a GreenMail SMTP server on a free loopback port before each test and builds a javax.mail
 * Session aimed at it. The tests hand each MailInfo and that session to Mailer.sendMessage, then
 * inspect what the server received. This covers a message with several recipients, a file
 * attachment and an in-memory one, the bytes of a binary attachment, and a message refused for
 * lacking a sender.
 */
package dorvaza.util.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sending a MailInfo through a test SMTP server on this machine.
 */
public class MailerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private GreenMail server;
    private Session session;

    @Before
    public void startServer() {
        // Port 0 with dynamicPort lets GreenMail pick a free port, which is read back for
        // mail.smtp.port.
        server = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
        server.start();
        Properties p = new Properties();
        p.put("mail.smtp.host", "127.0.0.1");
        p.put("mail.smtp.port", String.valueOf(server.getSmtp().getPort()));
        session = Session.getInstance(p);
    }

    @After
    public void stopServer() {
        // Stopped after each test so that every test starts with an empty mailbox and a fresh
        // port.
        server.stop();
    }

    @Test
    public void aMailWithAttachmentsReachesEveryRecipient() throws Exception {
        File file = tmp.newFile("report.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("cube totals".getBytes("US-ASCII"));
        out.close();

        // Both recipients are in one string separated by "; ", and they must become two TO
        // addresses on the message.
        MailInfo mi = new MailInfo("127.0.0.1", "olap@mail.example", "ana@mail.example; bo@mail.example",
                                   "Alert", "Sales fell");
        // The list mixes a plain file path string with a MailAttachmentInfo that holds raw bytes.
        ArrayList attachments = new ArrayList();
        attachments.add(file.getPath());
        attachments.add(new MailAttachmentInfo(new byte[] {1, 2, 3}, MailAttachmentInfo.BINARY_DATA_TYPE, ".bin"));
        mi.setAttachments(attachments);

        assertTrue(Mailer.sendMessage(mi, session));
        // GreenMail stores one copy per recipient, so two messages are awaited for a single send,
        // for up to 5000 ms.
        assertTrue(server.waitForIncomingEmail(5000, 2));
        MimeMessage[] got = server.getReceivedMessages();
        assertEquals(2, got.length);
        MimeMessage m = got[0];
        assertEquals("Alert", m.getSubject());
        assertEquals("olap@mail.example", m.getFrom()[0].toString());
        assertEquals(2, m.getRecipients(Message.RecipientType.TO).length);
        Multipart mp = (Multipart) m.getContent();
        // Three parts: the body text first, then the file, then the bytes, in list order.
        assertEquals(3, mp.getCount());
        assertEquals("Sales fell", mp.getBodyPart(0).getContent());
        // The file part is named by the file's name only, without its folder.
        assertEquals("report.txt", mp.getBodyPart(1).getFileName());
    }

    @Test
    public void binaryDataArrivesAndLeavesNoTempFile() throws Exception {
        MailInfo mi = new MailInfo("127.0.0.1", "olap@mail.example", "ana@mail.example", "Chart", "See attached");
        ArrayList attachments = new ArrayList();
        attachments.add(new MailAttachmentInfo(new byte[] {1, 2, 3}, MailAttachmentInfo.BINARY_DATA_TYPE, ".bin"));
        mi.setAttachments(attachments);

        assertTrue(Mailer.sendMessage(mi, session));
        assertTrue(server.waitForIncomingEmail(5000, 1));
        BodyPart part = ((Multipart) server.getReceivedMessages()[0].getContent()).getBodyPart(1);
        InputStream in = part.getInputStream();
        // The three bytes 1, 2 and 3 arrive unchanged, followed by end of stream.
        assertEquals(1, in.read());
        assertEquals(2, in.read());
        assertEquals(3, in.read());
        assertEquals(-1, in.read());
        // Looks in the system temporary folder for a file with the attachment's name, to show that
        // none is left there after sending.
        assertFalse(new File(System.getProperty("java.io.tmpdir"), part.getFileName()).exists());
    }

    @Test
    public void aMailWithoutSenderIsNotSent() {
        // An empty sender makes sendMessage return false, and nothing reaches the server.
        MailInfo mi = new MailInfo("127.0.0.1", "", "ana@mail.example", "s", "b");
        assertFalse(Mailer.sendMessage(mi, session));
        assertEquals(0, server.getReceivedMessages().length);
    }
}

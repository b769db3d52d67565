package com.dorvaza.web.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.Context;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.mail.internet.MimeMessage;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web application of src/main/webapp in Jetty, asked over HTTP as a browser does.
 */
public class PortalWebTest {

    private static Server server;
    private static String base;

    /** The answer to one request: status, redirect target and body. */
    static class Answer {
        int status;
        String location;
        String body;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        Context.getGlobalProperties().put("dorvaza.home", new File("home").getAbsolutePath());
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/portal");
        webapp.setParentLoaderPriority(true);
        webapp.setAttribute("org.eclipse.jetty.containerInitializers",
                Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        webapp.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/portal";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private static Answer request(String path, String cookie, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setInstanceFollowRedirects(false);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        Answer a = new Answer();
        a.status = c.getResponseCode();
        a.location = c.getHeaderField("Location");
        InputStream in = a.status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
            in.close();
        }
        a.body = body.toString("UTF-8");
        return a;
    }

    /** Logs the user of home/webusers.txt in; returns the session cookie. */
    private static String login() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/login.jsp").openConnection();
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        Answer a = request("/loginHandler.jsp", cookie, "user=demo&password=demo");
        assertTrue(a.location, a.location.endsWith("/servlet/o3portal/dispatcher?cmnd=init"));
        return cookie;
    }

    @Test
    public void loginPageRendersAndAWrongPasswordIsRefused() throws Exception {
        Answer page = request("/", null, null);
        assertEquals(200, page.status);
        assertTrue(page.body.contains("<form method=\"post\" action=\"loginHandler.jsp\">"));

        Answer wrong = request("/loginHandler.jsp", null, "user=demo&password=nope");
        assertTrue(wrong.location.endsWith("/login.jsp?error=10"));
        assertTrue(request("/login.jsp?error=10", null, null).body.contains("Invalid password."));
        login();
    }

    @Test
    public void mainPageRendersForTheLoggedUserOnly() throws Exception {
        assertTrue(request("/main.jsp", null, null).location.endsWith("/portal/login.jsp"));
        Answer page = request("/main.jsp", login(), null);
        assertEquals(200, page.status);
        assertTrue(page.body.contains("User: <b id=\"user\">demo</b>"));
    }

    @Test
    public void imageServletAnswersThroughTheImagePortlet() throws Exception {
        Answer a = request("/servlet/imageProvider?image_provider=chart&image_id=7&width=50&height=40", null, null);
        assertEquals(500, a.status);
        assertTrue(a.body, a.body.contains("No chart image with id 7"));
        Answer unknown = request("/servlet/imageProvider?image_provider=map", null, null);
        assertTrue(unknown.body.contains("ImageServlet: provider named 'map' not found"));
    }

    @Test
    public void windowControllerChangesThePaneStateTheTagsRender() throws Exception {
        String cookie = login();
        Answer page = request("/tags.jsp?subitem=second", cookie, null);
        assertTrue(page.body.contains("portalWindow.processWindowCommand('news', 1);"));
        assertTrue(page.body.contains("<p id=\"newsBody\">"));
        assertTrue(page.body.contains("<a href='tags.jsp?mitem=tabs&subitem=second' class='tabOn'>Second</a>"));
        assertTrue(page.body.contains("<td class=\"cell\">cell 4</td>"));
        assertTrue(page.body.contains("colTargetNames[colTargetNames.length] = {isName : false, value : 'target1', handlerNo : 1"));

        Answer minimize = request("/servlet/windowController?pane_id=news&window_id=portalWindow&state=1", cookie, null);
        assertTrue(minimize.location.endsWith("/portal/tags.jsp"));
        page = request("/tags.jsp", cookie, null);
        assertTrue(page.body.contains("portalWindow.processWindowCommand('news', 2);"));
        assertFalse(page.body.contains("<p id=\"newsBody\">"));

        Answer noWindow = request("/servlet/windowController?pane_id=news&window_id=other&state=1", cookie, null);
        assertTrue(noWindow.body.contains("Window object not found"));
    }

    @Test
    public void jdesktopPageShowsTheUsersDesktop() throws Exception {
        Answer page = request("/jdesktop.jsp", login(), null);
        assertTrue(page.body, page.body.contains("<span id=\"desktopName\">SampleDesktop</span>"));
        assertTrue(page.body.contains("<h2 class=\"containerGroup\">Sales</h2><ul><li class=\"container\">North</li></ul>"));
    }

    @Test
    public void selfRegistrationMailsThePassword() throws Exception {
        File users = new File("home/webusers.txt");
        File saved = File.createTempFile("webusers", ".txt");
        Files.copy(users.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
        GreenMail mail = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
        mail.start();
        try {
            Answer a = request("/registerHandler.jsp", null, "mail=ana%40mail.example&user=ana&name=Ana&organization=Sales");
            assertTrue(a.location, a.location.endsWith("/mailSended.jsp"));
            MimeMessage[] sent = mail.getReceivedMessages();
            assertEquals(1, sent.length);
            assertEquals("ana@mail.example", sent[0].getAllRecipients()[0].toString());
            String body = GreenMailUtil.getBody(sent[0]);
            assertTrue(body, body.contains("Login name: ana"));
            String password = body.substring(body.indexOf("Password: ") + 10).trim();
            assertEquals(12, password.length());

            Answer again = request("/registerHandler.jsp", null, "mail=ana%40mail.example&user=ana2&name=Ana&organization=Sales");
            assertTrue(again.location.endsWith("/register.jsp?error=4"));
        } finally {
            mail.stop();
            Files.copy(saved.toPath(), users.toPath(), StandardCopyOption.REPLACE_EXISTING);
            saved.delete();
        }
    }

    @Test
    public void dispatcherNeedsAPortletItKnows() throws Exception {
        assertTrue(request("/servlet/portal/dispatcher", null, null).body
                .contains("JDesktop Dispatcher Servlet - portlet is a required parameter"));
        Answer a = request("/servlet/portal/dispatcher?portlet=nothing", null, null);
        assertEquals(500, a.status);
        assertTrue(a.body.contains("Portlet configuration error: Class for portlet nothing not found"));
    }
}

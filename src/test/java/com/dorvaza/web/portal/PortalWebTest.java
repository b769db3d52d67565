/*
 * Runs the web application of src/main/webapp in an embedded Jetty server under /portal and checks
 * its pages, servlets and tags over HTTP. startServer runs once before all tests. It lays a
 * temporary overlay directory in front of the web tree, with its own webapp.properties and tag
 * library, and starts a GreenMail SMTP server; stopServer takes all of this down. The tests share
 * the server, the overlay and the base URL, and each call to login opens a new session. Tests that
 * need an OLAP server start one and point the application's gclient.server.port at it, then
 * restore the unused port in a finally block.
 */
package com.dorvaza.web.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.Context;
import com.dorvaza.cs.ejb.web.CSClientApplicationBean;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.graph.manager.GraphContext;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.scorecard.batch.GeneratorCubeTest;
import com.dorvaza.scorecard.map.MapStrategyBuilder;
import com.dorvaza.scorecard.map.actions.MapStrategyJobTest;
import com.dorvaza.scorecard.map.web.MapStrategyBean;
import com.dorvaza.web.image.ImageRepository;
import com.dorvaza.web.image.api.ImageProvider;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import dorvaza.chart.BasicDataChart;
import dorvaza.chart.ChartDef;
import dorvaza.chart.ChartView;
import dorvaza.olap.mdserver.O3ServerTest;
import dorvaza.util.task.TaskMonitor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.mail.internet.MimeMessage;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.Session;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web application of src/main/webapp in Jetty, asked over HTTP as a browser does.
 */
public class PortalWebTest {

    /**
     * Jetty is created on port 0, so it listens on a free port. The actual port is read back into
     * base after start.
     */
    private static Server server;
    private static WebAppContext webapp;
    private static String base;
    /**
     * Temporary directory placed first in the web app's resource collection, so its files take
     * precedence over src/main/webapp. Tests write their own JSPs here and delete them in finally
     * blocks.
     */
    private static File overlay;
    /**
     * A socket that is bound but never connected or listening. Its port is used as the OLAP server
     * port, so no server of this run answers there.
     */
    private static Socket noServer;
    /**
     * That port as text. Tests that point the application at a real server restore this value
     * afterwards.
     */
    private static String serverPort;
    /**
     * The SMTP server the application sends registration mail to. Its received messages are read
     * in selfRegistrationMailsThePassword.
     */
    private static GreenMail mail;

    /** The answer to one request: status, redirect target and body. */
    static class Answer {
        /**
         * The HTTP response code.
         */
        int status;
        /**
         * The Location header, or null when the response has none. Redirects are not followed, so
         * this is where a redirect points.
         */
        String location;
        /**
         * The body decoded as UTF-8. It is read from the error stream for codes of 400 and up, and
         * is empty when there is no stream.
         */
        String body;
    }

    /**
     * The web application with settings of its own laid over WEB-INF/webapp.properties: a copy of
     * the users file, an OLAP server port where nothing listens, and a mail server on port 25 of a
     * loopback address of this run, so that other runs and servers on this machine are not met.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Points dorvaza.home at the project's home directory.
        // scorecardPagesListTheStoreAndShowAScorecard puts the same value back in its finally
        // block.
        Context.getGlobalProperties().put("dorvaza.home", new File("home").getAbsolutePath());
        overlay = Files.createTempDirectory("portal10").toFile();
        File users = new File(overlay, "webusers.txt");
        // The application works on a copy of the users file, so users added by registration land
        // in the temporary directory and home/webusers.txt stays as it is.
        Files.copy(new File("home/webusers.txt").toPath(), users.toPath());
        noServer = new Socket();
        noServer.bind(new InetSocketAddress(0));
        serverPort = String.valueOf(noServer.getLocalPort());
        Random random = new Random();
        // Tries at most five random loopback addresses, 127.0.x.y with x from 0 to 255 and y from
        // 1 to 254, each on port 25. A failed start throws a RuntimeException; attempts 0 to 3
        // move on to the next address, and the failure of attempt 4 is rethrown.
        for (int i = 0; mail == null; i++) {
            GreenMail m = new GreenMail(new ServerSetup(25, "127.0." + random.nextInt(256) + "." + (1 + random.nextInt(254)), "smtp"));
            try {
                m.start();
                mail = m;
            } catch (RuntimeException e) {
                if (i == 4) throw e;
            }
        }
        // The application's own properties are loaded and three of them replaced: the users file,
        // the OLAP server port and the SMTP host. The result is written to the overlay's WEB-INF,
        // which shadows the original.
        Properties settings = new Properties();
        FileInputStream in = new FileInputStream("src/main/webapp/WEB-INF/webapp.properties");
        settings.load(in);
        in.close();
        settings.setProperty("com.dorvaza.web.login.loginDBAddress", users.getPath());
        settings.setProperty("gclient.server.port", serverPort);
        // getBindTo gives the loopback address the mail server actually started on.
        settings.setProperty("com.dorvaza.web.login.smtpServer", mail.getSmtp().getBindTo());
        new File(overlay, "WEB-INF").mkdir();
        FileOutputStream out = new FileOutputStream(new File(overlay, "WEB-INF/webapp.properties"));
        settings.store(out, null);
        out.close();
        // the web tree's tags for a page of the tests (tag libraries are read at the start)
        FileWriter tld = new FileWriter(new File(overlay, "WEB-INF/tree.tld"));
        // Declares the tree and modelTree tags that aModelTreeInsideATreeDrawsItsNodes uses. It
        // has to exist before server.start, because tag libraries are read at the start.
        tld.write("<taglib xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.0\"><tlib-version>1.0</tlib-version><short-name>t</short-name>"
                + "<tag><name>tree</name><tag-class>dorvaza.wt.tree.web.taglibs.TreeTag</tag-class><body-content>JSP</body-content>"
                + "<attribute><name>leafIcon</name></attribute></tag><tag><name>modelTree</name><tag-class>"
                + "dorvaza.wt.tree.web.taglibs.ModelTreeTag</tag-class><body-content>empty</body-content>"
                + "<attribute><name>treeModel</name><rtexprvalue>true</rtexprvalue></attribute></tag></taglib>");
        tld.close();

        server = new Server(0);
        webapp = new WebAppContext();
        webapp.setContextPath("/portal");
        // Resources are looked up in the overlay first, then in src/main/webapp.
        webapp.setBaseResource(new ResourceCollection(new String[] {overlay.getPath(), "src/main/webapp"}));
        // Classes come from the test's class path before the web app's own libraries, so the test
        // and the application share the same classes and static state.
        webapp.setParentLoaderPriority(true);
        // Jasper's initializer and an instance manager are registered, and the initializer starter
        // is added as a bean, so JSP pages compile and run in this embedded server.
        webapp.setAttribute("org.eclipse.jetty.containerInitializers",
                Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        webapp.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
        server.setHandler(webapp);
        server.start();
        // The connector's port is known only after start, so base is built here.
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/portal";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        mail.stop();
        noServer.close();
        // Files are deleted before the directories that hold them, because File.delete does not
        // remove a directory that still has entries.
        for (File f : new File[] {new File(overlay, "WEB-INF/webapp.properties"), new File(overlay, "WEB-INF/tree.tld"), new File(overlay, "WEB-INF"),
                new File(overlay, "webusers.txt"), overlay}) {
            f.delete();
        }
    }

    /**
     * Sends one request and collects status, Location and body. A non-null form turns the request
     * into a POST of those UTF-8 bytes, since setDoOutput switches HttpURLConnection to POST. A
     * null cookie sends no Cookie header.
     */
    private static Answer request(String path, String cookie, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        // Without this, a redirect would be followed and its Location would be lost to the tests.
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
        // The error stream can be null, and the check below then leaves the body empty.
        InputStream in = a.status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, so the loop stops on any count that is not
            // positive.
            for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
            in.close();
        }
        a.body = body.toString("UTF-8");
        return a;
    }

    /** Logs the user of home/webusers.txt in; returns the session cookie. */
    private static String login() throws Exception {
        // Opening login.jsp gives a new session. Its Set-Cookie value, cut at the first ';', is
        // the "name=id" pair sent with every later request.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/login.jsp").openConnection();
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        Answer a = request("/loginHandler.jsp", cookie, "user=demo&password=demo");
        // A successful login redirects to the portal dispatcher's init command. Any other target
        // fails here and shows the Location.
        assertTrue(a.location, a.location.endsWith("/servlet/o3portal/dispatcher?cmnd=init"));
        return cookie;
    }

    @Test
    public void loginPageRendersAndAWrongPasswordIsRefused() throws Exception {
        Answer page = request("/", null, null);
        assertEquals(200, page.status);
        assertTrue(page.body.contains("<form method=\"post\" action=\"loginHandler.jsp\">"));

        // A wrong password redirects with error=10, and the login page shows that code's message.
        // A right password then still logs the user in.
        Answer wrong = request("/loginHandler.jsp", null, "user=demo&password=nope");
        assertTrue(wrong.location.endsWith("/login.jsp?error=10"));
        assertTrue(request("/login.jsp?error=10", null, null).body.contains("Invalid password."));
        login();
    }

    @Test
    public void mainPageRendersForTheLoggedUserOnly() throws Exception {
        // Without a session cookie, main.jsp redirects to the login page.
        assertTrue(request("/main.jsp", null, null).location.endsWith("/portal/login.jsp"));
        Answer page = request("/main.jsp", login(), null);
        assertEquals(200, page.status);
        assertTrue(page.body.contains("User: <b id=\"user\">demo</b>"));
        // the list of views stops where no portal session was opened (the licence check)
        assertTrue(page.body, page.body.contains("<label>Cannot find object named 'o3PortalSession'</label>\n</body>"));
    }

    @Test
    public void portalSessionStopsAtTheLicenceCheck() throws Exception {
        // A separate JVM runs GServer from a temporary home on a port that was free when probed.
        // Its configuration turns the database off, and its output goes to server.log.
        File home = Files.createTempDirectory("gserver10").toFile();
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        FileWriter w = new FileWriter(new File(home, "GServer.properties"));
        w.write("gserver.port=" + port + "\ngserver.name=O3Server\ngserver.config=GServer.cfg\n");
        w.close();
        w = new FileWriter(new File(home, "GServer.cfg"));
        w.write("ServerConfig.server.Database.dbEnabled=false\n");
        w.close();
        File log = new File(home, "server.log");
        Process gserver = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.rmi.server.ignoreStubClasses=true", "-Djava.rmi.server.hostname=127.0.0.1",
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                "com.dorvaza.app.AppMain", "com.dorvaza.cs.gserver.GServer")
                .directory(home).redirectErrorStream(true).redirectOutput(log).start();
        // The application's environment. Setting gclient.server.port here points the web app at
        // the new server in place of the port from webapp.properties.
        com.dorvaza.app.IEnv env = CSClientApplicationBean.getInstance(webapp.getServletContext()).getContext();
        try {
            // Reads the log every 200 ms until "Server bound" appears. It fails at once if the
            // process has died or 60 seconds have passed.
            long end = System.currentTimeMillis() + 60000;
            while (!new String(Files.readAllBytes(log.toPath())).contains("Server bound")) {
                assertTrue("server did not start", gserver.isAlive() && System.currentTimeMillis() < end);
                Thread.sleep(200);
            }
            env.setProperty("gclient.server.port", String.valueOf(port));
            Answer a = request("/servlet/o3portal/dispatcher?cmnd=init", login(), null);
            // Opening a portal session on a reachable server still ends with status 500 at the
            // licence check.
            assertEquals(500, a.status);
            assertTrue(a.body, a.body.contains("<p class=\"error\" id=\"errorMessage\">O3WebModule: License not found</p>"));
        } finally {
            // Always runs, so later tests again meet the port where nothing listens, and the extra
            // JVM is killed.
            env.setProperty("gclient.server.port", serverPort);
            gserver.destroyForcibly();
        }
    }

    @Test
    public void imageServletAnswersWithTheChartOfTheSession() throws Exception {
        // The first request has no session. It fails with 500 but still sets a session cookie,
        // which the later requests reuse.
        HttpURLConnection first = (HttpURLConnection) new URL(base
                + "/servlet/imageProvider?image_provider=chart&image_id=7").openConnection();
        assertEquals(500, first.getResponseCode());
        String cookie = first.getHeaderField("Set-Cookie").split(";")[0];
        Answer unknown = request("/servlet/imageProvider?image_provider=nothing", cookie, null);
        assertTrue(unknown.body.contains("ImageServlet: provider named 'nothing' not found"));

        // the chart a portal session publishes in the session's image repository
        String id = cookie.substring(cookie.indexOf('=') + 1, cookie.lastIndexOf('.'));
        Session session = webapp.getSessionHandler().getSession(id);
        // The chart is added to the chart provider of the session's image repository, in the same
        // place a portal session publishes its charts. The id returned is the image_id to ask for.
        ImageProvider charts = ((ImageRepository) session.getAttribute("image_repository")).getImageProvider("chart");
        BasicDataChart data = new BasicDataChart(1, 3);
        data.setSerie(0, new double[] {50, 30, 20});
        data.setLabels(new String[] {"A", "B", "C"});
        data.setSerieLabels(new String[] {"S"});
        ChartView view = new ChartView(new ChartDef());
        view.setDataChart(data);
        String image = charts.addImage(view, null);

        HttpURLConnection c = (HttpURLConnection) new URL(base + "/servlet/imageProvider?image_provider=chart&image_id="
                + image + "&width=120&height=80").openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertEquals(200, c.getResponseCode());
        // The servlet scales the chart to the width and height asked for and sends it as a JPEG.
        assertEquals("image/jpg", c.getContentType());
        BufferedImage jpeg = ImageIO.read(c.getInputStream());
        assertEquals(120, jpeg.getWidth());
        assertEquals(80, jpeg.getHeight());
    }

    /** The colours of an image's pixels: red, yellow and green as the gauge and the state lights draw them. */
    private static String colours(BufferedImage image) {
        // Flags which of three pure colours occur anywhere in the image, using fixed channel
        // thresholds: red has R over 200 with G and B under 60. The result joins the names found,
        // each of the first two followed by a space. Red and green only gives "red green", and no
        // match gives "".
        boolean red = false, yellow = false, green = false;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int rgb = image.getRGB(x, y), r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
                red |= r > 200 && g < 60 && b < 60;
                yellow |= r > 200 && g > 200 && b < 60;
                green |= r < 60 && g > 200 && b < 60;
            }
        }
        return (red ? "red " : "") + (yellow ? "yellow " : "") + (green ? "green" : "");
    }

    /**
     * Fetches an image with an optional session cookie. It asserts status 200 and the exact
     * content type, then decodes the image.
     */
    private static BufferedImage image(String path, String cookie, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        assertEquals(200, c.getResponseCode());
        assertEquals(type, c.getContentType());
        return ImageIO.read(c.getInputStream());
    }

    @Test
    public void imageServletDrawsTheScorecardsGaugeAndStrategyMapAndTheStateLightsAreThere() throws Exception {
        // a gauge as VelocimeterWebControl asks for it, goal radius and tolerance: green within 10
        // of the goal 100, yellow within the tolerance radius 30, red beyond
        BufferedImage gauge = image("/servlet/imageProvider?gauge_type=Range&gauge_label=Sales&gauge_value=120"
                + "&gauge_goal=100&gauge_goal_radius=10&gauge_tolerance=&gauge_tolerance_radius=30&gauge_method="
                + "&gauge_tolerance_as_percentage=false&gauge_goal_radius_as_percentage=false&width=200&height=140"
                + "&show_value=true&image_provider=velocimeter", null, "image/jpg");
        assertEquals(200, gauge.getWidth());
        assertEquals(140, gauge.getHeight());
        assertEquals("red yellow green", colours(gauge));

        // the strategy map of the session's mapStrategyBean; a session without one has none
        String cookie = login();
        // Without a map bean in the session, the map provider fails with 500. The body must not
        // say "not found", because the provider itself exists.
        Answer none = request("/servlet/imageProvider?image_provider=map&width=300&height=200", cookie, null);
        assertEquals(500, none.status);
        assertFalse(none.body, none.body.contains("not found"));
        // Builds a graph view from the strategy map's visual language and the map text
        // MapStrategyJobTest.MAP. The unmarshalling must succeed.
        GraphContext context = GraphContext.load(MapStrategyBuilder.class.getResourceAsStream("VisualLanguageSpec.xml"));
        BasicGraphViewModel map = context.createGraphViewModel(context.createGraphModel(), null);
        assertTrue(context.getUnmarshaller().unmarshall(map, new ByteArrayInputStream(MapStrategyJobTest.MAP.getBytes("UTF-8"))));
        MapStrategyBean bean = new MapStrategyBean();
        // what MapStrategyBean.init makes of the desktop's map application
        Field view = MapStrategyBean.class.getDeclaredField("graphViewSwimlane");
        view.setAccessible(true);
        view.set(bean, context.createGraphView(map, null));
        String id = cookie.substring(cookie.indexOf('=') + 1, cookie.lastIndexOf('.'));
        // Stored under the bean's session attribute, where the map provider looks it up.
        webapp.getSessionHandler().getSession(id).setAttribute(MapStrategyBean.MAP_STRATEGY_BEAN_ATTRIBUTE, bean);
        BufferedImage image = image("/servlet/imageProvider?image_provider=map&width=300&height=200", cookie, "image/jpg");
        assertEquals(300, image.getWidth());
        assertEquals(200, image.getHeight());
        // zoomed to the size asked (as the map tag's image map is), the whole map shows: its nodes
        // (light blue) are in the picture and end before its right edge
        int nodes = 0, atTheEdge = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                int rgb = image.getRGB(x, y);
                if ((rgb >> 16 & 255) < 200 && (rgb >> 8 & 255) > 200 && (rgb & 255) > 230) {
                    nodes++;
                    if (x == 299) atTheEdge++;
                }
            }
        }
        assertTrue(nodes > 300);
        assertEquals(0, atTheEdge);

        // SemaphoreWebControl's images of a state, each a plain image of its colour
        assertEquals("red ", colours(image("/images/Light_Red.gif", null, "image/gif")));
        assertEquals("yellow ", colours(image("/images/Light_Yellow.gif", null, "image/gif")));
        assertEquals("green", colours(image("/images/Light_Green.gif", null, "image/gif")));
        assertEquals("", colours(image("/images/undefined.gif", null, "image/gif")));
    }

    @Test
    public void windowControllerChangesThePaneStateTheTagsRender() throws Exception {
        String cookie = login();
        Answer page = request("/tags.jsp?subitem=second", cookie, null);
        // The news pane starts out with command 1 in its script and its body rendered.
        assertTrue(page.body.contains("portalWindow.processWindowCommand('news', 1);"));
        assertTrue(page.body.contains("<p id=\"newsBody\">"));
        assertTrue(page.body.contains("<a href='tags.jsp?mitem=tabs&subitem=second' class='tabOn'>Second</a>"));
        assertTrue(page.body.contains("<td class=\"cell\">cell 4</td>"));
        assertTrue(page.body.contains("colTargetNames[colTargetNames.length] = {isName : false, value : 'target1', handlerNo : 1"));

        // State 1 on pane news of portalWindow redirects back to tags.jsp. The pane then offers
        // command 2 and its body is no longer rendered.
        Answer minimize = request("/servlet/windowController?pane_id=news&window_id=portalWindow&state=1", cookie, null);
        assertTrue(minimize.location.endsWith("/portal/tags.jsp"));
        page = request("/tags.jsp", cookie, null);
        assertTrue(page.body.contains("portalWindow.processWindowCommand('news', 2);"));
        assertFalse(page.body.contains("<p id=\"newsBody\">"));

        // A window id that is not on the page gives this message instead of a redirect.
        Answer noWindow = request("/servlet/windowController?pane_id=news&window_id=other&state=1", cookie, null);
        assertTrue(noWindow.body.contains("Window object not found"));
    }

    @Test
    public void jdesktopPageShowsTheUsersDesktop() throws Exception {
        // The logged-in user's desktop, read from home/, shows its name and its Sales group with a
        // North container.
        Answer page = request("/jdesktop.jsp", login(), null);
        assertTrue(page.body, page.body.contains("<span id=\"desktopName\">SampleDesktop</span>"));
        assertTrue(page.body, page.body.contains("<h2 class=\"containerGroup\">Sales</h2><ul><li class=\"container\">North <span class=\"application\">[Parameters]</span></li></ul>"));
    }

    @Test
    public void selfRegistrationMailsThePassword() throws Exception {
        // Registration needs no session. On success it redirects to mailSended.jsp, and a failure
        // shows the status and body.
        Answer a = request("/registerHandler.jsp", null, "mail=ana%40mail.example&user=ana&name=Ana&organization=Sales");
        assertTrue(a.status + " " + a.body, a.location != null && a.location.endsWith("/mailSended.jsp"));
        // All messages the mail server has received in this run. Exactly one, to the registered
        // address, is expected.
        MimeMessage[] sent = mail.getReceivedMessages();
        assertEquals(1, sent.length);
        assertEquals("ana@mail.example", sent[0].getAllRecipients()[0].toString());
        String body = GreenMailUtil.getBody(sent[0]);
        assertTrue(body, body.contains("Login name: ana"));
        // The password is the text after "Password: ", whose ten characters are skipped, then
        // trimmed. It must be 12 characters long.
        String password = body.substring(body.indexOf("Password: ") + 10).trim();
        assertEquals(12, password.length());

        // Registering again with the same mail address but another user name redirects with
        // error=4.
        Answer again = request("/registerHandler.jsp", null, "mail=ana%40mail.example&user=ana2&name=Ana&organization=Sales");
        assertTrue(again.location.endsWith("/register.jsp?error=4"));
    }

    /** An indicator of a .bsDat: its values (key, value, state) under the goal 15, tolerance 10%. */
    private static String indicator(int id, String label, int state, String[][] values) {
        // Each values row is key, value and state, and becomes one dataConcept1 carrying goal 15
        // and tolerance 10. For example, {"AR", "18", "2"} gives key AR, value 18, state 2. All
        // rows go under a single dataConcept2 keyed _all_, after GeneratorCubeTest.GT.
        StringBuffer rows = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            rows.append("<dataConcept1><key>" + values[i][0] + "</key><value>" + values[i][1] + "</value><state>" + values[i][2]
                    + "</state><goal_value>15</goal_value><tolerance_value>10</tolerance_value></dataConcept1>");
        }
        return "<indicator id='" + id + "' label='" + label + "' state='" + state + "'><concept1>Country</concept1>"
                + GeneratorCubeTest.GT + "<data><dataConcept2><key>_all_</key><state>" + state + "</state>" + rows
                + "</dataConcept2></data></indicator>";
    }

    /** The page a link of the page leads to (a tree's or a tab's choice, sent back to the page). */
    private static Answer follow(String link, String cookie) throws Exception {
        // The link is taken as it appears in the page: "/portal" is dropped and "&amp;" is turned
        // back into "&". The choice must answer with a 302. The page it redirects to is then
        // requested from the slash after "/portal".
        Answer chosen = request(link.substring("/portal".length()).replace("&amp;", "&"), cookie, null);
        assertEquals(chosen.body, 302, chosen.status);
        // indexOf("/portal/") + 7 keeps the leading slash. For example, ".../portal/scorecard.jsp"
        // becomes "/scorecard.jsp".
        return request(chosen.location.substring(chosen.location.indexOf("/portal/") + 7), cookie, null);
    }

    private static String select(String node, String control, int index) throws Exception {
        // Builds the dispatcher's select link as the page writes it, with "&amp;" separators and
        // the node URL-encoded. The index is added only when it is 0 or more.
        // select("/scorecard.group", "webTree", -1) therefore has no index.
        return "/portal/servlet/portal/dispatcher?cmnd=select&amp;task=viewer_bsc&amp;page=/scorecard.jsp&amp;control="
                + control + "&amp;node=" + URLEncoder.encode(node, "UTF-8") + (index < 0 ? "" : "&amp;index=" + index);
    }

    /**
     * The scorecards of the store of home/'s server (started behind its licence check as O3ServerTest
     * does, with the permissions' and the store's services): the list shows them; opening one stops at
     * the viewer's licence check, and behind it (the page's forward once the check passes) the page
     * shows the scorecard's tree and strategy map, the tab a group keeps, an indicator's states, gauges
     * and chart; a new choice opens the other scorecard.
     */
    @Test
    public void scorecardPagesListTheStoreAndShowAScorecard() throws Exception {
        // A copy of home/ gets two scorecards under istore/scorecard. Sales has two groups and a
        // strategy map with one node that links to Sales/Revenue. Service has one group.
        File home = O3ServerTest.copyHome();
        File sales = new File(home, "istore/scorecard/sales");
        sales.mkdirs();
        Files.write(new File(sales, "sales.bsDat").toPath(), ("<scorecard id='0' label='Sales' state='0'>"
                + "<group id='1' label='Revenue' state='0'>"
                + indicator(2, "Sales by country", 0, new String[][] {{"AR", "18", "2"}, {"UY", "9", "0"}})
                + indicator(3, "Sales cap", 2, new String[][] {{"AR", "12", "2"}}) + "</group>"
                + "<group id='4' label='Growth' state='1'>" + indicator(5, "New clients", 1, new String[][] {{"AR", "14", "1"}})
                + "</group></scorecard>").getBytes("UTF-8"));
        Files.write(new File(sales, "sales.bsMap").toPath(), ("<graph name='sales'><swimlane id='1' label='Financial' size='120'>"
                + "<element id='1'/></swimlane><mapStrategyNode id='1' info='' label='Revenue' hRef='Sales/Revenue' x='200' y='30'"
                + " width='120' height='60'/></graph>").getBytes("UTF-8"));
        new File(home, "istore/scorecard/service").mkdirs();
        Files.write(new File(home, "istore/scorecard/service/service.bsDat").toPath(), ("<scorecard id='0' label='Service' state='2'>"
                + "<group id='1' label='Support' state='2'>" + indicator(2, "Tickets", 2, new String[][] {{"North", "20", "2"}})
                + "</group></scorecard>").getBytes("UTF-8"));
        // An in-process server with the permissions, store and cube services, set up by
        // O3ServerTest behind its licence check. The web app is pointed at O3ServerTest.port.
        ServerImpl gserver = O3ServerTest.serverBehindLicenceCheck(home, new String[] {"RBACSrv", "IStoreSrv", "Cube"});
        gserver.start(true);
        com.dorvaza.app.IEnv env = CSClientApplicationBean.getInstance(webapp.getServletContext()).getContext();
        env.setProperty("gclient.server.port", String.valueOf(O3ServerTest.port));
        // what the scorecard page does once the viewer's licence check passes
        File open = new File(overlay, "open.jsp");
        // open.jsp sets initial.instance from bsc_selectedScorecard and forwards to scorecard.jsp
        // with mode 1. It does what the scorecard page does once the viewer's licence check
        // passes.
        FileWriter w = new FileWriter(open);
        w.write("<% request.setAttribute(\"initial.instance\", request.getParameter(\"bsc_selectedScorecard\")); %>"
                + "<jsp:forward page=\"/scorecard.jsp\"><jsp:param name=\"mode\" value=\"1\"/><jsp:param name=\"initial.instance\""
                + " value=\"<%= request.getParameter(\\\"bsc_selectedScorecard\\\") %>\"/></jsp:forward>");
        w.close();
        try {
            String cookie = login();
            Answer list = request("/scorecards.jsp", cookie, null);
            // The list links each scorecard by its URL-encoded store path.
            assertTrue(list.body, list.body.contains("<a href=\"scorecard.jsp?bsc_selectedScorecard=istore%3Ascorecard%2Fsales\""));
            assertTrue(list.body, list.body.contains("<a href=\"scorecard.jsp?bsc_selectedScorecard=istore%3Ascorecard%2Fservice\""));
            // Opening scorecard.jsp directly stops at the viewer's licence check.
            assertTrue(request("/scorecard.jsp?bsc_selectedScorecard=istore%3Ascorecard%2Fsales", cookie, null).body
                    .contains("<p class=\"error\" id=\"scorecardError\">The scorecard viewer has no licence.</p>"));

            Answer page = request("/open.jsp?bsc_selectedScorecard=istore%3Ascorecard%2Fsales", cookie, null);
            // Through open.jsp the page shows the scorecard's name, its tree with a select link
            // per node, and its red state light.
            assertTrue(page.body, page.body.contains("<span id=\"scorecardName\">Sales</span>"));
            assertTrue(page.body, page.body.contains("\">Revenue</a><ul><li class=\"indicator\"><a href=\""
                    + select("/scorecard.group.indicator", "webTree", -1) + "\">Sales by country</a></li>"));
            assertTrue(page.body, page.body.contains("<h2>Sales <img src=\"images/Light_Red.gif\">"));
            // the map of the scorecard's states, each node a link
            assertTrue(page.body, page.body.contains("<img border=\"0\" src=\"/portal/servlet/imageProvider?image_provider=map&amp;"
                    + "width=640&amp;height=400\" usemap=\"#strategyMap\"><map name=\"strategyMap\"><area coords="));
            assertTrue(page.body, page.body.contains("href=\"Sales%2FRevenue\" id=\"Revenue\""));
            assertEquals(640, image("/servlet/imageProvider?image_provider=map&width=640&height=400", cookie, "image/jpg").getWidth());

            // a group shows its resume; its first indicator's tab shows that indicator
            page = follow(select("/scorecard.group", "webTree", -1), cookie);
            assertTrue(page.body, page.body.contains("class=\"tabOn\">Resume</a>"));
            assertTrue(page.body, page.body.contains("\">Sales cap</a></td>\n<td><img src=\"images/Light_Green.gif\">"));
            // Choosing tab index 1 of the group's indicator selection shows Sales by country. Its
            // rows are AR and UY, and UY with value 9 shows a red light.
            page = follow(select("/scorecard.group", "indicator_selection", 1), cookie);
            assertTrue(page.body, page.body.contains("\n   class=\"tabOn\">Sales by country</a>"));
            assertTrue(page.body, page.body.contains("<tr><td>UY</td>\n<td><img src=\"images/Light_Red.gif\">"));
            assertTrue(page.body, page.body.contains("<img src=\"/portal/servlet/imageProvider?gauge_type=GT&amp;gauge_label=UY&amp;"
                    + "gauge_value=9&amp;gauge_goal=15&amp;"));
            // The gauge and chart URLs are cut out of the page up to the closing quote. The gauge
            // comes back 120 wide and the chart 700 wide.
            String gauge = page.body.substring(page.body.indexOf("/servlet/imageProvider?gauge_type=GT&amp;gauge_label=UY"));
            assertEquals(120, image(gauge.substring(0, gauge.indexOf('"')).replace("&amp;", "&"), cookie, "image/jpg").getWidth());
            String chart = page.body.substring(page.body.indexOf("/servlet/imageProvider?chart_show_chart"));
            assertEquals(700, image(chart.substring(0, chart.indexOf('"')), cookie, "image/jpg").getWidth());
            // the chart the session's chart provider draws for it is given the indicator's entries only
            String id = cookie.substring(cookie.indexOf('=') + 1, cookie.lastIndexOf('.'));
            ImageProvider charts = ((ImageRepository) webapp.getSessionHandler().getSession(id).getAttribute("image_repository")).getImageProvider("chart");
            // The chart provider keeps its views in a private map named views, read here by
            // reflection. The chart's image_id is the text after "image_id=" (9 characters) up to
            // the next '&'.
            Field views = charts.getClass().getDeclaredField("views");
            views.setAccessible(true);
            chart = chart.substring(chart.indexOf("image_id=") + 9);
            BasicDataChart data = ((ChartView) ((Map) views.get(charts)).get(chart.substring(0, chart.indexOf('&')))).getDataChart();
            // Only AR and UY with their values 18 and 9 reach the chart, not the rows of the
            // group's other indicators.
            assertEquals("[AR, UY]", Arrays.toString(data.getLabels()));
            assertEquals("[18.0, 9.0]", Arrays.toString(data.getSerie(0)));

            // another group has no tab chosen; back on the first, its tab is kept
            assertTrue(follow(select("/scorecard.group[2]", "webTree", -1), cookie).body.contains("class=\"tabOn\">Resume</a>"));
            assertTrue(follow(select("/scorecard.group", "webTree", -1), cookie).body.contains("class=\"tabOn\">Sales by country</a>"));
            page = follow(select("/scorecard.group.indicator[2]", "webTree", -1), cookie);
            assertTrue(page.body, page.body.contains("<h3 id=\"indicator\">Sales cap <img src=\"images/Light_Green.gif\">"));

            // a new choice opens that scorecard
            page = request("/open.jsp?bsc_selectedScorecard=istore%3Ascorecard%2Fservice", cookie, null);
            assertTrue(page.body, page.body.contains("<span id=\"scorecardName\">Service</span>"));
        } finally {
            // Removes the page, restores the unused port, shuts the server down and puts
            // dorvaza.home back to home/, as startServer set it.
            open.delete();
            env.setProperty("gclient.server.port", serverPort);
            gserver.shutDown(new TaskMonitor(), true);
            Context.getGlobalProperties().put("dorvaza.home", new File("home").getAbsolutePath());
        }
    }

    @Test
    public void dispatcherNeedsAPortletItKnows() throws Exception {
        // With no portlet parameter the dispatcher answers with this message. An unknown portlet
        // name gives 500 with a configuration error.
        assertTrue(request("/servlet/portal/dispatcher", null, null).body
                .contains("JDesktop Dispatcher Servlet - portlet is a required parameter"));
        Answer a = request("/servlet/portal/dispatcher?portlet=nothing", null, null);
        assertEquals(500, a.status);
        assertTrue(a.body.contains("Portlet configuration error: Class for portlet nothing not found"));
    }

    @Test
    public void anotherUserIsToldTheSessionIsTaken() throws Exception {
        // Logging in as admin on a session already held by demo redirects with error=17.
        Answer other = request("/loginHandler.jsp", login(), "user=admin&password=admin");
        assertTrue(other.location, other.location.endsWith("/login.jsp?error=17"));
    }

    @Test
    public void tabStripShowsNoSelectionOfAnEarlierPage() throws Exception {
        // The tab strip's selected index follows the subitem of this request only. An unknown
        // subitem gives 0, not the tab of an earlier page.
        assertTrue(request("/tags.jsp?subitem=second", null, null).body.contains("var curTab = 1;"));
        assertTrue(request("/tags.jsp?subitem=none", null, null).body.contains("var curTab = 0;"));
    }

    @Test
    public void aDragSourceOrTargetWithoutARendererOrHandlersGetsNoneOfTheOneBeforeIt() throws Exception {
        File jsp = new File(overlay, "sources.jsp");
        FileWriter w = new FileWriter(jsp);
        // Writes two drag sources and two drag targets with the same tags. Only the first of each
        // gets a renderer, an accept script and a handler.
        w.write("<%@ taglib uri=\"/WEB-INF/tld/dnd.tld\" prefix=\"dd\" %><% for (int i = 0; i < 2; i++) { %>"
                + "<dd:ddsource elementId=\"s\"><% if (i == 0) { %><dd:classSwapRenderer classNormal=\"'n'\" classSelected=\"'s'\"/>"
                + "<dd:acceptDrag>first();</dd:acceptDrag><dd:handler eventName=\"onDragEnd\">ended();</dd:handler><% } %>"
                + "</dd:ddsource><% } for (int i = 0; i < 2; i++) { %><dd:ddtarget elementId=\"t\"><% if (i == 0) { %>"
                + "<dd:txtTgtRenderer fondoNormal=\"'n'\" fondoSel=\"'s'\"/><dd:acceptDrop>firstDrop();</dd:acceptDrop>"
                + "<dd:handler eventName=\"onDrop\">dropped();</dd:handler><% } %></dd:ddtarget><% } %>");
        w.close();
        try {
            String page = request("/sources.jsp", null, null).body;
            // The second source's script runs from dragStart1 to drop2. It must not carry the
            // first source's renderer or scripts, and its onDragEnd must be null.
            String second = page.substring(page.indexOf("function dragStart1"), page.indexOf("function drop2"));
            assertFalse(second, second.contains("renderMan0") || second.contains("first();") || second.contains("ended();"));
            assertTrue(second, second.contains("var dragEnd1 = null;"));
            // The second target's script starts at drop3 and must have no renderer, no scripts and
            // a null dragEnter.
            String secondTarget = page.substring(page.indexOf("function drop3"));
            assertFalse(secondTarget, secondTarget.contains("renderMan") || secondTarget.contains("firstDrop();") || secondTarget.contains("dropped();"));
            assertTrue(secondTarget, secondTarget.contains("var dragEnter3 = null;"));
        } finally {
            jsp.delete();
        }
    }

    @Test
    public void aModelTreeInsideATreeDrawsItsNodes() throws Exception {
        File jsp = new File(overlay, "tree.jsp");
        FileWriter w = new FileWriter(jsp);
        // The page builds a tree model whose root has one child, "Sales", and renders it with
        // modelTree inside a tree that sets the leaf icon. The child must appear indented with
        // that icon.
        w.write("<%@ taglib uri=\"/WEB-INF/tree.tld\" prefix=\"t\" %><% dorvaza.wt.tree.model.DefaultWtTreeModel m ="
                + " new dorvaza.wt.tree.model.DefaultWtTreeModel(new dorvaza.wt.tree.model.DefaultWtTreeNodeData());"
                + " ((javax.swing.tree.DefaultMutableTreeNode) m.getRoot()).add(new javax.swing.tree.DefaultMutableTreeNode(\"Sales\")); %>"
                + "<t:tree leafIcon=\"leaf.gif\"><t:modelTree treeModel=\"<%= m %>\"/></t:tree>");
        w.close();
        try {
            String page = request("/tree.jsp", null, null).body;
            assertTrue(page, page.contains("<div style=\"margin-left:16px\">\n<div><img src=\"leaf.gif\"/><span>Sales</span></div>"));
        } finally {
            jsp.delete();
        }
    }

    @Test
    public void paneRenderedInItsPaneTagMinimizesAndGoesBackToThePage() throws Exception {
        File jsp = new File(overlay, "pane.jsp");
        FileWriter w = new FileWriter(jsp);
        w.write("<%@ taglib uri=\"/WEB-INF/tld/windows.tld\" prefix=\"w\" %><w:window id=\"plain\" controllerUrl=\"/servlet/windowController\">"
                + "<w:pane id=\"notes\" title=\"Notes\"><w:paneRender minimizeIcon=\"m.gif\">notes</w:paneRender></w:pane></w:window>");
        w.close();
        try {
            String cookie = login();
            Answer page = request("/pane.jsp", cookie, null);
            // The pane is rendered in its paneRender tag, whose script offers command 1 to
            // minimize.
            assertTrue(page.body, page.body.contains("plain.processWindowCommand('notes', 1);"));
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/servlet/windowController?pane_id=notes&window_id=plain&state=1").openConnection();
            c.setInstanceFollowRedirects(false);
            c.setRequestProperty("Cookie", cookie);
            // With a Referer header, the controller redirects back to that page. getHeaderField
            // sends the request.
            c.setRequestProperty("Referer", base + "/pane.jsp");
            assertEquals(base + "/pane.jsp", c.getHeaderField("Location"));
        } finally {
            jsp.delete();
        }
    }
}

package com.dorvaza.web.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.Context;
import com.dorvaza.cs.ejb.web.CSClientApplicationBean;
import com.dorvaza.graph.manager.GraphContext;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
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
import java.nio.file.Files;
import java.util.Arrays;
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

    private static Server server;
    private static WebAppContext webapp;
    private static String base;
    private static File overlay;
    private static Socket noServer;
    private static String serverPort;
    private static GreenMail mail;

    /** The answer to one request: status, redirect target and body. */
    static class Answer {
        int status;
        String location;
        String body;
    }

    /**
     * The web application with settings of its own laid over WEB-INF/webapp.properties: a copy of
     * the users file, an OLAP server port where nothing listens, and a mail server on port 25 of a
     * loopback address of this run, so that other runs and servers on this machine are not met.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Context.getGlobalProperties().put("dorvaza.home", new File("home").getAbsolutePath());
        overlay = Files.createTempDirectory("portal10").toFile();
        File users = new File(overlay, "webusers.txt");
        Files.copy(new File("home/webusers.txt").toPath(), users.toPath());
        noServer = new Socket();
        noServer.bind(new InetSocketAddress(0));
        serverPort = String.valueOf(noServer.getLocalPort());
        Random random = new Random();
        for (int i = 0; mail == null; i++) {
            GreenMail m = new GreenMail(new ServerSetup(25, "127.0." + random.nextInt(256) + "." + (1 + random.nextInt(254)), "smtp"));
            try {
                m.start();
                mail = m;
            } catch (RuntimeException e) {
                if (i == 4) throw e;
            }
        }
        Properties settings = new Properties();
        FileInputStream in = new FileInputStream("src/main/webapp/WEB-INF/webapp.properties");
        settings.load(in);
        in.close();
        settings.setProperty("com.dorvaza.web.login.loginDBAddress", users.getPath());
        settings.setProperty("gclient.server.port", serverPort);
        settings.setProperty("com.dorvaza.web.login.smtpServer", mail.getSmtp().getBindTo());
        new File(overlay, "WEB-INF").mkdir();
        FileOutputStream out = new FileOutputStream(new File(overlay, "WEB-INF/webapp.properties"));
        settings.store(out, null);
        out.close();

        server = new Server(0);
        webapp = new WebAppContext();
        webapp.setContextPath("/portal");
        webapp.setBaseResource(new ResourceCollection(new String[] {overlay.getPath(), "src/main/webapp"}));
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
        mail.stop();
        noServer.close();
        for (File f : new File[] {new File(overlay, "WEB-INF/webapp.properties"), new File(overlay, "WEB-INF"),
                new File(overlay, "webusers.txt"), overlay}) {
            f.delete();
        }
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
        // the list of views stops where no portal session was opened (the licence check)
        assertTrue(page.body, page.body.contains("<label>Cannot find object named 'o3PortalSession'</label>\n</body>"));
    }

    @Test
    public void portalSessionStopsAtTheLicenceCheck() throws Exception {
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
        com.dorvaza.app.IEnv env = CSClientApplicationBean.getInstance(webapp.getServletContext()).getContext();
        try {
            long end = System.currentTimeMillis() + 60000;
            while (!new String(Files.readAllBytes(log.toPath())).contains("Server bound")) {
                assertTrue("server did not start", gserver.isAlive() && System.currentTimeMillis() < end);
                Thread.sleep(200);
            }
            env.setProperty("gclient.server.port", String.valueOf(port));
            Answer a = request("/servlet/o3portal/dispatcher?cmnd=init", login(), null);
            assertEquals(500, a.status);
            assertTrue(a.body, a.body.contains("<p class=\"error\" id=\"errorMessage\">O3WebModule: License not found</p>"));
        } finally {
            env.setProperty("gclient.server.port", serverPort);
            gserver.destroyForcibly();
        }
    }

    @Test
    public void imageServletAnswersWithTheChartOfTheSession() throws Exception {
        HttpURLConnection first = (HttpURLConnection) new URL(base
                + "/servlet/imageProvider?image_provider=chart&image_id=7").openConnection();
        assertEquals(500, first.getResponseCode());
        String cookie = first.getHeaderField("Set-Cookie").split(";")[0];
        Answer unknown = request("/servlet/imageProvider?image_provider=nothing", cookie, null);
        assertTrue(unknown.body.contains("ImageServlet: provider named 'nothing' not found"));

        // the chart a portal session publishes in the session's image repository
        String id = cookie.substring(cookie.indexOf('=') + 1, cookie.lastIndexOf('.'));
        Session session = webapp.getSessionHandler().getSession(id);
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
        assertEquals("image/jpg", c.getContentType());
        BufferedImage jpeg = ImageIO.read(c.getInputStream());
        assertEquals(120, jpeg.getWidth());
        assertEquals(80, jpeg.getHeight());
    }

    /** The colours of an image's pixels: red, yellow and green as the gauge and the state lights draw them. */
    private static String colours(BufferedImage image) {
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
        Answer none = request("/servlet/imageProvider?image_provider=map&width=300&height=200", cookie, null);
        assertEquals(500, none.status);
        assertFalse(none.body, none.body.contains("not found"));
        GraphContext context = GraphContext.load(MapStrategyBuilder.class.getResourceAsStream("VisualLanguageSpec.xml"));
        BasicGraphViewModel map = context.createGraphViewModel(context.createGraphModel(), null);
        assertTrue(context.getUnmarshaller().unmarshall(map, new ByteArrayInputStream(MapStrategyJobTest.MAP.getBytes("UTF-8"))));
        MapStrategyBean bean = new MapStrategyBean();
        // what MapStrategyBean.init makes of the desktop's map application
        Field view = MapStrategyBean.class.getDeclaredField("graphViewSwimlane");
        view.setAccessible(true);
        view.set(bean, context.createGraphView(map, null));
        String id = cookie.substring(cookie.indexOf('=') + 1, cookie.lastIndexOf('.'));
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
        assertTrue(page.body, page.body.contains("<h2 class=\"containerGroup\">Sales</h2><ul><li class=\"container\">North <span class=\"application\">[Parameters]</span></li></ul>"));
    }

    @Test
    public void selfRegistrationMailsThePassword() throws Exception {
        Answer a = request("/registerHandler.jsp", null, "mail=ana%40mail.example&user=ana&name=Ana&organization=Sales");
        assertTrue(a.status + " " + a.body, a.location != null && a.location.endsWith("/mailSended.jsp"));
        MimeMessage[] sent = mail.getReceivedMessages();
        assertEquals(1, sent.length);
        assertEquals("ana@mail.example", sent[0].getAllRecipients()[0].toString());
        String body = GreenMailUtil.getBody(sent[0]);
        assertTrue(body, body.contains("Login name: ana"));
        String password = body.substring(body.indexOf("Password: ") + 10).trim();
        assertEquals(12, password.length());

        Answer again = request("/registerHandler.jsp", null, "mail=ana%40mail.example&user=ana2&name=Ana&organization=Sales");
        assertTrue(again.location.endsWith("/register.jsp?error=4"));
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

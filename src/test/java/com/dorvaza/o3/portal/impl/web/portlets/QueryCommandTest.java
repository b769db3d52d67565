/*
 * Drives QueryCommand.processAction with a request built from java.lang.reflect.Proxy objects
 * whose methods answer from maps, and checks which calls reach the query model. run turns
 * alternating name/value strings into request parameters and nests the proxies: request, then
 * dispatcher session, then its attribute " o3PortalSource", then the source session, query model
 * and chart model, plus a dispatcher context whose getAttribute returns a CSClientApplicationBean.
 * Any proxy call without an answer is appended to the calls list, and the tests compare that list
 * with the subcommands expected to run.
 */
package com.dorvaza.o3.portal.impl.web.portlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorvaza.cs.ejb.web.CSClientApplicationBean;
import com.dorvaza.o3.portal.api.O3PortalChartModel;
import com.dorvaza.o3.portal.api.O3PortalQueryModel;
import com.dorvaza.o3.portal.api.O3PortalSourceSession;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherContext;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherSession;
import com.dorvaza.web.portal.servlet.DispatcherServletActionResponse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.junit.Test;

/**
 * The subcommands of QueryCommand run on the query model of the request's source, in the order
 * subcmnd, subcmnd1 ... subcmnd9.
 */
public class QueryCommandTest {

    /**
     * Entries are the method name followed by its arguments in list form, e.g. drillUp[2], in the
     * order the calls arrive; JUnit creates a new instance per test, so each test starts with it
     * empty.
     */
    private final List calls = new ArrayList();

    /** An object of the interface whose calls answer from the map, or are recorded in calls. */
    private Object fake(final Class type, final Map answers) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                // Answering toString here keeps printing a proxy from being recorded as a call.
                if (m.getName().equals("toString")) return type.getName();
                if (answers.containsKey(m.getName())) {
                    Object a = answers.get(m.getName());
                    // A map answer is looked up by the first argument, so getParameter("subcmnd1")
                    // gives that parameter's value and an absent key gives null; any other answer,
                    // null included, is returned for every call of that name.
                    return a instanceof Map ? ((Map) a).get(args[0]) : a;
                }
                calls.add(m.getName() + (args == null ? "" : Arrays.asList(args).toString()));
                return null;
            }
        });
    }

    private DispatcherServletActionResponse run(String... parameters) throws DispatcherException {
        Map params = new HashMap();
        // Parameters come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < parameters.length; i += 2) params.put(parameters[i], parameters[i + 1]);
        Map none = new HashMap();
        Map query = new HashMap();
        query.put("getChartModel", fake(O3PortalChartModel.class, none));
        Map source = new HashMap();
        source.put("getQueryModel", fake(O3PortalQueryModel.class, query));
        Map context = new HashMap();
        // Mapping these names to null makes the calls return null through the answer branch, so
        // they never show up in calls.
        context.put("getResourceAsStream", null);
        context.put("getInitParameter", null);
        Map app = new HashMap();
        app.put("csApplication", new CSClientApplicationBean((ServletContext) fake(ServletContext.class, context)));
        Map dispatcherContext = new HashMap();
        dispatcherContext.put("getAttribute", app);
        Map attributes = new HashMap();
        // The key keeps its leading space; the second test passes the same string as sourceId.
        attributes.put(" o3PortalSource", fake(O3PortalSourceSession.class, source));
        Map session = new HashMap();
        session.put("getAttribute", attributes);
        session.put("getDispatcherContext", fake(DispatcherContext.class, dispatcherContext));
        Map request = new HashMap();
        request.put("getParameter", params);
        request.put("getDispatcherSession", fake(DispatcherSession.class, session));
        DispatcherServletActionResponse response = new DispatcherServletActionResponse();
        new QueryCommand().processAction((DispatcherActionRequest) fake(DispatcherActionRequest.class, request), response);
        return response;
    }

    @Test
    public void subcommandsRunInOrderUntilTheFirstGap() throws Exception {
        // swapAxis runs, drillDown on dimension 2 with member -1 reaches the model as drillUp[2],
        // and with no subcmnd2 the later subcmnd3 topQuery is never run.
        DispatcherServletActionResponse response = run("subcmnd", "swapAxis", "subcmnd1", "drillDown",
                "dimension", "2", "member", "-1", "subcmnd3", "topQuery");
        assertEquals(Arrays.asList("swapAxis", "drillUp[2]"), calls);
        assertEquals("/browser/browser.jsp", response.getRenderParameterValue("portal.render.location"));
    }

    @Test
    public void aMissingOrUnknownSubcommandFailsTheRequest() throws Exception {
        try {
            // Only sourceId is given, so there is no subcmnd at all.
            run("sourceId", " o3PortalSource");
            fail("ran without a subcommand");
        } catch (DispatcherException e) {
            assertEquals("Query subcommand not specified", e.getMessage());
        }
        try {
            // showZeros runs before the unknown explode fails the request, which is why calls
            // keeps it.
            run("subcmnd", "showZeros", "subcmnd1", "explode");
            fail("ran an unknown subcommand");
        } catch (DispatcherException e) {
            assertEquals("Unknown command: explode", e.getMessage());
        }
        assertEquals(Arrays.asList("showZeros"), calls);
    }
}

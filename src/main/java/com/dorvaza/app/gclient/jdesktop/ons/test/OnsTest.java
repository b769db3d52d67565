/*
 * Exercises an OnsContext end to end. It creates a two-level named path, listens for
 * "onsValueChanged" on that path and on the root, writes a String and an Integer value, reads the
 * Integer back and lists every name2 attribute.
 */
package com.dorvaza.app.gclient.jdesktop.ons.test;

import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsEvent;
import com.dorvaza.app.gclient.jdesktop.ons.OnsListener;
import com.dorvaza.app.gclient.jdesktop.ons.impl.OnsContextImpl;

import java.util.Iterator;

public class OnsTest {

    /** Creates a new instance of OnsTest */
    public OnsTest() {
    }

    public static void main(String[] args) throws Exception {
        OnsContext onsContext = new OnsContextImpl();

        String xPath = "/a[@name='a_name']/b[@name='b_name']";
        // The path has to exist before setValue, which throws on a missing element.
        onsContext.assurePath(xPath);

        // add listener
        OnsListener listener = new OnsListener() {
            private final OnsContext context;
            {
                // Copies the local variable into the anonymous listener through an instance
                // initializer; onsContext must be effectively final for this to compile.
                this.context = onsContext;
            }

            public void handleEvent(OnsEvent event) {
                System.out.println("ONS Event received: " + event);
                try {
                    // Reads the "name" attribute of the element at each path through getValue.
                    System.out.println("ONS Target: " + event.getTargetPath() + " Name: " +
                                       context.getValue(event.getTargetPath(), "name"));
                    System.out.println("ONS CurrentTarget: " + event.getCurrentTargetPath() + " Name: " +
                                       context.getValue(event.getCurrentTargetPath(), "name"));
                    // Stops the event after this handler has printed, so it travels no further
                    // through the DOM.
                    event.stopPropagation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        onsContext.addListener(xPath, "onsValueChanged", listener);
        onsContext.addListener("/",
                               "onsValueChanged", listener);

        String xQuery = "/a[@name='a_name']/b[@name='b_name']";
        // A String value becomes the DOM attribute name2. The Integer below goes to user data
        // instead, which getValue falls back to, so 120 is printed.
        onsContext.setValue(xQuery, "name2", "second name");
        onsContext.setValue(xQuery, "number", new Integer(120));
        System.out.println("Single lookup " + xQuery + ": " + onsContext.getValue(xQuery, "number"));

        // lookup
        xQuery = "//@name2";
        System.out.println("Lookup " + xQuery + ": ");

        Iterator iter = onsContext.lookup(xQuery).iterator();
        while (iter.hasNext()) {
            System.out.println("> " + iter.next());
        }
    }
}

/*
 * Exercises the layout templates of a container. ColumnTemplateImpl keeps the column percents
 * summing to 100 and shares each column's rows equally, XYTemplateImpl keeps bounds per
 * application, and NullTemplateImpl only lists applications. Each template's getSpec is marshalled
 * to XML text and unmarshalled, and TemplateFactory must rebuild the same kind of template with
 * the same content.
 */
package com.dorvaza.app.gclient.jdesktop.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.gclient.jdesktop.persist.model.XmlColumnTemplate;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplate;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The layouts of a container: columns and rows share 100 percent, free bounds per application,
 * and each template comes back from its saved spec.
 */
public class TemplatesTest {

    @Test
    public void columnsAndRowsKeepSharingAllTheSpace() {
        ColumnTemplateImpl t = new ColumnTemplateImpl();
        // setColumns reports acceptance with true, and the four percents are doubles, so their sum
        // is compared with a tolerance.
        assertTrue(t.setColumns(4));
        double sum = 0;
        for (int i = 0; i < 4; i++)
            sum += t.getColumnPercent(i);
        assertEquals(100, sum, 0.001);

        // 4 columns at 25: column 0 shrunk to 10 gives 5 more to each other one
        XmlColumnTemplate quarters = new XmlColumnTemplate();
        for (int i = 0; i < 4; i++) {
            XmlTColumn col = new XmlTColumn();
            col.setPercent(25);
            quarters.addXmlTColumn(col);
        }
        XmlTemplate spec = new XmlTemplate();
        spec.setXmlColumnTemplate(quarters);
        t = new ColumnTemplateImpl(spec);
        // Lowering column 0 from 25 to 10 frees 15, which goes to the other three columns at 5
        // each, so column 3 moves from 25 to 30.
        assertTrue(t.setColumnPercent(0, 10, 4));
        assertEquals(10, t.getColumnPercent(0), 0.001);
        assertEquals(30, t.getColumnPercent(3), 0.001);

        Column c = t.getColumn(1);
        c.addApplication(7);
        c.addApplication(8);
        c.addApplication(9);
        assertEquals(3, c.getRowsCount());
        // Three applications in one column split it equally at 33.33 percent each, and 9, the
        // application added last, sits in row 2.
        assertEquals(100 / 3.0, c.getRowPercent(0), 0.001);
        assertEquals(100 / 3.0, c.getRowPercent(2), 0.001);
        assertEquals(2, c.getRow(9));
        // a column holding applications cannot go
        assertFalse(t.removeColumn(1));
        // A percent over 100 is refused with false.
        assertFalse(t.setColumnPercent(0, 120, 4));
    }

    @Test
    public void templatesComeBackFromTheirSavedSpec() throws Exception {
        XYTemplateImpl xy = new XYTemplateImpl();
        xy.addBounds(5, 10, 20, 300, 200);
        // A second addBounds for application 5 does not replace the first: after the reload there
        // is still one application, with width 300 and y 20.
        xy.addBounds(5, 1, 1, 1, 1);
        XmlTemplate spec = reload(xy.getSpec());
        Template back = TemplateFactory.createTemplate(spec);
        assertTrue(back instanceof XYTemplateImpl);
        assertEquals(1, back.getApplications().length);
        assertEquals(300, ((XYTemplate) back).getBounds(5).getWidth());
        assertEquals(20, ((XYTemplate) back).getBounds(5).getY());

        ColumnTemplateImpl columns = new ColumnTemplateImpl();
        columns.setColumns(2);
        columns.getColumn(1).addApplication(3);
        back = TemplateFactory.createTemplate(reload(columns.getSpec()));
        assertTrue(back instanceof ColumnTemplateImpl);
        assertEquals(3, ((ColumnTemplate) back).getColumn(1).getApplication(0));

        NullTemplateImpl none = new NullTemplateImpl();
        none.addApplication(4);
        none.addApplication(6);
        // Removing 4 leaves only 6, which must come back as the single application after the round
        // trip.
        assertTrue(none.removeApplication(4));
        back = TemplateFactory.createTemplate(reload(none.getSpec()));
        assertTrue(back instanceof NullTemplateImpl);
        assertEquals(6, back.getApplications()[0]);
        assertEquals(1, back.getApplications().length);
    }

    /**
     * Passing the spec through marshal and unmarshal means the factory sees only what the XML form
     * keeps.
     */
    static XmlTemplate reload(XmlTemplate spec) throws Exception {
        StringWriter w = new StringWriter();
        spec.marshal(w);
        return (XmlTemplate) XmlTemplate.unmarshal(new StringReader(w.toString()));
    }
}

/*
 * Parses a scorecard indicator with DOM, binds it to the bound classes through Castor's
 * Unmarshaller, and checks fields from its method, its tolerance and its cube source. It then
 * edits the bound data through DataUtilities and swaps the data element of the same DOM node for
 * one written by Castor's Marshaller. Finally it unmarshals the node again to see the edits come
 * back. Both directions work on one shared DOM node, so the old data element leaves it before the
 * new one is written.
 */
package com.dorvaza.scorecard.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.dorvaza.scorecard.util.DataUtilities;

/**
 * An indicator of a .bsDef read into the bound classes and its data written back into the
 * document, as the indicator loader does.
 */
public class IndicatorBindingTest {

  /**
   * One indicator with a GT method, a tolerance held as the constant 10, a single cube source, and
   * data under the key _all_ with one Jan entry whose goal is 100.
   */
  static final String INDICATOR =
      "<indicator id='3' label='Sales' weight='40'>"
    + "<concept1>Month</concept1><filter>0</filter>"
    + "<method><name>GT</name><goal_and_tolerance>"
    + "<goal><userDefined>true</userDefined><scope><concept1>true</concept1><concept2>false</concept2></scope></goal>"
    + "<tolerance><userDefined>false</userDefined><scope><concept1>false</concept1><concept2>false</concept2><constant>10</constant></scope></tolerance>"
    + "<percentage>true</percentage><operation>max</operation></goal_and_tolerance></method>"
    + "<source><cube id='1' label='Sales cube' cubeURL='cubes/sales.mdc' viewURL='views/1'>"
    + "<dimensions><dimension><name>Time</name><mapping>Month</mapping></dimension></dimensions>"
    + "<measures><measure><name>Amount</name><mapping>Value</mapping></measure></measures></cube></source>"
    + "<data><dataschema/><dataConcept2><key>_all_</key>"
    + "<dataConcept1><key>Jan</key><goal_value>100</goal_value></dataConcept1>"
    + "</dataConcept2></data>"
    + "<aggregation><method>Worst Case</method><chooseFilter>None</chooseFilter><chooseCase>Worst Case</chooseCase></aggregation>"
    + "</indicator>";

  @Test
  public void anIndicatorIsReadAndItsDataWrittenBack() throws Exception {
    // Parsing into a DOM tree gives a live Element, which Castor reads from here and writes into
    // later.
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(INDICATOR)));
    Element indNode = doc.getDocumentElement();

    Indicator ind = (Indicator) Unmarshaller.unmarshal(Indicator.class, indNode);
    assertEquals("Sales", ind.getLabel());
    assertEquals(40, ind.getWeight());
    // A filter of 0 in the XML reads as no filter.
    assertFalse(DataUtilities.hasFilter(ind));
    Goal_and_tolerance gt = ind.getMethod().getGoal_and_tolerance();
    assertEquals("max", gt.getOperation());
    assertTrue(gt.getGoal().getUserDefined());
    assertEquals(10.0, gt.getTolerance().getScope().getConstant(), 0);
    // The cube is held by the first item of the source.
    SourceItem item = ind.getSource().getSourceItem(0);
    assertEquals("cubes/sales.mdc", item.getCube().getCubeURL());
    assertEquals("Time", item.getCube().getDimensions().getDimension(0).getName());

    // the loader fills in the value and the state, then replaces the data element
    DataConcept1 jan = DataUtilities.addData(ind.getData(), "_all_", "Jan");
    // Jan came from the XML, so its goal of 100 is already there and addData returned that entry.
    // Feb below is new, which makes the count two.
    assertEquals(100.0, jan.getDataConcept1Choice().getGoal_and_tolerance_values().getGoal_value(), 0);
    DataUtilities.setValue(jan, 120);
    jan.setState(2);
    DataUtilities.addData(ind.getData(), "_all_", "Feb").setValue(80);
    assertEquals(2, ind.getData().getDataConcept2(0).getDataConcept1Count());

    // Removing the old data element leaves the node with only the data written next, so the
    // lookups by tag below find the new one.
    indNode.removeChild(indNode.getElementsByTagName("data").item(0));
    Marshaller m = new Marshaller(indNode);
    // Keeps xsi:type attributes off the written elements.
    m.setSuppressXSIType(true);
    m.marshal(ind.getData());

    Element data = (Element) indNode.getElementsByTagName("data").item(0);
    // DOM gives an empty string for an absent attribute, so this checks that no xmlns was written
    // onto data.
    assertEquals("", data.getAttribute("xmlns"));
    assertEquals("120.0", data.getElementsByTagName("value").item(0).getTextContent());
    assertEquals("2", data.getElementsByTagName("state").item(0).getTextContent());
    // Keys come in document order: the concept2 key _all_ is 0, Jan is 1 and Feb is 2.
    assertEquals("Feb", data.getElementsByTagName("key").item(2).getTextContent());
    // and it reads back
    Indicator again = (Indicator) Unmarshaller.unmarshal(Indicator.class, indNode);
    // Feb, the second concept1 entry, keeps the 80 it was given.
    assertEquals(80.0, again.getData().getDataConcept2(0).getDataConcept1(1).getValue(), 0);
  }
}

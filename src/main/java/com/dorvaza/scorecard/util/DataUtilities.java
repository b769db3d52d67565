/*
 * Static helpers over an indicator's XML-bound data: data holds DataConcept2 entries by key, each
 * holding DataConcept1 entries by key, and the schema keeps member names in Members1 and Members2.
 * ensureDataschema fills in a missing schema or member list, and addData finds or creates the
 * entry for a key pair.
 */
package com.dorvaza.scorecard.util;

import java.util.Iterator;

import com.dorvaza.scorecard.xml.Data;
import com.dorvaza.scorecard.xml.DataConcept1;
import com.dorvaza.scorecard.xml.DataConcept2;
import com.dorvaza.scorecard.xml.Dataschema;
import com.dorvaza.scorecard.xml.Indicator;
import com.dorvaza.scorecard.xml.Member1;
import com.dorvaza.scorecard.xml.Member2;
import com.dorvaza.scorecard.xml.Members1;
import com.dorvaza.scorecard.xml.Members2;

/**
 * Helpers over the data of an indicator: the values by concept2 (filter) and concept1 keys.
 */
public class DataUtilities {

  /** The filter value that makes concept2 a second dimension of the data. */
  private static final int WITH_FILTER = 1;

  public static boolean hasFilter(Indicator indicator) {
    // An unset filter counts as no filter, whatever getFilter would return.
    return indicator.hasFilter() && indicator.getFilter() == WITH_FILTER;
  }

  public static boolean hasValue(DataConcept1 dc1) {
    return dc1.hasValue();
  }

  public static double getValue(DataConcept1 dc1) {
    return dc1.getValue();
  }

  public static void setValue(DataConcept1 dc1, double value) {
    dc1.setValue(value);
  }

  public static void ensureDataschema(Data data) {
    // The schema is made first so the member lists below can be checked on it.
    if (data.getDataschema() == null)
      data.setDataschema(new Dataschema());
    Dataschema schema = data.getDataschema();
    if (schema.getMembers1() == null)
      schema.setMembers1(new Members1());
    if (schema.getMembers2() == null)
      schema.setMembers2(new Members2());
  }

  /**
   * The dataConcept1 of key key1 inside the dataConcept2 of key key2, both made when missing.
   */
  public static DataConcept1 addData(Data data, String key2, String key1) {
    // Linear search where the first key match wins; a null key2 throws NullPointerException on
    // equals.
    DataConcept2 dc2 = null;
    for (Iterator it = data.iteratorDataConcept2(); it.hasNext();) {
      DataConcept2 d = (DataConcept2) it.next();
      if (key2.equals(d.getKey())) {
        dc2 = d;
        break;
      }
    }
    // A new DataConcept2 is appended, so the inner search below finds nothing and falls through to
    // creation.
    if (dc2 == null) {
      dc2 = new DataConcept2();
      dc2.setKey(key2);
      data.addDataConcept2(dc2);
    }
    for (Iterator it = dc2.iteratorDataConcept1(); it.hasNext();) {
      DataConcept1 d = (DataConcept1) it.next();
      if (key1.equals(d.getKey()))
        return d;
    }
    // With keys "North" and "Sales", a first call creates both entries and a second call returns
    // that same DataConcept1.
    DataConcept1 dc1 = new DataConcept1();
    dc1.setKey(key1);
    dc2.addDataConcept1(dc1);
    return dc1;
  }

  /**
   * Members whose name is null never match; a null name throws NullPointerException.
   */
  public static boolean containsMember1(Members1 members, String name) {
    for (Iterator it = members.iteratorMember1(); it.hasNext();)
      if (name.equals(((Member1) it.next()).getName()))
        return true;
    return false;
  }

  public static boolean containsMember2(Members2 members, String name) {
    for (Iterator it = members.iteratorMember2(); it.hasNext();)
      if (name.equals(((Member2) it.next()).getName()))
        return true;
    return false;
  }
}

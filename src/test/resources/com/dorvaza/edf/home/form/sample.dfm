<?xml version="1.0" encoding="UTF-8"?>
<form name="sample" metadata="sample" view="com.dorvaza.edf.SamplePanel" tree="develop/treesample.xml">
  <instance>
    <order title="">
      <item code="a" qty="1"><name>Apple</name><kind>f</kind></item>
      <item code="b" qty="2"><name>Bread</name><kind>g</kind></item>
      <kinds><kind id="f">Fruit</kind><kind id="g">Grain</kind></kinds>
    </order>
  </instance>
  <calculate path="//item.label" script="com.dorvaza.edf.SampleScript">
    <param name="label" ref="name"/>
  </calculate>
  <options path="//item.kind" family="EDFCursors" type="NodeSetCursor" parameter="/order/kinds/kind">
    <param name="stringValue" value="@id"/>
    <param name="labelValue" value="."/>
  </options>
  <options path="//order.choice" family="EDFCursors" type="NodeSetCursor" parameter="item">
    <param name="document" ref="."/>
    <param name="stringValue" value="@code"/>
    <param name="labelValue" value="name"/>
  </options>
  <options path="//order.pick" family="EDFCursors" type="NodeSetCursor" parameter="item">
    <param name="document" ref="."/>
    <param name="stringValue" value="@code"/>
  </options>
</form>

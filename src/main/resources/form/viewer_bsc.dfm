<?xml version="1.0" encoding="UTF-8"?>
<form name="viewer_bsc" metadata="scorecard" view="com.dorvaza.scorecard.viewer.BSCViewer" tree="develop/treeviewer_bsc.xml">
  <instance>
    <scorecard label=""/>
  </instance>
  <item path="//indicator.buttonOpenView" readOnly="true"/>
  <item path="//indicator.buttonOpenInitiative" readOnly="true"/>
  <options path="//group.indicator_selection" family="EDFCursors" type="NodeSetCursor" parameter="indicator">
    <param name="document" ref="."/>
    <param name="stringValue" value="@label"/>
  </options>
  <options path="//indicator.indicator_filter" family="EDFCursors" type="NodeSetCursor" parameter="data/dataConcept2">
    <param name="document" ref="."/>
    <param name="stringValue" value="key"/>
  </options>
  <options path="//group.indicator.group_indicator_filter" family="EDFCursors" type="NodeSetCursor" parameter="data/dataConcept2">
    <param name="document" ref="."/>
    <param name="stringValue" value="key"/>
  </options>
</form>

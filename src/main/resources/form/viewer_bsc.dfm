<?xml version="1.0" encoding="UTF-8"?>
<form name="viewer_bsc" metadata="scorecard" view="com.dorvaza.scorecard.viewer.BSCViewer" tree="develop/treeviewer_bsc.xml">
  <instance>
    <scorecard label=""/>
  </instance>
  <calculate path="/scorecard.mapper.buttons.viewerOpenMap" property="readOnly" script="com.dorvaza.scorecard.viewer.edf.script.OpenMapScriptReadOnly"/>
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

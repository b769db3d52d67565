<?xml version="1.0" encoding="UTF-8"?>
<form name="editor_bsc" metadata="scorecard" view="com.dorvaza.scorecard.editor.BSCEditor" tree="develop/treeeditor_bsc.xml">
  <instance>
    <scorecard label="" id="0" maxIdGenerator="1">
      <mapper/>
    </scorecard>
  </instance>
  <calculate path="//indicator.description_method" script="com.dorvaza.scorecard.editor.edf.script.CalculateMethodDescription">
    <param name="method" ref="method.name"/>
  </calculate>
  <calculate path="//group.include" script="com.dorvaza.scorecard.editor.edf.script.IncludeGroupsCalculate">
    <param name="include" ref="include"/>
  </calculate>
  <options path="//indicator.method.name" family="EDFCursors" type="NodeSetCursor" parameter="/scorecard/config/methods/method">
    <param name="stringValue" value="@name"/>
  </options>
  <options path="//indicator.aggregation.chooseFilter" family="BSCCursors" type="GroupInfoCursor" parameter="data/dataConcept2">
    <param name="document" ref=".."/>
    <param name="stringValue" value="key"/>
    <param name="defaultValue" value="None"/>
  </options>
  <options path="//cube.dimensions.dimension.name" family="BSCCursors" type="O3DimensionCursor" parameter="">
    <param name="name" ref="name"/>
  </options>
  <options path="//cube.measures.measure.name" family="BSCCursors" type="O3MeasureCursor" parameter="">
    <param name="name" ref="name"/>
  </options>
</form>

<?xml version="1.0" encoding="UTF-8"?>
<form name="editor_bsc" metadata="scorecard" view="com.dorvaza.scorecard.editor.BSCEditor" tree="develop/treeeditor_bsc.xml">
  <instance>
    <scorecard label="" id="0" maxIdGenerator="1">
      <config>
        <groupMethods><option value="Worst Case"/><option value="Best Case"/><option value="Weights"/></groupMethods>
        <indicatorMethods><option value="Worst Case"/><option value="Best Case"/><option value="Weights"/><option value="First"/><option value="Last"/></indicatorMethods>
        <chooseCases><option value="Worst Case"/><option value="Best Case"/></chooseCases>
        <gtOperations><option value="min"/><option value="max"/></gtOperations>
        <rangeOperations><option value="inside"/><option value="outside"/></rangeOperations>
      </config>
      <mapper/>
    </scorecard>
  </instance>
  <!-- a group or indicator added in the tree; its ids are given by CalculateId -->
  <template path="//group">
    <group id="" label="New group" weight="1"><label_group/><percentage/><aggregation><method>Worst Case</method><include>true</include>
      <weights_definition><chooseCase>Worst Case</chooseCase><total/><totalPercentage/></weights_definition></aggregation></group>
  </template>
  <template path="//indicator">
    <indicator id="" label="New indicator" weight="1" outputMask="#,##0.00">
      <label_indicator/><visualization>Semaphore</visualization><percentage/><concept1/><concept2/><filter>0</filter>
      <method><name>GT</name><goal_and_tolerance>
        <goal><userDefined>false</userDefined><scope><concept1>false</concept1><concept2>false</concept2><constant/></scope></goal>
        <tolerance><userDefined>false</userDefined><scope><concept1>false</concept1><concept2>false</concept2><constant/></scope></tolerance>
        <percentage>false</percentage><operation>min</operation>
      </goal_and_tolerance></method>
      <source><cube id="" label="" cubeURL="">
        <dimensions><dimension><name/><mapping/></dimension></dimensions>
        <measures><measure><name/><mapping>Value</mapping></measure></measures>
      </cube></source>
      <data><dataschema/></data>
      <aggregation><method>Worst Case</method><chooseFilter>None</chooseFilter><chooseCase>Worst Case</chooseCase></aggregation>
    </indicator>
  </template>
  <template path="//cube.dimensions.dimension">
    <dimension><name/><mapping/></dimension>
  </template>
  <template path="//cube.measures.measure">
    <measure><name/><mapping/></measure>
  </template>
  <calculate path="//group.id" script="com.dorvaza.scorecard.editor.edf.script.CalculateId">
    <param name="id" ref="id"/>
    <param name="maxIdGenerator" ref="/scorecard.maxIdGenerator"/>
  </calculate>
  <calculate path="//indicator.id" script="com.dorvaza.scorecard.editor.edf.script.CalculateId">
    <param name="id" ref="id"/>
    <param name="maxIdGenerator" ref="/scorecard.maxIdGenerator"/>
  </calculate>
  <calculate path="//cube.id" script="com.dorvaza.scorecard.editor.edf.script.CalculateId">
    <param name="id" ref="id"/>
    <param name="maxIdGenerator" ref="/scorecard.maxIdGenerator"/>
  </calculate>
  <calculate path="//indicator.description_method" script="com.dorvaza.scorecard.editor.edf.script.CalculateMethodDescription">
    <param name="method" ref="method.name"/>
  </calculate>
  <calculate path="//group.aggregation.include" script="com.dorvaza.scorecard.editor.edf.script.IncludeGroupsCalculate">
    <param name="include" ref="include"/>
  </calculate>
  <!-- the group's aggregation table: each row's name, and its weight's share of the group's total -->
  <calculate path="//group.label_group" script="com.dorvaza.scorecard.editor.edf.script.CalculateLabel">
    <param name="label" ref="label"/>
  </calculate>
  <calculate path="//indicator.label_indicator" script="com.dorvaza.scorecard.editor.edf.script.CalculateLabel">
    <param name="label" ref="label"/>
  </calculate>
  <calculate path="//group.aggregation.weights_definition.total" script="com.dorvaza.scorecard.editor.edf.script.GroupAggregationCalculate">
    <param name="total" ref="total"/>
    <param name="include" ref="../include" type="boolean"/>
  </calculate>
  <!-- concept 1's scope is relevant while concept 1 has a name -->
  <calculate path="//scope.concept1" property="relevant" script="com.dorvaza.scorecard.editor.edf.script.RelevantScopeConcept1">
    <param name="concept" ref="../../../../concept1"/>
  </calculate>
  <!-- a new or empty cube mapping gets the name "Not Defined" (the first option of its names) -->
  <default path="//cube.dimensions.dimension.name" script="com.dorvaza.scorecard.editor.edf.script.DefaultValueCubeMapping"/>
  <default path="//cube.measures.measure.name" script="com.dorvaza.scorecard.editor.edf.script.DefaultValueCubeMapping"/>
  <options path="//indicator.method.name" family="EDFCursors" type="NodeSetCursor" parameter="/scorecard/config/methods/method">
    <param name="stringValue" value="@name"/>
  </options>
  <options path="//group.aggregation.method" family="EDFCursors" type="NodeSetCursor" parameter="/scorecard/config/groupMethods/option">
    <param name="stringValue" value="@value"/>
  </options>
  <options path="//indicator.aggregation.method" family="EDFCursors" type="NodeSetCursor" parameter="/scorecard/config/indicatorMethods/option">
    <param name="stringValue" value="@value"/>
  </options>
  <options path="//aggregation.weights_definition.chooseCase" family="EDFCursors" type="NodeSetCursor" parameter="/scorecard/config/chooseCases/option">
    <param name="stringValue" value="@value"/>
  </options>
  <options path="//indicator.aggregation.chooseCase" family="EDFCursors" type="NodeSetCursor" parameter="/scorecard/config/chooseCases/option">
    <param name="stringValue" value="@value"/>
  </options>
  <options path="//goal_and_tolerance.operation" family="EDFCursors" type="NodeSetCursor" parameter="/scorecard/config/gtOperations/option">
    <param name="stringValue" value="@value"/>
  </options>
  <options path="//goal_radius_and_tolerance.operation" family="EDFCursors" type="NodeSetCursor" parameter="/scorecard/config/rangeOperations/option">
    <param name="stringValue" value="@value"/>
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

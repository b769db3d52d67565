<?xml version="1.0" encoding="UTF-8"?>
<!-- State of a scorecard task: its name and whether reading it has finished. -->
<form name="bscState">
  <instance>
    <bscState bscName="">
      <readOperation status="init"/>
    </bscState>
  </instance>
</form>

<?xml version="1.0" encoding="UTF-8"?>
<form name="editInitiatives" view="com.dorvaza.scorecard.initiatives.InitiativeEditorPanel">
  <instance>
    <initiative>
      <status status="add"/>
    </initiative>
  </instance>
  <item path="//initiativeGroup.name" label="Name" required="true"/>
  <submission id="addInitiative" handler="com.dorvaza.scorecard.initiatives.edf.handler.InitiativeHandler"/>
  <submission id="updInitiative" handler="com.dorvaza.scorecard.initiatives.edf.handler.InitiativeHandler"/>
  <submission id="delInitiative" handler="com.dorvaza.scorecard.initiatives.edf.handler.InitiativeHandler"/>
</form>

<?xml version="1.0" encoding="UTF-8"?>
<form name="editInitiatives" view="com.dorvaza.scorecard.initiatives.InitiativeEditorPanel">
  <instance>
    <initiative>
      <status status="add"/>
    </initiative>
  </instance>
  <item path="//initiativeGroup.title" label="Title" required="true"/>
  <label key="initiativeDate.label" text="Date"/>
  <label key="initiativeResponsable.label" text="Responsible"/>
  <label key="initiativeTitle.label" text="Title"/>
  <label key="initiativeState.label" text="State"/>
  <submission id="addInitiative" handler="com.dorvaza.scorecard.initiatives.edf.handler.InitiativeHandler"/>
  <submission id="updInitiative" handler="com.dorvaza.scorecard.initiatives.edf.handler.InitiativeHandler"/>
  <submission id="delInitiative" handler="com.dorvaza.scorecard.initiatives.edf.handler.InitiativeHandler"/>
</form>

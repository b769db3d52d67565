/*
 * Builds cursors for the "BSCCursors" family. Dimension and measure cursors list the options of
 * the O3SourceHelper stored on the form model. Node-set and group-info cursors are handed to an
 * internal FormCursorProviderFactory under the "EDFCursors" family, after their resolved
 * parameters are adjusted. Cursor modifications for those two types go to the same delegate. An
 * unknown family or type yields null.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.edf.data.cursor.api.Cursor;
import com.dorvaza.edf.data.cursor.api.CursorModification;
import com.dorvaza.edf.data.cursor.api.CursorModificationFactory;
import com.dorvaza.edf.data.cursor.api.CursorSpec;
import com.dorvaza.edf.data.cursor.api.ProviderFactory;
import com.dorvaza.edf.form.cursor.FormCursorProviderFactory;
import com.dorvaza.edf.form.cursor.OptionsCursorSpec;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.scorecard.editor.edf.logic.O3SourceHelper;

import dorvaza.util.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BSCCursorProviderFactory implements ProviderFactory, CursorModificationFactory {
  private static final String FAMILY_NAME = "BSCCursors";
  public static final String O3_DIMENSION_CURSOR = "O3DimensionCursor";
  public static final String O3_MEASURE_CURSOR = "O3MeasureCursor";
  public static final String GROUP_INFO_CURSOR = "GroupInfoCursor";  
  /**
   * Single delegate shared by every cursor and modification this factory creates for the
   * "EDFCursors" family.
   */
  private FormCursorProviderFactory formCursorProvider = new FormCursorProviderFactory();

  public Cursor createCursorProvider(CursorSpec cursorSpec) {
    // A null family is checked first, so it returns null instead of failing on equals.
    if(cursorSpec.getFamily() == null || !cursorSpec.getFamily().equals(FAMILY_NAME)) 
      return null;
    if(cursorSpec.getType().equals(O3_DIMENSION_CURSOR) || cursorSpec.getType().equals(O3_MEASURE_CURSOR)) {
      return createO3DMCursor(cursorSpec);
      
    } else if(cursorSpec.getType().equals("NodeSetCursor")) {
      return createBSNodeSetCursor(cursorSpec);
      
    } else if(cursorSpec.getType().equals(GROUP_INFO_CURSOR)) {
      return createGroupInfoCursor(cursorSpec);
      
    }
    return null;
  }
  
  public Cursor createGroupInfoCursor(CursorSpec cursorSpec) {
    // The cast assumes an OptionsCursorSpec. Removing "defaultValue" changes the spec's own
    // parameter map and keeps that key from reaching the delegate, and String.valueOf turns a
    // missing value into "null". The delegate's cursor is then wrapped together with that default.
    Map loParams = ((OptionsCursorSpec) cursorSpec).getResolvedParameters();
    String lsDefaultValue = String.valueOf(loParams.remove("defaultValue"));
    OptionsCursorSpec loOptions = new OptionsCursorSpec("EDFCursors", "NodeSetCursor", cursorSpec.getParameter());
    loOptions.setResolvedParameters(loParams);
    Cursor loCursor = formCursorProvider.createCursorProvider(loOptions);
    return new OptionsCursorWrapper(loCursor, lsDefaultValue);
  }

  public CursorModification createCursorModification(CursorSpec cursorSpec) {
    // Unlike createCursorProvider, the family is not checked here, only the type.
    if(cursorSpec.getType().equals("NodeSetCursor") || cursorSpec.getType().equals(GROUP_INFO_CURSOR)) {
      OptionsCursorSpec loOptions = new OptionsCursorSpec("EDFCursors", cursorSpec.getType(), cursorSpec.getParameter());
      loOptions.setResolvedParameters(cursorSpec.getResolvedParameters());
      return formCursorProvider.createCursorModification(loOptions);
    }
    return null;
  }
  
  /**
   * Only logs the call; the context is not kept.
   */
  public void setSessionContext(SessionContext aoContext) {
    Log.debug("ProviderFactory.setSessionContext");
  }
  
  
  /**
   * Este metodo es llamado cuando abro en el EDF un form con Dimensiones o 
   * Medidas del Indicador.
   * Obtiene el O3SourceHelper guardado en el modelo y resuelve con el las
   * Dimensiones o Medidas.
   */
  private Cursor createO3DMCursor(CursorSpec cursorSpec) {
    List loDMList = null;
    O3SourceHelper loO3Helper = null;
    String lsType = cursorSpec.getType();
    
    //Obtengo el modulo O3Helper...
    ModelItem loNameItem = (ModelItem)cursorSpec.getResolvedParameters().get("name");
    if(loNameItem != null) {
      ModelItem loModelItem = loNameItem.getParent().getParent().getParent();
      if(loModelItem != null) 
        loO3Helper = (O3SourceHelper) loModelItem.getObject("source_helper");
    }
    
    if(lsType.equals(O3_DIMENSION_CURSOR)) {
      if(loO3Helper != null) loDMList = loO3Helper.getConceptOptions();
      return createO3DimensionMeasureCursor(loDMList);
      
    } else if(lsType.equals(O3_MEASURE_CURSOR)) {
      if(loO3Helper != null) loDMList = loO3Helper.getMethodParamOptions();
      return createO3DimensionMeasureCursor(loDMList);
      
    }
    return null;
  }
  
  /**
   * A null list is replaced by an empty ArrayList, so the cursor always receives a list.
   */
  private Cursor createO3DimensionMeasureCursor(List aoList) {
    //Creo el curso y lo seteo...
    return new O3DMCursor( aoList == null ? new ArrayList() : aoList);
  }
  
  private Cursor createBSNodeSetCursor(CursorSpec aoCursorSpec) {
    if(!(aoCursorSpec instanceof OptionsCursorSpec))
      return null;
    
    Map loParams = ((OptionsCursorSpec) aoCursorSpec).getResolvedParameters();
    
    // 1: filtra por los hijos del padre, 0: sin filtro
    int liFilter = 1;
    ModelItem loModelItem = (ModelItem)loParams.get("filterParam");
    if(loModelItem != null && loModelItem.getValue() != null && ((Integer) loModelItem.getValue()).intValue() == 0) {
      liFilter = 0;
    }
    
    Cursor loNodeSetFactory = null;
      
    // With filtering off, "document" and "stringValue" in the parameter map are overwritten with
    // "defaultDocument" and "defaultStringValue". This happens only when defaultDocument is
    // present, and not when it is a ModelItem whose node is missing or has no parent.
    if (liFilter == 0) {
      Object loDefaultDoc = loParams.get("defaultDocument");
      if (loDefaultDoc instanceof ModelItem) {
        loModelItem = (ModelItem) loDefaultDoc;
        
        if(loModelItem == null || loModelItem.getNode() == null || loModelItem.getNode().getParentNode() == null) {
          loDefaultDoc = null;
        }
      }
      
      if (loDefaultDoc != null) {
        loParams.put("stringValue", loParams.get("defaultStringValue"));
        loParams.put("document", loParams.get("defaultDocument"));
      } 
    }
  
    // The adjusted parameters go to the delegate under the same type and parameter, and whatever
    // it returns, including null, is passed back.
    OptionsCursorSpec loOptionCursorSpec = 
        new OptionsCursorSpec("EDFCursors", aoCursorSpec.getType(), aoCursorSpec.getParameter());
    loOptionCursorSpec.setResolvedParameters(loParams);

    loNodeSetFactory = formCursorProvider.createCursorProvider(loOptionCursorSpec);
    return loNodeSetFactory;
  }
    
}

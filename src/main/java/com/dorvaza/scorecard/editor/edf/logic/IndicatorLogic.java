/*
 * Keeps an indicator's form-model tree in step with its data schema, and writes its settings into
 * a cube item. Each dataConcept2 child is keyed by a members2 name, or by the single key "_all_"
 * when the parent's filter is zero. Each dataConcept2 holds one dataConcept1 per non-empty
 * members1 name, and the value children each dataConcept1 gets depend on the parent's method name.
 * Lookups are linear scans on the text of a "key" child, so generation only adds entries that are
 * missing and can be repeated. The two cube loaders resize the cube's dimensions from concept1 and
 * concept2 and rebuild its measures from the model's mapper.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.scorecard.BSConstants;

import dorvaza.util.log.Log;

import java.util.Iterator;
import java.util.List;

public class IndicatorLogic {
	
	/**
	 * Filter value meaning that the cube gets a second dimension for concept2;
	 * loadGTConceptIntoCube checks for exactly this value, whereas generateAllDataConcept2 treats
	 * any non-zero filter as on.
	 */
	private static final int CON_FILTRO = 1;
	
	/**
	 * Si el filtro lo tiene activado, genera todos los concepto1 dentro del concepto2 correspondiente
	 */
	public void generateAllDataConcept2(ModelItem indicator){		
		// The filter is read from the indicator's parent. Any exception on the way, such as a
		// missing parent or filter child, is swallowed and leaves value null, which counts as
		// filter on.
		Object value=null;
		try {
			value=indicator.getParent().getChildbyName("filter").getValue();
		} catch (Exception e) {
		}
		boolean bvalue=true;
		// A filter of 0 selects the single "_all_" dataConcept2; any other number, e.g. 1 or 2,
		// selects one dataConcept2 per members2 name.
		if (value!=null) bvalue=((Number)value).intValue()!=0;
		// Nothing happens unless dataschema/members2 exists, even in the unfiltered branch, which
		// never reads it.
		if (indicator.getChildbyName("dataschema")!=null && indicator.getChildbyName("dataschema").getChildbyName("members2")!=null){
			if (bvalue) {//Si hay filtro
				List c2=indicator.getChildbyName("dataschema").getChildbyName("members2").getChildsbyName("member2");
				Iterator i=c2.iterator();
				while (i.hasNext()){
					ModelItem c2Item=(ModelItem)i.next();
					ModelItem key=c2Item.getChildbyName("name");
					// Members with no name, or an empty one, are skipped, so this path never
					// creates a dataConcept2 with an empty key.
					if (key!=null && key.getTextValue()!=null && !key.getTextValue().equals("")) {					
						ModelItem dc2=findDataConcept2(indicator,key.getTextValue());
						if (dc2==null){
							generateDataConcept2(indicator,key.getTextValue());	
						}
						else {
							generateDataConcept(dc2,indicator);
						}
					}
				}
			} 
			else {//Si no hay filtro
				String val="_all_";
				ModelItem dc2=findDataConcept2(indicator,val);						
				if (dc2==null){//Genera el concepto2 _all_
					generateDataConcept2(indicator,val);	
				}
				else {
					generateDataConcept(dc2,indicator);
				}
			}
				
		}
	}
	
	
	/**
	 * Indica si un indicador tiene los valores de los concepto 1
	 * @param indicator
	 * @return
	 */
	public boolean hasMembers1(ModelItem indicator){
		// Returns true as soon as any member1 has a name child with a non-null value; it tests
		// getValue rather than the non-empty text that generateDataConcept requires.
		if (indicator.getChildbyName("dataschema")!=null && indicator.getChildbyName("dataschema").getChildbyName("members1")!=null){
			Iterator iter=indicator.getChildbyName("dataschema").getChildbyName("members1").getChildsbyName("member1").iterator();
			while (iter.hasNext()){
				ModelItem i=(ModelItem)iter.next();
				i=i.getChildbyName("name");
				if (i!=null && i.getValue()!=null) return true;
			}
		}
		return false;
	}
	
	/**
	 * Genera un dataConcept2
	 * @param indicator
	 * @param name
	 * @return
	 */
	public ModelItem generateDataConcept2(ModelItem indicator, String name){
		// The new child is fetched at the old child count, which relies on addChild appending at
		// the end; the dataConcept1 entries are filled before the key is set.
		int pos=indicator.getChildsCount();
		indicator.addChild("dataConcept2");
		ModelItem di=indicator.getChild(pos);
		//añade a este data item todos los concepto1
		generateDataConcept(di,indicator);
		ModelItem key=di.getChildbyName("key");
		if (key==null) {
			di.addChild("key");
			key=di.getChildbyName("key");
		}
		key.setTextValue(name);
		return di;
	}
	
	/**
	 * Elimina un dataConcept2 según el nombre
	 * @param indicator
	 * @param name
	 */
	public void removeDataConcept2(ModelItem indicator, String name){
		// Only the first dataConcept2 whose key matches is removed; later duplicates stay.
		ModelItem di=findDataConcept2(indicator,name);
		if (di!=null){
			indicator.removeChild(di);
		}
	}
	
	/**
	 * Elimina un dataConcept1 de todos los dataConcept2 según el nombre
	 * @param indicator
	 * @param name
	 */
	public void removeDataConcept1(ModelItem indicator, String name){
		// Each dataConcept2 loses at most one dataConcept1, the first whose key text equals name.
		Iterator iter=indicator.getChildsbyName("dataConcept2").iterator();
		while (iter.hasNext()){
			ModelItem dc2=(ModelItem)iter.next();
			ModelItem dc1=findDataConcept1(dc2,name);
			if (dc1!=null){
				dc2.removeChild(dc1);
			}
		}
	}
	

	/**
	 * Modifica el nombre de un concepto2
	 * @param indicator
	 * @param oldName
	 * @param newName
	 */
	public void modifyDataConcept2(ModelItem indicator, String oldName, String newName){
		ModelItem dc2=null;
		// With a null oldName, or one that matches nothing, the call just creates a new
		// dataConcept2 keyed newName, together with its dataConcept1 entries.
		if (oldName!=null) dc2=findDataConcept2(indicator,oldName);
		if (dc2!=null){
			// The key child must exist; only the key changes, so the entry keeps its dataConcept1
			// children.
			dc2.getChildbyName("key").setValue(newName);
		}
		else {
			generateDataConcept2(indicator,newName);
		}
	}

	/**
	 * Modifica el nombre de un concepto1
	 * @param indicator
	 * @param oldName
	 * @param newName
	 */
	public void modifyDataConcept1(ModelItem indicator, String oldName, String newName){
		Iterator iter=indicator.getChildsbyName("dataConcept2").iterator();
		while (iter.hasNext()){
			ModelItem dc2=(ModelItem)iter.next();
			ModelItem dc1=null;
			// In each dataConcept2 a matching dataConcept1 is renamed; otherwise a new one is
			// appended with newName and the parent's method name, so an unknown oldName adds an
			// entry to every dataConcept2.
			if (oldName!=null) dc1=findDataConcept1(dc2,oldName);
			if (dc1!=null){
				dc1.getChildbyName("key").setValue(newName);
			}
			else {
				ModelItem method=indicator.getParent().getChildbyName("method").getChildbyName("name");
				addDataConcept1(dc2,newName,(String)method.getValue());
			}
		}
	}
	
	/**
	 * Returns the first dataConcept2 whose key text equals name, or null; entries without a key or
	 * key text are skipped, and each comparison is logged at debug level.
	 */
	public ModelItem findDataConcept2(ModelItem indicator, String name){
		Iterator iter=indicator.getChildsbyName("dataConcept2").iterator();
		boolean found=false;
		while (iter.hasNext() && !found){
			ModelItem dc2=(ModelItem)iter.next();
			ModelItem key=dc2.getChildbyName("key");
			if (key==null || key.getTextValue()==null) continue;
			Log.debug("key="+key.getTextValue()+", val="+name);
			if (key.getTextValue().equals(name)){
				return dc2;
			}
		}
		return null;
	}

	/**
	 * Same search as findDataConcept2, but over dataConcept1 children; callers pass a dataConcept2
	 * as the first argument.
	 */
	private ModelItem findDataConcept1(ModelItem indicator, String name){
		Iterator iter=indicator.getChildsbyName("dataConcept1").iterator();
		boolean found=false;
		while (iter.hasNext() && !found){
			ModelItem dc2=(ModelItem)iter.next();
			ModelItem key=dc2.getChildbyName("key");
			if (key==null || key.getTextValue()==null) continue;
			Log.debug("key="+key.getTextValue()+", val="+name);
			if (key.getTextValue().equals(name)){
				return dc2;
			}
		}
		return null;
	}

	/**
	 * Elimina todos los dataConcept2 de un indicador
	 * @param indicator
	 */
	public void cleanDataConcept2(ModelItem indicator){
		// Removes every dataConcept2 child; a null list returns with no change.
		List l=indicator.getChildsbyName("dataConcept2");
		if (l==null) return ;
		Iterator iter=l.iterator();
		while (iter.hasNext()){
			ModelItem mi=(ModelItem)iter.next();
			indicator.removeChild(mi);
		}
	}
	
	/**
	 * Genera los dataConcept1 de un indicador dentro de un dataConcept
	 * @param dc2
	 * @param indicator
	 */
	private void generateDataConcept(ModelItem dc2, ModelItem indicator){
		if (indicator.getChildbyName("dataschema")!=null && indicator.getChildbyName("dataschema").getChildbyName("members1")!=null){
			// Does nothing unless dataschema/members1 exists and at least one member has a name
			// value.
			if (!hasMembers1(indicator)) return ;
			// The method name comes from the parent's method/name child and decides which value
			// children each new dataConcept1 gets.
			ModelItem method=indicator.getParent().getChildbyName("method").getChildbyName("name");
			String sMethod=(String)method.getValue();
			Iterator iter=indicator.getChildbyName("dataschema").getChildbyName("members1").getChildsbyName("member1").iterator();
			while (iter.hasNext()){
				ModelItem i=(ModelItem)iter.next();
				ModelItem key=i.getChildbyName("name");
				if (key!=null) if (key.getTextValue()!=null && !key.getTextValue().equals("")) {
					// Only names not yet present as a dataConcept1 key are added, so repeating the
					// call creates no duplicates; the lookup uses the text value, while the stored
					// key is the raw value.
					ModelItem dc1=findDataConcept1(dc2,key.getTextValue());
					if (dc1==null) addDataConcept1(dc2,key.getValue(),sMethod);
				}
			}
			
			// A dataConcept2 without a state starts in the red state; an existing state is left as
			// it is.
			ModelItem item1=dc2.getChildbyName("state");
			if (item1==null) {				
				dc2.addChild("state");
				dc2.getChildbyName("state").setTextValue(BSConstants.RED_INDICATOR_STATE_STR);
			}
		}
	}
	
	/**
	 * Añade un dataconcept1 y genera todos sus hijos
	 * @param dc2
	 * @param key
	 * @param sMethod
	 */
	private void addDataConcept1(ModelItem dc2, Object key,String sMethod){
		dc2.addChild("dataConcept1");
		List l=dc2.getChildsbyName("dataConcept1");
		// The new entry is taken as the last dataConcept1, which relies on addChild appending.
		ModelItem dc1=(ModelItem)l.get(l.size()-1);
		
		ModelItem item=dc1.getChildbyName("key");
		if (item==null) {				
			dc1.addChild("key");
			item=dc1.getChildbyName("key");
		}
		item.setValue(key);
		
		item=dc1.getChildbyName("state");
		if (item==null) {				
			dc1.addChild("state");
			dc1.getChildbyName("state").setTextValue(BSConstants.RED_INDICATOR_STATE_STR);
		}
		
		
		item=dc1.getChildbyName("value");
		if (item==null) {							
			dc1.addChild("value");
		}
		// "GT" adds goal_value and tolerance_value; "Range" adds goal_value, tolerance_radius and
		// goal_radius; any other name gets only key, state and value. sMethod must not be null.
		if (sMethod.equals("GT")){
			item=dc1.getChildbyName("goal_value");
			if (item==null) {							
				dc1.addChild("goal_value");
			}
			item=dc1.getChildbyName("tolerance_value");
			if (item==null) {							
				dc1.addChild("tolerance_value");
			}
		} else if (sMethod.equals("Range")){
			item=dc1.getChildbyName("goal_value");
			if (item==null) {							
				dc1.addChild("goal_value");
			}
			item=dc1.getChildbyName("tolerance_radius");
			if (item==null) {							
				dc1.addChild("tolerance_radius");
			}
			item=dc1.getChildbyName("goal_radius");
			if (item==null) {							
				dc1.addChild("goal_radius");
			}
		}
		
	}
	
	/**
	 * Carga los valores del concepto de Objetivo y Tolerancia al cubo
	 * @param indicator
	 */
	public void loadGTConceptIntoCube(ModelItem indicator, ModelItem cube){
		if (indicator==null) return ;
		ModelItem concept1=indicator.getChildbyName("concept1");
		ModelItem concept2=indicator.getChildbyName("concept2");
		ModelItem filter=indicator.getChildbyName("filter");
		// Returns without touching the cube if the filter or its value is missing; the value must
		// be an Integer.
		if (filter==null || filter.getValue()==null) return ;
		Integer value=(Integer)filter.getValue();
		// Only exactly 1 counts as filtered: a filter of 1 gives numDim 2, while 0 or 2 gives
		// numDim 1.
		boolean con_filtro=(value!=null) && value.intValue()==CON_FILTRO;
		
		int numDim=1;
		if (con_filtro) numDim=2;
		ModelItem dims=cube.getChildbyName("dimensions");
		if (dims==null) return ;
		//Ajusta el número de hijos al que toca
		while (dims.getChildsCount()>numDim){
			dims.removeLastChild();
		}
		while (dims.getChildsCount()<numDim){
			//Añade los dimension que faltan
			dims.addChild("dimension");
		}
		// The first dimension maps concept1's value and, when filtered, the second (index 1) maps
		// concept2's value; each concept child must exist wherever it is read.
		ModelItem dim1=dims.getChildbyName("dimension");
		ModelItem mapping=dim1.getChildbyName("mapping");
		if (mapping==null) dim1.addChild("mapping");
		mapping=dim1.getChildbyName("mapping");
		mapping.setValue(concept1.getValue());
		if (con_filtro){
			ModelItem dim2=dims.getChild(1);
			mapping=dim2.getChildbyName("mapping");
			if (mapping==null) dim2.addChild("mapping");
			mapping=dim2.getChildbyName("mapping");
			mapping.setValue(concept2.getValue());
		}
		
	}
	
	/**
	 * Carga las medidas al cubo
	 * @param indicator
	 */
	public void loadGTMeasuresIntoCube(ModelItem indicator, ModelItem cube) {
		FormModel model=cube.getFormModel();
		if (model==null) return ;
		
		// The mapper is found at a fixed instance path; a missing model or mapper leaves the cube
		// unchanged.
		ModelItem mapper=model.getInstanceModelItem("/scorecard.mapper");
		if (mapper==null) return ;
		int len=mapper.getChildsCount();
		//Busca en el mapper
		for (int i=0; i<len; i++){
			if (mapper.getChild(i)==null) continue;
			if (mapper.getChild(i).getChildbyName("key")==null) continue;
			if (indicator.getChildbyName("name")==null) continue;
			// Only the first mapper entry whose key equals the indicator name is used, and the
			// method returns right after it, so reassigning len below does not affect this loop.
			if (mapper.getChild(i).getChildbyName("key").getTextValue().equals(indicator
					.getChildbyName("name").getTextValue())){
				ModelItem measures=cube.getChildbyName("measures");
				List values=mapper.getChild(i).getChildsbyName("values");
				if (measures==null || values==null) return ;
				len=values.size();
				// The count and each mapping are compared, and the measures are rebuilt only when
				// something differs.
				if (len==measures.getChildsCount() && sameMappings(measures,values)) return ;//no hay cambios
				//Elimina todas las medidas
				while (measures.getChildsCount()>0){
					measures.removeLastChild();
				}
				//Añade todas las ocurrencias dde m medidas
				for (int m=0; m<len; m++){
					measures.addChild("measure");
					ModelItem measure=measures.getChild(m);
					if (measure==null) continue;
					if (measure.getChildbyName("mapping")==null) measure.addChild("mapping");
					ModelItem mapping=measure.getChildbyName("mapping");
					mapping.setTextValue((
							(ModelItem)values.get(m)).getChildbyName("value")
							.getTextValue()
					);
				}
				
				return ;
			}
		}
		
	}

	/**
	 * Compares the entries position by position; the caller has already checked that the counts
	 * match. Two nulls count as equal. E.g. mappings [a,b] against values [a,c] fail at index 1,
	 * so the measures are rebuilt.
	 */
	private boolean sameMappings(ModelItem measures, List values){
		for (int m=0; m<values.size(); m++){
			ModelItem measure=measures.getChild(m);
			ModelItem mapping=(measure==null)?null:measure.getChildbyName("mapping");
			String cur=(mapping==null)?null:mapping.getTextValue();
			ModelItem valItem=((ModelItem)values.get(m)).getChildbyName("value");
			String val=(valItem==null)?null:valItem.getTextValue();
			if (val==null ? cur!=null : !val.equals(cur)) return false;
		}
		return true;
	}

}

package dorvaza.o3.report;

import dorvaza.report.pagelayout.Mapping;

import java.util.EventObject;

public class ReDimensionEvent extends EventObject {

   private Mapping map;
   
	/**
	 * map gives the scale from report to the current screen.
	 */
	public ReDimensionEvent(Object source, Mapping map) {
		super(source);
      this.map = map;
	}

   /**
    * @return mapping representing scale from report to current screen dimension 
    */
   public Mapping getMap() {
      return map;
   }
}

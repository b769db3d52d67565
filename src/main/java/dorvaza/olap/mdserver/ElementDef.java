package dorvaza.olap.mdserver;

import java.io.PrintWriter;

public abstract class ElementDef {	
	
	public abstract boolean equals(Object e);
	
	/** 
	 * Imprime la linea usando el formato: quoted_value,quoted_value....
	 * */
	public abstract void write(PrintWriter out);
	
	public abstract String toString();
	
	/** 
	* Nro de campos/atributos del elemento.
	*/
	public abstract int numberOfFields();

	public abstract void setField(int i, String s);

	/**
	*  Parsea la linea dada y setea los campos del elemento. Retorna true si 
	*  se seteo al menos un campo.
	*  
	*  Parametros:
	*    ElementDef element, el elemento cuyos campos se setean.
	*    String line, es la linea con los campos usando el formato: quoted_value,quoted_value....
	*      
	*  Comments:
	*  1- Las lineas vacias o que comienzan con '#' se ignoran.
	*  2- Los campos que faltan en la linea se setean con "".
	*/
	
	public static boolean loadElement(ElementDef element, String line){
					
				if (null == line || line.length() == 0)
				return false;
				
			if (line.trim().startsWith("#"))
				return false ;    // a comment line
				
			// Fields are split on every comma, so a quoted value cannot contain a comma.
			int fieldCount = 0, start = 0, end = line.indexOf(',');
			
			int totalFields = element.numberOfFields();

			// Extra fields beyond numberOfFields are ignored. For example, "a,b,c" on a two-field
			// element sets only a and b.
			while (start != -1 && fieldCount < totalFields) 
			{
				if (end == -1)
					end = line.length();

				element.setField(fieldCount, unquote(line.substring(start, end)));

				++fieldCount;
				// After the last field, start becomes -1 and the loop ends. A trailing comma
				// therefore yields one more empty field.
				start = end == line.length() ? -1 : end+1;
				end = line.indexOf(',', start);
			}
			
			if (fieldCount > 0) 
			{
				if (fieldCount < totalFields)
					//clear the rest of the element's fields
					for (int i=fieldCount; i < totalFields; i++)
						element.setField(i, "");
				
				return true;
			}
			
			return false;
	}

	 private static String unquote(String s) {
	        s = s.trim();
	        // Strips only the outer quotes. A lone quote character passes this test and then fails
	        // in substring.
	        if (s.startsWith("\"") && s.endsWith("\"")) 
	            return s.substring(s.indexOf('\"')+1, s.lastIndexOf('\"'));
	        
	        return s;
	    }
}

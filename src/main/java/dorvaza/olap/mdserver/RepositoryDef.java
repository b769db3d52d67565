/*
 * Holds one repository entry of four text fields and writes it as a comma-separated line. Equality
 * compares names only and also accepts a plain String, so an entry can be matched by name.
 */
package dorvaza.olap.mdserver;

import java.io.PrintWriter;

public class RepositoryDef extends ElementDef {
    protected String name ;
    protected String type ;
    protected String args ;
    protected String profile ;

    public RepositoryDef(String name, String type, String profile, String args) {
        this.name = name ;
        this.type = type ;
        this.profile = profile ;
        this.args = args ;
    }
    
    public RepositoryDef() {
    	
    }

    public boolean equals(Object other) {
        if(other instanceof RepositoryDef) {
            // A null name equals nothing, not even another entry whose name is null.
            return name == null ? false : name.equals(((RepositoryDef) other).name) ;
        }
        if(other instanceof String){
            return name == null ? false : name.equals((String) other) ;
        }
        return false ;
    }
    
    /**
     * Null fields print as "null"; the order is name, type, profile, args.
     */
    public void write(PrintWriter out) {
        out.print(this.name) ;
        out.print(',') ;
        out.print(this.type) ;
        out.print(',') ;
        out.print(this.profile) ;
        out.print(',') ;
        out.println(this.args) ;
    }
    
   	public String toString() {
		StringBuffer sb = new StringBuffer() ;
		sb.append(this.name) ;
		sb.append(',') ;
		sb.append(this.type) ;
		sb.append(',') ;
		sb.append(this.profile) ;
		sb.append(',') ;
		sb.append(this.args) ;  
        return sb.toString() ;
    }

    public int numberOfFields() {
        return 4 ;
    }
    
    public void setField(int position, String val) {
        // Positions 0 to 3 set name, type, args and profile in that order; any other position is
        // ignored.
        switch(position) {
        case 0 :
            this.name = val ; 
            break ; 
        case 1 :
            this.type = val ;
            break ;
        case 2 :
            this.args = val ;
            break ;
        case 3 :
            this.profile = val ;
            break ;
        }
    }
    
	private static String transformAfterDelimiter(String line, boolean encode) {
		// Characters after the last '|' have their code doubled when encoding and halved when
		// decoding, so 'A' (65) becomes code 130. A line without '|' is returned unchanged.
		int delimPosi = line.lastIndexOf('|');
		if (delimPosi != -1) {
			StringBuffer newline = new StringBuffer(line.substring(0, delimPosi + 1));
			for (int i = delimPosi + 1; i < line.length(); i++) {
				if (encode) {
					newline.append(((char) (line.charAt(i) * 2)));
				} else {
					newline.append(((char) (line.charAt(i) / 2)));
				}
			}
			return newline.toString();
		} else {
			return line;
		}
	}
}

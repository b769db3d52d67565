package dorvaza.olap.designer;

import java.util.Vector;

/** 
 * This is an abstract definition of a source of values for a vector.
 */
public interface ExternalVectorSource {

    /** 
     * This returns a Vector conteining the values offered by the source.
     * In case of error accessing this values should throw an unchecked exception
     */
    public Vector getVector();

}

/*
 * MdmException subtype that only this package can create, carrying a message.
 */
package dorvaza.olap.mdm;

public class RelativeDateException extends MdmException {

    RelativeDateException(String message){
        super(message);
    }

}

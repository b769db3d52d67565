/*
 * A serializable role that exposes only its name.
 */
package dorvaza.olap.mdserver.organization;

import java.io.Serializable;

public interface Role extends Serializable {

    public String getRoleName();

}

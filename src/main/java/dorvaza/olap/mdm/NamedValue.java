/*
 * Serializable holder of one string value, set at construction and replaceable through setValue.
 */
package dorvaza.olap.mdm;

import java.io.Serializable;

public class NamedValue implements Serializable {

    static final long serialVersionUID = 1L;

    private String value;

    public NamedValue(String value) {
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

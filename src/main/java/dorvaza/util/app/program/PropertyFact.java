/*
 * Records one change to an object's property as an undoable step. The old value is captured when
 * the fact is built, either read through a FieldAccess or passed in. The new value is set or read
 * later. apply and revert then write the new or the old value back through the same accessor.
 */
package dorvaza.util.app.program;

import dorvaza.util.reflect.FieldAccess;

public class PropertyFact implements dorvaza.util.app.program.Fact {
    protected FieldAccess fieldAccess;
    protected Object oldValue;
    protected Object newValue;

    public PropertyFact(Object object, String propertyName) {
        fieldAccess = new FieldAccess(object, propertyName);
        oldValue = fieldAccess.getValue();
    }

    /**
     * Does not read the property, so the value the caller passes is what revert restores.
     */
    public PropertyFact(Object object, String attName, Object oldValue) {
        fieldAccess = new FieldAccess(object, attName);
        this.oldValue = oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public void setNewValue(Object newValue) {
        this.newValue = newValue;
    }

    public void readNewValue() {
        setNewValue(fieldAccess.getValue());
    }

    public Object getOldValue() {
        return oldValue;
    }

    public void setOldValue(Object oldValue) {
        this.oldValue = oldValue;
    }

    public void apply() {
        fieldAccess.setValue(newValue);
    }

    public void revert() {
        fieldAccess.setValue(oldValue);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("PropertyFact: ").append("Property " + fieldAccess.getName())
                .append(" fromValue=").append(oldValue).append(" toValue=")
                .append(newValue);

        return sb.toString();
    }
}

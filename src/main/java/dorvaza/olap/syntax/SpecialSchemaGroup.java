/*
 * Declares one method returning an Enumeration, named for a group's fields.
 */
package dorvaza.olap.syntax;

import java.util.Enumeration;

public interface SpecialSchemaGroup
{
    public Enumeration getFieldsEnumeration();
}

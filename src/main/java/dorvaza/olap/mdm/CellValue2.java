/*
 * Holds a value whose type comes from a VirtualField definition rather than from parsing,
 * optionally tied to a source CellValue; validate hands the value to definition.evaluate.
 * DataReader calls validate on each record and builds one with no source for VirtualExpression
 * definitions.
 */
package dorvaza.olap.mdm;

/**
 * Un valor de campo ABSTRACTO que utiliza la definicion de VirtualField.
 *
 *
 *
 */
public class CellValue2 extends CellValue{
    protected VirtualField definition;
    protected CellValue source;
    protected String name; // <-- def.name

    public CellValue2(CellValue source, VirtualField definition){
        super();
        this.source = source;
        this.definition = definition;
        name = definition.getName();
        // The type is copied once, so base-class switches take the right case; setDefinition later
        // leaves name and type unchanged.
        super.type = definition.getType();
    }
    public CellValue2(VirtualField definition){
        this(null, definition);
    }

    public String getName(){
        return name;
    }

    public boolean validate() throws MdmException{
        return definition.evaluate(this);
    }

    public VirtualField getDefinition(){ return definition; }
    public void setDefinition(VirtualField definition){
        this.definition = definition;
    }

    public CellValue getSource(){ return source; }
    public void setSource(CellValue source){ this.source = source; }
}

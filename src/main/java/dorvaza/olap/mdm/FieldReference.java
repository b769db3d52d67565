/*
 * Holds one field value of a dimension hierarchy node, either as text in stringName or charName,
 * or in index as a number or a LightCalendar date, with the low byte of kind choosing which. A
 * CellValue compares equal by that value, while hashCode uses code. The stream constructor and
 * writeTo must stay in step: code, kind, index for kinds 1 to 3, then the name form selected by
 * the version flag bits. Alongside the children, ordinals keeps each child's code, or -1 for a
 * ReferenceNode child.
 */
package dorvaza.olap.mdm;

import dorvaza.util.DPT;
import dorvaza.util.date.LightCalendar;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A hierarchy node holding a field value and the codes of its children.<br>
 *
 */
public class FieldReference extends HierarchyNode {

  /**
   * Kind of the field value in the low byte: 0 text, 1 and 2 numeric, 3 date.<br>
   */
  protected int kind;
  protected String stringName;
  protected char[] charName;
  /**
   * Holds the numeric value, or the date in LightCalendar internal form, for kinds 1 to 3; reset
   * sets it to -1.
   */
  protected int index;
  protected int code;
  protected transient int[] ordinals;

  protected static final int NAME_STRING_FLAG = 1 << 8;
  protected static final int NAME_CHARS_FLAG = 1 << 9;


  public FieldReference(DefaultDimension owner, int type, String name) {
    this(owner,name);
    setMemberId(type);
  }

  FieldReference(DefaultDimension d, String name) {
    super(d);
    reset(0);
    this.name = name;
  }

  FieldReference(DefaultDimension owner) {
    super(owner);
    reset(0);
  }

  FieldReference(DefaultDimension owner, int flags) {
    super(owner,flags);
    reset(flags);
  }

  FieldReference(DefaultDimension dim, ObjectInputStream inputStream, int version, int flags)
          throws IOException {
    super(dim, inputStream, version, flags);
    code = inputStream.readInt();
    kind = inputStream.readInt();
    // Text nodes carry no index, so reading must skip it exactly as writeTo does, or every later
    // field shifts.
    switch(getKind()) {
    case 1:
    case 2:
    case 3:
      index = inputStream.readInt();
    }
    // A name form is read only when version carries its flag bit; encodeFlags never sets both bits
    // for one node.
    if((version&NAME_STRING_FLAG)==NAME_STRING_FLAG)
      stringName = inputStream.readUTF();
    if((version&NAME_CHARS_FLAG)==NAME_CHARS_FLAG) {
      int len = inputStream.readInt();
      charName = new char[len];
      for(int i=0; i<len; i++)
        charName[i] = inputStream.readChar();
    }
  }

  public int getClassCode() {
    return 1;
  }

  void writeTo(ObjectOutputStream out, int version) throws IOException {
    super.writeTo(out,version);
    out.writeInt(code);
    out.writeInt(kind);
    switch(getKind()) {
    case 1:
    case 2:
    case 3:
      out.writeInt(index);
    }
    if((version&NAME_STRING_FLAG)==NAME_STRING_FLAG)
      out.writeUTF(stringName);
    if((version&NAME_CHARS_FLAG)==NAME_CHARS_FLAG) {
      int len = charName.length;
      out.writeInt(len);
      for(int i=0; i<len; i++)
        out.writeChar(charName[i]);
    }
  }

  /**
   * The hash code is the node's code.
   */ 
  public int hashCode() {
    return code;
  }

  /**
   * @return True if the field's value was never set.<br>
   */ 
  public boolean isNameUnset() {
    // For text, unset means no chars and either no string or the dimension's key name; other kinds
    // compare super.name with that key name, and a null name counts as set.
    if(getKind() == 0) return charName==null && (stringName==null
      || stringName.equals(super.dimension.getKeyName()));
    return super.name != null ? super.name.equals(super.dimension.getKeyName()) : false;
  }

  /**
   * Compares the object to a CellValue by value; another FieldReference
   * is equal only if it is the same object.<br> 
   */ 
  public boolean equals(Object other) {
    if(other instanceof FieldReference) return other==this;
    if(!(other instanceof CellValue)) return false;
    CellValue c = (CellValue)other;
    if(this.isNameUnset() && c.isUnset()) return true;
    String s;
    switch(c.type) {
    case 0:
      if(c.isUnset()) return isNameUnset();
      if(this.charName==null || c.chars==null) {
        s = c.getStringValue();
        String own = getStringValue();
        return (s==own) || (s!=null && s.equals(own));
      }
      return c.matchesChars(this.charName);
    case 1:
      return this.index==c.intValue;
    case 2:
      // The double is truncated toward zero, so 3.9 matches index 3.
      return this.index==(int)c.doubleValue;
    case 3:
      return this.code==c.key;
    default:
      DPT.abnormal("Unexpected FieldReference type.");
    }
    return false;
  }

  /**
   * Gets the node's name, derived from the field value when no name is set.
   */ 
  public String getName() {
    String s;
    if(super.name!=null)
      return super.name;
    // The derived value is cached in super.name, so once read, the name no longer follows later
    // value changes.
    if( (s=getStringValue())!=null ) {
      super.name = s;
      return s;
    }
    return super.getName();
  }

  public void addChild(HierarchyNode node) {
    // The ordinal is pushed before super.addChild, so pushOrdinal writes at the current
    // childCount.
    if(node instanceof FieldReference)
      pushOrdinal(((FieldReference)node).code);
    else if(node instanceof ReferenceNode)
      pushOrdinal(-1);
    super.addChild(node);
  }

  void insertChildAt(HierarchyNode node, int position) {
    // The child is inserted first here, because insertOrdinal's shift count assumes childCount
    // already includes it.
    super.insertChildAt(node,position);
    if(node instanceof FieldReference)
      insertOrdinal(((FieldReference)node).code,position);
    else if(node instanceof ReferenceNode)
      insertOrdinal(-1,position);
  }

  protected final int getKind() {
    return kind&0xFF;
  }

  protected final void setKind(int value) {
    // Keeps bits 8 to 23 and replaces the low byte, so kind 0x1203 with value 1 becomes 0x1201; a
    // value above 0xFF also sets upper bits.
    kind = (kind&0xFFFF00)|value;
  }


  protected void pushOrdinal(int ord) {
    // Grows to childCount+2 when full: with four children and length 4, the array becomes length 6
    // and the ordinal goes to index 4.
    if(ordinals== null || childCount >= ordinals.length) {
      int[] nDms = new int[childCount +2];
      if(ordinals != null) System.arraycopy(ordinals,0,nDms,0, childCount);
      ordinals = nDms;
    }
    ordinals[childCount] = ord;
  }


  protected void insertOrdinal(int ord, int position) {
    if(ordinals == null) {
      ordinals = new int[2];
    } else if(childCount > ordinals.length) {
      int[] nDms = new int[childCount +2];
      System.arraycopy(ordinals,0,nDms,0,ordinals.length);
      ordinals = nDms;
    }
    // Shifts the entries from position up by one; with childCount 3 and position 1, one entry
    // moves from index 1 to 2 before the new ordinal fills index 1.
    System.arraycopy(ordinals,position,ordinals, position +1, childCount -1 -position);
    ordinals[position] = ord;
  }


  protected int encodeFlags() {
    return super.encodeFlags()|(charName!=null ? NAME_CHARS_FLAG : 0)|
      (charName==null && stringName!=null ? NAME_STRING_FLAG : 0);
  }

  private void reset(int arraySize) {
    index = -1;
    charName = null;
    stringName = null;
    code = -1;
    // -1 marks index and code as unset; a zero size leaves ordinals null until pushOrdinal or
    // insertOrdinal allocates it.
    ordinals = arraySize>0 ? new int[arraySize] : null;
  }


  protected String getStringValue() {
    switch(getKind()) {
    case 0:
      if(stringName!=null) return stringName.length()>0 ? stringName : null;
      if(charName!=null && charName.length>0) return new String(charName);
      return null;
    case 1:
    case 2:
      return String.valueOf(index);
    case 3:
      return LightCalendar.internalToString(index);
    }
    DPT.abnormal("Unexpected FieldReference type.");
    return null;
  }

}

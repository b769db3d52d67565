/*
 * Holds one dimension's selection for a query: its number, fixed at construction, and a member
 * selection whose shape is recorded in type by the last member setter called, which is a single
 * member, a from/to range or a member list. Each of those setters overwrites only its own fields,
 * so members of an earlier shape stay readable, and getType tells which getters apply. Until any
 * of them runs, type holds Java's default 0. Axis and null-suppression flags and optional
 * expressions with parallel labels are stored as given.
 */
package dorvaza.o3.schema;

import java.io.Serializable;

public class BasicXDimension implements XDimension, Serializable {
    private int dimensionNumber;
    private int type;
    private boolean inAxis=false;
    private XMember singleMember;
    private XMember rangeFrom;
    private XMember rangeTo;
    private XMember members[];
    private boolean suppressNulls=false;
    private String expressions[];
    private String expressionLabels[];
    static final long serialVersionUID = 1;
    
    public BasicXDimension(int dimensionNumber) {
        this.dimensionNumber=dimensionNumber;
    }
    
    public int getDimensionNumber() {
        return dimensionNumber;
    }
    
    /**
     * Selects the dimension through a fresh BasicXMember built with no path, key or root, typed as
     * a single member.
     */
    public void setAll() {
        this.setSingleMember(new BasicXMember());
    }
    
    public void setSingleMember(XMember singleMember) {
        this.singleMember=singleMember;
        type=SINGLE_TYPE; // single member
    }
    
    public void setRangeMembers(XMember rangeFrom,XMember rangeTo) {
        type=RANGE_TYPE; // range of members
        this.rangeFrom=rangeFrom;
        this.rangeTo=rangeTo;
    }
    
    public void setListMembers(XMember members[]) {
        type=LIST_TYPE; // list of members
        this.members=members;
    }
    
    public void setInAxis(boolean inAxis) {
        this.inAxis=inAxis;
    }
    
    public void setSupressNulls(boolean suppressNulls) {
        this.suppressNulls=suppressNulls;
    }
    
    /**
     * Passing null for the labels clears any labels set by an earlier call.
     */
    public void setExpressions(String expressions[]) {
        setExpressions(expressions,null);
    }

    public void setExpressions(String expressions[],String expressionLabels[]) {
        this.expressions=expressions;
        this.expressionLabels=expressionLabels;
    }
    
    public int getType() {
        return type;
    }
    
    public boolean isInAxis() {
        return inAxis;
    }
    
    public XMember getSingleMember() {
        return singleMember;
    }
    
    public XMember getRangeFrom() {
        return rangeFrom;
    }
    
    public XMember getRangeTo() {
        return rangeTo;
    }
    
    public XMember[] getMembers() {
        return members;
    }
    
    public boolean getSuppressNulls() {
        return suppressNulls;
    }
    
    public String[] getExpressions() {
        return expressions;
    }

    public String[] getExpressionLabels() {
        return expressionLabels;
    }
}

/*
 * Holds three independent, ordered lists of interactions: action interactions, GUI interactions
 * and interaction groups. Each list has the same set of operations: append or insert, read by
 * index or as a copied array, count, enumerate, replace, remove and clear. Castor marshals,
 * unmarshals and validates the object as a whole through the static Marshaller, Unmarshaller and
 * Validator.
 */
package com.dorvaza.app.gclient.xmlbuilder.spec;

public class ProgramInteractions implements java.io.Serializable {

    /**
     * These raw ArrayLists hold their elements untyped. Type safety rests on the typed add and set
     * signatures and on the casts in the getters.
     */
    private java.util.ArrayList _actionInteractionList;
    private java.util.ArrayList _guiInteractionList;
    private java.util.ArrayList _interactionGroupList;

    public ProgramInteractions() {
        super();
        // The lists are created up front, so count and the array getters return 0 or an empty
        // array rather than failing on a new object.
        this._actionInteractionList = new java.util.ArrayList();
        this._guiInteractionList = new java.util.ArrayList();
        this._interactionGroupList = new java.util.ArrayList();
    }

    public void addActionInteraction(
            ActionInteraction vActionInteraction)
            throws java.lang.IndexOutOfBoundsException {
        // Appends to the end. Duplicates and null are stored as given.
        this._actionInteractionList.add(vActionInteraction);
    }

    public void addActionInteraction(
            int index,
            ActionInteraction vActionInteraction)
            throws java.lang.IndexOutOfBoundsException {
        // Inserts at the given position and shifts later elements right. ArrayList.add accepts 0
        // through size, so inserting at size appends, and any other index throws
        // IndexOutOfBoundsException.
        this._actionInteractionList.add(index, vActionInteraction);
    }

    public void addGuiInteraction(
            GuiInteraction vGuiInteraction)
            throws java.lang.IndexOutOfBoundsException {
        this._guiInteractionList.add(vGuiInteraction);
    }

    public void addGuiInteraction(
            int index,
            GuiInteraction vGuiInteraction)
            throws java.lang.IndexOutOfBoundsException {
        this._guiInteractionList.add(index, vGuiInteraction);
    }

    public void addInteractionGroup(
            InteractionGroup vInteractionGroup)
            throws java.lang.IndexOutOfBoundsException {
        this._interactionGroupList.add(vInteractionGroup);
    }

    public void addInteractionGroup(
            int index,
            InteractionGroup vInteractionGroup)
            throws java.lang.IndexOutOfBoundsException {
        this._interactionGroupList.add(index, vInteractionGroup);
    }

    public void clearActionInteraction() {
        this._actionInteractionList.clear();
    }

    public void clearGuiInteraction() {
        this._guiInteractionList.clear();
    }

    public void clearInteractionGroup() {
        this._interactionGroupList.clear();
    }

    public java.util.Enumeration enumerateActionInteraction() {
        // The enumeration wraps a live iterator over the list. Changing the list while enumerating
        // makes the ArrayList iterator throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(this._actionInteractionList.iterator());
    }

    public java.util.Enumeration enumerateGuiInteraction() {
        return new org.exolab.castor.util.IteratorEnumeration(this._guiInteractionList.iterator());
    }

    public java.util.Enumeration enumerateInteractionGroup() {
        return new org.exolab.castor.util.IteratorEnumeration(this._interactionGroupList.iterator());
    }

    public ActionInteraction getActionInteraction(
            int index)
            throws java.lang.IndexOutOfBoundsException {
        // A negative index fails this check. An index at or past the size is refused by
        // ArrayList.get. Both cases end in IndexOutOfBoundsException.
        if (index < 0 || index > _actionInteractionList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return (ActionInteraction) _actionInteractionList.get(index);
    }

    public ActionInteraction[] getActionInteraction() {
        int size = _actionInteractionList.size();
        // Copies the elements into a new array of exactly the current size. Changing the array
        // afterwards leaves the list unchanged, but the element objects themselves are shared.
        ActionInteraction[] mArray = new ActionInteraction[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (ActionInteraction) _actionInteractionList.get(index);
        }
        return mArray;
    }

    public int getActionInteractionCount() {
        return this._actionInteractionList.size();
    }

    public GuiInteraction getGuiInteraction(
            int index)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _guiInteractionList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return (GuiInteraction) _guiInteractionList.get(index);
    }

    public GuiInteraction[] getGuiInteraction() {
        int size = _guiInteractionList.size();
        GuiInteraction[] mArray = new GuiInteraction[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (GuiInteraction) _guiInteractionList.get(index);
        }
        return mArray;
    }

    public int getGuiInteractionCount() {
        return this._guiInteractionList.size();
    }

    public InteractionGroup getInteractionGroup(
            int index)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _interactionGroupList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return (InteractionGroup) _interactionGroupList.get(index);
    }

    public InteractionGroup[] getInteractionGroup() {
        int size = _interactionGroupList.size();
        InteractionGroup[] mArray = new InteractionGroup[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (InteractionGroup) _interactionGroupList.get(index);
        }
        return mArray;
    }

    public int getInteractionGroupCount() {
        return this._interactionGroupList.size();
    }

    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public boolean removeActionInteraction(
            ActionInteraction vActionInteraction) {
        // Removes only the first element that equals the argument. It returns false and leaves the
        // list unchanged when there is no match.
        boolean removed = _actionInteractionList.remove(vActionInteraction);
        return removed;
    }

    public boolean removeGuiInteraction(
            GuiInteraction vGuiInteraction) {
        boolean removed = _guiInteractionList.remove(vGuiInteraction);
        return removed;
    }

    public boolean removeInteractionGroup(
            InteractionGroup vInteractionGroup) {
        boolean removed = _interactionGroupList.remove(vInteractionGroup);
        return removed;
    }

    public void setActionInteraction(
            int index,
            ActionInteraction vActionInteraction)
            throws java.lang.IndexOutOfBoundsException {
        // The explicit check rejects negative indexes. ArrayList.set rejects any index not below
        // the size, so set only replaces existing positions and never grows the list.
        if (index < 0 || index > _actionInteractionList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _actionInteractionList.set(index, vActionInteraction);
    }

    public void setActionInteraction(
            ActionInteraction[] vActionInteractionArray) {
        //-- copy array
        _actionInteractionList.clear();
        for (int index = 0; index < vActionInteractionArray.length; index++) {
            _actionInteractionList.add(vActionInteractionArray[index]);
        }
    }

    public void setGuiInteraction(
            int index,
            GuiInteraction vGuiInteraction)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _guiInteractionList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _guiInteractionList.set(index, vGuiInteraction);
    }

    public void setGuiInteraction(
            GuiInteraction[] vGuiInteractionArray) {
        //-- copy array
        _guiInteractionList.clear();
        for (int index = 0; index < vGuiInteractionArray.length; index++) {
            _guiInteractionList.add(vGuiInteractionArray[index]);
        }
    }

    public void setInteractionGroup(
            int index,
            InteractionGroup vInteractionGroup)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _interactionGroupList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _interactionGroupList.set(index, vInteractionGroup);
    }

    public void setInteractionGroup(
            InteractionGroup[] vInteractionGroupArray) {
        //-- copy array
        _interactionGroupList.clear();
        for (int index = 0; index < vInteractionGroupArray.length; index++) {
            _interactionGroupList.add(vInteractionGroupArray[index]);
        }
    }

    public static ProgramInteractions unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (ProgramInteractions) org.exolab.castor.xml.Unmarshaller.unmarshal(ProgramInteractions.class, reader);
    }

    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        // A new Validator checks this object against the rules its descriptor declares. isValid
        // reports the same check as a boolean.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}

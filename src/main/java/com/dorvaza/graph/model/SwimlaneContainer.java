/*
 * Keeps the lanes and their element ids in two maps with the same keys, so insertion order sets
 * the top-to-bottom order. addSwimlane can number lanes itself from a counter. Iterators hand out
 * copies, so callers may change lanes while walking them.
 */
package com.dorvaza.graph.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The swimlanes of a graph, top to bottom, each with the ids of the nodes lying in it.
 */
public class SwimlaneContainer {
    private LinkedHashMap swimlanes = new LinkedHashMap();
    private LinkedHashMap elements = new LinkedHashMap();
    /**
     * Highest Integer id seen so far. After ids 3 and 1 are added, a null id becomes 4.
     */
    private int lastId = 0;

    /**
     * Iterates over a copy of the keys, so adding or removing a lane during the walk doesn't throw
     * ConcurrentModificationException.
     */
    public Iterator getKeyIterator() {
        return new ArrayList(swimlanes.keySet()).iterator();
    }

    public Swimlane getSwimlane(Object id) {
        return (Swimlane) swimlanes.get(id);
    }

    public Iterator getElementId(Object swimlaneId) {
        List ids = (List) elements.get(swimlaneId);
        return (ids == null) ? new ArrayList().iterator() : new ArrayList(ids).iterator();
    }

    public Object addSwimlane(Object id, Swimlane swimlane) {
        if (id == null) {
            id = new Integer(++lastId);
        } else if (id instanceof Integer) {
            // Explicit Integer ids raise the counter, so later automatic ids can't reuse them. Ids
            // of other types leave the counter alone.
            lastId = Math.max(lastId, ((Integer) id).intValue());
        }
        swimlanes.put(id, swimlane);
        // Adding an id that already exists replaces its lane and empties its element list.
        elements.put(id, new ArrayList());
        return id;
    }

    public void removeSwimlane(Object id) {
        swimlanes.remove(id);
        elements.remove(id);
    }

    /** Puts the element in the given swimlane only, taking it out of any other. */
    public void setElementSwimlane(Object elementId, Object swimlaneId) {
        // Removing first keeps an element in at most one lane. An unknown swimlaneId leaves the
        // element in no lane.
        removeElement(elementId);
        List ids = (List) elements.get(swimlaneId);
        if (ids != null) {
            ids.add(elementId);
        }
    }

    public void removeElement(Object elementId) {
        for (Iterator it = elements.values().iterator(); it.hasNext();) {
            ((List) it.next()).remove(elementId);
        }
    }
}

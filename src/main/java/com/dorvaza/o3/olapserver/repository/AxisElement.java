package com.dorvaza.o3.olapserver.repository;

/** Tagging interface to represent the basic concept of an OLAP cube axis element 
 * or hierarchy level.
 */
public interface AxisElement {
}

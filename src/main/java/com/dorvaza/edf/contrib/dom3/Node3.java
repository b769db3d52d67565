package com.dorvaza.edf.contrib.dom3;

import org.w3c.dom.Node;

/**
 * A DOM node with level 3 user data; the elements and attributes of a form's instance document
 * (a Node3Document) are Node3.
 */
public interface Node3 extends Node {
}

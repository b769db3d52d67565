/*
 * Declares an empty public class with no fields or methods.
 */
package dorvaza.o3.browser.impl;

public class ProxyModel {
}

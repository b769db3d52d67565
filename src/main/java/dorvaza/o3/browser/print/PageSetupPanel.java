/*
 * Declares a public class with no fields or methods.
 */
package dorvaza.o3.browser.print;

public class PageSetupPanel {

}

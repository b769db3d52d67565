package dorvaza.o3.browser.print;

/**
 * Has no members.
 */
public class HeaderAndFooter {
}// END HeaderAndFooter

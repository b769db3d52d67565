package dorvaza.wt.print;

public class PageSeparator {
}

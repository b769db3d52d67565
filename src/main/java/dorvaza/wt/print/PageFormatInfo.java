package dorvaza.wt.print;

public class PageFormatInfo {
}

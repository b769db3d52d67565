package dorvaza.wt.print;

public class PageInfo {
}

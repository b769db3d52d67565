package dorvaza.wt.print;

public class HeaderImpl {
}

package dorvaza.wt.print;

public interface PageHeader {
}

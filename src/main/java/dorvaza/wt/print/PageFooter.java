package dorvaza.wt.print;

public interface PageFooter {
}

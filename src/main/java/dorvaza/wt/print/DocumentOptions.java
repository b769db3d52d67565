package dorvaza.wt.print;

public interface DocumentOptions {
}

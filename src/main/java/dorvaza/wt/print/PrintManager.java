package dorvaza.wt.print;

public class PrintManager {
}

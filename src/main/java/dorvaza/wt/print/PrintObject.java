package dorvaza.wt.print;

public class PrintObject {
}

package dorvaza.wt.print;

public class PrintTextObject {
}

package dorvaza.wt.print;

public class BasicObject {
}

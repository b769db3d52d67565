package dorvaza.wt.print;

public class FooterImpl {
}

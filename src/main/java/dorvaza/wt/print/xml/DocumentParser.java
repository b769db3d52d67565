package dorvaza.wt.print.xml;

public class DocumentParser {
}

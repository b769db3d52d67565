package dorvaza.wt.print;

public class PageFormatPanelBox {
}

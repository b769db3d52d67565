package dorvaza.olap.app;

/*package*/ class O3AppGUI$1 {}

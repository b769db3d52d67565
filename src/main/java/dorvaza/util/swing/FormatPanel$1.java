package dorvaza.util.swing;

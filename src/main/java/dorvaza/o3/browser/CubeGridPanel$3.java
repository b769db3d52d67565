package dorvaza.o3.browser;

package Acme.JPM.Filters;

public class Shear {
}

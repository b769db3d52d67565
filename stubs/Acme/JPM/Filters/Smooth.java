package Acme.JPM.Filters;

public class Smooth {
}

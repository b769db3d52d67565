package Acme.JPM.Filters;

public class Enlarge {
}

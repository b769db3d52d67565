package Acme.JPM.Filters;

public class EdgeDetect {
}

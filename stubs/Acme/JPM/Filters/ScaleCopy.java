package Acme.JPM.Filters;

public class ScaleCopy {
}

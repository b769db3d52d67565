package Acme.JPM.Encoders;

public class GifEncoder {
}

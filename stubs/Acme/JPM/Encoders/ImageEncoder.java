package Acme.JPM.Encoders;

public class ImageEncoder {
}

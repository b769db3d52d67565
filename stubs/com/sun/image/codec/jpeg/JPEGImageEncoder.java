package com.sun.image.codec.jpeg;

public class JPEGImageEncoder {
}

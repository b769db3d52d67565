package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
}

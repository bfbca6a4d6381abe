package com.renleren;

public class ImageLoader2 extends ImageLoader_base {
}

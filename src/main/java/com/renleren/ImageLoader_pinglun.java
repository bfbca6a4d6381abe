package com.renleren;

public class ImageLoader_pinglun extends ImageLoader_base {
}

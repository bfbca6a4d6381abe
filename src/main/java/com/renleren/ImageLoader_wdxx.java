package com.renleren;

public class ImageLoader_wdxx extends ImageLoader_base {
}

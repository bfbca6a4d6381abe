package com.renleren;

public class ImageLoader_yhk extends ImageLoader_base {
}

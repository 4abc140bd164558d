package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for Nokia's UI API, which no registry serves: only the call that Util makes. A MIDP 2.0
 * mutable image is opaque, so the alpha byte of argb is dropped.
 */
public class DirectUtils {
    public static Image createImage(int width, int height, int argb) {
        Image image = Image.createImage(width, height);
        Graphics graphics = image.getGraphics();
        graphics.setColor(argb);
        graphics.fillRect(0, 0, width, height);
        return image;
    }
}

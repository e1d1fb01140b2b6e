/*
 * Stand-in for the ads plugin's colour analyzer: hands on to the support library's Palette.
 */
package com.bestgo.adsplugin.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

public class ColorAnalyzer {
    private final Palette palette;

    public ColorAnalyzer(Bitmap bitmap) {
        palette = Palette.from(bitmap).generate();
    }

    public int getDominantColor() {
        return palette.getDominantColor(Color.BLACK);
    }
}

/*
 * Stand-in for SpinKit's sprite factory (com.github.ybq.android.spinkit.SpriteFactory, library not
 * served).
 */
package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Makes the spinner drawable for a SpinKit style. Every style is drawn as a circle of dots.
 */
public class SpriteFactory {

    public static Sprite create(Style style) {
        return new Sprite();
    }
}

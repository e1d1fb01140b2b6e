/*
 * Stand-in for SpinKit's animation styles (com.github.ybq.android.spinkit.Style, library not
 * served), in the library's order.
 */
package com.github.ybq.android.spinkit;

public enum Style {
    ROTATING_PLANE, DOUBLE_BOUNCE, WAVE, WANDERING_CUBES, PULSE, CHASING_DOTS, THREE_BOUNCE, CIRCLE
}

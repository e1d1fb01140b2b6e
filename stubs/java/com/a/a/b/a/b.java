/*
 * Stand-in for the image loading library's fail reason, under the name the code calls it by.
 * It carries the cause of a failed image load.
 */
package com.a.a.b.a;

public class b {
    private final Throwable cause;

    public b(Throwable cause) {
        this.cause = cause;
    }
}

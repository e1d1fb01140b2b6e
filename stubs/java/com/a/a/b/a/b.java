/*
 * Stand-in for the image loading library's fail reason, under the name the code calls it by.
 */
package com.a.a.b.a;

public class b {
}

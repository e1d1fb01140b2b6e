/*
 * Mutable width and height pair with public fields and no validation.
 */
package ads.nativead;

public class Dimensions {
    public int width;
    public int height;
}

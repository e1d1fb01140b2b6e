package ads.nativead;

/**
 * The target an image request loads into.
 */
public class ImageTarget<T> {
}

/*
 * Class whose toString always throws a RuntimeException with the message "Stub!".
 */
package ads.nativead;

public class Placeholder {
    @Override
    public String toString() {
        throw new RuntimeException("Stub!");
    }
}

package ads.nativead;

/**
 * Receives a value (or error) of an {@link ApiCall}.
 */
public interface Consumer<T> extends io.reactivex.functions.Consumer<T> {
}

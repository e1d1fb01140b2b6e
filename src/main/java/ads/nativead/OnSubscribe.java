package ads.nativead;

/**
 * The work of an {@link ApiCall}, run when it is subscribed.
 */
public interface OnSubscribe<T> {
    void subscribe(Emitter<T> emitter) throws Exception;
}

package ads.nativead;

/**
 * General completion callback
 */
public interface Callback {
    /**
     * Callback on complete
     */
    public void onComplete();
}

package ads.nativead;

/**
 * General completion callback
 */
abstract public interface Callback {
    /**
     * Callback on complete
     */
    public void onComplete();
}

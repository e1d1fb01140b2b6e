package ads.nativead;

/**
 * The kind of ad an event comes from (e.g. 10 the gallery ad, 14 the splash ad).
 */
public class AdStatus {
    public final int code;

    public AdStatus(int code) {
        this.code = code;
    }
}

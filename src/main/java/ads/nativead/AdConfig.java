package ads.nativead;

/**
 * Settings of the native ad slots: mode 1 enables a slot, placementId names its ad.
 */
public class AdConfig {
    public final Slot nativeSlot = new Slot();
    public final Slot splashSlot = new Slot();

    public static class Slot {
        public int mode;
        public String placementId = "";
    }
}

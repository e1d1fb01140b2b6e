package ads.nativead;

import android.content.Context;

// Shell: the lock screen issue fills it in.
public class KeyguardHelper {
    private final Context context;

    public KeyguardHelper(Context context) {
        this.context = context;
    }

    public boolean isLocked() {
        return false;
    }
}

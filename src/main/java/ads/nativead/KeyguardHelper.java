package ads.nativead;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Whether the keyguard (the system lock screen) is up.
 */
public class KeyguardHelper {
    private final Context context;

    public KeyguardHelper(Context context) {
        this.context = context;
    }

    public boolean isLocked() {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }
}

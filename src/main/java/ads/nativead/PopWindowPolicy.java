package ads.nativead;

import android.content.Context;
import android.os.PowerManager;

/**
 * When the weather pop window may come up.
 */
public class PopWindowPolicy {

    /**
     * The weather pop window only comes up on a screen that is on and unlocked.
     */
    public static boolean isAllowed(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power.isScreenOn() && !new KeyguardHelper(context).isLocked();
    }
}

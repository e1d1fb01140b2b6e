package ads.nativead;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class PopWindowPolicy {

    /**
     * The weather pop window only comes up on a screen that is on and unlocked.
     */
    public static boolean isAllowed(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return power.isScreenOn() && !keyguard.isKeyguardLocked();
    }
}

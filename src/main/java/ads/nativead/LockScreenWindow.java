package ads.nativead;

import android.content.Context;

// Shell: the lock screen issue fills it in.
public class LockScreenWindow {
    private static LockScreenWindow current;

    public static void show(Context context, boolean locked) {
    }

    public static LockScreenWindow getCurrent() {
        return current;
    }

    public void changeBg() {
    }
}

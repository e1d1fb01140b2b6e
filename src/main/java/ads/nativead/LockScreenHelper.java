package ads.nativead;

import android.content.Context;

// Shell: the lock screen issue fills it in.
public class LockScreenHelper {
    private static LockScreenHelper instance;

    public static LockScreenHelper getInstance() {
        if (instance == null) {
            instance = new LockScreenHelper();
        }
        return instance;
    }

    public static void dismiss(Context context) {
    }

    public void changeBg() {
    }
}

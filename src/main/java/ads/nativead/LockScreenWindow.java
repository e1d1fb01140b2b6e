/*
 * Holds at most one overlay window in a static field. show creates it, builds the lock screen
 * pager and adds it to the window manager as a full-screen opaque window. dismiss, called from
 * LockScreenHelper.dismiss, removes the view and clears the field so a later show can run.
 */
package ads.nativead;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/** The lock screen as an overlay window, for when the keyguard is still up. */
public class LockScreenWindow {
    /**
     * Set from the start of show until dismiss; show returns at once while it is set.
     */
    private static LockScreenWindow current;
    private WindowManager windowManager;
    private View view;

    public static void show(Context context, boolean locked) {
        if (current != null) {
            return;
        }
        // Set before the pager is built, so a dismiss during the build clears it and the check
        // below stops.
        current = new LockScreenWindow();
        View view = LockScreenHelper.createPager(context, null);
        // The lock screen dismisses itself while being built when there is no stored weather.
        if (current == null) {
            return;
        }
        // From Android O (API 26) on, overlay windows use TYPE_APPLICATION_OVERLAY; older system
        // types such as TYPE_SYSTEM_ERROR are refused there.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | (locked ? WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED : 0);
        current.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        current.view = view;
        current.windowManager.addView(view, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, type, flags, PixelFormat.OPAQUE));
    }

    public static LockScreenWindow getCurrent() {
        return current;
    }

    public void changeBg() {
        LockScreenHelper.getInstance().changeBg();
    }

    void dismiss() {
        // view is still null when dismiss runs during show's build, before anything was added, so
        // nothing is removed then.
        if (view != null) {
            windowManager.removeView(view);
        }
        current = null;
    }
}

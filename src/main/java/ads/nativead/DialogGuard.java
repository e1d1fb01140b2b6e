package ads.nativead;

import android.content.Context;

/**
 * The push dialogs interrupt only from outside the app: none while one of its activities is open.
 */
public class DialogGuard {

    public static boolean canShowDialog(Context context) {
        return AdManager.getInstance(context).getActivityCount() == 0;
    }
}

package ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame an ad's views are put in.
 */
public class AdContainer extends FrameLayout {
    public AdContainer(Context context) {
        super(context);
    }
}

package ads.nativead;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A divider line between list rows, drawn from the theme's list divider.
 */
public class DividerDecoration extends DividerItemDecoration {

    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

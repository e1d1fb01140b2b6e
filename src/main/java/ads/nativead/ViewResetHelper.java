package ads.nativead;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Helper for resetting view's animation values.
 */
public final class ViewResetHelper {

    /**
     * Sets view animation values to their initial state.
     *
     * @param view The view to reset.
     */
    public static void resetViewState(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // Pivots at the centre, so a 200x100 view pivots at (100, 50). Measured sizes are 0 before
        // the first measure.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        // Clears the interpolator and start delay left on a reused view's animator.
        ViewCompat.animate(view)
                .setInterpolator(null)
                .setStartDelay(0);
    }

}

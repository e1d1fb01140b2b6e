package ads.nativead;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A {@link RecyclerView.Adapter} which wraps another
 * {@link RecyclerView.Adapter} and adds "scale in" animations to item views.
 */
public class ScaleInAnimationAdapter extends BaseAnimationAdapter {

    private final float startScale;

    /**
     * Initializes {@code ScaleInAnimationAdapter}
     * with a wrapped {@code RecyclerView.Adapter}.
     *
     * @param baseAdapter The adapter to wrap.
     */
    public ScaleInAnimationAdapter(RecyclerView.Adapter baseAdapter) {
        // By default a card starts at half size and grows to full size.
        this(baseAdapter, 0.5f);
    }

    /**
     * Initializes {@code ScaleInAnimationAdapter}
     * with a wrapped {@code RecyclerView.Adapter}.
     *
     * @param baseAdapter The adapter to wrap.
     * @param scaleFrom    The starting scale size where 1.0 equals normal size.
     */
    public ScaleInAnimationAdapter(RecyclerView.Adapter baseAdapter, float scaleFrom) {
        super(baseAdapter);
        this.startScale = scaleFrom;
    }

    @Override
    protected Animator[] createAnimators(View view) {
        // X and Y scale run together from startScale to 1, for example 0.5 to 1.0. The property
        // names must match View's setScaleX and setScaleY.
        Animator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f);
        Animator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f);
        return new Animator[]{scaleXAnimator, scaleYAnimator};
    }

}

/*
 * Wraps another RecyclerView adapter and forwards view creation, binding, item count, view types,
 * ids, recycling and observer registration to it, adding an entrance animation per item. On each
 * bind the inner adapter binds first, the item view goes through ViewResetHelper.resetViewState,
 * and then, only for a position beyond any animated before, the subclass's animators are started.
 * Observers are registered on both adapters, so change notifications from the inner adapter reach
 * the RecyclerView.
 */
package ads.nativead;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link RecyclerView.Adapter} that hands every call to a wrapped adapter and animates each
 * item view the first time its position is bound.
 */
public abstract class BaseAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind;
     * scrolling back to smaller positions never animates again.
     */
    private int lastPosition = -1;

    @SuppressWarnings("unchecked")
    public BaseAnimationAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        // Runs on every bind, whether or not an animation follows, and always before any animator
        // starts.
        ViewResetHelper.resetViewState(holder.itemView);
        if (position > lastPosition) {
            for (Animator animator : createAnimators(holder.itemView)) {
                animator.start();
            }
            // Example: positions 0 to 4 bound in order raise this to 4; rebinding position 2 later
            // starts no animators.
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        adapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // The inner adapter's notify calls reach this observer directly, so the RecyclerView also
        // sees changes made on the wrapped adapter.
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }

    /**
     * Returns the animators to start on an item view the first time its position is bound; an
     * empty array means no animation.
     */
    protected abstract Animator[] createAnimators(View view);
}

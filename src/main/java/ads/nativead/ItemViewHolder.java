/*
 * Inflates a list item layout once and reuses it. obtain either builds a new holder, which tags
 * its root view with itself, or takes the holder back from a recycled view's tag. getView finds
 * child views by id and caches them in a SparseArray, and setText uses it and returns the holder
 * for chaining.
 */
package ads.nativead;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ItemViewHolder {
    private Context context;
    private View rootView;
    private SparseArray<View> views;

    private int itemType;
    private int layoutId;

    private ItemViewHolder(Context context, ViewGroup parent, int layoutId, int itemType) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.views = new SparseArray<>();

        this.itemType = itemType;
        this.layoutId = layoutId;
        this.rootView.setTag(this);
    }

    /**
     * A reused convertView's tag must be an ItemViewHolder; the layoutId and itemType arguments
     * apply only when a new holder is built.
     */
    public static ItemViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int itemType) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder(context, parent, layoutId, itemType);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        return holder;
    }

    /**
     * The cast is unchecked, so the caller's target type must match the real view.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }

        return (T) view;
    }

    public View getConvertView() {
        return rootView;
    }

    public ItemViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}

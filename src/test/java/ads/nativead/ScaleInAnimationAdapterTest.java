package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaleInAnimationAdapterTest {

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    static class Cities extends RecyclerView.Adapter<Holder> {
        final List<Integer> bound = new ArrayList<>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            bound.add(position);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    @Test
    public void handsItemsToWrappedAdapterAndScalesNewPositionsOnce() {
        Cities cities = new Cities();
        ScaleInAnimationAdapter adapter = new ScaleInAnimationAdapter(cities);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals(3, adapter.getItemCount());
        assertEquals(0.5f, holder.itemView.getScaleX(), 0.01f);
        assertEquals(0.5f, holder.itemView.getScaleY(), 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1f, holder.itemView.getScaleX(), 0.01f);

        adapter.onBindViewHolder(holder, 0);
        assertEquals(1f, holder.itemView.getScaleX(), 0.01f);
        assertEquals(2, cities.bound.size());
    }
}

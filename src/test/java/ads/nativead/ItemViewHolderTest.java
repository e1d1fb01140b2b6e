/*
 * Checks that ItemViewHolder.obtain returns the existing holder when given that holder's own
 * convert view, and that setText and getView work on the inflated layout.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemViewHolderTest {

    @Test
    public void reusesTheConvertViewsHolderAndSetsText() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        int layout = android.R.layout.simple_list_item_1;

        ItemViewHolder holder = ItemViewHolder.obtain(context, null, parent, layout, 0);
        // Passing the first holder's view back must not inflate a new one; assertSame below proves
        // the same holder comes back.
        ItemViewHolder reused = ItemViewHolder.obtain(context, holder.getConvertView(), parent, layout, 0);
        reused.setText(android.R.id.text1, "Paris");

        assertSame(holder, reused);
        TextView text = holder.getConvertView().findViewById(android.R.id.text1);
        assertEquals("Paris", text.getText().toString());
        // getView must return the very TextView that findViewById finds.
        assertSame(text, holder.getView(android.R.id.text1));
    }
}

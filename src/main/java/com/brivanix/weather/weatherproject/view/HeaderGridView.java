/*
 * Puts one full-width header above a GridView's items by wrapping the adapter passed to
 * setAdapter. addHeaderView only stores the view, so it has to come before setAdapter; with no
 * header the adapter is used as given. The wrapper answers the first-row positions itself and
 * hands every later position to the wrapped adapter after subtracting the column count.
 */
package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView with one header row across all columns. The header takes one adapter position per
 * column (the header itself, then empty cells), so the first item sits at position numColumns.
 */
public class HeaderGridView extends GridView {
    private View mHeader;
    // Set by GridView's constructor from android:numColumns (so no initializer here).
    private int mColumns;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // headerCount reads this on every call, so a change in column count also moves the offset
        // between grid and wrapped positions.
        mColumns = numColumns;
    }

    public void addHeaderView(View header) {
        mHeader = header;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(mHeader == null ? adapter : new HeaderAdapter(adapter));
    }

    /**
     * Example with 3 columns and 5 wrapped items: getCount is 8, positions 0 to 2 form the header
     * row, and position 4 maps to wrapped item 1.
     */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;
        private final FrameLayout mHeaderFrame;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Measured at the grid's full width, so it spans the empty cells beside it.
            mHeaderFrame = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Grid width minus its horizontal padding, e.g. a 1080 px grid with 16 px on
                    // each side gives 1048, forced as an exact width while the height is measured
                    // as GridView asks.
                    int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            };
            // addView throws if the header already has a parent, so each setAdapter call needs a
            // header that is not yet in any layout.
            mHeaderFrame.addView(mHeader);
        }

        private int headerCount() {
            return mColumns;
        }

        @Override
        public int getCount() {
            return headerCount() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCount() ? null : mAdapter.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCount() ? -1 : mAdapter.getItemId(position - headerCount());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because the header row's cells are never enabled, which makes the grid ask
            // isEnabled for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCount() && mAdapter.isEnabled(position - headerCount());
        }

        @Override
        public int getItemViewType(int position) {
            // ITEM_VIEW_TYPE_IGNORE keeps the grid from recycling the header frame and spacers, so
            // they never come back as convertView to the wrapped adapter.
            return position < headerCount() ? ITEM_VIEW_TYPE_IGNORE : mAdapter.getItemViewType(position - headerCount());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return mHeaderFrame;
            }
            if (position < headerCount()) {
                View empty = new View(getContext());
                // Spacers take the header's measured height so the header row's other cells match
                // it; that height is 0 until the frame has been measured.
                empty.setMinimumHeight(mHeaderFrame.getMeasuredHeight());
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            return mAdapter.getView(position - headerCount(), convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notifications reach the
            // grid.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}

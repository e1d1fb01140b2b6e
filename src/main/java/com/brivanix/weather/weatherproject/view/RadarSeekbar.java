/*
 * Stacks a centered label over a seek bar, as children 0 and 1 in that order, and forwards every
 * progress change to one optional listener. Callers set the label, the maximum and the position
 * separately; clear returns to the starting state of an empty label and maximum 0.
 */
package com.brivanix.weather.weatherproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The radar's frame bar: the current frame's time above a seek bar with one step per frame.
 */
public class RadarSeekbar extends LinearLayout {

    public interface ProgressListener {
        void process(int progress);
    }

    private TextView valueView;
    private SeekBar seekBar;
    private ProgressListener listener;

    public RadarSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(valueView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        // Maximum 0 leaves a single position until setMax is called; three frames need setMax(2).
        seekBar.setMax(0);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser is ignored, so setProgress from code notifies the listener just as a
                // drag does.
                if (listener != null) {
                    listener.process(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    /** Drops the listener and empties the bar. */
    public void clear() {
        // The listener is dropped first so that resetting the progress below does not reach it.
        listener = null;
        valueView.setText(null);
        seekBar.setProgress(0);
        seekBar.setMax(0);
    }
}

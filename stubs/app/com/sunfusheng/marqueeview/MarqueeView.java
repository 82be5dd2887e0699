/*
 * Stand-in for the MarqueeView library (not served by the registries): a TextView that shows the
 * items of a list one after another, the member this app calls.
 */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swaps plain text with no animation, unlike the library's MarqueeView, which is a ViewFlipper
 * that animates each item in.
 */
public class MarqueeView extends TextView {
    private static final long INTERVAL_MS = 3000;
    private final List<CharSequence> items = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % items.size();
            setText(items.get(index));
            postDelayed(this, INTERVAL_MS);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startWithList(List<? extends CharSequence> list) {
        removeCallbacks(next);
        items.clear();
        items.addAll(list);
        index = 0;
        setText(items.isEmpty() ? "" : items.get(0));
        if (items.size() > 1) {
            postDelayed(next, INTERVAL_MS);
        }
    }
}

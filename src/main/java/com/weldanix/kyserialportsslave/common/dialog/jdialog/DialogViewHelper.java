/*
 * Inflates the layout once and keeps that tree as the dialog's content, so every later lookup by
 * id searches it. Ids absent from the layout are skipped without error. Click callbacks also
 * receive the dialog, so they can dismiss it.
 */
package com.weldanix.kyserialportsslave.common.dialog.jdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Holds a dialog's content view and sets its texts and click listeners by view id.
 */
public class DialogViewHelper {

    public interface OnSpeClickListener {
        void OnSpeClick(JAlertDialog dialog, View view);
    }

    private final View mContentView;

    public DialogViewHelper(Context context, int layoutId) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setText(int viewId, CharSequence text) {
        // findViewById is generic here, so an id naming a view that is not a TextView fails with
        // ClassCastException at this assignment instead of being skipped.
        TextView view = mContentView.findViewById(viewId);
        if (view != null) {
            view.setText(text);
        }
    }

    public void setOnSpeClickListener(int viewId, JAlertDialog dialog, OnSpeClickListener listener) {
        View view = mContentView.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(v -> listener.OnSpeClick(dialog, v));
        }
    }
}

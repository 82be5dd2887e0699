/*
 * The Builder only records the layout, texts, click listeners, width and dismissal settings.
 * create() then builds a new dialog, inflates the layout through DialogViewHelper, applies the
 * recorded texts and listeners to it, and sizes the window. After creation, setText reaches the
 * same inflated views through the helper the dialog keeps. Each create() call inflates anew, so
 * two dialogs from one Builder share no views.
 */
package com.weldanix.kyserialportsslave.common.dialog.jdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog over a layout of the app: its texts and click listeners are set by view id through
 * the Builder.
 */
public class JAlertDialog extends Dialog {
    /**
     * Assigned only in Builder.create(), the sole way to get a dialog because the constructor is
     * private, so it is set before any setText call.
     */
    private DialogViewHelper mViewHelper;

    private JAlertDialog(Context context) {
        super(context);
        // Must come before setContentView in create(), because the window rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setText(int viewId, String text) {
        mViewHelper.setText(viewId, text);
    }

    public static class Builder {
        private final Context mContext;
        private int mLayoutId;
        private int mWidthDp = DialogConstant.DIALOG_WIDTH;
        private boolean mCancelable = true;
        private DialogInterface.OnDismissListener mOnDismissListener;
        /**
         * Keyed by view id: a second setText for the same id replaces the first, and entries are
         * applied in ascending id order.
         */
        private final SparseArray<CharSequence> mTexts = new SparseArray<>();
        private final SparseArray<DialogViewHelper.OnSpeClickListener> mClicks = new SparseArray<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentView(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            mTexts.put(viewId, text);
            return this;
        }

        /** The height follows the content. */
        public Builder setWidth_Height_dp(int widthDp, int heightDp) {
            mWidthDp = widthDp;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public Builder setOnSpeClickListener(int viewId, DialogViewHelper.OnSpeClickListener listener) {
            mClicks.put(viewId, listener);
            return this;
        }

        /**
         * setContentView must have been called first, or mLayoutId is still 0 and inflation fails.
         */
        public JAlertDialog create() {
            JAlertDialog dialog = new JAlertDialog(mContext);
            dialog.mViewHelper = new DialogViewHelper(mContext, mLayoutId);
            dialog.setContentView(dialog.mViewHelper.getContentView());
            for (int i = 0; i < mTexts.size(); i++) {
                dialog.mViewHelper.setText(mTexts.keyAt(i), mTexts.valueAt(i));
            }
            for (int i = 0; i < mClicks.size(); i++) {
                dialog.mViewHelper.setOnSpeClickListener(mClicks.keyAt(i), dialog, mClicks.valueAt(i));
            }
            dialog.setCancelable(mCancelable);
            dialog.setOnDismissListener(mOnDismissListener);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The width is fixed in pixels from the dp value, while the height wraps the content,
            // so a taller layout makes a taller dialog.
            params.width = dp(mWidthDp);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            return dialog;
        }

        private int dp(int value) {
            // applyDimension multiplies by the screen density and the cast truncates: 281 dp at
            // density 1.5 is 421.5, which gives 421 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    mContext.getResources().getDisplayMetrics());
        }
    }
}

/*
 * Shows one horizontal progress dialog at a time, held in a static field so any caller can reach
 * it through static methods. showDialog closes whatever dialog the field holds, then builds, shows
 * and stores a new one; that dialog's dismiss listener clears the field again. Progress and title
 * setters act only while the stored dialog is showing. The optional confirm button runs a callback
 * and then dismisses. The Back key is consumed and outside touches are off, so the dialog is
 * closed by code or by the button.
 */
package com.weldanix.kyserialportsslave.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldanix.kyserialportsslave.R;
import com.example.kydzremotegenerator.utils.LogUtils;

public class MyHorizontalProcessBarDialog extends ProgressDialog {
    /**
     * The single current dialog; the four-argument constructor also writes it, so building one
     * through that constructor replaces the reference even without showDialog.
     */
    private static MyHorizontalProcessBarDialog dialog;
    private static DialogInterface.OnDismissListener dismissListener;

    private TextView mTitleTextView;
    private ProgressBar mProcessBar;
    private TextView mProcessTextView;
    private Button mConfirmButton;

    private String processTitle;
    private boolean hasButton;

    private Context context;

    /**
     * Sets the callback on this instance; the static setConfirmClickListener does the same for
     * whichever dialog is current. Each showDialog call creates an instance with no listener, so
     * set it after showing.
     */
    public void setOnConfirmButtonListener(OnConfirmButtonListener listener) {
        this.listener = listener;
    }

    public MyHorizontalProcessBarDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyHorizontalProcessBarDialog(Context context, int theme, boolean hasButton, String title) {
        super(context, theme);

        this.context = context;

        this.hasButton = hasButton;

        this.processTitle = title;

        dialog = this;
    }

    public static void showDialog(Context mContext, int theme, boolean hasButton, String title) {

        // A previous dialog, showing or not, is torn down first so only one exists.
        if (dialog != null) {
            LogUtils.d("Dialog", "dialog is showing,dismiss it than generate a new dialog");
            // Cleared before dismissing so the old dialog's onDismiss does not run, which would
            // call dismissListener and null the static field after the new dialog is assigned.
            dialog.setOnDismissListener(null);
            if (dialog.isShowing()) {
                // Both branches dismiss. When the owning Activity is finishing or destroyed, the
                // call is wrapped so any exception it throws is ignored and the replacement still
                // goes ahead. dialog.context must be an Activity, because isValidContext casts it.
                if (isValidContext(dialog.context)) {
                    dialog.dismiss();
                } else {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                    }
                }
            }
            dialog = null;
        }
        dialog = new MyHorizontalProcessBarDialog(mContext, theme, hasButton, title);
        // Cancelable is left true, but Back is consumed in dispatchKeyEvent and outside touches
        // are turned off below.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dlg) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dlg);
                }
                // While the static field holds this dialog, drops it and its context, so isShow()
                // returns false and getDialog() returns null after dismissal.
                if (dialog == dlg) {
                    dialog.context = null;
                    dialog.cancel();
                    dialog = null;
                }
            }
        });

        // If show throws, the exception is dropped and the field still holds the unshown dialog,
        // so isShow() returns false.
        try {
            dialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Acts on the stored dialog only; the field is cleared afterwards by the dismiss listener, not
     * here.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static boolean isShow() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public static void setDialogCancelable(Boolean flag) {
        if (dialog != null) {
            dialog.setCancelable(flag);
        }
    }

    /**
     * Replaces the listener on the current dialog; does nothing when none exists.
     */
    public static void setConfirmClickListener(OnConfirmButtonListener listener) {
        if (dialog != null) {
            dialog.listener = listener;
        }
    }

    /**
     * Runs on the first show; the view fields stay null until then, which is why the setters below
     * check isShow() first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.horizontal_process_bar_dialog);

        mTitleTextView = (TextView) findViewById(R.id.process_title);
        mProcessBar = (ProgressBar) findViewById(R.id.process_bar);
        mTitleTextView.setText(processTitle);
        mProcessTextView = (TextView) findViewById(R.id.process_text);

        mConfirmButton = (Button) findViewById(R.id.process_confirm_button);
        // The callback runs before the dialog closes, and dismissDialog closes the stored dialog
        // rather than necessarily this instance.
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.pressConfirmButton();
                }
                dismissDialog();
            }
        });

        if (hasButton) {
            mConfirmButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            mConfirmButton.setVisibility(View.INVISIBLE);
        }
        setScreenBrightness();
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {

            }
        });
    }

    /**
     * Sets how strongly content behind the window is dimmed: 0.3 on a scale from 0 (none) to 1
     * (black).
     */
    private void setScreenBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
    }

    /**
     * Returns null unless the stored dialog is showing, so callers must check before calling
     * setCount or setProcessTitle.
     */
    public static MyHorizontalProcessBarDialog getDialog() {
        if (isShow()) {
            return dialog;
        }
        return null;
    }

    private OnConfirmButtonListener listener;


    public interface OnConfirmButtonListener {
        public void pressConfirmButton();
    }

    public void setProcessTitle(String message) {
        if (isShow()) {
            mTitleTextView.setText(message);
            mTitleTextView.invalidate();
        }
    }

    /**
     * Has no isShow() guard; call only after show, because the button is looked up in onCreate.
     */
    public void setButtonVisible(int val) {
        mConfirmButton.setVisibility(val);
    }

    /**
     * Shows cnt on the bar and as text: setCount(42) sets progress 42 and displays "42%". The
     * check tests the stored dialog, not this instance.
     */
    public void setCount(int cnt) {
        if (isShow()) {
            mProcessBar.setProgress(cnt);
            mProcessTextView.setText(cnt + "%");
        }
    }

    public void setDialogTitle(String title) {
        if (isShow()) {
            mTitleTextView.setText(title);
        }
    }

    /**
     * c must be an Activity, since it is cast without a check; returns true only when it is
     * neither destroyed nor finishing.
     */
    public static boolean isValidContext(Context c) {
        Activity a = (Activity) c;
        return !a.isDestroyed() && !a.isFinishing();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming Back keeps the dialog open until code or the button closes it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}

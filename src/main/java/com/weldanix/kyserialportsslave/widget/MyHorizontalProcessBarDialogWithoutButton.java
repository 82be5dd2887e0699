/*
 * Shows a horizontal progress dialog whose single instance lives in a static field and is driven
 * through static calls. showDialog does nothing while the field holds a dialog. The field becomes
 * null again only when that dialog's dismiss listener runs. Progress and title updates apply only
 * while the stored dialog is showing. Back is consumed, so closing goes through dismissDialog or
 * the optional button.
 */
package com.weldanix.kyserialportsslave.widget;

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

public class MyHorizontalProcessBarDialogWithoutButton extends ProgressDialog {
    /**
     * Current dialog; the four-argument constructor assigns it as well.
     */
    private static MyHorizontalProcessBarDialogWithoutButton dialog;
    private static DialogInterface.OnDismissListener dismissListener;
    private TextView mTitleTextView;
    private ProgressBar mProcessBar;
    private TextView mProcessTextView;
    private Button mConfirmButton;

    private String processTitle;
    private boolean hasButton;

    private Context context;

    public MyHorizontalProcessBarDialogWithoutButton(Context context) {
        super(context);
        this.context = context;
    }

    public MyHorizontalProcessBarDialogWithoutButton(Context context, int theme, boolean hasButton, String title) {
        super(context, theme);

        this.context = context;

        this.hasButton = hasButton;

        this.processTitle = title;

        dialog = this;
    }

    public static void showDialog(Context mContext, int theme, boolean hasButton, String title) {

        // A later call while a dialog is stored is ignored entirely, so its title, theme and
        // button choice do not replace the ones already shown.
        if (dialog == null) {
            dialog = new MyHorizontalProcessBarDialogWithoutButton(mContext, theme, hasButton, title);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dlg) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dlg);
                    }
                    // Clearing the field only when it still refers to this dialog lets the next
                    // showDialog build a new one and makes isShow() return false.
                    if (dialog == dlg) {
                        dialog.context = null;
                        dialog.cancel();
                        dialog = null;
                    }
                }
            });

            // Any exception from show propagates to the caller; the field is already set by then.
            dialog.show();

        }
    }

    /**
     * Leaves clearing the field to the dismiss listener.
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
     * Views are bound on first show; before that the fields are null, which the isShow() checks in
     * the setters guard against.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.horizontal_process_bar_dialog_without_button);

        mTitleTextView = (TextView) findViewById(R.id.process_title);
        mProcessBar = (ProgressBar) findViewById(R.id.process_bar);
        mTitleTextView.setText(processTitle);
        mProcessTextView = (TextView) findViewById(R.id.process_text);

        mConfirmButton = (Button) findViewById(R.id.process_confirm_button);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the stored dialog, whose listener then clears the field.
                dialog.dismiss();
            }
        });

        // With hasButton true, the button keeps the visibility given in the layout.
        if (!hasButton) {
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
     * Dims the content behind the window to 0.3, where 0 is no dim and 1 is fully dark.
     */
    private void setScreenBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
    }

    /**
     * Null unless the stored dialog is showing.
     */
    public static MyHorizontalProcessBarDialogWithoutButton getDialog() {
        if (isShow()) {
            return dialog;
        }
        return null;
    }

    public void setProcessTitle(String message) {
        if (isShow()) {
            mTitleTextView.setText(message);
            mTitleTextView.invalidate();
        }
    }

    /**
     * No guard: valid only after onCreate has bound the button.
     */
    public void setButtonVisible(int val) {
        mConfirmButton.setVisibility(val);
    }

    /**
     * setCount(75) moves the bar to 75 and shows "75%"; the call is ignored unless the stored
     * dialog is showing.
     */
    public void setCount(int cnt) {
        if (isShow()) {
            mProcessBar.setProgress(cnt);
            mProcessTextView.setText(cnt + "%");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed so the dialog cannot be closed from the keyboard.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}

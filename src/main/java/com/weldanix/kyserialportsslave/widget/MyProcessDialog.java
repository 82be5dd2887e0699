/*
 * Shows one busy dialog made of a title, an image whose frame animation loops while visible, and
 * an optional confirm button. The current instance sits in a static field. showDialog tears down
 * any stored dialog before showing a new one, and either dismissDialog or the dismiss listener
 * clears the field. The title setter applies only while the stored dialog is showing. Back is
 * consumed, so the dialog closes only through code or the button.
 */
package com.weldanix.kyserialportsslave.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanix.kyserialportsslave.R;
import com.example.kydzremotegenerator.utils.LogUtils;

public class MyProcessDialog extends ProgressDialog {
    /**
     * Current dialog; the four-argument constructor also assigns it.
     */
    private static MyProcessDialog dialog;
    private static DialogInterface.OnDismissListener dismissListener;

    private TextView mTitleTextView;
    private Button mConfirmButton;
    private ImageView image;

    private String processTitle;
    private boolean hasButton;

    private Context context;

    public MyProcessDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyProcessDialog(Context context, int theme, boolean hasButton, String title) {
        super(context, theme);

        this.context = context;

        this.hasButton = hasButton;

        this.processTitle = title;

        dialog = this;
    }

    /**
     * mContext must be an Activity, since replacing or dismissing passes it to isValidContext,
     * which casts it.
     */
    public static void showDialog(Context mContext, int theme, boolean hasButton, String title) {

        if (dialog != null) {
            LogUtils.d("Dialog", "dialog is showing,dismiss it than generate a new dialog");
            // Detached first so the old dialog's listener does not run when it is dismissed here.
            dialog.setOnDismissListener(null);
            if (dialog.isShowing()) {
                // Both paths dismiss; exceptions are swallowed only when the Activity is destroyed
                // or finishing.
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
        dialog = new MyProcessDialog(mContext, theme, hasButton, title);
        dialog.setCancelable(true);
        // Cancelable, but Back is consumed by dispatchKeyEvent and outside touches are disabled
        // here.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dlg) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dlg);
                }

                // Clearing the field, while it holds this dialog, makes isShow() false and
                // getDialog() null once it closes.
                if (dialog == dlg) dialog = null;
            }
        });

        dialog.show();

    }

    /**
     * Clears the field immediately, even when the dialog was not showing.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                if (isValidContext(dialog.context)) {
                    dialog.dismiss();
                } else {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            }
            dialog = null;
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
     * Binds the views on first show; before that they are null, so setProcessTitle checks isShow()
     * and setButtonVisible needs a shown dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_process_dialog);

        mTitleTextView = (TextView) findViewById(R.id.process_title);

        image = (ImageView) findViewById(R.id.process_image);
        mTitleTextView.setText(processTitle);

        mConfirmButton = (Button) findViewById(R.id.process_confirm_button);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the stored dialog; its listener clears the field.
                dialog.dismiss();
            }
        });

        if (!hasButton) {
            mConfirmButton.setVisibility(View.INVISIBLE);
        }
        setScreenBrightness();
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                // The image background must be an AnimationDrawable, as it is cast without a
                // check. One-shot is turned off so the animation loops. A running animation is
                // stopped first so start begins again from the first frame on each show.
                AnimationDrawable animationDrawable = (AnimationDrawable) image.getBackground();
                animationDrawable.setOneShot(false);
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                animationDrawable.start();
            }
        });
    }

    /**
     * Dims the content behind the window to 0.3, on a scale from 0 (none) to 1 (black).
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
    public static MyProcessDialog getDialog() {
        if (isShow()) {
            return dialog;
        }
        return null;
    }

    /**
     * Ignored unless the stored dialog is showing.
     */
    public void setProcessTitle(String message) {
        if (isShow()) {
            mTitleTextView.setText(message);
            mTitleTextView.invalidate();
        }
    }

    public void setProcess(int progress) {

    }

    /**
     * Unguarded; the button is bound in onCreate, so call this only after show.
     */
    public void setButtonVisible(int val) {
        mConfirmButton.setVisibility(val);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed, so the keyboard cannot close the dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * c must be an Activity; returns true only when it is neither destroyed nor finishing.
     */
    public static boolean isValidContext(Context c) {
        Activity a = (Activity) c;
        return !a.isDestroyed() && !a.isFinishing();
    }
}

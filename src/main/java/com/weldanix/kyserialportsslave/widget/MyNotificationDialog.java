/*
 * Shows one result notification with a success, fail or warning icon, a message and a confirm
 * button, keeping the current instance in a static field. showDialog tears down any stored dialog
 * and shows a fresh one. dismissDialog closes it and clears the field right away, while the
 * dismiss listener clears the field when the dialog closes another way. The Back key is not
 * intercepted, so with cancelable set it cancels the dialog, which also runs the dismiss listener.
 */
package com.weldanix.kyserialportsslave.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanix.kyserialportsslave.R;
import com.example.kydzremotegenerator.utils.LogUtils;

public class MyNotificationDialog extends ProgressDialog {
    /**
     * Current notification; the five-argument constructor assigns it too.
     */
    private static MyNotificationDialog dialog;
    private static DialogInterface.OnDismissListener dismissListener;

    private TextView mTitleTextView;
    private Button mConfirmButton;
    private ImageView image;

    private String processTitle;
    private boolean hasButton;
    /**
     * Picks the icon in onCreate; values other than the three handled ones set no image, leaving
     * whatever the layout gives.
     */
    private int notificationType;

    private Context context;

    public MyNotificationDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyNotificationDialog(Context context, int theme, boolean hasButton, String title, int notificationType) {
        super(context, theme);

        this.context = context;

        this.hasButton = hasButton;

        this.processTitle = title;

        dialog = this;

        this.notificationType = notificationType;
    }

    /**
     * mContext must be an Activity, because a later replacement or dismissDialog passes it to
     * isValidContext, which casts it.
     */
    public static void showDialog(final Context mContext, int theme, boolean hasButton, String title, final int type) {

        if (dialog != null) {
            LogUtils.d("Dialog", "dialog is showing,dismiss it than generate a new dialog");
            // Detached first so the old dialog's listener does not run when it is dismissed here.
            dialog.setOnDismissListener(null);
            if (dialog.isShowing()) {
                // Both paths dismiss; any exception from dismiss is swallowed only when the
                // Activity is destroyed or finishing.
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
        dialog = new MyNotificationDialog(mContext, theme, hasButton, title, type);
        // Cancelable, with no outside-touch cancel: Back closes it, a tap outside does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dlg) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dlg);
                }

                // The static field is cleared only while it holds this dialog; the context stays
                // with the instance.
                if (dialog == dlg) dialog = null;
            }
        });

        dialog.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dlg) {
            }
        });

        // Not wrapped, so an exception from show reaches the caller.
        dialog.show();
    }

    /**
     * Clears the field even when the dialog is not showing, so the next showDialog starts without
     * a teardown.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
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
     * Runs on first show; the title view is null until then, which is why setNotificationMessage
     * checks isShow().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_notification_dialog);

        LogUtils.d("Dialog", "onCreate");
        mTitleTextView = (TextView) findViewById(R.id.process_title);

        image = (ImageView) findViewById(R.id.process_image);
        mTitleTextView.setText(processTitle);

        mConfirmButton = (Button) findViewById(R.id.process_confirm_button);
        // 0 = success, 1 = fail, 2 = warning
        if (notificationType == 0) {
            image.setImageResource(R.drawable.success);
        } else if (notificationType == 1) {
            image.setImageResource(R.drawable.fail);
        } else if (notificationType == 2) {
            image.setImageResource(R.drawable.warn);
        }

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the stored dialog if it is showing; its listener then clears the field.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (notificationType == 0) {
                } else if (notificationType == 1) {
                } else if (notificationType == 2) {
                }

            }
        });

        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {

            }
        });
    }

    private void setScreenBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
    }

    /**
     * Null unless showing, so check the result before calling setNotificationMessage.
     */
    public static MyNotificationDialog getDialog() {
        if (isShow()) {
            return dialog;
        }
        return null;
    }

    /**
     * Replaces the text set from the title at creation; ignored unless the stored dialog is
     * showing.
     */
    public void setNotificationMessage(String message) {
        if (isShow()) {
            mTitleTextView.setText(message);
            mTitleTextView.invalidate();
        }
    }

    /**
     * Casts c to Activity without a check; returns true only when it is neither destroyed nor
     * finishing.
     */
    public static boolean isValidContext(Context c) {
        Activity a = (Activity) c;
        return !a.isDestroyed() && !a.isFinishing();
    }
}

/*
 * Holds one shared progress dialog in a static slot: showDialog tears down any earlier dialog,
 * builds a new one whose four-argument constructor stores itself in the slot, and shows it, while
 * dismissDialog, isShow, getDialog and setDialogCancelable all act on that slot. Showing triggers
 * onCreate, which inflates the layout, sets the stored title, dims the window and registers a
 * listener that loops the image's frame animation. The dismiss listener clears the slot only when
 * it still points at the dismissed dialog.
 */
package com.weldanix.kyserialportsslave.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanix.kyserialportsslave.R;
import com.example.kydzremotegenerator.utils.LogUtils;

public class MyProcessDialogWithoutButton extends ProgressDialog {

	/**
	 * Shared slot, set by the four-argument constructor and cleared on dismiss or replacement.
	 */
	private static MyProcessDialogWithoutButton dialog;
	private static OnDismissListener dismissListener;
	private TextView mTitleTextView;
	private Button mConfirmButton;
	private boolean hasButton;
	private String processTitle;
	private Context context;
	private ImageView image;

	public MyProcessDialogWithoutButton(Context context) {
		super(context);
		this.context = context;
	}

	public MyProcessDialogWithoutButton(Context context, int theme, boolean confirmButton, String message) {
		super(context, theme);
		this.context = context;
		hasButton = confirmButton;
		processTitle = message;
		dialog = this;
	}

	public static void showDialog(Context context, int type, boolean confirmButton, String message) {
		if (dialog != null) {
			LogUtils.d("Dialog", "dialog is showing,dismiss it than generate a new dialog");
			// Detached first so that dismissing the old dialog does not forward to the shared
			// listener while it is being replaced.
			dialog.setOnDismissListener(null);
			if (dialog.isShowing()) {
				if (isValidContext(dialog.context)) {
					dialog.dismiss();
				} else {
					// The owning activity is finishing or destroyed here, and dismiss can fail
					// once its window is gone, so any error is swallowed and the slot is still
					// cleared below.
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}

				}
			}
			dialog = null;
		}
		dialog = new MyProcessDialogWithoutButton(context, type, confirmButton, message);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogListener) {
				if (dismissListener != null)
					dismissListener.onDismiss(dialogListener);
				// The identity check stops a late dismiss of a replaced dialog from clearing its
				// successor.
				if (dialog == dialogListener) dialog = null;
			}
		});
		dialog.show();
	}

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
		} else {
			return false;
		}
	}

	public static void setDialogCancelable(Boolean yesAndNo) {
		if (dialog != null) {
			dialog.setCancelable(yesAndNo);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_process_dialog_without_button);

		mTitleTextView = (TextView) findViewById(R.id.process_title);
		image = (ImageView) findViewById(R.id.process_image);

		// processTitle comes from the constructor; the views exist only after setContentView, so
		// setProcessTitle can only update the text after this has run.
		mTitleTextView.setText(processTitle);
		setScreenBrightness();
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The image background must be an AnimationDrawable set in the layout; looping is
				// forced, and if it is already running it is stopped and started again so each
				// show begins from the first frame.
				AnimationDrawable img = (AnimationDrawable) image.getBackground();
				img.setOneShot(false);
				if (!img.isRunning()) {
					img.start();
				} else {
					img.stop();
					img.start();
				}
			}
		});
	}

	private void setScreenBrightness() {
		Window mWindow = this.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// 0 leaves the content behind the dialog undimmed and 1 makes it fully dark, so 0.3 gives
		// a light dim.
		lp.dimAmount = 0.3f;
		mWindow.setAttributes(lp);
	}

	public static MyProcessDialogWithoutButton getDialog() {
		if (isShow()) {
			return dialog;
		} else {
			return null;
		}
	}

	public void setProcessTitle(String processtitle) {
		// Checks the shared slot rather than this instance, so the text changes only while the
		// current shared dialog is showing.
		if (isShow()) {
			this.mTitleTextView.setText(processtitle);
			mTitleTextView.invalidate();
		}
	}

	public static boolean isValidContext(Context c) {
		// The caller must pass an Activity; the result is false when it is destroyed or finishing,
		// and true otherwise.
		Activity a = (Activity) c;
		if (a.isDestroyed()) {

			return false;

		}

		return !a.isFinishing();

	}
}

/*
 * Shows a cancellable progress dialog with a title and a looping frame animation, kept as one
 * shared instance in a static field. showDialog dismisses any current instance before building and
 * showing a new one. dismissDialog, isShow, getDialog and setDialogCancelable all act on whatever
 * that field holds. The Context given must be an Activity, because isValidContext casts it before
 * dismissing.
 */
package com.weldanix.kyserialportsslave.blue.ui;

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
	private Context context;
	private String processTitle;
	private TextView mTitleTextView;
	private Button mConfirmButton;
	private static MyProcessDialogWithoutButton dialog;
	private static OnDismissListener dismissListener;
	private ImageView image;
	private boolean hasButton;



	public MyProcessDialogWithoutButton(Context context) {
		super(context);
		this.context = context;
	}

	public MyProcessDialogWithoutButton(Context context, int theme, boolean withButton, String title) {
		super(context, theme);
		this.context = context;
		hasButton = withButton;
		processTitle = title;
		// This constructor also stores the new instance in the shared field, so building one
		// directly replaces what the static methods control.
		dialog = this;
	}

	public static void showDialog(Context context, int theme, boolean withButton, String title) {
		if (dialog != null) {
			LogUtils.d("Dialog", "dialog is showing,dismiss it than generate a new dialog");
			// The old dismiss listener is cleared first; otherwise its later callback would call
			// dismissListener and null the static field that now holds the new dialog.
			dialog.setOnDismissListener(null);
			if (dialog.isShowing()) {
				// When the owning Activity is finishing or destroyed, dismiss is still attempted,
				// but any exception it throws is swallowed.
				if (isValidContext(dialog.context)) {
					dialog.dismiss();
				} else {
					try {
						dialog.dismiss();
					}catch (Exception e){

					}
				}
			}
			dialog = null;
		}
		dialog = new MyProcessDialogWithoutButton(context, theme, withButton, title);
		dialog.setCancelable(true);
		// Back still cancels the dialog because it is cancelable, but touches outside it are
		// ignored.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null) {
					dismissListener.onDismiss(dialog);
				}
				// The field is cleared on dismiss while it holds this dialog, so isShow and getDialog
				// report false afterwards.
				if (MyProcessDialogWithoutButton.dialog == dialog) MyProcessDialogWithoutButton.dialog = null;
			}
		});
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				if (isValidContext(dialog.context)) {
					dialog.dismiss();
				}else {
					try {
						dialog.dismiss();
					}catch (Exception e){

					}

				}
			}
			// Cleared even when the dialog was not showing, so later isShow calls report false.
			dialog = null;
		}
	}

	public static boolean isShow() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	/**
	 * A null Boolean fails when it is unboxed for setCancelable.
	 */
	public static void setDialogCancelable(Boolean yesAndNo){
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
		mTitleTextView.setText(processTitle);
		setScreenBrightness();
        // onCreate runs as part of the first show, so this listener is in place before the show
        // callback fires; stopping first makes the animation restart from its first frame.
        setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				AnimationDrawable animationDrawable = (AnimationDrawable) image.getBackground();
				animationDrawable.setOneShot(false);
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
				animationDrawable.start();
			}
		});
	}

	private void setScreenBrightness(){
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Sets the dim behind the dialog to 0.3 on the window's 0-to-1 scale.
		wl.dimAmount=0.3f;
		window.setAttributes(wl);
	}

	public static MyProcessDialogWithoutButton getDialog(){
		if(isShow()){
			return dialog;
		}
		return null;
	}

	public void setProcessTitle(String processTitle) {
		// Checks the shared dialog rather than this instance; when nothing is showing, the title
		// is left unchanged.
		if(isShow()) {
			this.mTitleTextView.setText(processTitle);
			this.mTitleTextView.invalidate();
		}
	}

	public static boolean isValidContext(Context c) {
		Activity a = (Activity) c;
		if (a.isDestroyed() || a.isFinishing()) {
			return false;
		} else {
			return true;
		}
	}

}

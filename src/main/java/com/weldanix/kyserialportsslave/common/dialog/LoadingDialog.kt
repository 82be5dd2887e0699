/*
 * Wraps a JAlertDialog as a non-cancelable loading indicator whose height and cancel button depend
 * on the LoadingDialogType. showDialog builds the dialog lazily, shows it and arms a timeout
 * runnable on the handler. closeDialog removes that runnable, dismisses the dialog and drops the
 * reference, so the next showDialog builds a new one. When the timeout fires, a toast appears and
 * the dialog closes unless the activity is finishing.
 */
package com.weldanix.kyserialportsslave.common.dialog

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.weldanix.kyserialportsslave.util.ToastUtil

class LoadingDialog(val mContext: Context, private val onCancelClickListener: OnCancelClickListener? = null, private val loadingDialogType : LoadingDialogType = LoadingDialogType.NONE, val contentText :String? = null) {

    private var jAlertDialog: JAlertDialog? = null
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so the
     * timeout runs on that thread.
     */
    private val mHandler = Handler()
    /**
     * Only affects a dialog that is already built; before showDialog, or after closeDialog,
     * jAlertDialog is null and nothing happens.
     */
    fun setText(text:String){
        jAlertDialog?.setText(R.id.textLoadingText,text)
    }
    fun showDialog() {
        if (jAlertDialog == null) {
            val builder = JAlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_logo_waiting)
                .setCancelable(false)
            // The height grows with the content: 180 dp for the spinner alone, 220 with either a
            // text line or a cancel button, and 260 with both.
            when(loadingDialogType){
                LoadingDialogType.NONE ->{
                    builder.setWidth_Height_dp(180, 180)
                }
                LoadingDialogType.CANCEL ->{
                    builder.setWidth_Height_dp(180, 220).setOnSpeClickListener(R.id.textViewCancelDialog) { dialog, _ ->
                        onCancelClickListener?.onCancelClicked()
                        dialog.dismiss()
                    }
                }
                LoadingDialogType.TEXT ->{
                    builder.setWidth_Height_dp(180, 220)
                        .setText(R.id.textLoadingText, contentText)
                }
                LoadingDialogType.TEXT_CANCEL ->{
                    builder.setWidth_Height_dp(180, 260)
                        .setText(R.id.textLoadingText, contentText)
                        .setOnSpeClickListener(R.id.textViewCancelDialog) { dialog, _ ->
                            onCancelClickListener?.onCancelClicked()
                            dialog.dismiss()
                        }
                }
            }
            jAlertDialog = builder.create()
        }
        if ( !jAlertDialog!!.isShowing ) {
            jAlertDialog?.show()
        }
        // Each call posts the 240000 ms (four-minute) timeout again, counted from this show.
        mHandler.postDelayed(mRunnable, 240000L)
    }

    fun isShowing(): Boolean {
        return jAlertDialog?.isShowing == true
    }

    fun closeDialog() {
        // Removing the callback first keeps the timeout from firing after the dialog is already
        // closed.
        mHandler.removeCallbacks(mRunnable)
        val jdialog = jAlertDialog
        if ( jdialog != null){
            if ( jdialog.isShowing ){
                jdialog.dismiss()
            }
        }
        // Clearing the reference makes the next showDialog build a fresh dialog from the
        // constructor's type and text.
        jAlertDialog = null
    }

    /**
     * 超时自动关闭定义延迟线程
     */
    private val mRunnable = Runnable { // 弹出加载超时提示
        ToastUtil.show(mContext, mContext.getString(R.string.out_time_waitting))
        // 关闭加载
        if (!(mContext as Activity).isFinishing) {
            closeDialog()
        }
    }

    interface OnCancelClickListener{
        /**
         * 取消事件的监听
         */
        fun onCancelClicked()
    }

}

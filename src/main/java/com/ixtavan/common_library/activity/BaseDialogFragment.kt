/*
 * Gives dialogs a full-screen style by default, plus an entrance mode string and three listener
 * slots. Each listener is held through a WeakReference, so onDismiss skips a listener that has
 * been garbage collected. The style is set in onCreate before super runs, and subclasses opt out
 * through needFullScreen. On dismissal the dismiss listener, if still reachable, receives action 0
 * and the dialog. The close and button listener slots are only stored here and exposed to
 * subclasses.
 */
package com.ixtavan.common_library.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import com.ixtavan.common_library.R

import java.lang.ref.WeakReference
import java.util.HashMap

open class BaseDialogFragment : DialogFragment() {

    /**
     * 入口
     */
    private var entranceMode = ""


    protected fun getEntranceMode(): String {
        return entranceMode
    }

    protected fun setEntranceMode(entranceMode: String) {
        this.entranceMode = entranceMode
    }



    /**
     * The protected getter and setter pass the WeakReference itself; the public
     * setOnDismissListener below wraps a plain listener instead.
     */
    private var onDismissListener: WeakReference<DialogFragmentDismissListener>? = null
    protected fun getOnDismissListener(): WeakReference<DialogFragmentDismissListener>? {
        return onDismissListener
    }

    protected fun setOnDismissListener(onDismissListener: WeakReference<DialogFragmentDismissListener>?) {
        this.onDismissListener = onDismissListener
    }


    private var onCloseClickListener: WeakReference<DialogCloseClickListener>? = null
    protected fun getOnCloseClickListener(): WeakReference<DialogCloseClickListener>? {
        return onCloseClickListener
    }

    protected fun setOnCloseClickListener(onCloseClickListener: WeakReference<DialogCloseClickListener>?) {
        this.onCloseClickListener = onCloseClickListener
    }


    private var btnOnClickListener: WeakReference<BtnOnClickListener>? = null
    protected fun getBtnOnClickListener(): WeakReference<BtnOnClickListener>? {
        return btnOnClickListener
    }

    protected fun setBtnOnClickListener(btnOnClickListener: WeakReference<BtnOnClickListener>?) {
        this.btnOnClickListener = btnOnClickListener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle runs before super.onCreate, ahead of the dialog being built, so the full-screen
        // theme is in place when the dialog is created.
        if (needFullScreen()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.Custom_Dialog_FullScreen)
        }


        super.onCreate(savedInstanceState)
    }


    fun setOnDismissListener(listener: DialogFragmentDismissListener?) {
        // A null listener is ignored, so an earlier listener stays set rather than being cleared.
        if (listener != null) {
            this.onDismissListener = WeakReference(listener)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // get() is called once for the check and again for the call. The safe call on the second
        // covers the referent being collected in between. The action code is always 0 from this
        // path.
        if (this.onDismissListener != null && this.onDismissListener!!.get() != null) {
            if (onDismissListener != null) {
                onDismissListener!!.get()?.onDismiss(0, dialog);
            }
        }
    }

    override fun dismiss() {
        // Every dismiss goes through the state-loss variant, so dismissing after the host has
        // saved its state does not throw IllegalStateException.
        dismissAllowingStateLoss()
    }


    /**
     * 是否是全屏
     */
    open fun needFullScreen(): Boolean {
        return true
    }


    /**
     * 监听器
     */
    interface DialogFragmentDismissListener {
        fun onDismiss(action: Int, dialog: DialogInterface?)
    }

    /**
     * 监听器
     */
    interface DialogCloseClickListener {
        fun closeClick()
    }


    /**
     * 按钮监听器
     */
    interface BtnOnClickListener {
        /**
         * Every method has an empty default body, so implementers override only the buttons they
         * use. onMiddleClick has two overloads; one also carries a route and parameters.
         */
        fun onLeftClick(v: View?) {}
        fun onMiddleClick(v: View?) {}
        fun onMiddleClick(v: View?, goRoute: String, params: HashMap<String, String?>) {}
        fun onRightClick(v: View?) {}
    }
}

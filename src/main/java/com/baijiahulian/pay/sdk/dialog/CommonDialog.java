/*
 * Shows a caller-supplied view inside a fixed dialog layout as a DialogFragment. A Builder gathers
 * the custom view, a touch-outside flag and a cancel listener, and build() makes a fresh dialog,
 * while getInstance hands out one static instance that onDestroy releases. show() saves the
 * FragmentManager and tag and refuses further shows while a tag is held. dismiss() and onCancel()
 * clear the tag, detach the custom view and remove the fragment through the saved manager, so show
 * must come first.
 */
package com.baijiahulian.pay.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baijiahulian.pay.sdk.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class CommonDialog extends DialogFragment {
    private static final String TAG = CommonDialog.class.getSimpleName();

    private ViewGroup mViewGroup;
    /**
     * Shared instance for getInstance; dialogs from getNewInstance never land here, so their
     * destruction leaves it alone.
     */
    private static CommonDialog mDialog;
    private Builder mBuilder;
    private FragmentManager mManager;
    /**
     * Non-null from show() until dismiss, cancel or a failed commit, and while set every further
     * show() returns early.
     */
    private String mCurrentTag;

    /**
     * Returns one shared static instance. The builder is applied only when that instance is first
     * created, so builders passed on later calls are ignored until it is destroyed.
     */
    public static CommonDialog getInstance(Builder builder) {
        if(mDialog == null) {
            mDialog = new CommonDialog();
            mDialog.setCancelable(false);
            mDialog.setBuilder(builder);
        }
        return mDialog;
    }

    public static CommonDialog getNewInstance(Builder builder) {
        CommonDialog currentDialog = new CommonDialog();
        currentDialog.setCancelable(false);
        currentDialog.setBuilder(builder);
        return currentDialog;
    }

    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PaySdkAppDialog);
        // Back-key cancel is on for every created dialog, replacing the false set by the
        // factories; the builder's flag only governs touches outside, in onCreateDialog.
        setCancelable(true);
        // Recreated by the system (rotation, process restore) without its builder: the custom view
        // can't be restored, so the dialog closes.
        if(mBuilder == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mDialog == this) {
            mDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mBuilder == null) {
            return null;
        }
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_pay_sdk_transparent_corner);
        View view = inflater.inflate(R.layout.dialog_pay_sdk_common, null);

        mViewGroup = view.findViewById(R.id.dialog_pay_sdk_common_vg);
        // The custom view must have no parent here, which is why dismiss and onCancel empty the
        // container, letting the same view be shown again.
        mViewGroup.addView(mBuilder.mCustomView);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if(mBuilder.mCancelable) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener fires only on cancel (back key or, if allowed, an outside touch), never
        // from dismiss().
        mCurrentTag = null;
        if(mBuilder.mDismissListener != null) {
            mBuilder.mDismissListener.onDismiss();
        }
        // Failures here, such as no manager saved by show(), are swallowed so super.onCancel still
        // runs.
        try {
            mViewGroup.removeAllViews();
            mManager.beginTransaction().remove(CommonDialog.this).commitAllowingStateLoss();
        } catch (Exception e) {

        }
        super.onCancel(dialog);
    }

    @Override
    public void dismiss() {
        mCurrentTag = null;

        try {
            // The view is not created yet when dismiss() follows show() at once.
            if(mViewGroup != null) {
                mViewGroup.removeAllViews();
            }
            // State-loss variants let dismissal work even after the host has saved its state.
            super.dismissAllowingStateLoss();
            mManager.beginTransaction().remove(CommonDialog.this).commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Saved before the guard, so dismiss later uses the manager from the latest call even when
        // this one does nothing.
        mManager = manager;
        // For example show(fm, "a") then show(fm, "b") before a dismiss: the second returns and
        // the tag stays "a".
        if(mCurrentTag != null) {
            return;
        }
        mCurrentTag = tag;

        // Returning here keeps the new tag set, so later shows are blocked too until dismiss or
        // cancel clears it.
        if(manager.findFragmentByTag(mCurrentTag) != null || 
           this.isAdded() || this.isVisible()) {
            return;
        }

        try {
            FragmentTransaction transaction = manager.beginTransaction();
            // transaction.add runs as an argument; VdsAgent receives the transaction, fragment,
            // tag and the add result.
            VdsAgent.onFragmentTransactionAdd(transaction, this, mCurrentTag, transaction.add(this, mCurrentTag));
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Reset so a later show() can try again.
            mCurrentTag = null;
        }
    }

    public View getCurrentView() {
        if(mBuilder == null) {
            return null;
        } else {
            return mBuilder.mCustomView;
        }
    }

    public interface OnDismiss {
        void onDismiss();
    }

    public static class Builder {

        private Activity mContext;
        private boolean mCancelable;
        private View mCustomView;
        private OnDismiss mDismissListener;

        public Builder(Activity context) {
            this.mCancelable = false;
            this.mCustomView = null;
            this.mContext = context;
        }

        public Builder setCancelable(boolean cancel) {
            this.mCancelable = cancel;
            return this;
        }

        public Builder setCustomView(View view) {
            this.mCustomView = view;
            return this;
        }

        public CommonDialog build() {
            return getNewInstance(this);
        }

        public Builder setDismissListener(OnDismiss onDismissListener) {
            this.mDismissListener = onDismissListener;
            return this;
        }
    }
}

package com.ixtavan.maodouldiom.resource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.maodouldiom.resource.R;

/**
 * Binding for upload_view, the download progress bar of the upgrade dialog.
 */
public final class UploadViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ProgressBar downloadProgressBar;
    public final LinearLayout downloadProgressLayout;
    public final TextView downloadProgressTv;

    private UploadViewBinding(LinearLayout rootView, ProgressBar downloadProgressBar, LinearLayout downloadProgressLayout, TextView downloadProgressTv) {
        this.rootView = rootView;
        this.downloadProgressBar = downloadProgressBar;
        this.downloadProgressLayout = downloadProgressLayout;
        this.downloadProgressTv = downloadProgressTv;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static UploadViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UploadViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.upload_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UploadViewBinding bind(View rootView) {
        int id = R.id.downloadProgressBar;
        ProgressBar downloadProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (downloadProgressBar != null) {
            // The layout's root is the progress layout itself (its id may be replaced by an include's).
            LinearLayout downloadProgressLayout = (LinearLayout) rootView;
            id = R.id.downloadProgressTv;
            TextView downloadProgressTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (downloadProgressTv != null) {
                return new UploadViewBinding((LinearLayout) rootView, downloadProgressBar, downloadProgressLayout, downloadProgressTv);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

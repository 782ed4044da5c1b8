/*
 * Holds the views of the picker top bar: a root RelativeLayout with a cancel button, a submit
 * button and a title text. Both inflate overloads end in bind, and a view inflated elsewhere can
 * be passed to bind directly. bind resolves each child by id once, so later code reads the fields
 * instead of searching the view tree.
 */
package com.ixtavan.widget.pickerview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.widget.pickerview.R;

public final class IncludePickerviewTopbarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnSubmit;

    /**
     * This is the same object as rootView, because bind takes it from the root instead of looking
     * it up by id.
     */
    @NonNull
    public final RelativeLayout rvTopbar;

    @NonNull
    public final TextView tvTitle;

    private IncludePickerviewTopbarBinding(@NonNull RelativeLayout rootView,
                                           @NonNull Button btnCancel, @NonNull Button btnSubmit,
                                           @NonNull RelativeLayout rvTopbar, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSubmit = btnSubmit;
        this.rvTopbar = rvTopbar;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludePickerviewTopbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with parent so the root gets its layout params from it, but never lets the inflater
     * attach the root. When attachToParent is true the root is added by addView instead, so parent
     * must not be null in that case.
     */
    @NonNull
    public static IncludePickerviewTopbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.include_pickerview_topbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludePickerviewTopbarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Children are checked in the order cancel, submit, title. If btnSubmit and tvTitle are
        // both absent, id still holds R.id.btnSubmit at the break, so the message names only that
        // view.
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            // This is a cast, not a lookup. A root that is not a RelativeLayout throws
            // ClassCastException here instead of the missing-view error.
            RelativeLayout rvTopbar = (RelativeLayout) rootView;

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new IncludePickerviewTopbarBinding((RelativeLayout) rootView, btnCancel,
                    btnSubmit, rvTopbar, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the base picker layout: a root FrameLayout and one required child FrameLayout that is
 * found by id. Both inflate overloads end in bind, which looks the child up once and stops with
 * the child's resource name if it is absent.
 */
package com.ixtavan.widget.pickerview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.widget.pickerview.R;

public final class LayoutBasepickerviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout contentContainer;

    /**
     * This refers to the root itself, so it is the same object as rootView rather than a separate
     * child.
     */
    @NonNull
    public final FrameLayout outmostContainer;

    private LayoutBasepickerviewBinding(@NonNull FrameLayout rootView,
                                        @NonNull FrameLayout contentContainer,
                                        @NonNull FrameLayout outmostContainer) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.outmostContainer = outmostContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBasepickerviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is given parent only for layout params and is told not to attach. Attaching
     * happens through addView afterwards, which needs a non-null parent.
     */
    @NonNull
    public static LayoutBasepickerviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_basepickerview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBasepickerviewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            // A cast of the root; a root that is not a FrameLayout throws ClassCastException here
            // rather than the missing-view error.
            FrameLayout outmostContainer = (FrameLayout) rootView;

            return new LayoutBasepickerviewBinding((FrameLayout) rootView, contentContainer,
                    outmostContainer);
        }
        // This line is reached only by the break. getResourceName turns the int id into its full
        // package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

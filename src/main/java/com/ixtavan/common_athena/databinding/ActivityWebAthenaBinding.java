/*
 * inflate builds activity_web_athena without attaching it and adds it to the parent only when
 * asked. It then hands the view to bind. bind looks up the three required children by id in order.
 * It returns the binding, or throws naming the first id not found. The layout's LinearLayout root
 * serves as both root and rootLayout.
 */
package com.ixtavan.common_athena.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.common_athena.R;

/**
 * Binding for activity_web_athena: the title bar (close button, title) above the rootView
 * container that the WebView is added to. The layout's root is rootLayout.
 */
public final class ActivityWebAthenaBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView closeBtn;
    public final LinearLayout rootLayout;
    public final FrameLayout rootView;
    public final TextView webTitle;

    private ActivityWebAthenaBinding(LinearLayout root, ImageView closeBtn, LinearLayout rootLayout, FrameLayout rootView, TextView webTitle) {
        this.root = root;
        this.closeBtn = closeBtn;
        this.rootLayout = rootLayout;
        this.rootView = rootView;
        this.webTitle = webTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * With no parent, the root's layout_ attributes are not resolved against any container.
     */
    public static ActivityWebAthenaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWebAthenaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with false so that addView below does the attaching once. parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_web_athena, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWebAthenaBinding bind(View rootView) {
        // id always holds the lookup in progress, so the exception below names the view that was
        // missing.
        int id = R.id.closeBtn;
        ImageView closeBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (closeBtn != null) {
            // The root itself is cast, so bind needs the LinearLayout root of this layout; any
            // other view throws ClassCastException.
            LinearLayout rootLayout = (LinearLayout) rootView;
            id = R.id.rootView;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = R.id.webTitle;
                TextView webTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (webTitle != null) {
                    return new ActivityWebAthenaBinding((LinearLayout) rootView, closeBtn, rootLayout, container, webTitle);
                }
            }
        }
        // getResourceName turns the id into its "package:id/name" form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

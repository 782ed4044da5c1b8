/*
 * Ties the views of fragment_app_upgrade_dialog to typed fields, with the included upload_view
 * layout wrapped in its own UploadViewBinding. inflate builds the layout without letting the
 * inflater attach it, adds it to parent by hand when asked and passes the root to bind. bind looks
 * up each child by id in a fixed order inside nested null checks. It builds the object only when
 * all nine are found; otherwise it throws NullPointerException naming the first missing id. The
 * root must be a FrameLayout.
 */
package com.ixtavan.maodouldiom.resource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.maodouldiom.resource.R;

/**
 * Binding for fragment_app_upgrade_dialog: title, notes, cancel and confirm buttons, and the
 * included download progress (upload_view).
 */
public final class FragmentAppUpgradeDialogBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot; the children are public fields.
     */
    private final FrameLayout rootView;
    public final ImageView backgroundImageView;
    public final TextView cancelBtn;
    public final TextView confirmBtn;
    public final LinearLayout confirmLayout;
    public final TextView tipTextView;
    public final TextView titleTextView;
    public final ImageView topImageView;
    public final LinearLayout upgradeLayout;
    /**
     * A binding, not a view: its own fields reach the included layout's children.
     */
    public final UploadViewBinding upgradleDialogInclude;

    /**
     * Private: only bind calls it, after every lookup has succeeded.
     */
    private FragmentAppUpgradeDialogBinding(FrameLayout rootView, ImageView backgroundImageView, TextView cancelBtn, TextView confirmBtn, LinearLayout confirmLayout, TextView tipTextView, TextView titleTextView, ImageView topImageView, LinearLayout upgradeLayout, UploadViewBinding upgradleDialogInclude) {
        this.rootView = rootView;
        this.backgroundImageView = backgroundImageView;
        this.cancelBtn = cancelBtn;
        this.confirmBtn = confirmBtn;
        this.confirmLayout = confirmLayout;
        this.tipTextView = tipTextView;
        this.titleTextView = titleTextView;
        this.topImageView = topImageView;
        this.upgradeLayout = upgradeLayout;
        this.upgradleDialogInclude = upgradleDialogInclude;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentAppUpgradeDialogBinding inflate(LayoutInflater inflater) {
        // No parent and no attach: the caller places getRoot() itself, and the root gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    public static FragmentAppUpgradeDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A non-null parent gives the root layout params from its layout_* attributes even though
        // the inflater never attaches it here.
        View root = inflater.inflate(R.layout.fragment_app_upgrade_dialog, parent, false);
        if (attachToParent) {
            // parent must be non-null here; with attachToParent true and a null parent this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAppUpgradeDialogBinding bind(View rootView) {
        // id is set before every lookup, so when a check fails it still holds the id that was not
        // found, which the throw at the end reports.
        int id = R.id.backgroundImageView;
        ImageView backgroundImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (backgroundImageView != null) {
            id = R.id.cancelBtn;
            TextView cancelBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn != null) {
                id = R.id.confirmBtn;
                TextView confirmBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (confirmBtn != null) {
                    id = R.id.confirmLayout;
                    LinearLayout confirmLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (confirmLayout != null) {
                        id = R.id.tipTextView;
                        TextView tipTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tipTextView != null) {
                            id = R.id.titleTextView;
                            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (titleTextView != null) {
                                id = R.id.topImageView;
                                ImageView topImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (topImageView != null) {
                                    id = R.id.upgradeLayout;
                                    LinearLayout upgradeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (upgradeLayout != null) {
                                        id = R.id.upgradleDialogInclude;
                                        // Looked up as a plain View; UploadViewBinding.bind then
                                        // checks the included layout's own children.
                                        View upgradleDialogInclude = ViewBindings.findChildViewById(rootView, id);
                                        if (upgradleDialogInclude != null) {
                                            UploadViewBinding binding_upgradleDialogInclude = UploadViewBinding.bind(upgradleDialogInclude);
                                            // The root cast fails with ClassCastException if the
                                            // layout's root is not a FrameLayout.
                                            return new FragmentAppUpgradeDialogBinding((FrameLayout) rootView, backgroundImageView, cancelBtn, confirmBtn, confirmLayout, tipTextView, titleTextView, topImageView, upgradeLayout, binding_upgradleDialogInclude);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; id names the first view missing in the
        // order above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

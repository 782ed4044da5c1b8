/*
 * View binding for the camera operation screen: inflate builds the layout's view tree, and bind
 * looks up five required child views by ID and keeps them in public fields next to the root
 * ConstraintLayout. bind checks the views in a fixed order and stops at the first one that is
 * absent, so callers get either a complete binding or an exception.
 */
package com.ixtavan.maodouloveidiom.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.maodouloveidiom.camera.R;
import com.otaliastudios.cameraview.CameraView;

public final class CameraOperationActivityBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final CameraView cameraOperationView;
    public final FrameLayout cameraPreviewLayout;
    public final ImageView closeBtn;
    public final AppCompatImageView takePictureBtn;
    public final AppCompatImageView takePictureChange;

    private CameraOperationActivityBinding(ConstraintLayout rootView, CameraView cameraOperationView, FrameLayout cameraPreviewLayout, ImageView closeBtn, AppCompatImageView takePictureBtn, AppCompatImageView takePictureChange) {
        this.rootView = rootView;
        this.cameraOperationView = cameraOperationView;
        this.cameraPreviewLayout = cameraPreviewLayout;
        this.closeBtn = closeBtn;
        this.takePictureBtn = takePictureBtn;
        this.takePictureChange = takePictureChange;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CameraOperationActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CameraOperationActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the root joins the parent only once, through the
        // addView step below; a non-null parent still supplies the layout params.
        View root = inflater.inflate(R.layout.camera_operation_activity, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CameraOperationActivityBinding bind(View rootView) {
        // id is reassigned before each lookup so that, on failure, it holds the ID of the first
        // missing view for the exception message.
        int id = R.id.cameraOperationView;
        CameraView cameraOperationView = (CameraView) ViewBindings.findChildViewById(rootView, id);
        if (cameraOperationView != null) {
            id = R.id.cameraPreviewLayout;
            FrameLayout cameraPreviewLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (cameraPreviewLayout != null) {
                id = R.id.closeBtn;
                ImageView closeBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (closeBtn != null) {
                    id = R.id.takePictureBtn;
                    AppCompatImageView takePictureBtn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (takePictureBtn != null) {
                        id = R.id.takePictureChange;
                        AppCompatImageView takePictureChange = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (takePictureChange != null) {
                            // The unchecked cast means a root that is not a ConstraintLayout
                            // throws ClassCastException here instead of the missing-view
                            // exception.
                            return new CameraOperationActivityBinding((ConstraintLayout) rootView, cameraOperationView, cameraPreviewLayout, closeBtn, takePictureBtn, takePictureChange);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored numeric ID
        // into its readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

// Stand-in for dhaval2404's ImagePicker (not served): the builder that CameraTransferActivity calls. start() opens
// ImagePickerActivity for a result, which answers with a picture the device holds, from its gallery or its camera
// alike. The provider, size and compression limits are taken and not applied: the picture is handed on as it is.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;
    /** The picker's result code for a picture it could not hand on. */
    public static final int RESULT_ERROR = 64;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder compress(int maxSizeKb) {
            return this;
        }

        public Builder provider(ImageProvider provider) {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public void start() {
            activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), REQUEST_CODE);
        }
    }
}

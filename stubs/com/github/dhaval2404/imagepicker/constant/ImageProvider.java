// Stand-in for dhaval2404's ImagePicker (not served): where the picture comes from.
package com.github.dhaval2404.imagepicker.constant;

public enum ImageProvider {
    CAMERA, BOTH
}

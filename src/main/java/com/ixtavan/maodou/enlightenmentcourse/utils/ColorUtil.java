/*
 * Returns a color from the mdcolor_300 array resource, picked by index with wrap-around.
 */
package com.ixtavan.maodou.enlightenmentcourse.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.ixtavan.maodou.enlightenmentcourse.R;

public class ColorUtil {
    //产生一个颜色
    public static int getMaterialColor(Resources resources, int index) {
        TypedArray typedArray = resources.obtainTypedArray(R.array.mdcolor_300);
        // The modulo wraps the index, so in a 5-entry array index 7 gives entry 2; opaque black is
        // returned if the entry is not a color.
        int material_color = typedArray.getColor(index % typedArray.length(), 0xFF000000);
        // The TypedArray must not be read after it is recycled, so the color is copied out first.
        typedArray.recycle();
        return material_color;
    }
}

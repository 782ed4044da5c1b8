/*
 * Reaches by reflection into the private drawable of a LottieAnimationView and forces its
 * systemAnimationsEnabled flag to true. Any reflective failure, such as a missing field, is
 * printed and swallowed, and the view is left as it was.
 */
package com.ixtavan.common_library.ext;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.lang.reflect.Field;

public class LottieReflectUtils {

    /**
     * 反射设置 LottieDrawable 的`systemAnimationsEnabled`值为true
     */
    public static void modifySystemScaleValue(LottieAnimationView lottieAnimationView) {
        try {
            Field field = LottieAnimationView.class
                    .getDeclaredField("lottieDrawable");
            field.setAccessible(true);
            Object value = field.get(lottieAnimationView);
            // The write is skipped when the field holds null or a value of another type.
            if (value instanceof LottieDrawable) {
                LottieDrawable lottieDrawable = (LottieDrawable) value;
                Field field2 = LottieDrawable.class
                        .getDeclaredField("systemAnimationsEnabled");
                field2.setAccessible(true);
                field2.set(lottieDrawable, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

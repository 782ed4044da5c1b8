package com.valravia.hubble.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Copies field values between two objects of the same class. */
public class BeanUtils {

    /**
     * Copies every instance field of src into dest (fields of superclasses too). Null values of src
     * are skipped, so fields that src leaves unset keep dest's value.
     */
    public static void copyProperty(Object dest, Object src) throws IllegalAccessException {
        if (dest == null || src == null) {
            return;
        }
        if (!dest.getClass().isAssignableFrom(src.getClass())) {
            throw new IllegalArgumentException("Cannot copy " + src.getClass() + " into " + dest.getClass());
        }
        for (Class<?> c = dest.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(src);
                if (value != null) {
                    field.set(dest, value);
                }
            }
        }
    }
}

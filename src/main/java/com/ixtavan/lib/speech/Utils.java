package com.ixtavan.lib.speech;

import java.util.UUID;

public class Utils {
    /**
     * A new random id, used as the request id of an evaluation.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}

/*
 * A pair of ints that Gson fills from the JSON keys start and end; toString prints it as [start,
 * end], for example [3, 7].
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

/**
 * A range given by its start and end.
 */
public class CharRange {
    @SerializedName("start")
    private int start;

    @SerializedName("end")
    private int end;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "[" + start + ", " + end + "]";
    }
}

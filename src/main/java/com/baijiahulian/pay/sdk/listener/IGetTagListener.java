/*
 * Something that can report a tag string through getTAG.
 */
package com.baijiahulian.pay.sdk.listener;

public interface IGetTagListener {
    String getTAG();
}

/*
 * Holds the fields every server reply shares: business code (0 is success), message, request id
 * and server timestamp. Subclasses override getResult to expose their payload.
 */
package com.baijiahulian.pay.sdk.api.model;

public abstract class BaseResultModel {
    /** 成功的Code */
    public static final int CODE_SUCCESS = 0;
    /** 服务端返回Code */
    public int code;
    /** 服务端返回失败原因 */
    public String msg;
    /** 辅助唯一标示，主要用来排错时，log跟踪方便。 */
    public String rid;
    /** 服务器时间戳 */
    public long ts;

    /**
     * Returns null unless a subclass overrides it with its own payload.
     */
    public Object getResult() {
        return null;
    }
}

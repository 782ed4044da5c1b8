// Stand-in for lzyzsd JsBridge (com.github.lzyzsd:jsbridge, not served): a native handler of a JS call.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

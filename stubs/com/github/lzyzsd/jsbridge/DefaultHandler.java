// Stand-in for lzyzsd JsBridge (com.github.lzyzsd:jsbridge, not served): the handler of calls with no
// registered name, which answers with a fixed text.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}

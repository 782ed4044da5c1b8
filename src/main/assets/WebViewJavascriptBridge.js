// Stand-in for the page side of lzyzsd JsBridge (not served): the script that XZJsBridgeHelper injects
// once a page has loaded (read as one line: each statement ends with its semicolon, and only whole
// lines are comments).
// The page calls WebViewJavascriptBridge.callHandler(name, data, callback) and registerHandler(name,
// handler). A message for native is queued and native is told with yy://__QUEUE_MESSAGE__/; native
// then calls _fetchQueue(), which hands over the queue as yy://return/_fetchQueue/<JSON array>.
// Native's calls and replies come to _handleMessageFromNative(json).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);
    var queue = [];
    var handlers = {};
    var callbacks = {};
    var uniqueId = 1;
    function send(message, callback) {
        if (callback) {
            message.callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[message.callbackId] = callback;
        }
        queue.push(message);
        frame.src = 'yy://__QUEUE_MESSAGE__/';
    }
    window.WebViewJavascriptBridge = {
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, callback) {
            send({handlerName: handlerName, data: data}, callback);
        },
        _fetchQueue: function () {
            var json = JSON.stringify(queue);
            queue = [];
            frame.src = 'yy://return/_fetchQueue/' + encodeURIComponent(json);
        },
        _handleMessageFromNative: function (json) {
            var message = JSON.parse(json);
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var reply = function (data) {
                if (message.callbackId) {
                    send({responseId: message.callbackId, responseData: data});
                }
            };
            var handler = handlers[message.handlerName];
            if (handler) {
                handler(message.data, reply);
            }
        }
    };
    var ready = document.createEvent('Events');
    ready.initEvent('WebViewJavascriptBridgeReady');
    ready.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(ready);
})();

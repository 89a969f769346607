/*
 * WebViewJavascriptBridge：页面与 App 互相调用 handler。
 * 页面 -> App：消息数组编码后放进隐藏 iframe 的 yy://__QUEUE_MESSAGE__/ 地址，由 App 截获；
 * App -> 页面：App 执行 WebViewJavascriptBridge._handleMessageFromNative('消息 JSON')。
 * App 用 javascript: 地址注入本文件，地址里的换行会被去掉、百分号会被解码，所以只用块注释、每句以分号结尾、不写百分号。
 */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {};
    var callbacks = {};
    var queue = [];
    var uniqueId = 0;

    /* 同一轮事件里的消息合并成一次发给 App，每次用新的 iframe，免得前一次跳转被覆盖 */
    function send(message) {
        queue.push(message);
        if (queue.length === 1) {
            setTimeout(flush, 0);
        }
    }

    function flush() {
        var iframe = document.createElement('iframe');
        iframe.style.display = 'none';
        iframe.src = 'yy://__QUEUE_MESSAGE__/' + encodeURIComponent(JSON.stringify(queue));
        queue = [];
        document.documentElement.appendChild(iframe);
        setTimeout(function () {
            document.documentElement.removeChild(iframe);
        }, 1000);
    }

    function callHandler(handlerName, data, responseCallback) {
        var message = {handlerName: handlerName, data: data};
        if (responseCallback) {
            message.callbackId = 'cb_' + (++uniqueId) + '_' + new Date().getTime();
            callbacks[message.callbackId] = responseCallback;
        }
        send(message);
    }

    function registerHandler(handlerName, handler) {
        handlers[handlerName] = handler;
    }

    function _handleMessageFromNative(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            delete callbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
            }
            return;
        }
        var handler = handlers[message.handlerName];
        if (!handler) {
            return;
        }
        handler(message.data, function (responseData) {
            if (message.callbackId) {
                send({responseId: message.callbackId, responseData: responseData});
            }
        });
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        registerHandler: registerHandler,
        _handleMessageFromNative: _handleMessageFromNative
    };
    document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();

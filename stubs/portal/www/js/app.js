/* 门户替身页面的小脚本：App 注入 WebViewJavascriptBridge 后，调 getAppInfo 并显示它的回答 */
function showAppInfo() {
    window.WebViewJavascriptBridge.callHandler('getAppInfo', '', function (data) {
        document.getElementById('app-info').textContent = typeof data === 'string' ? data : JSON.stringify(data);
    });
}
if (window.WebViewJavascriptBridge) {
    showAppInfo();
} else {
    document.addEventListener('WebViewJavascriptBridgeReady', showAppInfo, false);
}

/*
 * Receives the pay result that WeChat returns through the Tencent open SDK. The SDK decodes the
 * launching intent and calls onResp, which passes a pay response's error code to WeChatStore and
 * then closes the activity.
 */
package com.taldevio.platform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taldevio.business.store.WeChatStore;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页：微信支付完成后打开它，把支付结果交回发起支付的网页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, WeChatStore.getAppId());
        // handleIntent returns false when the SDK cannot dispatch the intent; the activity then
        // closes at once.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch, because a reused instance
        // would otherwise report its first intent.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatStore.onPayResult(resp.errCode);
        }
        finish();
    }
}

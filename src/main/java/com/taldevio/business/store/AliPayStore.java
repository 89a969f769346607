/*
 * Connects Alipay actions to JavaScript bridge handlers on the web view: a pay action registers
 * "aliPay", and a login action registers "alipayLogin". Each handler parses the page's JSON into a
 * model and puts the activity and the order or auth string into a map. It then runs a command
 * through control. The status listener's start is called before the command and its end when the
 * result arrives, and the raw result string then goes back to the page callback.
 */
package com.taldevio.business.store;

import com.alibaba.fastjson.JSON;
import com.taldevio.business.actions.AlipayAction;
import com.taldevio.business.model.AliLoginInfoModel;
import com.taldevio.business.model.PayInfoModel;
import com.taldevio.business.store.base.Store;
import com.taldevio.function.command.AliLoginCommand;
import com.taldevio.function.command.AlipayCommand;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.receiver.AliLoginReceiver;
import com.taldevio.function.receiver.AlipayReceiver;
import com.taldevio.function.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class AliPayStore extends Store<AlipayAction> {

    private final String TAG = AliPayStore.class.getSimpleName();

    @Override
    public void onAction(AlipayAction action) {
        super.onAction(action);
        // Any other action type leaves this class registering no handler.
        switch (action.getType()){
            case "type_alipay_pay":
                pay();
                break;
            case "type_ali_login":
                login();
                break;
        }
    }

    private void pay(){
        webView.registerHandler("aliPay", (s, function) -> {
            // Needs both a status listener and a non-null payload; otherwise the call is dropped
            // and the page callback is never invoked.
            if(statusListener != null && s != null){
                statusListener.start();
                PayInfoModel model = JSON.parseObject(s, PayInfoModel.class);
                Map<String, Object> map = new HashMap<>();
                map.put("com.taldevio.business.Constant.activity", activity);
                // If parsing yields null, an empty order string is sent instead, so the command
                // still runs.
                map.put("com.taldevio.business.Constant.orderInfo", model == null ? "" : model.getOrderInfo());
                control.doCommand(new AlipayCommand(new AlipayReceiver()), map, (ResultListener<String>) s1 -> {
                    // Closes the status opened before the command, and runs only once the command
                    // delivers its result.
                    statusListener.end();
                    Logger.i("alipay result : " + s1);
                    // The result string reaches the page unchanged; if there is no callback, the
                    // result is only logged.
                    if(function != null){
                        function.onCallBack(s1);
                    }
                });
            }
        });
    }

    private void login(){
        // Same flow as pay, but the JSON carries auth info and the login command is run.
        webView.registerHandler("alipayLogin", (s, function) -> {
            if(statusListener != null && s != null){
                statusListener.start();
                AliLoginInfoModel model = JSON.parseObject(s, AliLoginInfoModel.class);
                Map<String, Object> map = new HashMap<>();
                map.put("com.taldevio.business.Constant.activity", activity);
                map.put("com.taldevio.business.Constant.aliAuthInfo", model == null ? "" : model.getAuthInfo());
                control.doCommand(new AliLoginCommand(new AliLoginReceiver()), map, (ResultListener<String>) s1 -> {
                    statusListener.end();
                    Logger.i("alipay result : " + s1);
                    if(function != null){
                        function.onCallBack(s1);
                    }
                });
            }
        });
    }
}

/*
 * Passes the activity and the whole parameter map to the receiver's init, so the receiver can read
 * whatever other keys it needs.
 */
package com.taldevio.function.command;

import android.app.Activity;

import com.taldevio.function.command.base.Command;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.receiver.UMengInitReceiver;

import java.util.Map;

public class UMengInitCommand extends Command<Void, UMengInitReceiver> {

    public UMengInitCommand(UMengInitReceiver receiver) {
        super(receiver);
    }

    @Override
    public void execute(Map<String, Object> param, ResultListener<Void> resultListener) {
        //参数里除 activity 外都是字符串
        receiver.init((Activity) param.get("com.taldevio.business.Constant.activity"),
                (Map<String, String>) (Map) param);
    }
}

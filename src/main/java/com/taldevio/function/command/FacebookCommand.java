/*
 * Forwards the activity and a UMAuthListener, both taken from the parameter map, to the receiver's
 * login. The command's own result listener is unused, so the outcome reaches the caller only
 * through that UMAuthListener.
 */
package com.taldevio.function.command;

import android.app.Activity;

import com.taldevio.function.command.base.Command;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.receiver.FacebookReceiver;
import com.umeng.socialize.UMAuthListener;

import java.util.Map;

public class FacebookCommand extends Command<Void, FacebookReceiver> {

    public FacebookCommand(FacebookReceiver receiver) {
        super(receiver);
    }

    @Override
    public void execute(Map<String, Object> param, ResultListener<Void> resultListener) {
        receiver.login((Activity) param.get("com.taldevio.business.Constant.activity"),
                (UMAuthListener) param.get("com.taldevio.business.Constant.umAuthListener"));
    }
}

/*
 * Unpacks the activity and the auth info string from the parameter map by key. It hands them, with
 * the String result listener, to the receiver's login. A missing key yields null, and a value of
 * the wrong type throws ClassCastException.
 */
package com.taldevio.function.command;

import android.app.Activity;

import com.taldevio.function.command.base.Command;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.receiver.AliLoginReceiver;

import java.util.Map;

public class AliLoginCommand extends Command<String, AliLoginReceiver> {

    public AliLoginCommand(AliLoginReceiver receiver) {
        super(receiver);
    }

    @Override
    public void execute(Map<String, Object> param, ResultListener<String> resultListener) {
        receiver.login((Activity) param.get("com.taldevio.business.Constant.activity"),
                (String) param.get("com.taldevio.business.Constant.aliAuthInfo"), resultListener);
    }
}

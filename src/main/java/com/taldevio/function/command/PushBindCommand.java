/*
 * Takes the activity and the user id string from the parameter map and calls the receiver's bind.
 * The Boolean result listener is passed through, so the receiver reports the outcome on it.
 */
package com.taldevio.function.command;

import android.app.Activity;

import com.taldevio.function.command.base.Command;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.receiver.PushBindReceiver;

import java.util.Map;

public class PushBindCommand extends Command<Boolean, PushBindReceiver> {

    public PushBindCommand(PushBindReceiver receiver) {
        super(receiver);
    }

    @Override
    public void execute(Map<String, Object> param, ResultListener<Boolean> resultListener) {
        receiver.bind((Activity) param.get("com.taldevio.business.Constant.activity"),
                (String) param.get("com.taldevio.business.Constant.userId"), resultListener);
    }
}

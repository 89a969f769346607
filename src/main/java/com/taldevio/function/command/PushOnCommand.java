/*
 * Calls the receiver's turnOn with the activity from the parameter map and the Boolean result
 * listener. No other parameter is read from the map.
 */
package com.taldevio.function.command;

import android.app.Activity;

import com.taldevio.function.command.base.Command;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.receiver.PushOnReceiver;

import java.util.Map;

public class PushOnCommand extends Command<Boolean, PushOnReceiver> {

    public PushOnCommand(PushOnReceiver receiver) {
        super(receiver);
    }

    @Override
    public void execute(Map<String, Object> param, ResultListener<Boolean> resultListener) {
        receiver.turnOn((Activity) param.get("com.taldevio.business.Constant.activity"), resultListener);
    }
}

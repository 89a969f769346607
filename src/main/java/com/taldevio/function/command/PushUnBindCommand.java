/*
 * Calls the receiver's unbind with only the user id from the parameter map, without an activity.
 * The result listener is passed on to the receiver.
 */
package com.taldevio.function.command;

import com.taldevio.function.command.base.Command;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.receiver.PushUnBindReceiver;

import java.util.Map;

public class PushUnBindCommand extends Command<Void, PushUnBindReceiver> {

    public PushUnBindCommand(PushUnBindReceiver receiver) {
        super(receiver);
    }

    @Override
    public void execute(Map<String, Object> param, ResultListener<Void> resultListener) {
        receiver.unbind((String) param.get("com.taldevio.business.Constant.userId"), resultListener);
    }
}

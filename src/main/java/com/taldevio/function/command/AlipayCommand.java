/*
 * Pulls the activity and the order info string out of the parameter map by key. It passes them,
 * with the String result listener, to the receiver's pay. Absent keys become null arguments, and
 * wrongly typed values throw ClassCastException.
 */
package com.taldevio.function.command;

import android.app.Activity;

import com.taldevio.function.command.base.Command;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.receiver.AlipayReceiver;

import java.util.Map;

public class AlipayCommand extends Command<String, AlipayReceiver> {

    public AlipayCommand(AlipayReceiver receiver) {
        super(receiver);
    }

    @Override
    public void execute(Map<String, Object> param, ResultListener<String> resultListener) {
        receiver.pay((Activity) param.get("com.taldevio.business.Constant.activity"),
                (String) param.get("com.taldevio.business.Constant.orderInfo"), resultListener);
    }
}

/*
 * Reads the activity and the badge count, held as a String, from the parameter map and forwards
 * them to updateBadgeValue. The result listener is not passed on, so nothing is ever reported
 * through it.
 */
package com.taldevio.function.command;

import android.app.Activity;

import com.taldevio.function.command.base.Command;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.receiver.BadgeReceiver;

import java.util.Map;

public class BadgeCommand extends Command<Void, BadgeReceiver> {

    public BadgeCommand(BadgeReceiver receiver) {
        super(receiver);
    }

    @Override
    public void execute(Map<String, Object> param, ResultListener<Void> resultListener) {
        receiver.updateBadgeValue((Activity) param.get("com.taldevio.business.Constant.activity"),
                (String) param.get("com.taldevio.business.Constant.badgeCount"));
    }
}

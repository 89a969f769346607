/*
 * Handles the result of a friend request sent from the chat screen. On success it hides the chat
 * activity's apply-friend bar and shows the success hint as a toast. On failure it only shows the
 * failure hint. Both toasts use the application context.
 */
package com.taldevio.uikit.ui.chat;

import android.view.View;
import android.widget.Toast;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;

class ApplyFriendCallback implements HNCallback<Boolean, HNError> {

    final KumanChatActivity chatActivity;

    ApplyFriendCallback(KumanChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onSuccess(Boolean data) {
        chatActivity.mApplyFriendLayout.setVisibility(View.GONE);
        Toast.makeText(chatActivity.mActivity.getApplicationContext(), chatActivity.mAddFriendSuccessHintModel, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(HNError error) {
        Toast.makeText(chatActivity.mActivity.getApplicationContext(), chatActivity.mAddFriendFailHintModel, Toast.LENGTH_SHORT).show();
    }

}

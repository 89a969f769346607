/*
 * Runs a one-to-one chat screen between the sending user and the target user passed in the launch
 * intent, storing messages on the portal server through HNClientFactory and pushing files through
 * UploadFileClientFactory. onCreate reads both users, builds the clients and views, and then
 * initData fetches chat info before the first page of history, so that older messages are built
 * with the target's nickname and photo. An outgoing message is appended to mMsgList and to the
 * adapter together, then upload sends any file first and the chat record second. mMsgList must
 * stay in the adapter's order, because every status, progress and retry update uses a message's
 * index in it as the adapter position. Recorded audio and picked locations reach the screen as
 * EventBus events on the main thread.
 */
package com.taldevio.uikit.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnRecordFinish;
import com.taldevio.nativeui.common.kumanIM.KMUserInfo;
import com.taldevio.nativeui.common.kumanIM.KumanMsgKit;
import com.taldevio.nativeui.helper.FileKit;
import com.taldevio.nativeui.map.BaiduMapActivity;
import com.taldevio.nativeui.map.GaoDeMapActivity;
import com.taldevio.nativeui.map.GoogleMapActivity;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.UploadFileClientFactory;
import com.taldevio.nativeui.server.resp.ChatInfoResp;
import com.taldevio.nativeui.server.resp.HistoryMsgInfoResp;
import com.taldevio.nativeui.server.resp.HistoryMsgResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.UploadResp;
import com.taldevio.nativeui.server.task.RequestChatImageTask;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.chat.adapter.ChatAdapter;
import com.taldevio.uikit.ui.chat.model.ApplyChatContent;
import com.taldevio.uikit.ui.chat.model.AudioChatContent;
import com.taldevio.uikit.ui.chat.model.ChatContent;
import com.taldevio.uikit.ui.chat.model.HNChatMsg;
import com.taldevio.uikit.ui.chat.model.ImageChatContent;
import com.taldevio.uikit.ui.chat.model.LocationChatContent;
import com.taldevio.uikit.ui.chat.model.RecFriendChatContent;
import com.taldevio.uikit.ui.chat.model.TextChatContent;
import com.taldevio.uikit.ui.chat.model.VideoChatContent;
import com.taldevio.uikit.ui.post.RecordDialogFragment;
import com.taldevio.uikit.ui.post.face.Face;
import com.taldevio.uikit.ui.post.face.FaceView;
import com.taldevio.uikit.ui.widget.FaceEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 两个用户之间的私聊页面：进入时向门户服务器取历史消息，发送的消息先加入列表再上传
 * （图片、视频、语音先上传文件，再把消息交给服务器）
 */
@RuntimePermissions
public class KumanChatActivity extends BaseActivity implements ChatAdapter.OnClickMsgListener {

    private static final String TAG = KumanChatActivity.class.getSimpleName();

    /**
     * Intent extra keys for the two KMUserInfo values: open writes them and onCreate reads them
     * back as Parcelables, so both sides must use the same keys.
     */
    private static final String EXTRA_SEND_USER = "KumanChatActivity.sendUserInfo";
    private static final String EXTRA_TARGET_USER = "KumanChatActivity.targetUserInfo";

    /** ChooseCaptureActivity 以此请求码返回拍摄结果 */
    private static final int REQUEST_CODE_CAPTURE = 998;
    /**
     * Request code for the system content picker started by requestStoragePermission;
     * onActivityResult uses it to send the result to the gallery branch rather than the capture
     * branch.
     */
    private static final int REQUEST_CODE_ALBUM = 1001;

    /** 每次取历史消息的条数 */
    private static final int HISTORY_MSG_NUM = 20;

    Activity mActivity;
    View mApplyFriendLayout;
    /**
     * These hint texts start from string resources in onCreate and are replaced in refreshText
     * whenever the multi-language text supplies a non-null value.
     */
    String mAddFriendSuccessHintModel;
    String mAddFriendFailHintModel;

    /**
     * Sender and receiver identities. showChatInfo replaces the receiver with the server's
     * nickname and photo but keeps its id, and toUserId parses both ids to int for every request.
     */
    private KMUserInfo mSendUser;
    private KMUserInfo mTargetUser;

    private RecyclerView mChatRV;
    private ChatAdapter mChatAdapter;
    /** 与 ChatAdapter 中的消息同序，用来找到消息当前的位置 */
    private final List<HNChatMsg> mMsgList = new ArrayList<>();

    /** 发出的图片、视频上传后在服务器上的地址，按本地路径查找 */
    private final Map<String, String> mUploadedUrls = new ConcurrentHashMap<>();
    /**
     * mLoadingHistory drops overlapping history requests caused by repeated scroll events.
     * mNoMoreHistory stops further requests once a short page or error 101 arrives. Both flags are
     * only changed on the main thread.
     */
    private boolean mLoadingHistory;
    private boolean mNoMoreHistory;

    /** 聊天信息：对方的主页、自己的主页、聊天设置 */
    private ChatInfoResp mChatInfo;

    private TextView mTitleTV;
    private CheckBox mStealthCB;
    private CheckBox mTopCB;
    private CheckBox mMuteCB;
    private TextView mAddFriendTV;
    private FaceEditText mInputET;
    private FaceView mFaceView;
    private TextView mSendTV;
    private TextView mImageTV;
    private TextView mLocationTV;

    /**
     * Both clients are built in onCreate with the stored login cookie, so every request is made as
     * the logged-in user.
     */
    private HNClientFactory mClientFactory;
    private UploadFileClientFactory mUploadClientFactory;

    /**
     * A single MediaPlayer is reused for every voice message and released in onDestroy.
     * mPlayingVoice holds the content that is playing now, so stopVoice can find its row and reset
     * it.
     */
    private MediaPlayer mVoicePlayer;
    private AudioChatContent mPlayingVoice;

    /**
     * Permission hint texts shown by the denied and never-ask-again handlers; refreshText may
     * replace them before they are shown.
     */
    private String mApplyAddFriendModel;
    private String mLocationPermissionHintModel;
    private String mRecordPermissionHintModel;
    private String mStoragePermissionHintModel;

    /**
     * Returns without starting anything when the caller is gone or either user is missing;
     * onCreate repeats the user check and finishes if either user cannot be read.
     */
    public static void open(Activity activity, KMUserInfo sendUserInfo, KMUserInfo targetUserInfo) {
        if (activity == null || activity.isDestroyed() || sendUserInfo == null || targetUserInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, KumanChatActivity.class);
        intent.putExtra(EXTRA_SEND_USER, sendUserInfo);
        intent.putExtra(EXTRA_TARGET_USER, targetUserInfo);
        activity.startActivity(intent);
    }

    /**
     * The generated dispatcher calls this only once all three permissions are granted. It shows
     * the record dialog, whose result comes back as an EventOnRecordFinish event.
     * commitAllowingStateLoss lets the dialog be added even after the activity's state has been
     * saved.
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestRecordPermission() {
        getSupportFragmentManager().beginTransaction()
                .add(RecordDialogFragment.newInstance(false), "")
                .commitAllowingStateLoss();
    }

    /**
     * Denial and never-ask-again show the same hint dialog, using whichever text refreshText left
     * in place.
     */
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRecordDenied() {
        PermissionHelper.showPermissionDialog(this, mRecordPermissionHintModel);
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRecordNeverAskAgain() {
        PermissionHelper.showPermissionDialog(this, mRecordPermissionHintModel);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestStoragePermission() {
        // 从相册选择图片或视频
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The type is set to any file, and EXTRA_MIME_TYPES then narrows the picker to images and
        // videos; onActivityResult tells the two apart by the content resolver's MIME type.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showStoragePermissionDenied() {
        PermissionHelper.showPermissionDialog(this, mStoragePermissionHintModel);
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showStoragePermissionNeverAskAgain() {
        PermissionHelper.showPermissionDialog(this, mStoragePermissionHintModel);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void requestLocationPermission() {
        // 按后台配置的地图选择位置，选好后经 KumanMsgKit 发回本页
        AppConfigModel appConfig = AppInfoUtils.getAppConfigs(getApplicationContext());
        // A missing config or an empty map type selects the default picker; onClickLocation uses
        // the same rule to pick the map viewer.
        String mapType = appConfig == null || TextUtils.isEmpty(appConfig.getCurrentMapType()) ? "baidu" : appConfig.getCurrentMapType();
        // The current end of mMsgList is passed to the picker as the relative position. A fresh
        // pick arrives with isResend false, so onLocationMsg appends a new message instead of
        // using this index.
        int position = mMsgList.size();
        if ("google".equals(mapType)) {
            GoogleSendLocationActivity.open(this, position);
        } else if ("amap".equals(mapType)) {
            AMapSendLocationActivity.open(this, position);
        } else {
            BaiduSendLocationActivity.open(this, position);
        }
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationPermissionDenied() {
        PermissionHelper.showPermissionDialog(this, mLocationPermissionHintModel);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationPermissionNeverAskAgain() {
        PermissionHelper.showPermissionDialog(this, mLocationPermissionHintModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which calls the matching NeedsPermission,
        // OnPermissionDenied or OnNeverAskAgain method for that request code.
        KumanChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        Intent intent = getIntent();
        // When either user is missing the screen finishes before any view is set up or EventBus is
        // registered, which is why onDestroy checks isRegistered before unregistering.
        mSendUser = intent == null ? null : intent.getParcelableExtra(EXTRA_SEND_USER);
        mTargetUser = intent == null ? null : intent.getParcelableExtra(EXTRA_TARGET_USER);
        if (mSendUser == null || mTargetUser == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_kuman_chat);
        // Registered before the views are built, so onRecordFinish and onLocationMsg receive
        // events for as long as the screen exists.
        EventBus.getDefault().register(this);

        String cookie = CookieUtils.getRealmCookieStr(getApplicationContext());
        mClientFactory = new HNClientFactory(cookie);
        mUploadClientFactory = new UploadFileClientFactory(cookie);

        // Default texts taken from resources; refreshText may replace them with server language
        // text right after initView.
        mApplyAddFriendModel = getString(R.string.chat_apply_add_friend);
        mAddFriendSuccessHintModel = getString(R.string.chat_add_friend_success);
        mAddFriendFailHintModel = getString(R.string.chat_add_friend_failed);
        mLocationPermissionHintModel = getString(R.string.permission_hint_location);
        mRecordPermissionHintModel = getString(R.string.permission_hint_record);
        mStoragePermissionHintModel = getString(R.string.permission_hint_write_storage);

        // The order matters: initView creates the adapter and text views that refreshText writes
        // to, and initData's callbacks use those same views and lists.
        initView();
        refreshText();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mVoicePlayer != null) {
            mVoicePlayer.release();
            mVoicePlayer = null;
        }
    }

    private void initView() {
        View rootLayout = getView(R.id.layout_root);
        // Top padding equal to the status bar height keeps the layout from drawing under the
        // status bar.
        rootLayout.setPadding(0, super.getStatusBarHeight(), 0, 0);

        TextView backTV = getView(R.id.tv_back);
        backTV.setOnClickListener(v -> finish());
        mTitleTV = getView(R.id.tv_title);
        // The title falls back to the id when the name is empty, so a user with id 42 and no name
        // shows 42.
        mTitleTV.setText(TextUtils.isEmpty(mTargetUser.getName()) ? mTargetUser.getId() : mTargetUser.getName());

        // 聊天设置：取到聊天信息后，用户每次改动都交给服务器
        mStealthCB = getView(R.id.cb_stealth);
        mTopCB = getView(R.id.cb_top);
        mMuteCB = getView(R.id.cb_mute);
        // All three boxes share one listener, so any toggle sends the full set of three values.
        // saveChatSetting ignores toggles until mChatInfo is set.
        CompoundButton.OnCheckedChangeListener settingListener = (button, isChecked) -> saveChatSetting();
        mStealthCB.setOnCheckedChangeListener(settingListener);
        mTopCB.setOnCheckedChangeListener(settingListener);
        mMuteCB.setOnCheckedChangeListener(settingListener);

        // 加好友：发出好友申请消息
        mApplyFriendLayout = getView(R.id.layout_apply_friend);
        mAddFriendTV = getView(R.id.tv_add_friend);
        // The apply message takes whatever text mApplyAddFriendModel holds at click time, which
        // refreshText may already have replaced.
        mAddFriendTV.setOnClickListener(v -> sendMsg(new ApplyChatContent(mApplyAddFriendModel, getSendAvatar())));

        mChatRV = getView(R.id.rv_chat);
        // ChatLayoutManager reports additions through onItemsAdded, and scrolling to the reported
        // end position keeps the newest row in view after addChat. A negative position is ignored.
        ChatLayoutManager layoutManager = new ChatLayoutManager(this);
        layoutManager.addOnItemsChangeListener(new ChatLayoutManager.OnItemsChangeListener() {
            @Override
            public void onItemsAdded(int endPosition) {
                if (endPosition >= 0) {
                    mChatRV.scrollToPosition(endPosition);
                }
            }

            @Override
            public void onItemsChanged(int startPosition, int endPosition) {
            }
        });
        mChatRV.setLayoutManager(layoutManager);
        mChatAdapter = new ChatAdapter(this);
        mChatAdapter.setOnClickMsgListener(this);
        mChatRV.setAdapter(mChatAdapter);
        mChatRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 滑到顶部时取更早的消息
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    loadHistory();
                }
            }
        });

        mInputET = getView(R.id.et_input);
        mSendTV = getView(R.id.tv_send);
        mSendTV.setOnClickListener(v -> sendText());

        TextView voiceTV = getView(R.id.tv_voice);
        // Each media button goes through the generated permission check, which runs the
        // NeedsPermission method directly when permission is already granted.
        voiceTV.setOnClickListener(v -> KumanChatActivityPermissionsDispatcher.requestRecordPermissionWithPermissionCheck(this));
        mImageTV = getView(R.id.tv_image);
        mImageTV.setOnClickListener(v -> KumanChatActivityPermissionsDispatcher.requestStoragePermissionWithPermissionCheck(this));
        TextView captureTV = getView(R.id.tv_capture);
        captureTV.setOnClickListener(v -> ChooseCaptureActivity.open(this));
        mLocationTV = getView(R.id.tv_location);
        mLocationTV.setOnClickListener(v -> KumanChatActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(this));

        // 表情
        mFaceView = getView(R.id.view_face);
        mFaceView.setFaceView(getView(R.id.tv_face));
        mFaceView.setHideToggle(mInputET);
        mFaceView.setFaceViewListener(new FaceView.FaceViewListener() {
            @Override
            public void onSelectFace(Face face) {
                mInputET.insertFace(face);
            }

            @Override
            public void onClickDelete() {
                // Deletion is sent as a DEL key press, so the input removes whatever a keyboard
                // backspace would remove before the cursor.
                mInputET.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }

            @Override
            public void onClickSend() {
                sendText();
            }
        });
    }

    private void refreshText() {
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        // Gson returns null for a null or empty JSON string, which leads to the early return below
        // and leaves the resource defaults in place.
        MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = textResp == null ? null : textResp.getSiteConfig();
        if (siteConfig == null) {
            return;
        }
        // Each text below is replaced only when the server supplies a non-null value, so missing
        // keys keep the resource defaults.
        mChatAdapter.refreshText(siteConfig);
        if (siteConfig.getTextSend() != null) mSendTV.setText(siteConfig.getTextSend());
        if (siteConfig.getTextAddFriend() != null) mAddFriendTV.setText(siteConfig.getTextAddFriend());
        if (siteConfig.getTextImage() != null) mImageTV.setText(siteConfig.getTextImage());
        if (siteConfig.getTextLocation() != null) mLocationTV.setText(siteConfig.getTextLocation());
        if (siteConfig.getTextApplyAddFriend() != null) mApplyAddFriendModel = siteConfig.getTextApplyAddFriend();
        if (siteConfig.getTextAddFriendSuccess() != null) mAddFriendSuccessHintModel = siteConfig.getTextAddFriendSuccess();
        if (siteConfig.getTextAddFriendFailed() != null) mAddFriendFailHintModel = siteConfig.getTextAddFriendFailed();
        if (siteConfig.getTextLocationPermission() != null) mLocationPermissionHintModel = siteConfig.getTextLocationPermission();
        if (siteConfig.getTextRecordPermisson() != null) mRecordPermissionHintModel = siteConfig.getTextRecordPermisson();
        if (siteConfig.getTextWriteStoragePermission() != null) mStoragePermissionHintModel = siteConfig.getTextWriteStoragePermission();
    }

    /**
     * 先取聊天信息（对方的昵称、头像），再取历史消息，对方的消息用对方的头像
     */
    @Override
    protected void initData() {
        // Both callbacks end in loadHistory on the main thread, so history loads whether or not
        // chat info succeeds. On failure the target keeps the name and avatar from the intent.
        mClientFactory.getChatInfo(toUserId(mSendUser), toUserId(mTargetUser), new HNCallback<ChatInfoResp, HNError>() {
            @Override
            public void onSuccess(ChatInfoResp data) {
                runOnUiThread(() -> {
                    if (data != null) {
                        showChatInfo(data);
                    }
                    loadHistory();
                });
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", getChatInfo failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                runOnUiThread(() -> loadHistory());
            }
        });
    }

    private void showChatInfo(ChatInfoResp chatInfo) {
        // The new KMUserInfo keeps the original id, so later requests still reach the same user,
        // while history rows built afterwards use this nickname and photo.
        mTargetUser = new KMUserInfo(mTargetUser.getId(), chatInfo.getNickname(), chatInfo.getPhoto());
        mTitleTV.setText(TextUtils.isEmpty(mTargetUser.getName()) ? mTargetUser.getId() : mTargetUser.getName());
        if (chatInfo.isFriend()) {
            mApplyFriendLayout.setVisibility(View.GONE);
        }
        // 先显示服务器上的设置，再记下聊天信息：此后的改动才交给服务器
        mStealthCB.setChecked(chatInfo.isStealth());
        mTopCB.setChecked(chatInfo.isTop());
        mMuteCB.setChecked(chatInfo.isMute());
        mChatInfo = chatInfo;
    }

    private void saveChatSetting() {
        // mChatInfo stays null until showChatInfo has run, so toggles made before chat info
        // arrives, or after the request fails, are not sent.
        if (mChatInfo == null) {
            return;
        }
        // The result is only logged, so after a failed save the boxes keep showing the values that
        // were not saved.
        mClientFactory.setChatStealth(toUserId(mSendUser), toUserId(mTargetUser), mStealthCB.isChecked(), mTopCB.isChecked(), mMuteCB.isChecked(),
                new HNCallback<Void, HNError>() {
                    @Override
                    public void onSuccess(Void data) {
                    }

                    @Override
                    public void onFail(HNError error) {
                        Logger.i(TAG + ", setChatStealth failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                    }
                });
    }

    /**
     * 取历史消息：从服务器上已有的（列表中发送成功的）消息之后再取一页更早的
     */
    private void loadHistory() {
        if (mLoadingHistory || mNoMoreHistory) {
            return;
        }
        mLoadingHistory = true;
        // The server offset counts only messages the server already stores, which are the history
        // items and acknowledged sends. For example, 20 history items plus 2 sent and 1 failed
        // message give start 22, and the failed one is not counted.
        int start = 0;
        for (HNChatMsg chatMsg : mMsgList) {
            if (chatMsg.getMsgStatus() == ChatContent.MsgStatus.SUCCESS) {
                start++;
            }
        }
        mClientFactory.requestHistoryPrivateMsgList(toUserId(mSendUser), toUserId(mTargetUser), start, HISTORY_MSG_NUM,
                new HNCallback<HistoryMsgInfoResp, HNError>() {
                    @Override
                    public void onSuccess(HistoryMsgInfoResp data) {
                        List<HNChatMsg> historyList = toChatMsgList(data);
                        for (HNChatMsg chatMsg : historyList) {
                            // History items are marked SUCCESS so they count toward the next
                            // offset and show no sending state.
                            chatMsg.setMsgStatus(ChatContent.MsgStatus.SUCCESS);
                        }
                        runOnUiThread(() -> {
                            mLoadingHistory = false;
                            // A page shorter than HISTORY_MSG_NUM ends paging: 13 items stops
                            // further requests, while a full page of 20 allows another.
                            mNoMoreHistory = historyList.size() < HISTORY_MSG_NUM;
                            if (historyList.isEmpty()) {
                                return;
                            }
                            // Items go to the front of both lists in the same order, so indexes
                            // stay aligned. The first page scrolls to the newest item. Later pages
                            // scroll to historyList.size(), the row that was on top before, for
                            // example position 20 after a full page.
                            boolean firstPage = mMsgList.isEmpty();
                            mMsgList.addAll(0, historyList);
                            mChatAdapter.addHistoryMsgList(historyList);
                            mChatRV.scrollToPosition(firstPage ? mMsgList.size() - 1 : historyList.size());
                        });
                    }

                    @Override
                    public void onFail(HNError error) {
                        Logger.i(TAG + ", requestHistoryPrivateMsgList failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                        runOnUiThread(() -> {
                            mLoadingHistory = false;
                            // 101：没有更早的消息
                            mNoMoreHistory = error.code() == 101;
                        });
                    }
                });
    }

    /**
     * 历史消息转为列表项：服务器新消息在前，列表旧消息在前；自己发的在右，对方发的在左
     */
    private List<HNChatMsg> toChatMsgList(HistoryMsgInfoResp historyMsgInfo) {
        List<HNChatMsg> chatMsgList = new ArrayList<>();
        if (historyMsgInfo == null || historyMsgInfo.getList() == null) {
            return chatMsgList;
        }
        for (HistoryMsgResp msg : historyMsgInfo.getList()) {
            // A message counts as ours when its sender id equals mSendUser's id as strings. Ours
            // are shown on the right with our avatar, the rest on the left with the target's
            // avatar.
            boolean isSend = mSendUser.getId().equals(msg.getSendUserId());
            ChatContent chatContent = toChatContent(msg, isSend ? getSendAvatar() : mTargetUser.getAvatar());
            // Inserting at index 0 reverses the server order, so newest-first becomes
            // oldest-first. pubdate is multiplied by 1000 before it is given to HNChatMsg, so 5
            // becomes 5000.
            chatMsgList.add(0, new HNChatMsg(isSend ? HNChatMsg.TYPE_RIGHT : HNChatMsg.TYPE_LEFT, msg.getPubdate() * 1000, chatContent));
        }
        return chatMsgList;
    }

    /**
     * 按发送时的格式还原消息内容（见 upload）：content 为 {"type": ...} JSON 的是图片、语音、视频、位置、好友申请，其余为文本
     */
    private static ChatContent toChatContent(HistoryMsgResp msg, String avatar) {
        // Null content becomes empty text. Only content starting with { is parsed as JSON.
        // Unparsable JSON or a missing type falls to the text branch, so a plain message such as
        // {hi} shows as text.
        String content = msg.getContent() == null ? "" : msg.getContent();
        JSONObject json = null;
        if (content.startsWith("{")) {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                json = null;
            }
        }
        switch (json == null ? "" : json.optString("type")) {
            case "image":
                // For every typed message the file or map image address comes from the record's
                // url field, not from the JSON.
                return new ImageChatContent(msg.getUrl(), avatar);
            case "voice":
                // optInt returns 0 when duration is missing and converts a numeric string, so a
                // duration of "12" sent by upload is read back as 12.
                return new AudioChatContent(msg.getUrl(), json.optInt("duration"), avatar, false);
            case "video":
                // Length is not stored on the server, so history videos always get 0; the cover
                // comes from the JSON written at send time.
                return new VideoChatContent(msg.getUrl(), json.optString("cover"), 0, avatar, false);
            case "location":
                // Missing coordinates become 0 through the optDouble defaults.
                return new LocationChatContent(json.optString("name"), json.optString("address"), msg.getUrl(),
                        json.optDouble("latitude", 0), json.optDouble("longitude", 0), avatar);
            case "apply":
                return new ApplyChatContent(json.optString("content"), avatar);
            default:
                return new TextChatContent(content, avatar);
        }
    }

    // ---------------------------------------------------------------- 发送

    private void sendText() {
        String text = mInputET.getText() == null ? "" : mInputET.getText().toString();
        // Input that is only whitespace is ignored and stays in the box. Otherwise the untrimmed
        // text is sent and the box is cleared.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        mInputET.setText("");
        sendMsg(new TextChatContent(text, getSendAvatar()));
    }

    /**
     * 把消息加到列表末尾并上传
     */
    private void sendMsg(ChatContent chatContent) {
        // The same object goes to the end of both lists, so indexOf in refreshStatus and
        // refreshProgress finds the matching adapter row.
        HNChatMsg chatMsg = new HNChatMsg(HNChatMsg.TYPE_RIGHT, chatContent);
        mMsgList.add(chatMsg);
        mChatAdapter.addChat(chatMsg);
        upload(chatMsg);
    }

    private void upload(HNChatMsg chatMsg) {
        ChatContent chatContent = chatMsg.getChatContent();
        // Each branch ends in sendToServer, either directly or after a file upload, and any upload
        // failure marks the message FAILED. Retries call this again with the same message object.
        switch (chatContent.getContentType()) {
            case TEXT:
                // Text is sent as is, with an empty url, which is why toChatContent treats
                // anything that is not typed JSON as text.
                sendToServer(chatMsg, ((TextChatContent) chatContent).getContent(), "", null);
                break;

            case APPLY:
                // Only the apply message passes a listener, ApplyFriendCallback, which is called
                // back on the main thread with the outcome.
                sendToServer(chatMsg, typedContent("apply", "content", ((ApplyChatContent) chatContent).getContent()), "",
                        new ApplyFriendCallback(this));
                break;

            case LOCATION:
                LocationChatContent location = (LocationChatContent) chatContent;
                // The location fields go into JSON under the keys that toChatContent reads back;
                // the map image is sent as the url.
                JSONObject json = new JSONObject();
                try {
                    json.put("type", "location");
                    json.put("name", location.getLocationName());
                    json.put("address", location.getLocationAddress());
                    json.put("latitude", location.getLatitude());
                    json.put("longitude", location.getLongitude());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendToServer(chatMsg, json.toString(), location.getMapImage(), null);
                break;

            case VOICE:
                AudioChatContent audio = (AudioChatContent) chatContent;
                // The recorded file is read fully into memory. An unreadable file marks the
                // message FAILED at once, without any network call.
                byte[] audioStream = FileKit.fileToStream(audio.getAudio());
                if (audioStream == null) {
                    refreshStatus(chatMsg, ChatContent.MsgStatus.FAILED);
                    return;
                }
                mUploadClientFactory.uploadChatAudio(audioStream, new HNCallback<UploadResp, HNError>() {
                    @Override
                    public void onSuccess(UploadResp data) {
                        // The duration is stored as a string value in the JSON and read back with
                        // optInt, which converts it.
                        sendToServer(chatMsg, typedContent("voice", "duration", String.valueOf(audio.getAudioDuration())), data.getUrl(), null);
                    }

                    @Override
                    public void onFail(HNError error) {
                        refreshStatus(chatMsg, ChatContent.MsgStatus.FAILED);
                    }
                });
                break;

            case IMAGE:
                String imagePath = ((ImageChatContent) chatContent).getImage();
                byte[] imageStream = FileKit.fileToStream(imagePath);
                if (imageStream == null) {
                    refreshStatus(chatMsg, ChatContent.MsgStatus.FAILED);
                    return;
                }
                mUploadClientFactory.uploadChatImage(imageStream, new HNCallback<UploadResp, HNError>() {
                    @Override
                    public void onSuccess(UploadResp data) {
                        // The uploaded URL is saved under the local path, so onViewImageFile opens
                        // the server copy of a picture that was sent.
                        mUploadedUrls.put(imagePath, data.getUrl());
                        sendToServer(chatMsg, typedContent("image", null, null), data.getUrl(), null);
                    }

                    @Override
                    public void onFail(HNError error) {
                        refreshStatus(chatMsg, ChatContent.MsgStatus.FAILED);
                    }
                }, (alreadyLength, totalLength, isCompleted) -> refreshProgress(chatMsg, alreadyLength, totalLength, isCompleted));
                break;

            case VIDEO:
                // Unlike images and audio, the video is handed to the upload client by path
                // instead of being read into memory here.
                String videoPath = ((VideoChatContent) chatContent).getAudio();
                mUploadClientFactory.uploadChatVideo(videoPath, new HNCallback<UploadResp, HNError>() {
                    @Override
                    public void onSuccess(UploadResp data) {
                        mUploadedUrls.put(videoPath, data.getUrl());
                        // The upload response's turl becomes the cover field, which toChatContent
                        // later uses for history videos.
                        sendToServer(chatMsg, typedContent("video", "cover", data.getTurl()), data.getUrl(), null);
                    }

                    @Override
                    public void onFail(HNError error) {
                        refreshStatus(chatMsg, ChatContent.MsgStatus.FAILED);
                    }
                }, (alreadyLength, totalLength, isCompleted) -> refreshProgress(chatMsg, alreadyLength, totalLength, isCompleted));
                break;

            default:
                break;
        }
    }

    /**
     * 把消息交给门户服务器：文本消息 content 为文字，其它消息 content 为 {"type": ...} JSON、url 为文件地址
     */
    private void sendToServer(HNChatMsg chatMsg, String content, String url, HNCallback<Boolean, HNError> listener) {
        // Both outcomes update the row through refreshStatus. The optional listener is called on
        // the main thread after that update has been queued.
        mClientFactory.uploadSinglePrivateTextMsg(toUserId(mSendUser), toUserId(mTargetUser), content, url,
                new HNCallback<Void, HNError>() {
                    @Override
                    public void onSuccess(Void data) {
                        refreshStatus(chatMsg, ChatContent.MsgStatus.SUCCESS);
                        if (listener != null) {
                            runOnUiThread(() -> listener.onSuccess(true));
                        }
                    }

                    @Override
                    public void onFail(HNError error) {
                        Logger.i(TAG + ", uploadSinglePrivateTextMsg failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                        refreshStatus(chatMsg, ChatContent.MsgStatus.FAILED);
                        if (listener != null) {
                            runOnUiThread(() -> listener.onFail(error));
                        }
                    }
                });
    }

    /**
     * Builds {"type": type} plus at most one extra key. A null key adds nothing and a null value
     * is stored as "", so ("video", "cover", null) gives {"type":"video","cover":""}.
     */
    private static String typedContent(String type, String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            if (key != null) {
                json.put(key, value == null ? "" : value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 刷新消息的发送状态（服务器回调可能不在主线程）
     */
    private void refreshStatus(HNChatMsg chatMsg, ChatContent.MsgStatus status) {
        // The index is looked up on the main thread when the update runs, so it is still correct
        // after history has been added above. Successful images and videos get a full progress
        // update at 100 instead of a plain status change.
        runOnUiThread(() -> {
            int position = mMsgList.indexOf(chatMsg);
            if (position < 0) {
                return;
            }
            ChatContent.ContentType type = chatMsg.getChatContent().getContentType();
            if (status == ChatContent.MsgStatus.SUCCESS
                    && (ChatContent.ContentType.IMAGE == type || ChatContent.ContentType.VIDEO == type)) {
                mChatAdapter.refreshImageVideoMsgStatus(position, 100, true, type);
            } else {
                mChatAdapter.refreshMsgStatus(position, status);
            }
        });
    }

    /**
     * 图片、视频上传进度（可能在后台线程回调）
     */
    private void refreshProgress(HNChatMsg chatMsg, long alreadyLength, long totalLength, boolean isCompleted) {
        // Completed uploads and unknown sizes are skipped. Progress is a whole percentage, so 3000
        // of 12000 bytes gives 25; multiplying the long by 100 before dividing keeps small
        // fractions from becoming 0.
        if (isCompleted || totalLength <= 0) {
            return;
        }
        int progress = (int) (alreadyLength * 100 / totalLength);
        runOnUiThread(() -> {
            int position = mMsgList.indexOf(chatMsg);
            // Progress is drawn only while the message's status is LOADING and the message is
            // still in the list.
            if (position >= 0 && chatMsg.getMsgStatus() == ChatContent.MsgStatus.LOADING) {
                mChatAdapter.refreshImageVideoMsgStatus(position, progress, false, chatMsg.getChatContent().getContentType());
            }
        });
    }

    /**
     * 录音完成（RecordPlayDialogFragment 发出）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordFinish(EventOnRecordFinish event) {
        // An event without a file path is ignored; otherwise the recording is sent as a voice
        // message with its reported duration.
        if (TextUtils.isEmpty(event.getRecordFilePath())) {
            return;
        }
        sendMsg(new AudioChatContent(event.getRecordFilePath(), event.getRecordDuration(), getSendAvatar(), false));
    }

    /**
     * 选好的位置（Send*LocationActivity 经 KumanMsgKit 发出）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationMsg(KumanMsgKit.LocationMsgEvent event) {
        // Resend events come from onClickSendMsgRetry and carry the message's index; the row is
        // set back to LOADING and the same message is uploaded again. An index outside the list is
        // dropped.
        if (event.isResend()) {
            int position = event.getRelativePosition();
            if (position < 0 || position >= mMsgList.size()) {
                return;
            }
            HNChatMsg chatMsg = mMsgList.get(position);
            mChatAdapter.refreshMsgStatus(position, ChatContent.MsgStatus.LOADING);
            upload(chatMsg);
            return;
        }
        // Coordinates arrive as strings, and parseDouble turns unparsable or null values into 0.
        sendMsg(new LocationChatContent(event.getLocationName(), event.getAddress(), event.getMapImage(),
                parseDouble(event.getLatitude()), parseDouble(event.getLongitude()), getSendAvatar()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result is ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAPTURE) {
            String path = data.getStringExtra(ChooseCaptureActivity.EXTRA_FILE_PATH);
            // When the type extra is missing the result is treated as an image.
            int fileType = data.getIntExtra(ChooseCaptureActivity.EXTRA_FILE_TYPE, ChooseCaptureActivity.TYPE_IMAGE);
            sendFile(path, fileType == ChooseCaptureActivity.TYPE_VIDEO);
        } else if (requestCode == REQUEST_CODE_ALBUM && data.getData() != null) {
            Uri uri = data.getData();
            String mimeType = getContentResolver().getType(uri);
            boolean isVideo = mimeType != null && mimeType.startsWith("video");
            if (isVideo) {
                // Picked videos are always copied into the cache. copyToCache returns null on
                // failure, and sendFile then does nothing.
                sendFile(copyToCache(uri, ".mp4"), true);
                return;
            }
            // 相册图片：先查媒体库里的文件路径，查不到或读不了时复制一份
            new RequestChatImageTask(this, uri, new HNCallback<String, HNError>() {
                @Override
                public void onSuccess(String imagePath) {
                    // The media store path is used only when the file can be read; otherwise, and
                    // when the lookup fails, the content is copied into the cache as a .jpg.
                    sendFile(new File(imagePath).canRead() ? imagePath : copyToCache(uri, ".jpg"), false);
                }

                @Override
                public void onFail(HNError error) {
                    sendFile(copyToCache(uri, ".jpg"), false);
                }
            }).execute();
        }
    }

    private void sendFile(String path, boolean isVideo) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (isVideo) {
            VideoChatContent videoContent = new VideoChatContent(path, "", 0, getSendAvatar(), false);
            // createVideoThumbnail can return null for a file it cannot decode; the cover is set
            // before the message reaches the adapter.
            Bitmap cover = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            videoContent.setCoverBitmap(cover);
            sendMsg(videoContent);
        } else {
            sendMsg(new ImageChatContent(path, getSendAvatar()));
        }
    }

    /**
     * 把相册里选中的文件复制到缓存目录，返回其路径
     */
    private String copyToCache(Uri uri, String suffix) {
        // The name combines the current time in milliseconds with a suffix chosen by the MIME
        // branch, not taken from the file itself.
        File file = new File(getCacheDir(), "chat_" + System.currentTimeMillis() + suffix);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // When the resolver gives no stream, null is returned so the caller sends nothing.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    // ---------------------------------------------------------------- 点击消息

    /**
     * 点文本消息：其中有网址时打开它
     */
    @Override
    public void onClickTextMsg(String text) {
        Matcher matcher = Patterns.WEB_URL.matcher(text == null ? "" : text);
        if (matcher.find()) {
            String url = matcher.group();
            onClickLink(url.startsWith("http") ? url : "http://" + url);
        }
    }

    @Override
    public void onClickAudio(int position, AudioChatContent audioChatContent, String path) {
        // Any voice already playing is stopped and its row reset first, so only one voice plays at
        // a time, and the player is left reset so a new data source can be set.
        stopVoice();
        mPlayingVoice = audioChatContent;
        if (mVoicePlayer == null) {
            mVoicePlayer = new MediaPlayer();
        }
        mVoicePlayer.setOnCompletionListener(mp -> stopVoice());
        mVoicePlayer.setOnErrorListener((mp, what, extra) -> {
            stopVoice();
            return true;
        });
        try {
            mVoicePlayer.setDataSource(path);
            // Preparation runs asynchronously and playback starts in the prepared callback.
            // Completion and errors both go through stopVoice, and returning true from the error
            // listener stops the completion listener from also running.
            mVoicePlayer.setOnPreparedListener(MediaPlayer::start);
            mVoicePlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
            stopVoice();
        }
    }

    /**
     * 停止播放语音并复位其播放状态
     */
    private void stopVoice() {
        // reset keeps the player for reuse; only onDestroy releases it.
        if (mVoicePlayer != null) {
            mVoicePlayer.reset();
        }
        if (mPlayingVoice != null) {
            // The field is cleared before the adapter is told, so a second stop does nothing. When
            // the message is no longer in the list, its play flag is cleared directly.
            AudioChatContent voice = mPlayingVoice;
            mPlayingVoice = null;
            int position = indexOfContent(voice);
            if (position >= 0) {
                mChatAdapter.refreshVoiceComplete(position, voice);
            } else {
                voice.setPlay(false);
            }
        }
    }

    private int indexOfContent(ChatContent chatContent) {
        for (int i = 0; i < mMsgList.size(); i++) {
            // The comparison is by reference, since the adapter row holds the same content object.
            if (mMsgList.get(i).getChatContent() == chatContent) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 发出的图片、视频看上传后的地址（历史消息里本就是地址）
     */
    @Override
    public void onViewImageFile(String path) {
        // Falling back to the given path covers history items, whose path is already the server
        // URL, and sent files whose upload has not finished.
        String url = mUploadedUrls.get(path);
        ViewLargeImageActivity.open(this, url == null ? path : url);
    }

    @Override
    public void onViewVideo(String videoPath, String coverPath, Bitmap coverBitmap) {
        String url = mUploadedUrls.get(videoPath);
        ViewChatVideoActivity.open(this, url == null ? videoPath : url, coverPath, coverBitmap);
    }

    @Override
    public void onClickLocation(LocationChatContent locationChatContent) {
        AppConfigModel appConfig = AppInfoUtils.getAppConfigs(getApplicationContext());
        String mapType = appConfig == null || TextUtils.isEmpty(appConfig.getCurrentMapType()) ? "baidu" : appConfig.getCurrentMapType();
        // Coordinates are passed to the map screens as strings, using the same map choice rule as
        // requestLocationPermission.
        String latitude = String.valueOf(locationChatContent.getLatitude());
        String longitude = String.valueOf(locationChatContent.getLongitude());
        String name = locationChatContent.getLocationName();
        String address = locationChatContent.getLocationAddress();
        if ("google".equals(mapType)) {
            GoogleMapActivity.open(this, latitude, longitude, name, address);
        } else if ("amap".equals(mapType)) {
            GaoDeMapActivity.open(this, latitude, longitude, name, address);
        } else {
            BaiduMapActivity.open(this, latitude, longitude, name, address);
        }
    }

    @Override
    public void onClickFriendCard(RecFriendChatContent friendChatContent) {
        // Opens another chat screen on top, with the same sender and the recommended friend as
        // target; this screen stays underneath.
        open(this, mSendUser, new KMUserInfo(friendChatContent.getFriendId(), friendChatContent.getFriendName(), friendChatContent.getFriendAvatar()));
    }

    /**
     * 点对方头像：打开对方的主页
     */
    @Override
    public void onClickTargetUser() {
        // mChatInfo is null until chat info loads, so clicks before then do nothing.
        if (mChatInfo != null) {
            onClickLink(mChatInfo.getUrl());
        }
    }

    /**
     * 点自己的头像：打开自己的主页
     */
    @Override
    public void onClickSendUser() {
        if (mChatInfo != null) {
            onClickLink(mChatInfo.getSendUserUrl());
        }
    }

    @Override
    public void onClickLink(String link) {
        // Empty or null links are ignored.
        if (!TextUtils.isEmpty(link)) {
            LoadActivity.open(this, link);
        }
    }

    @Override
    public void onClickSendMsgRetry(int position, ChatContent.ContentType contentType, HNChatMsg chatMsg) {
        // A location retry goes back through KumanMsgKit with resend set to true. onLocationMsg
        // then re-uploads the message at this index, which is checked for range there.
        if (ChatContent.ContentType.LOCATION == contentType) {
            LocationChatContent location = (LocationChatContent) chatMsg.getChatContent();
            KumanMsgKit.sendLocation(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()),
                    location.getMapImage(), location.getLocationName(), location.getLocationAddress(), mMsgList.indexOf(chatMsg), true);
            return;
        }
        // Other types are retried in place: the row is set back to LOADING and the same message is
        // uploaded again.
        int current = mMsgList.indexOf(chatMsg);
        if (current < 0) {
            return;
        }
        mChatAdapter.refreshMsgStatus(current, ChatContent.MsgStatus.LOADING);
        upload(chatMsg);
    }

    // ---------------------------------------------------------------- 工具

    /**
     * 发送方头像：未带头像时用当前登录用户的头像
     */
    private String getSendAvatar() {
        // The avatar from the intent comes first, then the logged-in user's avatar, and "" when no
        // user is stored.
        if (!TextUtils.isEmpty(mSendUser.getAvatar())) {
            return mSendUser.getAvatar();
        }
        HNUserInfo userInfo = AccountUtils.getHNUserInfo();
        return userInfo == null ? "" : userInfo.getAvatarUrl();
    }

    private static int toUserId(KMUserInfo userInfo) {
        try {
            // A non-numeric, empty or null id gives 0, which is then sent in requests as 0.
            return Integer.parseInt(userInfo.getId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String value) {
        try {
            // A null or malformed value gives 0.
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}

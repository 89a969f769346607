/*
 * Shows a bottom-sheet dialog listing the replies to one parent comment, fetched page by page from
 * the community client, and lets the user post a reply or toggle a like on a reply. newInstance
 * stores the arguments, and onCreate reads them and builds the context, the client and the format
 * strings. onCreateDialog then inflates the layout, wires the listeners in initView, starts the
 * first page load and applies multi-language text, so onCreate must run first. Paging state
 * (mCurrentPage, isLoadMore) is advanced by doLoadMoreSuccess and checked by the load-more
 * listener. Tapping a user in the list sets mSelectCommentId and mSelectUser, which the next send
 * uses and then clears.
 */
package com.taldevio.uikit.ui.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.business.API;
import com.taldevio.function.helper.KeyboardHelper;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.CommunityClientFactory;
import com.taldevio.nativeui.server.resp.CommunityVideoCommentResp;
import com.taldevio.nativeui.server.resp.CommunityVideoCommentUser;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.PageCommunityVideoCommentResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.callback.SVOperateCallback;
import com.taldevio.uikit.common.callback.SVResult;
import com.taldevio.uikit.common.event.EventOnRefreshComment;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.friendcircle.adapter.ReplyAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SVReplyDialogFragment extends DialogFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; renaming one side alone makes
     * onCreate fall back to its default value.
     */
    private static final String EXTRA_TOTAL_REPLY_COUNT = "SVReplyDialogFragment.totalReplyCount";
    private static final String EXTRA_PARENT_COMMENT_ID = "SVReplyDialogFragment.commentId";
    private static final String EXTRA_PARENT_COMMENT_USERNAME = "SVReplyDialogFragment.commentUsername";
    
    private final String TAG = SVReplyDialogFragment.class.getSimpleName();

    /**
     * Last visible window height seen by the global layout listener: a smaller new height is taken
     * as the keyboard opening, a larger one as it closing. It starts from the view's height at
     * inflate time.
     */
    private int usableHeightPrevious;
    private int usableHeightNow;

    private SmartRefreshLayout mLoadLayout;
    private TextView mTitleTV;
    private TextView mReplyET;
    private TextView mSendTV;
    private RecyclerView mReplyRecycler;
    private Context mContext;

    private RelativeLayout mReplyLayout;

    /**
     * Empty list handed to the adapter during setup; fetched pages reach the adapter through
     * loadMore or refresh, not through this field.
     */
    private final List<CommunityVideoCommentResp> mReplyList = new ArrayList<>();

    private ReplyAdapter mReplyAdapter;
    
    private CommunityClientFactory mCommunityClientFactory;

    //加载的第几页评论
    private int mCurrentPage = 1;

    //是否加载更多回复
    private boolean isLoadMore = false;

    private String mParentCommentId;
    private String mParentCommentUsername;
    /**
     * Id of the reply the user tapped in the list; while it is empty, replies go to
     * mParentCommentId. Both send callbacks reset it to empty.
     */
    private String mSelectCommentId;

    //回复目标的用户
    private CommunityVideoCommentUser mSelectUser = null;

    /**
     * Count passed in by the caller, shown in the title until a page response supplies the
     * server's total.
     */
    private int mTotalReplyCount;

    /**
     * Page opened through LoadActivity when liking or sending is tried with no logged-in user.
     */
    private final String LOGIN_URL = API.getInstance().getBaseUrl() + "/login.html";

    // @ 回复的固定格式
    private String mReplyToUserModel;

    /**
     * Title format with one integer argument; starts as a resource string and may be replaced by
     * refreshText.
     */
    private String mReplyTotalNumModel;

    /**
     * Only the arguments bundle is set here; onCreate turns it into fields, so the values survive
     * fragment re-creation.
     */
    public static SVReplyDialogFragment newInstance(int totalReplyCount, String parentCommentId, String parentCommentUsername) {
        SVReplyDialogFragment fragment = new SVReplyDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TOTAL_REPLY_COUNT, totalReplyCount);
        bundle.putString(EXTRA_PARENT_COMMENT_ID, parentCommentId);
        bundle.putString(EXTRA_PARENT_COMMENT_USERNAME, parentCommentUsername);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is used later for format strings, the client cookie and toasts, so the
        // fragment must be attached when this runs.
        mContext = getActivity();
        mReplyTotalNumModel = getString(R.string.number_of_video_reply);
        mReplyToUserModel = mContext.getString(R.string.reply_someone);
        mCommunityClientFactory = new CommunityClientFactory(CookieUtils.getRealmCookieStr(mContext));
        
        Bundle bundle = getArguments();
        // A missing bundle or key falls back to 0 or an empty string, and the first page request
        // is then made with an empty parent id.
        mTotalReplyCount = bundle == null ? 0 : bundle.getInt(EXTRA_TOTAL_REPLY_COUNT, 0);
        mParentCommentId = bundle == null ? "" : bundle.getString(EXTRA_PARENT_COMMENT_ID, "");
        mParentCommentUsername = bundle == null ? "" : bundle.getString(EXTRA_PARENT_COMMENT_USERNAME, "");
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an activity the plain dialog from super is used, which lacks the bottom-sheet
        // style.
        Dialog mDialog = getActivity() == null ? super.onCreateDialog(savedInstanceState) : new Dialog(getActivity(), R.style.CommentBottomDialog);

        ViewGroup root = null;
        Window window = mDialog.getWindow();
        if (window != null) {
            root = (ViewGroup) window.getDecorView();
            window.getAttributes().windowAnimations = R.style.translationDialogAnim;
        }

        // Root is passed only so layout params resolve; attachToRoot is false because
        // setContentView below does the attaching.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_sv_reply, root, false);
        initView(dialogView);
        // The request is asynchronous and its callbacks touch mTitleTV and the adapter, both
        // created by initView just above; refreshText must also follow initView because it writes
        // into those views.
        loadPageReplies();
        refreshText();
        mDialog.setContentView(dialogView);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        setLocation(mDialog);
        return mDialog;
    }

    /**
     * Pins the window to the bottom edge at full width and a fixed 460dp height.
     */
    private void setLocation(Dialog dialog) {
        Window mWindow = dialog.getWindow();
        if (mWindow == null) {
            return;
        }

        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = DensityUtil.dip2px(mContext, 460);
        mWindow.setAttributes(wl);
    }

    private void initView(View view) {
        usableHeightPrevious = view.getHeight();
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            // The lambda uses mReplyLayout and mReplyET, which are assigned later in this method;
            // this works because layout callbacks only fire after initView returns.
            viewTreeObserver.addOnGlobalLayoutListener(() -> {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                // Example: the visible height drops from 1920 to 1100 when the keyboard appears,
                // so the input switches to the active background with black text; back at 1920, it
                // returns to the default background, white text and no focus.
                usableHeightNow = r.bottom - r.top;
                if (usableHeightNow < usableHeightPrevious) {
                    // 键盘弹起
                    usableHeightPrevious = usableHeightNow;
                    mReplyLayout.setBackgroundResource(R.drawable.shape_sv_comment_input_bg);
                    mReplyET.setTextColor(ResourceUtils.getColor(mContext, R.color.color_ff000000));
                } else if (usableHeightNow > usableHeightPrevious) {
                    // 键盘隐藏
                    usableHeightPrevious = usableHeightNow;
                    // 键盘隐藏
                    mReplyLayout.setBackgroundResource(R.drawable.shape_sv_comment_input_default_bg);
                    mReplyET.setTextColor(ResourceUtils.getColor(mContext, R.color.color_ffffff));
                    
                    //键盘隐藏的时候，取消焦点
                    mReplyET.setFocusable(false);
                }
            });
        }

        ImageView backIV = view.findViewById(R.id.iv_back);
        backIV.setOnClickListener(v -> dismiss());

        mLoadLayout = view.findViewById(R.id.refreshLayout);
        mLoadLayout.setEnableAutoLoadMore(true);
        // Auto load-more is on, but a request is sent only when the last page response reported
        // more pages.
        mLoadLayout.setOnLoadMoreListener(refreshLayout -> {
            if (isLoadMore) {
                mReplyRecycler.setVisibility(View.VISIBLE);
                loadPageReplies();
            }
        });

        mTitleTV = view.findViewById(R.id.tv_title);
        // Shows the caller's count until the first page response replaces it.
        mTitleTV.setText(String.format(mReplyTotalNumModel, mTotalReplyCount));

        ImageView closeIV = view.findViewById(R.id.iv_close);
        closeIV.setOnClickListener(v -> dismiss());

        mReplyLayout = view.findViewById(R.id.layout_reply);

        mReplyET = view.findViewById(R.id.et_reply);
        // The hint starts out addressing the parent comment's author; tapping a user in the list
        // rewrites it.
        mReplyET.setHint(String.format(mReplyToUserModel, mParentCommentUsername));
        // Focus is re-enabled on every touch because the keyboard-hide branch above clears it;
        // returning false lets the view handle the touch normally.
        mReplyET.setOnTouchListener((view1, motionEvent) -> {
            mReplyET.requestFocus();
            mReplyET.setFocusable(true);
            mReplyET.setFocusableInTouchMode(true);
            return false;
        });
        // A send key on the keyboard, and no fullscreen or extracted editor in landscape, so the
        // dialog stays visible while typing.
        mReplyET.setImeOptions(EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        // Returning false lets the default editor-action handling run after the send.
        mReplyET.setOnEditorActionListener((view12, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEND == actionId) {
                sendReply();
            }
            return false;
        });

        mSendTV = view.findViewById(R.id.tv_send);
        mSendTV.setOnClickListener(v -> sendReply());

        mReplyRecycler = view.findViewById(R.id.recycler_reply);
        mReplyRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // Both paints are transparent, so the decoration only adds space: 23dp between items and
        // 4dp at the edges, including after the last item.
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 23));
        mPaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));

        Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStrokeWidth(DensityUtil.dip2px(mContext, 4));
        edgePaint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));

        HorizontalDividerItemDecoration rPaint = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(mPaint)
                .edgePaint(edgePaint)
                .showLastDivider(true)
                .build();
        mReplyRecycler.addItemDecoration(rPaint);

        mReplyAdapter = new ReplyAdapter(mContext);
        mReplyRecycler.setAdapter(mReplyAdapter);
        mReplyAdapter.refresh(mReplyList);
        // The data cast depends on the click type: N_CLICK_USER carries a
        // CommunityVideoCommentResp and N_CLICK_UP carries an SVResult.
        mReplyAdapter.setListener((position, type, data) -> {
            switch (type) {
                case ReplyAdapter.N_CLICK_USER:
                    CommunityVideoCommentResp commentResp = (CommunityVideoCommentResp) data;
                    CommunityVideoCommentUser commentUser = commentResp.getCommentUser();
                    mSelectCommentId = commentResp.getId();
                    mSelectUser = commentUser;
                    // A null user or name gives an empty name in the hint, but mSelectCommentId is
                    // still set, so the reply targets the tapped reply.
                    String replyUsername = commentUser == null || commentUser.getUsername() == null ? "" : commentUser.getUsername();
                    mReplyET.setHint(String.format(mReplyToUserModel, replyUsername));
                    break;
                case ReplyAdapter.N_CLICK_UP:
                    upComment((SVResult<CommunityVideoCommentResp>) data);
                    break;
                default:
                    break;
            }
        });
    }

    private void openDetailPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        LoadActivity.openFromFragment(this, url);
    }

    private void sendReply() {
        String content = mReplyET.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The field is cleared and the keyboard closed before the request; the failure callback
        // puts the text back if the field is still empty.
        mReplyET.setText("");
        KeyboardHelper.closeSoftKeyboard(mReplyET);
        // Example: after tapping reply "r7", the reply is sent to "r7"; with nothing tapped, it
        // goes to the parent comment id.
        String commentId = TextUtils.isEmpty(mSelectCommentId) ? mParentCommentId : mSelectCommentId;
        sendReply(commentId, content);
    }

    private void upComment(SVResult<CommunityVideoCommentResp> result) {
        if (AccountUtils.getHNUserInfo() == null) {
            openDetailPage(LOGIN_URL);
            return;
        }
        
        // The SVResult pairs the tapped reply with the callback the adapter uses to redraw its
        // row.
        CommunityVideoCommentResp comment = result.getData();
        if (comment == null) {
            return;
        }

        final String id = comment.getId();
        final boolean isUp = comment.isUp();
        final SVOperateCallback callback = result.getCallback();
        // The request sends the flipped state, and the local comment object is changed only in
        // onSuccess.
        mCommunityClientFactory.upOrNotComment(id, !isUp, new HNCallback<String, HNError>() {
            @Override
            public void onFail(HNError error) {
                String msg = error == null ? "" : error.msg();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onSuccess(String content) {
                comment.setUp(!isUp);
                // Example: upCount "5" with isUp false becomes up with count 6 on success, and
                // tapping again brings it back to 5; an empty count is treated as 0.
                int like = TextUtils.isEmpty(comment.getUpCount()) ? 0 : Integer.parseInt(comment.getUpCount());
                like = comment.isUp() ? ++like : --like;
                comment.setUpCount(String.valueOf(like));

                if (callback != null) {
                    callback.onSuccess(comment);
                }
            }
        });
    }

    /***
     * 发送一级评论/回复
     * */
    private void sendReply(String commentId, String content) {
        // The login check comes before the request, so nothing is sent for a logged-out user and
        // the login page opens instead.
        if (AccountUtils.getHNUserInfo() == null) {
            openDetailPage(LOGIN_URL);
            return;
        }
        
        // Both callbacks drop focus and clear the selected target, so the next reply goes to the
        // parent comment unless another user is tapped.
        mCommunityClientFactory.sendCommentReply(commentId, content, new HNCallback<CommunityVideoCommentResp, HNError>() {
            @Override
            public void onFail(HNError error) {
                mReplyET.setFocusable(false);
                mSelectUser = null;
                mSelectCommentId = "";
                Logger.i(TAG + ", sendVideoComment failed");
                // The text is restored only into an empty field, so anything typed while the
                // request was in flight is kept.
                if (TextUtils.isEmpty(mReplyET.getText())) {
                    mReplyET.setText(content);
                }
                String msg = error == null ? "" : error.msg();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(CommunityVideoCommentResp commentResp) {
                mReplyET.setFocusable(false);
                // mSelectUser is read when the response arrives, so the reply is tagged with
                // whichever user is selected at that moment.
                commentResp.setReplyUser(mSelectUser);
                mSelectUser = null;
                mSelectCommentId = "";
                // After the adapter inserts the new reply, the list scrolls to position 0 to show
                // the top of the list.
                mReplyAdapter.insertReply(commentResp);
                mReplyRecycler.scrollToPosition(0);
                // 评论弹窗里这条评论的回复也要刷新
                EventBus.getDefault().post(new EventOnRefreshComment());
            }
        });
    }

    private void loadPageReplies() {
        // After a successful page, doLoadMoreSuccess has already moved mCurrentPage to the next
        // page to request.
        mCommunityClientFactory.getAllReplyList(mParentCommentId, mCurrentPage, new HNCallback<PageCommunityVideoCommentResp, HNError>() {
            @Override
            public void onFail(HNError error) {
                doLoadVideoFail();
            }

            @Override
            public void onSuccess(PageCommunityVideoCommentResp resp) {
                doLoadMoreSuccess(resp);
            }
        });
    }

    //加载失败
    private void doLoadVideoFail() {
        // The title falls back to 0 on any failed page.
        mTitleTV.setText(String.format(mReplyTotalNumModel, 0));
        mLoadLayout.finishLoadMore();
        // Both branches pass a null list, which load ignores, so the rows already shown stay
        // unchanged.
        if (mCurrentPage == 1) {
            load(true, null);
        } else {
            load(false, null);
        }
    }

    private void doLoadMoreSuccess(PageCommunityVideoCommentResp resp) {
        mLoadLayout.finishLoadMore();
        if (resp == null) {
            return;
        }

        PageInfoResp pageInfo = resp.getPageInfo();
        // Example: the server reports page 2 of 5, so mCurrentPage becomes 2 and isLoadMore true,
        // then it is bumped to 3 for the next request; on page 5 of 5, load-more is disabled.
        mCurrentPage = pageInfo == null ? mCurrentPage : pageInfo.getCurrentPage();
        isLoadMore = pageInfo != null && mCurrentPage < pageInfo.getTotalPage();

        // The title uses the server's total count, or 0 when there is no page info.
        mTitleTV.setText(String.format(mReplyTotalNumModel, pageInfo == null ? 0 : pageInfo.getTotalCountAll()));

        if (isLoadMore) {
            mLoadLayout.setEnableLoadMore(true);
            mCurrentPage++;
        } else {
            mLoadLayout.setEnableLoadMore(false);
        }

        List<CommunityVideoCommentResp> commentList = resp.getInfoList();
        // Successful pages, the first one included, are appended through the load-more path rather
        // than replacing the list.
        load(false, commentList);
    }

    /**
     * Flattens each top-level reply followed by its nested replies, then either replaces or
     * appends the rows.
     */
    private void load(boolean isRefresh, List<CommunityVideoCommentResp> list) {
        if (list == null) {
            return;
        }

        List<CommunityVideoCommentResp> replyList = new ArrayList<>();
        for (CommunityVideoCommentResp commentResp : list) {
            replyList.add(commentResp);
            CommunityVideoCommentResp.LowerComment lowerComment = commentResp.getLowerComment();
            if (lowerComment != null && lowerComment.getCount() > 0) {
                // Example: replies A (2 nested) and B become A, a1, a2, B.
                replyList.addAll(lowerComment.getCommentReplyList());
            }
        }

        if (isRefresh) {
            refreshReplyList(replyList);
        } else {
            loadMoreReplies(replyList);
        }
    }

    private void loadMoreReplies(List<CommunityVideoCommentResp> list) {
        // An empty page leaves visibility and adapter contents as they are.
        if (list == null || list.isEmpty()) {
            return;
        }

        mReplyRecycler.setVisibility(View.VISIBLE);
        mReplyAdapter.loadMore(list);
    }

    //第一次回复数量
    private void refreshReplyList(List<CommunityVideoCommentResp> list) {
        if (list == null || list.isEmpty()) {
            mTitleTV.setText(String.format(mReplyTotalNumModel, 0));
            return;
        }

        // The title counts the flattened rows, nested replies included, not the server total.
        mTitleTV.setText(String.format(mReplyTotalNumModel, list.size()));
        mReplyAdapter.refresh(list);
    }

    private void refreshText() {
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(mContext);
        // Missing or empty stored JSON makes Gson return null, and the resource strings then stay
        // in use.
        MultiLanguageTextResp multiLanguageResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfig = multiLanguageResp == null ? null : multiLanguageResp.getSiteConfig();
        if (textSiteConfig == null) {
            return;
        }

        // Both formats are replaced by server text, and later title updates from paging use them
        // too.
        mReplyToUserModel = textSiteConfig.getTextReplySomeone();
        mReplyTotalNumModel = textSiteConfig.getTextNumberOfReply();
        mTitleTV.setText(String.format(mReplyTotalNumModel, mTotalReplyCount));
        mReplyET.setHint(String.format(mReplyToUserModel, mParentCommentUsername));
        mReplyAdapter.refreshText(textSiteConfig);
    }
}

/*
 * Shows the comments of one short video in a bottom dialog. It pages the comment list from the
 * community service into a RecyclerView and lets the user post a top-level comment or a reply,
 * toggle likes and open a separate reply dialog. The video info arrives as a fragment argument,
 * and onCreate reads it along with the string templates. onCreateDialog then builds the views,
 * starts the first page load and swaps in server-supplied texts. isCommentSomeOne, selectComment
 * and selectCommentPos carry the reply target from openReply to sendComment, mCurrentPage and
 * isLoadMore drive paging, and an EventBus refresh event clears and reloads the list.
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
import com.taldevio.nativeui.server.resp.CommunityVideoInfoResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.PageCommunityVideoCommentResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.callback.SVOperateCallback;
import com.taldevio.uikit.common.callback.SVResult;
import com.taldevio.uikit.common.event.EventOnRefreshComment;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.friendcircle.adapter.CommentAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SVCommentDialogFragment extends DialogFragment {

    private final String TAG = SVCommentDialogFragment.class.getSimpleName();

    private Context mContext;

    private TextView mTitleTV;

    private RecyclerView mCommentRecycler;

    private SmartRefreshLayout mLoadLayout;

    private RelativeLayout mCommentLayout;

    private TextView mCommentET;

    private TextView mSendTV;

    private CommentAdapter mCommentAdapter;

    private CommunityClientFactory mCommunityClientFactory;

    /**
     * Argument key under which newInstance stores the video info that onCreate reads back.
     */
    private static final String EXTRA_VIDEO_INFO = "SVCommentDialogFragment.videoInfo";

    private CommunityVideoInfoResp mVideoInfo;

    /**
     * Next page number to request. It starts at 1, is taken from the server's page info after each
     * successful load, and is then advanced by one when more pages remain.
     */
    private int mCurrentPage = 1;

    /**
     * True only while the last page info reported pages beyond the current one; the load-more
     * listener does nothing while it is false.
     */
    private boolean isLoadMore = false;

    /**
     * Reply mode: while true, sendComment posts a reply to selectComment instead of a new comment
     * on the video. openReply sets these three fields together and both outcomes of
     * sendCommentSomeone reset them, so selectComment is non-null whenever the flag is true.
     */
    private boolean isCommentSomeOne = false;

    private CommunityVideoCommentResp selectComment = null;
    private int selectCommentPos = -1;

    /**
     * Format template with one placeholder for the comment count; it starts as a resource string
     * and may be replaced by refreshText.
     */
    private String mNumberOfCommentModel;

    /**
     * Hint template with one placeholder for the name of the user being replied to.
     */
    private String mReplyToUserModel;

    private String mSayYourOpinionsModel;

    /**
     * Built once at construction; it is opened through LoadActivity whenever an action needs a
     * signed-in user.
     */
    private final String LOGIN_URL = API.getInstance().getBaseUrl() + "/login.html";

    /**
     * Arguments survive fragment recreation, unlike constructor parameters. The video info must
     * not be null, because initView and loadPageComments dereference it.
     */
    public static SVCommentDialogFragment newInstance(CommunityVideoInfoResp videoInfo) {
        SVCommentDialogFragment fragment = new SVCommentDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_VIDEO_INFO, videoInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as context for strings, toasts, the client and dialogs. The
        // templates are read here, before onCreateDialog, because initView formats the title with
        // them.
        mContext = getActivity();
        mNumberOfCommentModel = getString(R.string.number_of_video_comment);
        mReplyToUserModel = mContext.getString(R.string.reply_someone);
        mSayYourOpinionsModel = mContext.getString(R.string.say_your_opinion);
        // The client is built once with the cookie string of the current session.
        mCommunityClientFactory = new CommunityClientFactory(CookieUtils.getRealmCookieStr(mContext));
        Bundle bundle = getArguments();
        mVideoInfo = bundle == null ? null : (CommunityVideoInfoResp) bundle.getParcelable(EXTRA_VIDEO_INFO);
        // Registering here pairs with unregistering in onDestroy, so events reach the subscriber
        // for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 回复弹窗里发了回复：重新加载评论（回复数和回复）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshComment(EventOnRefreshComment event) {
        // Events that arrive before initView has created the adapter are ignored. Successful page
        // loads always append, so the list is emptied and paging restarted at page 1 before
        // reloading.
        if (mCommentAdapter == null) {
            return;
        }
        mCurrentPage = 1;
        mCommentAdapter.refresh(new ArrayList<>());
        loadPageComments();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Without an activity the default dialog is used, without the bottom-dialog style.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), R.style.CommentBottomDialog);
        }
        // The decor view only serves as the parent for resolving the root layout parameters;
        // inflate does not attach to it.
        ViewGroup container = null;
        Window window = dialog.getWindow();
        if (window != null) {
            container = (ViewGroup) window.getDecorView();
            window.getAttributes().windowAnimations = R.style.translationDialogAnim;
        }

        /* 初始化 */
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_sv_comment, container, false);

        // Order matters: initView creates the views and adapter that the load callbacks and
        // refreshText write to. refreshText runs last so that server texts override the resource
        // templates.
        initView(rootView);

        loadPageComments();

        refreshText();

        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setLocation(dialog);
        return dialog;
    }

    /**
     * Last visible window height seen by the layout listener in initView; a drop or rise against
     * it is read as the soft keyboard opening or closing.
     */
    private int usableHeightPrevious, usableHeightNow;

    /**
     * 设置dialog位置（底部）
     */
    private void setLocation(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Fixed height of 460 dp, converted to pixels for the current density.
        params.height = DensityUtil.dip2px(mContext, 460F);
        window.setAttributes(params);
    }

    private void initView(View rootView) {
        // Before the first layout pass getHeight returns 0. The first callback therefore sees a
        // larger height, takes the keyboard-closed branch and applies the default input styling.
        usableHeightPrevious = rootView.getHeight();
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            //添加layout监听
            viewTreeObserver.addOnGlobalLayoutListener(() -> {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // Visible frame height of the window, which shrinks when the soft keyboard covers
                // part of the screen; an unchanged height leaves everything as it is.
                usableHeightNow = (rect.bottom - rect.top);
                if (usableHeightNow < usableHeightPrevious) {
                    //软键盘弹起
                    usableHeightPrevious = usableHeightNow;
                    mCommentLayout.setBackgroundResource(R.drawable.shape_sv_comment_input_bg);
                    mCommentET.setTextColor(ResourceUtils.getColor(mContext, R.color.color_ff000000));
                } else if (usableHeightNow > usableHeightPrevious) {
                    //软键盘收起
                    usableHeightPrevious = usableHeightNow;
                    mCommentLayout.setBackgroundResource(R.drawable.shape_sv_comment_input_default_bg);
                    mCommentET.setTextColor(ResourceUtils.getColor(mContext, R.color.color_ffffff));
                    // With focusability dropped, the touch listener below must restore focus
                    // before the field can take input again.
                    mCommentET.setFocusable(false);
                }
            });
        }
        mTitleTV = rootView.findViewById(R.id.tv_title);
        // Shows the count carried in the video info until a page response replaces it with the
        // server total.
        mTitleTV.setText(String.format(mNumberOfCommentModel, mVideoInfo.getCommentCount()));
        ImageView closeIV = rootView.findViewById(R.id.iv_close);
        closeIV.setOnClickListener(view -> dismiss());

        mLoadLayout = rootView.findViewById(R.id.refreshLayout);
        // Load more triggers automatically at the list end, and also when the content does not
        // fill the view, so a short first page can still lead to the next one.
        mLoadLayout.setEnableAutoLoadMore(true);
        mLoadLayout.setEnableScrollContentWhenLoaded(true);
        mLoadLayout.setEnableLoadMoreWhenContentNotFull(true);
        mLoadLayout.setOnLoadMoreListener(refreshLayout -> {
            // Stops loading past the last page; isLoadMore is maintained in doLoadMoreSuccess.
            if (!isLoadMore) {
                return;
            }
            mCommentRecycler.setVisibility(View.VISIBLE);
            loadPageComments();
        });

        mCommentLayout = rootView.findViewById(R.id.layout_comment);
        mCommentET = rootView.findViewById(R.id.et_comment);
        // Restores focus each time the field is touched, since the keyboard-closed handler turns
        // focusability off. Returning false lets the default touch handling continue.
        mCommentET.setOnTouchListener((view, motionEvent) -> {
            mCommentET.requestFocus();
            mCommentET.setFocusable(true);
            mCommentET.setFocusableInTouchMode(true);
            return false;
        });
        // Turning off the extract UI and fullscreen mode keeps the dialog in view while typing;
        // the send action makes the keyboard's action key reach the listener below.
        mCommentET.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEND);
        mCommentET.setOnEditorActionListener((v, actionId, event) -> {
            /* 发送键 */
            if (EditorInfo.IME_ACTION_SEND == actionId) {
                sendComment();
            }
            return false;
        });
        mSendTV = rootView.findViewById(R.id.tv_send);
        mSendTV.setOnClickListener(view -> sendComment());

        mCommentRecycler = rootView.findViewById(R.id.recycler_comment);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mCommentRecycler.setLayoutManager(linearLayoutManager);

        // Both paints are transparent, so the divider decoration draws nothing visible.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 25));
        paint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));

        Paint paintEdge = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintEdge.setStrokeWidth(DensityUtil.dip2px(mContext, 6));
        paintEdge.setColor(ResourceUtils.getColor(mContext, R.color.transparent));

        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(paint)
                .edgePaint(paintEdge)
                .showLastDivider(true)
                .build();
        mCommentRecycler.addItemDecoration(itemDecoration);
        mCommentAdapter = new CommentAdapter(mContext);
        mCommentRecycler.setAdapter(mCommentAdapter);

        // One listener handles all adapter actions. The type decides how data is cast, so each
        // case relies on the adapter sending the matching object.
        mCommentAdapter.setListener((position, type, data) -> {
            switch (type) {
                case CommentAdapter.N_VIEW_MORE_REPLY:
                    CommunityVideoCommentResp comment = (CommunityVideoCommentResp) data;
                    // Expects the comment to carry a lower-comment summary. Its count, the comment
                    // id and the author name go to the reply dialog, and a missing author gives an
                    // empty name.
                    int count = comment.getLowerComment().getCount();
                    String commentId = comment.getId();
                    String userName = comment.getCommentUser() == null || comment.getCommentUser().getUsername() == null ? "" : comment.getCommentUser().getUsername();
                    if (getActivity() != null) {
                        SVReplyDialogFragment dialogFragment = SVReplyDialogFragment.newInstance(count, commentId, userName);
                        // commitAllowingStateLoss lets the transaction run even after the
                        // activity's state has been saved, at the cost of losing it if that state
                        // is restored.
                        getActivity().getSupportFragmentManager().beginTransaction().add(dialogFragment, "")
                                .commitAllowingStateLoss();
                    }
                    break;
                case CommentAdapter.N_CLICK_PARENT:
                    // Tells the reply flow whether the target is a top-level comment or one of its
                    // replies.
                    isReplyLowerComment = false;
                    openReply(position, (CommunityVideoCommentResp) data);
                    break;
                case CommentAdapter.N_CLICK_CHILD:
                    isReplyLowerComment = true;
                    openReply(position, (CommunityVideoCommentResp) data);
                    break;
                case CommentAdapter.N_CLICK_UP:
                    // Like toggles carry the comment plus a callback that receives the outcome.
                    upComment((SVResult<CommunityVideoCommentResp>) data);
                    break;
            }
        });
    }

    /**
     * Empty URLs are ignored; otherwise the page opens in LoadActivity, started from this
     * fragment.
     */
    private void openDetailPage(String detailURL) {
        if (TextUtils.isEmpty(detailURL)) {
            return;
        }
        LoadActivity.openFromFragment(this, detailURL);
    }

    /**
     * Posts whatever is in the input. The field is cleared and the keyboard closed before the
     * request, and the failure callbacks put the text back if the field is still empty.
     */
    private void sendComment() {
        String messageStr = mCommentET.getText().toString();
        if (TextUtils.isEmpty(messageStr)) {
            return;
        }
        mCommentET.setText("");
        KeyboardHelper.closeSoftKeyboard(mCommentET);
        // In reply mode the target is the comment chosen in openReply and its adapter position;
        // otherwise a new comment goes to the video.
        if (isCommentSomeOne) {
            String commentId = selectComment.getId();
            sendCommentSomeone(commentId, messageStr, selectCommentPos);
        } else {
            String videoId = mVideoInfo.getId();
            sendComment(videoId, messageStr);
        }
    }

    /**
     * Sends the opposite of the comment's current like state, and the local flag and count change
     * only after the server succeeds. For example, a comment not yet liked with count "12" becomes
     * liked with "13", and unliking "13" gives "12". An empty count is taken as 0. Without a
     * signed-in user the login page opens instead.
     */
    private void upComment(SVResult<CommunityVideoCommentResp> result) {
        if (AccountUtils.getHNUserInfo() == null) {
            openDetailPage(LOGIN_URL);
            return;
        }
        CommunityVideoCommentResp comment = result.getData();
        if (comment == null) {
            return;
        }
        String commentId = comment.getId();
        boolean isUp = comment.isUp();
        SVOperateCallback callback = result.getCallback();
        mCommunityClientFactory.upOrNotComment(commentId, !isUp, new HNCallback<String, HNError>() {
            @Override
            public void onFail(HNError error) {
                // A null error still shows a toast, with empty text.
                String errorMsg = error == null ? "" : error.msg();
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onSuccess(String resp) {
                comment.setUp(!isUp);
                int count = TextUtils.isEmpty(comment.getUpCount()) ? 0 : Integer.parseInt(comment.getUpCount());
                count = comment.isUp() ? ++count : --count;
                comment.setUpCount(String.valueOf(count));
                if (callback != null) {
                    callback.onSuccess(comment);
                }
            }
        });
    }

    /**
     * Switches the input into reply mode for this comment: it focuses the field, opens the
     * keyboard, sets a hint naming the author (empty if unknown) and records the target. The mode
     * lasts until a reply request finishes; another click here only replaces the target.
     */
    private void openReply(int position, CommunityVideoCommentResp dataBean) {
        CommunityVideoCommentUser commentUser = dataBean.getCommentUser();

        mCommentET.requestFocus();
        mCommentET.setFocusable(true);
        mCommentET.setFocusableInTouchMode(true);
        KeyboardHelper.showSoftKeyboard(mCommentET);

        String replyToUserName = commentUser == null || commentUser.getUsername() == null ? "" : commentUser.getUsername();
        mCommentET.setHint(String.format(mReplyToUserModel, replyToUserName));

        isCommentSomeOne = true;
        selectCommentPos = position;
        selectComment = dataBean;
    }

    /**
     * Posts a reply to commentId; position is the adapter row that the reply is merged into on
     * success.
     */
    private void sendCommentSomeone(String commentId, String contentStr, int position) {
        if (AccountUtils.getHNUserInfo() == null) {
            openDetailPage(LOGIN_URL);
            return;
        }
        mCommunityClientFactory.sendCommentReply(commentId, contentStr, new HNCallback<CommunityVideoCommentResp, HNError>() {
            @Override
            public void onFail(HNError error) {
                // Success and failure both leave reply mode, so the next send goes to the video
                // unless openReply runs again.
                isCommentSomeOne = false;
                selectComment = null;
                selectCommentPos = -1;
                mCommentET.setHint(mSayYourOpinionsModel);
                mCommentET.setFocusable(false);
                // The draft is restored only if the user has not typed something new in the
                // meantime.
                if (TextUtils.isEmpty(mCommentET.getText())) {
                    mCommentET.setText(contentStr);
                }
                String errorMsg = error == null ? "" : error.msg();
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                Logger.i(TAG + ", sendVideoComment failed");
            }

            @Override
            public void onSuccess(CommunityVideoCommentResp resp) {
                isCommentSomeOne = false;
                selectComment = null;
                selectCommentPos = -1;
                mCommentET.setHint(mSayYourOpinionsModel);
                mCommentET.setFocusable(false);
                // Both branches merge the reply into the row at the stored position in the same
                // way.
                if (!isReplyLowerComment) {
                    mCommentAdapter.refreshLowerComment(position, resp);
                } else {
                    mCommentAdapter.refreshLowerComment(position, resp);

                }
                /* 更新评论数 */
                mTitleTV.setText(String.format(mNumberOfCommentModel, mCommentAdapter.getItemCount()));
                Logger.i(TAG + ", reply=" + new Gson().toJson(resp));
            }
        });
    }

    /**
     * Posts a new top-level comment on the video, or opens the login page when no user is signed
     * in.
     */
    private void sendComment(String videoId, String contentStr) {
        if (AccountUtils.getHNUserInfo() == null) {
            openDetailPage(LOGIN_URL);
            return;
        }
        mCommunityClientFactory.sendVideoComment(videoId, contentStr, new HNCallback<CommunityVideoCommentResp, HNError>() {
            @Override
            public void onFail(HNError error) {
                String errorMsg = error == null ? "" : error.msg();
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                mCommentET.setFocusable(false);
                if (TextUtils.isEmpty(mCommentET.getText())) {
                    mCommentET.setText(contentStr);
                }
                Logger.i(TAG + ", sendVideoComment failed");
            }

            @Override
            public void onSuccess(CommunityVideoCommentResp resp) {
                mCommentET.setFocusable(false);
                // On success the returned comment is inserted without lower comments, and the list
                // scrolls to the top where it appears.
                resp.setLowerComment(null);
                mCommentAdapter.insertComment(resp);
                mCommentRecycler.scrollToPosition(0);
            }
        });
    }

    /**
     * Requests page mCurrentPage of the video's comments; both outcomes also end the refresh
     * layout's load-more animation.
     */
    private void loadPageComments() {
        String videoId = mVideoInfo.getId();
        mCommunityClientFactory.getAllCommentList(videoId, mCurrentPage, new HNCallback<PageCommunityVideoCommentResp, HNError>() {
            @Override
            public void onFail(HNError error) {
                doLoadVideoFail();
            }

            @Override
            public void onSuccess(PageCommunityVideoCommentResp response) {
                doLoadMoreSuccess(response);
            }
        });
    }

    /**
     * Failure sets the title to zero. On page 1 the path through load and refreshCommentList only
     * rewrites that title again; on later pages load(false, null) changes nothing, so comments
     * already shown stay.
     */
    private void doLoadVideoFail() {
        mTitleTV.setText(String.format(mNumberOfCommentModel, 0));
        mLoadLayout.finishLoadMore();
        if (mCurrentPage == 1) {
            load(true, null);
            return;
        }
        load(false, null);
    }

    /**
     * Page bookkeeping: with page info "1 of 3", isLoadMore becomes true and mCurrentPage becomes
     * 2 for the next request. At "3 of 3" load more is disabled and the page stays 3. Missing page
     * info keeps the page, disables load more and shows 0. Every page, the first included, is
     * appended rather than replacing the list.
     */
    private void doLoadMoreSuccess(PageCommunityVideoCommentResp resp) {
        mLoadLayout.finishLoadMore();
        // A null response only stops the load-more animation.
        if (resp == null) {
            return;
        }
        PageInfoResp pageInfoResp = resp.getPageInfo();
        mCurrentPage = pageInfoResp == null ? mCurrentPage : pageInfoResp.getCurrentPage();
        isLoadMore = (pageInfoResp != null && mCurrentPage < pageInfoResp.getTotalPage());
        // The title shows the server's total count, not the number of rows loaded.
        mTitleTV.setText(String.format(mNumberOfCommentModel, pageInfoResp == null ? 0 : pageInfoResp.getTotalCount()));
        if (isLoadMore) {
            mLoadLayout.setEnableLoadMore(true);
            mCurrentPage += 1;
        } else {
            mLoadLayout.setEnableLoadMore(false);
        }
        load(false, resp.getInfoList());
    }

    /**
     * Chooses between replacing the list (refresh) and appending to it.
     */
    private void load(boolean isRefresh, List<CommunityVideoCommentResp> dataList) {
        if (isRefresh) {
            refreshCommentList(dataList);
        } else {
            loadMoreComments(dataList);
        }
    }

    /**
     * An empty or null page changes nothing; otherwise the recycler is made visible and the rows
     * are appended.
     */
    private void loadMoreComments(List<CommunityVideoCommentResp> infoList) {
        if (null == infoList || infoList.isEmpty()) {
            return;
        }
        mCommentRecycler.setVisibility(View.VISIBLE);
        mCommentAdapter.loadMore(infoList);
    }

    /**
     * Only reached from the page-1 failure path with a null list, where it sets the title to 0. A
     * non-empty list would replace the adapter content and show its size.
     */
    private void refreshCommentList(List<CommunityVideoCommentResp> dataList) {
        if (null == dataList || dataList.isEmpty()) {
            mTitleTV.setText(String.format(mNumberOfCommentModel, 0));
            return;
        }
        mTitleTV.setText(String.format(mNumberOfCommentModel, dataList.size()));
        mCommentAdapter.refresh(dataList);
    }

    /**
     * Reads the stored multi-language JSON. If it holds a site config, the three templates are
     * replaced and the title, hint and adapter texts are rendered again. If the JSON yields no
     * object or no site config, the resource strings from onCreate stay in use.
     */
    private void refreshText() {
        String multiLanguageJSON = MultiLanguageUtils.getMultiLanguageJson(mContext);
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(multiLanguageJSON, MultiLanguageTextResp.class);
        TextSiteConfigResp textResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (textResp == null) {
            return;
        }
        mNumberOfCommentModel = textResp.getTextNumberOfComment();
        mReplyToUserModel = textResp.getTextReplySomeone();
        mSayYourOpinionsModel = textResp.getTextSpeakYourOpinion();
        // The title again uses the video info's count, now formatted with the new template.
        mTitleTV.setText(String.format(mNumberOfCommentModel, mVideoInfo.getCommentCount()));
        mCommentET.setHint(textResp.getTextSpeakYourOpinion());
        mCommentAdapter.refreshText(textResp);
    }

    /**
     * Set by the adapter listener just before openReply, and read when a reply succeeds.
     */
    private boolean isReplyLowerComment = false;
}

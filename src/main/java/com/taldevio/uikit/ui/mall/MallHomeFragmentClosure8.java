package com.taldevio.uikit.ui.mall;

import android.widget.Toast;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.resp.UploadResp;

class MallHomeFragmentClosure8 implements HNCallback<UploadResp, HNError> {

    final MallHomeFragment fragment;

    MallHomeFragmentClosure8(MallHomeFragment mallHomeFragment) {
        this.fragment = mallHomeFragment;
    }

    @Override
    public void onFail(HNError hnError) {
        Toast.makeText(fragment.mContext, hnError.msg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(UploadResp uploadResp) {
        // 用上传后的图片地址打开搜索详情
        fragment.openSearchDetail(uploadResp.getUrl());
    }
}

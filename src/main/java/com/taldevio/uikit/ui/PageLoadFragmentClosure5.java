package com.taldevio.uikit.ui;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnLoadHome;
import com.taldevio.nativeui.server.resp.FuncResp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class PageLoadFragmentClosure5 implements HNCallback<List<FuncResp>, HNError> {

  final PageLoadFragment fragment;
  final String name;
  final String code;
  final String link;

  PageLoadFragmentClosure5(PageLoadFragment fragment, String name, String code, String link) {
    this.fragment = fragment;
    this.name = name;
    this.code = code;
    this.link = link;
  }

  @Override
  public void onFail(HNError e) {
    fragment.redirectModuleHome(name, code, link);
  }

  @Override
  public void onSuccess(List<FuncResp> list) {
    FuncResp resp = null;
    for (FuncResp funcResp : list) {
      if (funcResp.getCode().equals(code)) {
        resp = funcResp;
        break;
      }
    }
    if (resp == null) {
      fragment.redirectModuleHome(name, code, link);
    } else {
      if (fragment.isOriginModuleCode(resp.getCode()) && !resp.isShowH5()) {
        ModuleHomeActivity.open(fragment.getActivity(), name, code, link);
      } else if (fragment.isHomeNavCode(code)) {
        EventBus.getDefault().post(new EventOnLoadHome(link));
      } else {
        LoadActivity.openFromFragment(fragment, link);
      }
    }
  }
}

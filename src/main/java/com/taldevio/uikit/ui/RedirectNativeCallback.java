/*
 * Decides where a module link opens once the module list has been fetched. It looks up the first
 * entry whose code matches, then opens a native module home, posts an EventOnLoadHome carrying the
 * link on the default EventBus, or opens the link in the web loader. A failed fetch, or a code
 * missing from the list, falls back to the activity's redirectModuleHome.
 */
package com.taldevio.uikit.ui;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnLoadHome;
import com.taldevio.nativeui.server.resp.FuncResp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class RedirectNativeCallback implements HNCallback<List<FuncResp>, HNError> {

  final LoadActivity activity;
  final String name;
  final String code;
  final String link;

  RedirectNativeCallback(LoadActivity activity, String name, String code, String link) {
    this.activity = activity;
    this.name = name;
    this.code = code;
    this.link = link;
  }

  @Override
  public void onFail(HNError e) {
    activity.redirectModuleHome(name, code, link);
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
      activity.redirectModuleHome(name, code, link);
    } else {
      if (activity.isNativeModuleCode(resp.getCode()) && !resp.isShowH5()) {
        ModuleHomeActivity.open(activity, name, code, link);
      } else if (activity.isHomeNavCode(code)) {
        EventBus.getDefault().post(new EventOnLoadHome(link));
      } else {
        LoadActivity.open(activity, link);
      }
    }
  }
}

/*
 * Base fragment that opens a Realm instance in onCreate and closes it in onDestroy, so subclasses
 * may use realm only between those callbacks. It also offers lookups over function lists, plus the
 * same status-bar and nav-code helpers as the activity base.
 */
package com.taldevio.uikit.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taldevio.nativeui.server.resp.FuncResp;

import io.realm.Realm;

import java.util.List;

public abstract class BaseFragment extends Fragment {
    public Realm realm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // realm is null before onCreate and after onDestroy.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null && !realm.isClosed()) {
            realm.close();
            realm = null;
        }
    }

    /**
     * Returns the url of the first entry whose code equals code, or "" when none matches; code
     * must not be null.
     */
    protected String getSatisfiedFuncUrl(List<FuncResp> funcList, String code) {
        String funcUrl = "";
        for (FuncResp func : funcList) {
            if (code.equals(func.getCode())) {
                funcUrl = func.getUrl();
                break;
            }
        }
        return funcUrl;
    }

    /**
     * Same search as getSatisfiedFuncUrl, but it returns the entry itself, or null when none
     * matches, so callers must check.
     */
    protected FuncResp getSatisfiedFunc(List<FuncResp> funcList, String code) {
        FuncResp satisfiedFunc = null;
        for (FuncResp func : funcList) {
            if (code.equals(func.getCode())) {
                satisfiedFunc = func;
                break;
            }
        }
        return satisfiedFunc;
    }

    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    /**
     * Same eight codes as the activity's version; null yields false.
     */
    public boolean isNativeModuleCode(String navCode) {
        if ("house".equals(navCode)) {
            return true;
        } else if ("job".equals(navCode)) {
            return true;
        } else if ("info".equals(navCode)) {
            return true;
        } else if ("waimai".equals(navCode)) {
            return true;
        } else if ("article".equals(navCode)) {
            return true;
        } else if ("shop".equals(navCode)) {
            return true;
        } else if ("tuan".equals(navCode)) {
            return true;
        } else {
            return "tieba".equals(navCode);
        }
    }

    public boolean isHomeNavCode(String navCode) {
        if ("index".equals(navCode)) {
            return true;
        } else {
            return "member".equals(navCode);
        }
    }

}

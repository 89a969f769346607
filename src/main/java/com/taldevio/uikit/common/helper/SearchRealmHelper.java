/*
 * Stores search history in Realm as SearchRealm rows of keyword and url, converting to and from
 * SearchKeywords; a write replaces all rows in one transaction.
 */
package com.taldevio.uikit.common.helper;

import com.taldevio.nativeui.realm.SearchRealm;
import com.taldevio.uikit.model.SearchKeywords;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * 历史搜索记录的本地存储
 */
public class SearchRealmHelper {

    private SearchRealmHelper() {
    }

    /**
     * 用当前的历史搜索列表覆盖数据库中的记录
     */
    public static void refreshHistorySearchList(Realm realm, List<SearchKeywords> historyList) {
        if (realm == null || realm.isClosed() || historyList == null) {
            return;
        }
        // Copies the list so the transaction iterates a snapshot; deleting every SearchRealm row
        // and then inserting makes this a full replace, and null entries are skipped.
        final List<SearchKeywords> keywordsList = new ArrayList<>(historyList);
        realm.executeTransaction(r -> {
            r.delete(SearchRealm.class);
            for (SearchKeywords keywords : keywordsList) {
                if (keywords == null) {
                    continue;
                }
                r.copyToRealm(new SearchRealm(keywords.getKeyword(), keywords.getUrl()));
            }
        });
    }

    /**
     * 读取历史搜索记录（按保存顺序）
     */
    public static List<SearchKeywords> getHistorySearchList(Realm realm) {
        List<SearchKeywords> historyList = new ArrayList<>();
        // A null or closed Realm yields an empty list rather than null.
        if (realm == null || realm.isClosed()) {
            return historyList;
        }
        for (SearchRealm searchRealm : realm.where(SearchRealm.class).findAll()) {
            historyList.add(new SearchKeywords(searchRealm.getKeyword(), searchRealm.getUrl()));
        }
        return historyList;
    }
}

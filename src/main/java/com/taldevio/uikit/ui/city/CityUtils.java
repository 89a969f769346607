/*
 * Builds the data for the city picker: a grouped list for the main list, the matching letter index
 * for the side bar, and a keyword search. groupCityByAlpha is the core; getUpperAlphabet reruns it
 * and keeps each group's label, so the two stay in step only when called with the same list and
 * hotModel. Search and grouping work independently, and neither alters the input list.
 */
package com.taldevio.uikit.ui.city;

import android.text.TextUtils;

import com.taldevio.nativeui.server.resp.SiteCityResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 城市选择页的工具方法：字母索引、按首字母分组、城市搜索
 */
final class CityUtils {

    /**
     * 拼音首字母不是 A-Z 的城市归到该分组
     */
    private static final String OTHER_ALPHA = "#";

    private CityUtils() {
    }

    /**
     * 右侧字母栏：热门在最前，其后为城市拼音首字母（大写，升序），非字母的归为 # 放在最后
     * 与 {@link #groupCityByAlpha(List, String)} 的分组一一对应，字母下标即列表位置
     */
    static List<String> getUpperAlphabet(List<SiteCityResp> cityList, String hotModel) {
        final List<String> alphabet = new ArrayList<>();
        for (AlphaCity alphaCity : groupCityByAlpha(cityList, hotModel)) {
            alphabet.add(alphaCity.getAlpha());
        }
        return alphabet;
    }

    /**
     * 按拼音首字母分组，热门城市（hot == 1）单独成组放在最前
     */
    static List<AlphaCity> groupCityByAlpha(List<SiteCityResp> cityList, String hotModel) {
        final List<AlphaCity> result = new ArrayList<>();
        if (cityList == null || cityList.isEmpty()) {
            return result;
        }

        final List<SiteCityResp> hotCityList = new ArrayList<>();
        // Keys are sorted below anyway, so the insertion order here only decides the city order
        // inside each letter, which is input order.
        final Map<String, List<SiteCityResp>> alphaMap = new LinkedHashMap<>();
        for (SiteCityResp city : cityList) {
            if (city == null) {
                continue;
            }
            // A hot city also falls through to its letter group, so it appears twice in the
            // result.
            if (city.getHot() == 1) {
                hotCityList.add(city);
            }

            final String alpha = getFirstAlpha(city.getPinyin());
            List<SiteCityResp> alphaCityList = alphaMap.get(alpha);
            if (alphaCityList == null) {
                alphaCityList = new ArrayList<>();
                alphaMap.put(alpha, alphaCityList);
            }
            alphaCityList.add(city);
        }

        if (!hotCityList.isEmpty()) {
            // A null hotModel gives the hot group an empty label instead of null.
            result.add(newAlphaCity(hotModel == null ? "" : hotModel, hotCityList));
        }

        final List<String> alphabet = new ArrayList<>(alphaMap.keySet());
        // Sorting fixes the letter order; the next step moves "#" to the end wherever the
        // comparator put it.
        Collections.sort(alphabet, new AlphaComparator());
        // 非字母的城市放在最后
        if (alphabet.remove(OTHER_ALPHA)) {
            alphabet.add(OTHER_ALPHA);
        }
        for (String alpha : alphabet) {
            result.add(newAlphaCity(alpha, alphaMap.get(alpha)));
        }
        return result;
    }

    /**
     * 按关键字搜索城市：匹配中文名、拼音、域名（不区分大小写）
     */
    static List<SiteCityResp> getCitySearchList(List<SiteCityResp> cityList, String keyword) {
        final List<SiteCityResp> result = new ArrayList<>();
        // A null list, an empty keyword or a whitespace-only keyword all return an empty list, not
        // the full list.
        if (cityList == null || TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return result;
        }

        // Locale.ROOT keeps case folding independent of the device locale; contains() lowercases
        // each field the same way.
        final String key = keyword.trim().toLowerCase(Locale.ROOT);
        for (SiteCityResp city : cityList) {
            if (city == null) {
                continue;
            }
            if (contains(city.getChineseName(), key)
                    || contains(city.getPinyin(), key)
                    || contains(city.getDomain(), key)) {
                result.add(city);
            }
        }
        return result;
    }

    private static String getFirstAlpha(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return OTHER_ALPHA;
        }
        // Trims first; whitespace-only pinyin maps to a space, which fails the A-Z test. E.g. "
        // beijing" gives "B" and "1city" gives "#".
        final char first = Character.toUpperCase(pinyin.trim().isEmpty() ? ' ' : pinyin.trim().charAt(0));
        if (first >= 'A' && first <= 'Z') {
            return String.valueOf(first);
        }
        return OTHER_ALPHA;
    }

    private static boolean contains(String text, String lowerKey) {
        return !TextUtils.isEmpty(text) && text.toLowerCase(Locale.ROOT).contains(lowerKey);
    }

    private static AlphaCity newAlphaCity(String alpha, List<SiteCityResp> cityList) {
        final AlphaCity alphaCity = new AlphaCity();
        alphaCity.setAlpha(alpha);
        // Every group, the hot one included, gets type AlphaCity.NORMAL.
        alphaCity.setType(AlphaCity.NORMAL);
        alphaCity.setAlphaCityList(cityList);
        return alphaCity;
    }
}

/*
 * Gets one location fix from Baidu, AMap or Google depending on mapType, maps it into a
 * LocationInfo and stores it through LocationUtils before telling the caller. When asked, it then
 * sends province, city and district to the server to find the matching site city. A match becomes
 * the current city (cookies and city preferences) unless a different city is already saved. In
 * that case it is parked in default shared preferences, and the next takeLocatedCity call returns
 * and removes it.
 */
package com.taldevio.uikit.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldevio.HNInitial;
import com.taldevio.function.util.CookieRealmHelper;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.LocationUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.client.GoogleMapClientFactory;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.SiteCityResp;
import com.taldevio.uikit.model.LocationInfo;
import com.taldevio.uikit.model.SiteCity;
import com.taldevio.uikit.ui.post.location.LocationListener;
import com.taldevio.uikit.ui.post.location.service.LocationService;

import java.util.Arrays;

/**
 * 定位帮助类：按地图类型（baidu / amap / google）定位一次，保存当前位置（LocationUtils），
 * 需要时再向服务端匹配所在的分站城市：未选别的城市时保存为当前城市，否则留给首页询问是否切换
 */
public class LocationHelper {
    private static final String TAG = LocationHelper.class.getSimpleName();

    /**
     * Values of mapType; any other value, null included, falls through to Baidu.
     */
    public static final String MAP_TYPE_BAIDU = "baidu";
    public static final String MAP_TYPE_AMAP = "amap";
    public static final String MAP_TYPE_GOOGLE = "google";

    /**
     * Value of the state field that verifyLocationCity returns on a match.
     */
    private static final int STATE_SUCCESS = 100;
    /**
     * Key in default shared preferences for a matched city parked for takeLocatedCity; an empty
     * string means none is parked.
     */
    private static final String SP_LOCATED_CITY = "LocationHelper.locatedCity";

    private final Context mContext;

    public LocationHelper(Context context) {
        // Keeps the application context because the SDK and network callbacks arrive later and may
        // outlive the caller.
        mContext = context.getApplicationContext();
    }

    /**
     * 开始定位
     *
     * @param verifyCity       定位后是否匹配分站城市
     * @param mapType          地图类型：baidu、amap、google，其它按 baidu
     * @param locationCallback 定位结果，可为 null
     * @param cityCallback     匹配到的分站城市（verifyCity 为 true 时），可为 null
     */
    public void startLocate(boolean verifyCity, String mapType,
                            @Nullable HNCallback<LocationInfo, HNError> locationCallback,
                            @Nullable HNCallback<SiteCity, HNError> cityCallback) {
        // Shared by all three providers. On success the location is saved first, then the caller
        // is told, then city matching starts. On failure both callbacks get the same error,
        // cityCallback only when verifyCity is true.
        HNCallback<LocationInfo, HNError> onLocated = new HNCallback<LocationInfo, HNError>() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                saveLocation(locationInfo);
                if (locationCallback != null) {
                    locationCallback.onSuccess(locationInfo);
                }
                if (verifyCity) {
                    verifyCity(locationInfo, cityCallback);
                }
            }

            @Override
            public void onFail(HNError error) {
                Logger.e(TAG + ", locate failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                if (locationCallback != null) {
                    locationCallback.onFail(error);
                }
                if (verifyCity && cityCallback != null) {
                    cityCallback.onFail(error);
                }
            }
        };

        if (MAP_TYPE_GOOGLE.equals(mapType)) {
            locateByGoogle(onLocated);
        } else if (MAP_TYPE_AMAP.equals(mapType)) {
            locateByAMap(onLocated);
        } else {
            locateByBaidu(onLocated);
        }
    }

    /**
     * 百度单次定位
     */
    private void locateByBaidu(HNCallback<LocationInfo, HNError> callback) {
        // A new LocationService per call; the listener unregisters and stops it on the first
        // result, so the fix is single-shot.
        final LocationService locationService = new LocationService(mContext);
        locationService.registerListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                locationService.unregisterListener(this);
                locationService.stop();
                if (!LocationListener.isSuccess(location)) {
                    // Success is judged by LocationListener.isSuccess; a null location is reported
                    // with code -1, otherwise with its locType.
                    callback.onFail(new NoThrowError(location == null ? -1 : location.getLocType(), "baidu locate failed"));
                    return;
                }
                LocationInfo info = new LocationInfo();
                info.setLatitude(String.valueOf(location.getLatitude()));
                info.setLongitude(String.valueOf(location.getLongitude()));
                info.setAddress(location.getAddrStr());
                // locationName prefers the location description and falls back to the street
                // address when the description is empty.
                info.setLocationName(TextUtils.isEmpty(location.getLocationDescribe())
                        ? location.getAddrStr() : location.getLocationDescribe());
                info.setProvince(location.getProvince());
                info.setCity(location.getCity());
                info.setDistrict(location.getDistrict());
                callback.onSuccess(info);
            }
        });
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    /**
     * 高德单次定位
     */
    private void locateByAMap(HNCallback<LocationInfo, HNError> callback) {
        final AMapLocationClient client = new AMapLocationClient(mContext);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(com.amap.api.location.AMapLocation location) {
                // Stops the client on the first callback, success or not, making this a one-shot
                // request.
                client.unRegisterLocationListener(this);
                client.stopLocation();
                // Error code 0 means success; a null location becomes code -1 with a fixed
                // message, other failures carry AMap's own code and info.
                if (location == null || location.getErrorCode() != 0) {
                    callback.onFail(location == null ? new NoThrowError(-1, "amap location is null")
                            : new NoThrowError(location.getErrorCode(), location.getErrorInfo()));
                    return;
                }
                LocationInfo info = new LocationInfo();
                info.setLatitude(String.valueOf(location.getLatitude()));
                info.setLongitude(String.valueOf(location.getLongitude()));
                info.setAddress(location.getAddress());
                info.setLocationName(TextUtils.isEmpty(location.getPoiName()) ? location.getAddress() : location.getPoiName());
                info.setProvince(location.getProvince());
                info.setCity(location.getCity());
                info.setDistrict(location.getDistrict());
                callback.onSuccess(info);
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        // setOnceLocation asks for a single fix; the HTTP timeout is 20000 ms.
        option.setHttpTimeOut(20000);
        client.setLocationOption(option);
        client.startLocation();
    }

    /**
     * 谷歌定位：Places 取当前地点，再逆地理编码取省市区
     */
    private void locateByGoogle(HNCallback<LocationInfo, HNError> callback) {
        // Asks Places for likely current places with address, name and coordinates; only the first
        // likelihood is used.
        Places.createClient(mContext).findCurrentPlace(FindCurrentPlaceRequest.newInstance(
                Arrays.asList(Place.Field.ADDRESS, Place.Field.NAME, Place.Field.LAT_LNG))
        ).addOnCompleteListener(task -> {
            FindCurrentPlaceResponse response = task.isSuccessful() ? task.getResult() : null;
            // A failed task, an empty likelihood list or a first place without coordinates all
            // fail with code -1. Places fills neither province, city nor district, so those come
            // from fillGoogleRegion.
            if (response == null || response.getPlaceLikelihoods().isEmpty()
                    || response.getPlaceLikelihoods().get(0).getPlace().getLatLng() == null) {
                callback.onFail(new NoThrowError(-1, "google find current place failed"));
                return;
            }
            Place place = response.getPlaceLikelihoods().get(0).getPlace();
            LatLng latLng = place.getLatLng();
            LocationInfo info = new LocationInfo();
            info.setLatitude(String.valueOf(latLng.latitude));
            info.setLongitude(String.valueOf(latLng.longitude));
            info.setAddress(place.getAddress());
            info.setLocationName(TextUtils.isEmpty(place.getName()) ? place.getAddress() : place.getName());
            fillGoogleRegion(latLng.latitude, latLng.longitude, info, callback);
        });
    }

    /**
     * 谷歌逆地理编码取省、市、区；取不到时仍返回已有的定位信息
     */
    private void fillGoogleRegion(double latitude, double longitude, LocationInfo info,
                                  HNCallback<LocationInfo, HNError> callback) {
        String key = HNInitial.getSingleton().getGoogleServerKey();
        // Both branches end in onSuccess, so a geocode failure or non-OK status only leaves
        // province, city and district unset and never fails the whole locate.
        new GoogleMapClientFactory().getReverseGeoCodeInfo(latitude, longitude, key, new HNCallback<JsonObject, HNError>() {
            @Override
            public void onSuccess(JsonObject result) {
                JsonElement status = result.get("status");
                JsonArray results = result.getAsJsonArray("results");
                if (status != null && "OK".equals(status.getAsString()) && results != null && results.size() > 0) {
                    // Only the first result's address_components are scanned; within a component
                    // the first matching type wins, and a later component overwrites an earlier
                    // value for the same field.
                    JsonArray addressArr = results.get(0).getAsJsonObject().getAsJsonArray("address_components");
                    if (addressArr != null) {
                        for (JsonElement address : addressArr) {
                            JsonObject addressObj = address.getAsJsonObject();
                            String longName = addressObj.get("long_name").getAsString();
                            JsonArray addressTypes = addressObj.getAsJsonArray("types");
                            for (JsonElement addressType : addressTypes) {
                                if ("administrative_area_level_1".equals(addressType.getAsString())) {
                                    info.setProvince(longName);
                                    break;
                                } else if ("locality".equals(addressType.getAsString()) && addressTypes.size() == 2) {
                                    info.setCity(longName);
                                    break;
                                } else if ("sublocality".equals(addressType.getAsString())) {
                                    info.setDistrict(longName);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    Logger.e(TAG + ", google reverse geocode status:" + status);
                }
                callback.onSuccess(info);
            }

            @Override
            public void onFail(HNError error) {
                Logger.e(TAG + ", google reverse geocode failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                callback.onSuccess(info);
            }
        });
    }

    /**
     * 保存当前位置
     */
    private void saveLocation(LocationInfo info) {
        // Passes each field as given, so values the provider left unset reach LocationUtils as
        // null.
        LocationUtils.updateCurrentLocation(mContext, info.getLatitude(), info.getLongitude(), info.getAddress(),
                info.getLocationName(), info.getProvince(), info.getCity(), info.getDistrict());
    }

    /**
     * 按定位的省市区匹配分站城市，匹配到后保存为当前城市（已选了别的城市时留给首页询问）
     */
    private void verifyCity(LocationInfo info, @Nullable HNCallback<SiteCity, HNError> cityCallback) {
        // The request carries the current cookie string; a null province, city or district is sent
        // as an empty string via nonNull.
        HNClientFactory clientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(mContext));
        clientFactory.verifyLocationCity(nonNull(info.getProvince()), nonNull(info.getCity()), nonNull(info.getDistrict()),
                new HNCallback<JsonObject, HNError>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        JsonElement state = result.get("state");
                        JsonElement infoElement = result.get("info");
                        // A match needs state 100 and an info object. Otherwise the message is
                        // empty for missing or JSON-null info, the plain string for a primitive,
                        // or else the JSON text. The error code is the state, or -1 when state is
                        // absent.
                        if (state == null || state.getAsInt() != STATE_SUCCESS
                                || infoElement == null || !infoElement.isJsonObject()) {
                            String msg = infoElement == null || infoElement.isJsonNull() ? ""
                                    : infoElement.isJsonPrimitive() ? infoElement.getAsString() : infoElement.toString();
                            Logger.i(TAG + ", verifyLocationCity not matched: " + msg);
                            if (cityCallback != null) {
                                cityCallback.onFail(new NoThrowError(state == null ? -1 : state.getAsInt(), msg));
                            }
                            return;
                        }
                        // The info object is parsed with fastjson, while the saved city JSON is
                        // read back with Gson; both map to SiteCityResp.
                        SiteCityResp cityResp = JSONObject.parseObject(infoElement.toString(), SiteCityResp.class);
                        String savedCityJson = CookieRealmHelper.getAppCityJson(mContext);
                        SiteCityResp savedCity = TextUtils.isEmpty(savedCityJson) ? null
                                : new Gson().fromJson(savedCityJson, SiteCityResp.class);
                        // Example: saved city id A and located id B keep A current and park B.
                        // With nothing saved, or a saved id equal to B, B is saved as current and
                        // the parked value is cleared to an empty string.
                        boolean otherCitySaved = savedCity != null && !savedCity.getCityId().equals(cityResp.getCityId());
                        if (!otherCitySaved) {
                            saveCurrentCity(cityResp);
                        }
                        // 已选了别的城市时不替换，留给首页询问是否切换
                        keepLocatedCity(otherCitySaved ? cityResp : null);
                        // The callback gets only id, domain and Chinese name, whether or not the
                        // city became current.
                        if (cityCallback != null) {
                            SiteCity siteCity = new SiteCity();
                            siteCity.setCityId(cityResp.getCityId());
                            siteCity.setDomain(cityResp.getDomain());
                            siteCity.setChineseName(cityResp.getChineseName());
                            cityCallback.onSuccess(siteCity);
                        }
                    }

                    @Override
                    public void onFail(HNError error) {
                        Logger.i(TAG + ", verifyLocationCity failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                        if (cityCallback != null) {
                            cityCallback.onFail(error);
                        }
                    }
                });
    }

    /**
     * 保存为当前城市：同切换城市时的 cookie 与城市偏好
     */
    private void saveCurrentCity(SiteCityResp city) {
        // Serializes the city once with Gson and feeds that same JSON to the cookie sync and the
        // stored city JSON, then stores name, id and domain separately.
        String json = new Gson().toJson(city);
        CookieUtils.syncCookieByCity(mContext, json);
        CookieRealmHelper.updateAppCityJson(mContext, json);
        CookieRealmHelper.updateCurrentCookie(mContext, CookieUtils.getCookie(), json);
        CookieUtils.syncCookie(mContext, null);
        SiteCityUtils.updateAppCityName(mContext, city.getChineseName());
        SiteCityUtils.updateAppCityId(mContext, city.getCityId());
        SiteCityUtils.updateAppCityDomain(mContext, city.getDomain());
    }

    /**
     * Writes the city as Gson JSON, or an empty string for null, which clears any city parked
     * earlier; apply writes asynchronously.
     */
    private void keepLocatedCity(@Nullable SiteCityResp city) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putString(SP_LOCATED_CITY, city == null ? "" : new Gson().toJson(city)).apply();
    }

    /**
     * 取出启动时定位到的、与所选城市不同的分站城市（只取一次），没有时为 null
     */
    @Nullable
    public static SiteCityResp takeLocatedCity(Context context) {
        // Read-and-remove: the value is returned once and the key dropped, so a second call
        // returns null until keepLocatedCity stores another city.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = preferences.getString(SP_LOCATED_CITY, "");
        preferences.edit().remove(SP_LOCATED_CITY).apply();
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, SiteCityResp.class);
    }

    /**
     * Turns null into an empty string for the verifyLocationCity parameters.
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}

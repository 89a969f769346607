/*
 * Shows a Google map around the device's current place, lists nearby places and keyword search
 * results, and sends the chosen place as a chat location message. onStart and onMapReady each call
 * getCurrentLocation, which asks the Places SDK for the likeliest current place, moves the camera,
 * stores that place's coordinates and then starts a nearby query. Typing in the search box runs a
 * keyword query around those same stored coordinates. A tap in either list sets one shared
 * selection, and Send turns it into a message before closing the screen.
 */
package com.taldevio.uikit.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldevio.HNInitial;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.LocationUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.kumanIM.KumanMsgKit;
import com.taldevio.nativeui.server.client.GoogleMapClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.ui.chat.adapter.SendLocationAdapter;
import com.taldevio.uikit.ui.post.location.Location;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives the map through OnMapReadyCallback after initView calls getMapAsync, so mGoogleMap
 * stays null until onMapReady runs and every use of it checks for null first.
 */
public class GoogleSendLocationActivity extends BaseActivity implements OnMapReadyCallback {
    private final String TAG = GoogleSendLocationActivity.class.getSimpleName();
    private Context mContext;

    private MapView mMapView;
    private FrameLayout mSearchLocationLayout;
    private EditText mSearchET;
    private SendLocationAdapter mLocationAdapter;
    private SendLocationAdapter mLocationSearchAdapter;

    private TextView mTitleTV, mCancelTV, mSendTV;

    private GoogleMap mGoogleMap;
    /**
     * Holds the last row tapped in either the nearby list or the search list, so whichever was
     * tapped most recently wins; it stays null until a row is tapped, and Send does nothing while
     * it is null.
     */
    private Location mSelectLocation;
    /**
     * Read from the launch intent and passed unchanged to KumanMsgKit.sendLocation; it is 0 when
     * the intent or the extra is absent.
     */
    private int mRelativePosition;

    /**
     * Coordinates of the last known current place; both the nearby query and the keyword query
     * centre on them, so a search made before any location arrives uses 0.0, 0.0.
     */
    private double mCurrentLatitude, mCurrentLongitude;
    private static final String EXTRA_RELATIVE_POSITION = "GoogleSendLocationActivity.relativePosition";

    /**
     * Does nothing when the caller is null or already destroyed, so the activity is never started
     * from a dead context.
     */
    public static void open(Activity from, int relativePosition) {
        if (from == null || from.isDestroyed())
            return;
        Intent intent = new Intent(from, GoogleSendLocationActivity.class);
        intent.putExtra(GoogleSendLocationActivity.EXTRA_RELATIVE_POSITION, relativePosition);
        from.startActivity(intent);
    }

    /**
     * Used only by searchPoi; searchLocation builds its own factory for each call.
     */
    private final GoogleMapClientFactory hnClientFactory = new GoogleMapClientFactory();
    /**
     * Backing list for the keyword-search adapter; it is cleared and refilled on each successful
     * search response.
     */
    private final List<com.taldevio.uikit.ui.post.location.Location> mLocationSearchList = new ArrayList<>();
    /**
     * Backing list for the nearby adapter; it is cleared and refilled on each successful nearby
     * response.
     */
    private final List<com.taldevio.uikit.ui.post.location.Location> mLocationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_location_google);
        mContext = getApplicationContext();
        // Reads the relative position before initView, because the Send click handler captures the
        // field when it is clicked.
        mRelativePosition = getIntent() == null ? 0 : getIntent().getIntExtra(EXTRA_RELATIVE_POSITION, 0);
        initView(savedInstanceState);
        // Must run after initView, because it writes into the title, cancel, send and search views
        // that initView looks up.
        refreshText();
    }

    /**
     * Key of a nested Bundle that keeps the MapView's own saved state apart from the activity's
     * state; initView reads it back and passes it to MapView.onCreate.
     */
    private static final String BUNDLE_GOOGLE_MAPVIEW = "GoogleSendLocationActivity.googleMapview";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reuses the nested bundle if one is already stored under the key, and otherwise creates
        // and attaches a new one before the MapView writes into it.
        Bundle mapViewBundle = outState.getBundle(BUNDLE_GOOGLE_MAPVIEW);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(BUNDLE_GOOGLE_MAPVIEW, mapViewBundle);
        }
        if (mMapView != null) {
            mMapView.onSaveInstanceState(mapViewBundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mMapView != null) {
            mMapView.onStart();
        }
        // Asks for the current place on every start, so returning to the screen recentres the map
        // and reloads the nearby list; onMapReady asks again once the map exists.
        getCurrentLocation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    private void initView(Bundle savedInstanceState) {
        LinearLayout rootLayout = findViewById(R.id.layout_root);
        // Pads the top by the status bar height so the content sits below the status bar.
        rootLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        mCancelTV = findViewById(R.id.tv_cancel);
        mCancelTV.setOnClickListener(view -> finish());
        mTitleTV = findViewById(R.id.tv_title);
        mSendTV = findViewById(R.id.tv_send);
        mSendTV.setOnClickListener(view -> {
            if (mSelectLocation == null) return;

            // Stays empty when the package lookup throws, and in that case the image URL ends with
            // an empty key.
            String apiKey = "";
            try {
                ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                // Reads the Maps API key from the manifest metadata under the standard Google Maps
                // key name.
                String key = ai.metaData.getString("com.google.android.geo.API_KEY");
                apiKey = key;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Builds a Static Maps image URL at zoom 16, sized 300x100, with a marker at the
            // selected latitude and longitude, and sends it as the message preview image.
            String image = "https://maps.googleapis.com/maps/api/staticmap?zoom=16&size=300x100&maptype=roadmap&markers="
                    + mSelectLocation.getLatitude() + "," + mSelectLocation.getLongitude() + "&key=" + apiKey;

            // Longitude comes before latitude in this call, and both are sent as their
            // String.valueOf text.
            KumanMsgKit.sendLocation(String.valueOf(mSelectLocation.getLongitude()),
                    String.valueOf(mSelectLocation.getLatitude()),
                    image,
                    mSelectLocation.getLocationName(),
                    mSelectLocation.getAddress(), mRelativePosition, false);
            finish();
        });

        mSearchET = findViewById(R.id.et_search);
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box hides the search overlay and sends no request, which brings the
                // nearby list back into view; any other text shows the overlay and starts a query
                // for each edit.
                if (TextUtils.isEmpty(s.toString())) {
                    mSearchLocationLayout.setVisibility(View.GONE);
                    return;
                }
                mSearchLocationLayout.setVisibility(View.VISIBLE);
                searchPoi(s.toString());
            }
        });

        mMapView = findViewById(R.id.mapView);

        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(BUNDLE_GOOGLE_MAPVIEW);
        }
        // The MapView needs onCreate before any other lifecycle call; on a fresh start the bundle
        // is null and the map starts without saved state.
        mMapView.onCreate(mapViewBundle);
        mMapView.getMapAsync(this);

        ImageView currentLocIV = findViewById(R.id.iv_current_loc);
        currentLocIV.setOnClickListener(view -> locCurrentLocation());
        RecyclerView locationRV = findViewById(R.id.recycler_location);
        locationRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // One divider, a 0.5dp line drawn in the light grey colour resource, is built once and
        // shared by both recycler views.
        Paint locationPaint = new Paint();
        locationPaint.setColor(ResourceUtils.getColor(mContext, R.color.color_eeeeee));
        locationPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 0.5f));
        HorizontalDividerItemDecoration locationDivider = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(locationPaint)
                .build();

        locationRV.addItemDecoration(locationDivider);

        mLocationAdapter = new SendLocationAdapter(mContext);
        locationRV.setAdapter(mLocationAdapter);
        mLocationAdapter.setOnClickItemListener((position, type, data) -> {
            mSelectLocation = data;
        });

        RecyclerView locationSearchRV = findViewById(R.id.recycler_location_search);
        locationSearchRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        locationSearchRV.addItemDecoration(locationDivider);
        mLocationSearchAdapter = new SendLocationAdapter(mContext);
        locationSearchRV.setAdapter(mLocationSearchAdapter);
        mLocationSearchAdapter.setOnClickItemListener((position, type, data) -> {
            mSelectLocation = data;
        });

        mSearchLocationLayout = findViewById(R.id.layout_search_location);
    }

    private void refreshText() {
        // The localized strings come as JSON; when it parses to null or has no site config, the
        // views keep their layout text.
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp site = textResp == null
                ? null
                : textResp.getSiteConfig();
        if (site == null) return;

        mTitleTV.setText(site.getTextSendLocation());
        mCancelTV.setText(site.getTextCancel());
        mSendTV.setText(site.getTextSend());
        mSearchET.setHint(site.getTextSearchLocation());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Turns on the blue my-location dot and its button.
        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // The map only now exists, so this second request can move the camera even if the one made
        // in onStart finished before the map was ready.
        getCurrentLocation();
    }

    private void locCurrentLocation() {
        if (mGoogleMap == null)
            return;
        // Parses the stored location strings; Double.parseDouble throws on null or non-numeric
        // text, and nothing here catches that.
        mCurrentLatitude = Double.parseDouble(LocationUtils.getCurrentLatitude(mContext));
        mCurrentLongitude = Double.parseDouble(LocationUtils.getCurrentLongitude(mContext));
        // Recentres the map at zoom 14 without touching the stored nearby list or the current
        // selection.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLatitude, mCurrentLongitude), 14));
    }

    private void getCurrentLocation() {
        // Asks only for the place coordinates, because nothing else from the response is used.
        final List<com.google.android.libraries.places.api.model.Place.Field> fields = Collections.singletonList(com.google.android.libraries.places.api.model.Place.Field.LAT_LNG);
        final FindCurrentPlaceRequest request = FindCurrentPlaceRequest.newInstance(fields);
        // A Places client is created on each call; the Places SDK must already be initialised
        // elsewhere, or this call fails.
        final Task<FindCurrentPlaceResponse> placeResponse = Places.createClient(mContext).findCurrentPlace(request);
        placeResponse.addOnCompleteListener((task) -> {
            // Failed tasks are ignored, so the map and the lists keep what they had.
            if (task.isSuccessful()) {
                Logger.i(TAG + ", find current place task success");
                FindCurrentPlaceResponse response = task.getResult();
                if (response == null) return;
                if (response.getPlaceLikelihoods().isEmpty()) {
                    return;
                }
                // Uses only the first likelihood as the current place, and returns early when
                // there are no likelihoods or that place has no coordinates.
                LatLng latLng = response.getPlaceLikelihoods().get(0).getPlace().getLatLng();
                if (latLng == null) return;
                if (mGoogleMap != null)
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                getGoogleAddressAndSave(latLng.latitude, latLng.longitude);
            }

        });
    }

    private void getGoogleAddressAndSave(double latitude, double longitude) {
        // Stores the coordinates that later keyword searches centre on, before the nearby query
        // starts.
        mCurrentLatitude = latitude;
        mCurrentLongitude = longitude;
        if (mGoogleMap != null)
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLatitude, mCurrentLongitude), 14));
        searchLocation();
    }

    private void searchLocation() {
        // Passes the stored coordinates, a radius given as the string "2000" and the server key
        // from HNInitial; the JSON callback then turns the results into Location rows.
        new GoogleMapClientFactory().getGoogleLocationList(mCurrentLatitude, mCurrentLongitude, "2000",
                HNInitial.getSingleton().getGoogleServerKey(),
                new HNCallback<JsonObject, HNError>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // Any status other than "OK" leaves mLocationList and the adapter as they
                        // were.
                        if (!"OK".equals(data.get("status").getAsString()))
                            return;
                        mLocationList.clear();
                        JsonArray jsonArray = data.getAsJsonArray("results");
                        // Starts at index 1, so the first result is never listed; for example, 5
                        // results give 4 rows, and a single result leaves the list empty after the
                        // clear.
                        for (int i = 1; i < jsonArray.size(); i++) {
                            JsonObject location = jsonArray.get(i).getAsJsonObject();
                            // Nearby results give a short "vicinity" address, while keyword
                            // results in searchPoi use "formatted_address"; each key must exist,
                            // or getAsString throws.
                            String address = location.get("vicinity").getAsString();
                            String name = location.get("name").getAsString();
                            com.taldevio.uikit.ui.post.location.Location l =
                                    new com.taldevio.uikit.ui.post.location.Location();
                            l.setLocationName(name);
                            l.setAddress(address);
                            // Reads the coordinates from the nested geometry.location object of
                            // each result.
                            JsonObject latLng = location.getAsJsonObject("geometry").getAsJsonObject("location");
                            l.setLatitude(latLng.get("lat").getAsDouble());
                            l.setLongitude(latLng.get("lng").getAsDouble());
                            mLocationList.add(l);
                        }
                        mLocationAdapter.refresh(mLocationList);
                    }

                    @Override
                    public void onFail(HNError error) {

                    }
                });
    }

    private void searchPoi(String keyword) {
        // Centres the keyword search on the stored current coordinates with a radius string of
        // "10000", wider than the "2000" used for the nearby query.
        hnClientFactory.getGoogleSearchLocationList(keyword, mCurrentLatitude, mCurrentLongitude,
                "10000", HNInitial.getSingleton().getGoogleServerKey(),
                new HNCallback<JsonObject, HNError>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // Any status other than "OK" leaves the previous search rows on screen.
                        if (!"OK".equals(data.get("status").getAsString()))
                            return;
                        mLocationSearchList.clear();
                        JsonArray dataArray = data.getAsJsonArray("results");
                        // Unlike the nearby query, every result is kept, starting from the first.
                        for (JsonElement result : dataArray) {
                            JsonObject item = result.getAsJsonObject();
                            String address = item.get("formatted_address").getAsString();
                            String name = item.get("name").getAsString();
                            com.taldevio.uikit.ui.post.location.Location l
                                    = new com.taldevio.uikit.ui.post.location.Location();
                            l.setLocationName(name);
                            l.setAddress(address);
                            JsonObject latLng = item.getAsJsonObject("geometry").getAsJsonObject("location");
                            l.setLatitude(latLng.get("lat").getAsDouble());
                            l.setLongitude(latLng.get("lng").getAsDouble());
                            mLocationSearchList.add(l);
                        }
                        // Search results go through refreshSearch on the second adapter, while
                        // nearby results use refresh on the first.
                        mLocationSearchAdapter.refreshSearch(mLocationSearchList);
                    }

                    @Override
                    public void onFail(HNError error) {

                    }

                });
    }
}

/*
 * Issues the home screen's network requests and forwards their outcomes to one
 * BaseMultiLoadedListener. Successes carry the caller's event_tag, so one listener can tell
 * requests apart. onWeatherMsg picks the most accurate last known location, turns it into a city
 * name with Geocoder and requests weather for it, falling back to a fixed city when no location
 * exists. lockListFromWeb posts a paged device-list query for the current user, and getDataTotal
 * and getParseData read the total count and device list out of that response text.
 */
package com.valrevia.lock.valrevia.interactor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.listeners.BaseMultiLoadedListener;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeInteractor {
    private BaseMultiLoadedListener<String> loadedListener = null;

    public HomeInteractor(BaseMultiLoadedListener<String> listener) {
        this.loadedListener = listener;
    }

    /**
     * The city is URL-encoded with Uri.encode, and the request goes out under the fixed tag
     * "external-request" rather than the tag argument.
     */
    private void onLoadWeatherMsg(Context context, String tag, final int event_tag, final String city) {
        final String url = "https://www.tianqiapi.com/api?version=v6&appid=YOUR_APP_ID&appsecret=YOUR_APP_SECRET&city=" + Uri.encode(city);
        CalReqWrapper calReqWrapper = new CalReqWrapper(context, Request.Method.GET, url, null, "external-request", null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String message, String weather) {
                loadedListener.onSuccess(event_tag, weather);

            }

            @Override
            public void onException(Exception e) {
                loadedListener.onException(e.toString());
            }

            @Override
            public void onErrorCode(String code, String message) {
                loadedListener.onError(message);
            }
        });
        calReqWrapper.removeCache(url);
        calReqWrapper.add2Queue();
    }

    /**
     * Reads results.totalCount, so {"results":{"totalCount":23}} gives 23; malformed JSON or a
     * missing key leaves the default 0.
     */
    public int getDataTotal(String data) {
        int total = 0;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject results = json.getJSONObject("results");
            total = results.getInt("totalCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * Returns null, not an empty list, when the JSON is malformed or results.data is absent;
     * otherwise the array text goes to GsonUtil with an ArrayList<LockInfo> type.
     */
    public List<LockInfo> getParseData(String data) {
        List<LockInfo> items = null;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject results = json.getJSONObject("results");
            JSONArray devices = results.getJSONArray("data");
            items = GsonUtil.fromJson(devices.toString(), new TypeToken<ArrayList<LockInfo>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public void lockListFromWeb(Context context, String tag, final int event_tag, int pageNo) {
        String url = "https://smart.example/lock/api/applet/device/getDeviceList";
        // The page size is fixed at 10, and pageNo is sent unchanged as "page".
        int pageSize = 10;
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", LockApplication.getInstance().getUserInfo().getMobile());
        params.put("page", pageNo);
        params.put("limit", pageSize);

        CalReqWrapper calReqWrapper = new CalReqWrapper(context, Request.Method.POST, url, params, tag, null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String message, String data) {
                loadedListener.onSuccess(event_tag, data);
            }

            @Override
            public void onException(Exception e) {
                loadedListener.onException(e.toString());
            }

            @Override
            public void onErrorCode(String code, String message) {
                loadedListener.onError(message);
            }
        });
        calReqWrapper.add2Queue();
    }

    public void onWeatherMsg(Context context, String tag, int event_tag) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;

        List<String> providers = locationManager.getProviders(true);
        // Without fine or coarse location permission the method returns before any request, so the
        // listener gets no callback at all.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // pick the most accurate last known location
        for (String provider : providers
                ) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // Accuracy is a radius, so the smaller value wins: a fix of 20 replaces one of 65, and
            // providers with no last fix are skipped.
            if (location == null || l.getAccuracy() < location.getAccuracy()) {
                location = l;
            }
        }
        // Stays empty if geocoding throws, finds nothing or has no locality; the weather request
        // is still sent with that empty city.
        String cityName = "";
        if (location != null) {

            Geocoder gc = new Geocoder(context, Locale.getDefault());
            List<Address> locationList = null;
            try {
                // Up to five addresses are requested, but only the first is used; any exception is
                // printed and swallowed.
                locationList = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (locationList != null && locationList.size() > 0) {
                String locality = locationList.get(0).getLocality();
                if (locality != null) {
                    // Every 市 character is removed from the locality before it is used as the
                    // city.
                    cityName = locality.replace("市", "");
                }
            }
            onLoadWeatherMsg(context, tag, event_tag, cityName);
            LogUtils.e("location = " + cityName);
        } else {
            // Only event_tag 5 reports the missing location as an error. The fallback request
            // still follows, so that listener may see onError and then onSuccess.
            if (event_tag == 5){
                loadedListener.onError("无法获取位置信息");
            }
            onLoadWeatherMsg(context, tag, event_tag,"深圳");
        }
    }
}

/*
 * Configures the ad SDK's integration error mode at process start, then fetches a JSON server list
 * with Volley, turns each entry of its "data" array into a TestPoint and hands them all to the
 * shared Variables.st. The fetch is asynchronous, so test points exist only after the response
 * arrives; parse or network failures print a stack trace and add nothing.
 */
package com.zenberel.speedtest;

import android.app.Application;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSettings;
import com.zenberel.speedtest.core.serverSelector.TestPoint;
import com.zenberel.speedtest.utils.Variables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APP extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);

        getServerList();

    }

    private void getServerList() {
        // Each call creates a new request queue bound to this Application context.
        RequestQueue rq = Volley.newRequestQueue(this);
        StringRequest sr = new StringRequest(Request.Method.GET, Variables.serverList, response -> {

            try {
                JSONObject resObj = new JSONObject(response);
                // Points are added only when "status" is true, but "msg" is logged either way; a
                // missing "msg" makes getString throw into the catch.
                if (resObj.getBoolean("status")) {
                    JSONArray
                            dataArr = resObj.getJSONArray("data");
                    List<TestPoint> tpList = new ArrayList<>();
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject jo = dataArr.getJSONObject(i);

                        tpList.add(new TestPoint(jo));
                    }
                    // addTestPoints runs once after the loop, so one malformed entry throws before
                    // any point is added.
                    TestPoint[] tpArr =tpList.toArray(new TestPoint[0]);
                    Variables.st.addTestPoints(tpArr);
                }
                Log.d("getServerList",resObj.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, Throwable::printStackTrace);
        rq.add(sr);
    }

}

/*
 * Reads and writes three values in the private preferences file "app_local": the first-run flag,
 * the selected server number and the purchase flag. Getters return false or 0 when a key was never
 * written; each setter saves through apply(), which updates memory at once and writes to disk in
 * the background.
 */
package com.zenberel.speedtest.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreferences {
    public static final String APP_FIRST_RUN="APP_FIRST_RUN";
    public static final String SELECTED_SERVER="SELECTED_SERVER";
    public static final String PURCHASE_KEY="purchase";
    SharedPreferences preferences;

    /**
     * Each instance loads the file through the given context, so separate instances see the same
     * stored values.
     */
    public AppSharedPreferences(Context cntx){
        if(preferences == null){
            preferences = cntx.getSharedPreferences("app_local", Context.MODE_PRIVATE);
        }
    }

    public Boolean getAppFirstRun(){
        return preferences.getBoolean(APP_FIRST_RUN,false);
    }

    public void setAppFirstRun(boolean appFirstRun){
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean(APP_FIRST_RUN,appFirstRun);
        editor.apply();
    }

    public int getSelectedServer(){
        return preferences.getInt(SELECTED_SERVER,0);
    }

    public void setSelectedServer(int selectedServer){
        SharedPreferences.Editor editor=preferences.edit();
        editor.putInt(SELECTED_SERVER,selectedServer);
        editor.apply();
    }

    public boolean getPurchaseValue(){
        return preferences.getBoolean(PURCHASE_KEY,false);
    }

    public void setPurchaseValue(boolean purchaseVal){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PURCHASE_KEY,purchaseVal);
        editor.apply();
    }

}

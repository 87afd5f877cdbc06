/*
 * Keeps a network flag in shared preferences and swaps the screen between an offline notice and
 * the main content to match it. Each checkNetwork variant first calls setNetworkPref to store "1"
 * or "0" from the ConnectivityManager, then reads that flag back to decide visibility. The three
 * variants differ only in the type of the content view they toggle.
 */
package ua.mi.store.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class CheckNetworkState {

    final String NETWORK_STATE="network_state";

    /**
     * Counts the device as online whenever an active network is reported at all; it does not ask
     * whether that network is connected.
     */
    public boolean isOnline(ConnectivityManager cm){
        return cm.getActiveNetworkInfo() !=null;
    }

    /**
     * commit() writes synchronously, so the checkNetwork methods can read the flag right after
     * this returns.
     */
    public void setNetworkPref(SharedPreferences networkPref, Context context, ConnectivityManager cm){
        SharedPreferences.Editor ed=networkPref.edit();

        if(isOnline(cm)){
            ed.putString(NETWORK_STATE,"1").commit();
        }else{
            ed.putString(NETWORK_STATE,"0").commit();
        }
    }

    public void checkNetwork(SharedPreferences networkPref, Context context, ConnectivityManager cm, RelativeLayout networkSt, PullToRefreshScrollView pull_refresh_scrollview){
        setNetworkPref(networkPref, context, cm);

        // setNetworkPref has just stored "1" or "0", so the "" default never reaches
        // Integer.valueOf, where it would throw NumberFormatException; exactly one of the two
        // branches runs.
        if(Integer.valueOf(networkPref.getString(NETWORK_STATE, "")) == 1){
            networkSt.setVisibility(View.GONE);
            pull_refresh_scrollview.setVisibility(View.VISIBLE);
        }
        if(Integer.valueOf(networkPref.getString(NETWORK_STATE, "")) == 0){
            networkSt.setVisibility(View.VISIBLE);
            pull_refresh_scrollview.setVisibility(View.GONE);
        }

    }


    /**
     * Same flow as checkNetwork, with a LinearLayout as the content shown when online.
     */
    public void checkNetworkWithLinearLayout(SharedPreferences networkPref, Context context, ConnectivityManager cm, RelativeLayout networkSt, LinearLayout mainLayout){
        setNetworkPref(networkPref, context, cm);

        if(Integer.valueOf(networkPref.getString(NETWORK_STATE, "")) == 1){
            networkSt.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
        if(Integer.valueOf(networkPref.getString(NETWORK_STATE, "")) == 0){
            networkSt.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Same flow as checkNetwork, with a RelativeLayout as the content shown when online.
     */
    public void checkNetworkWithRelativeLayout(SharedPreferences networkPref, Context context, ConnectivityManager cm, RelativeLayout networkSt, RelativeLayout mainLayout){
        setNetworkPref(networkPref, context, cm);

        if(Integer.valueOf(networkPref.getString(NETWORK_STATE, "")) == 1){
            networkSt.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
        if(Integer.valueOf(networkPref.getString(NETWORK_STATE, "")) == 0){
            networkSt.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }

    }


}

/*
 * Receives broadcasts and works out whether a Wi-Fi or mobile network is connected. It records the
 * result in status through setStatus, which also posts a StatusResult on the default EventBus for
 * other components to read. Below API 21 only the active network is checked; from 21 up every
 * network is scanned.
 */
package com.evtatro.tosipai.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.evtatro.tosipai.ui.util.event.StatusResult;

import de.greenrobot.event.EventBus;

public class NetWorkStatusService extends BroadcastReceiver {
    public static int NETWORK_NONE = 0; //0: 网络断开	1: 流量  2：wifi

    public static int NETWORK_MOBILE = 1;
    public static int NETWORK_WIFI = 2;
    /**
     * Starts as NETWORK_MOBILE and keeps that value until the first broadcast changes it, so
     * getStatus called before any broadcast reports mobile.
     */
    int status = NETWORK_MOBILE;

    public int getStatus() {
        return status;
    }

    /**
     * Posts on every call, even when the value is unchanged, so subscribers can see repeated
     * events carrying the same status.
     */
    public void setStatus(int status) {
        this.status = status;
        EventBus.getDefault().post(new StatusResult(status));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");
        if (Build.VERSION.SDK_INT < 21) {

            //获得ConnectivityManager对象
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取当前活动网络的信息
            NetworkInfo wifiNetworkInfo = connMgr
                    .getActiveNetworkInfo();

            // A connected network of any type other than Wi-Fi or mobile matches neither test
            // below. Status then keeps its old value and nothing is posted.
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                if (wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    setStatus(NETWORK_WIFI);
                }

                if (wifiNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    setStatus(NETWORK_MOBILE);
                }
            } else {
                setStatus(NETWORK_NONE);
            }
        } else {

            System.out.println("API level 大于23");
            //获得ConnectivityManager对象
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取所有网络连接的信息
            Network[] networks = connMgr.getAllNetworks();
            //用于存放网络连接信息
            NetworkInfo networkInfo = null;
            //通过循环将网络信息逐个取出来
            for (int i = 0; i < networks.length; i++) {
                //获取ConnectivityManager对象对应的NetworkInfo对象
                networkInfo = connMgr.getNetworkInfo(networks[i]);


                // The first connected Wi-Fi or mobile network in array order returns at once, so
                // when both are up the one listed first decides. Only when none match does the
                // loop fall through to NETWORK_NONE.
                if (networkInfo != null && networkInfo.isConnected()) {

                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        setStatus(NETWORK_WIFI);
                        return;
                    }

                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        setStatus(NETWORK_MOBILE);
                        return;
                    }
                }
            }
            setStatus(NETWORK_NONE);
        }

    }


}

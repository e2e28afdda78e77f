/*
 * Receives the host-to-IP configuration reply. Each entry of its data array becomes a HostIpConfig
 * in the fragment's hostIpConfigs, keyed by host. The fragment's page then loads unless
 * shouldDeferLoad says to wait. A transport failure shows an error in the loading view instead.
 */
package com.tormeren.duobao.ui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dns.HostIpConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Random;

public class HostConfigCallback implements Callback<JsonObject> {

    public final CommonBrowserFragment fragment;

    public HostConfigCallback(CommonBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            JsonObject res = response.body();
            JsonArray data = null;
            if ( res.has("data")){
                data = res.getAsJsonArray("data");
            }

            Random random = new Random();
            for ( int i = 0; data!=null&& i <data.size(); i++){
                JsonObject item = data.get(i).getAsJsonObject();
                // An entry without host is keyed by an empty string, and a missing sslstrip
                // becomes 0.
                String domain = item.has("host")?item.get("host").getAsString():"";
                int sslStrip = item.has("sslstrip")?item.get("sslstrip").getAsInt():0;
                JsonArray ipArr = null;
                // A missing ip gives a null ip. An empty array makes nextInt(0) throw, which ends
                // the loop through the catch below while keeping the entries already stored.
                if ( item.has("ip")){
                    ipArr = item.getAsJsonArray("ip");
                }
                // Pick one of the configured IPs at random
                String ip = ipArr != null ? ipArr.get(random.nextInt(ipArr.size())).getAsString() : null;
                HostIpConfig hostIpConfig = new HostIpConfig();
                hostIpConfig.sslStrip = sslStrip;
                hostIpConfig.ip = ip;
                fragment.hostIpConfigs.put(domain,hostIpConfig);

            }
        } catch (Exception ignore){}

        // This check runs even after a parsing exception, so a malformed reply still leads to the
        // page loading.
        if( fragment.shouldDeferLoad() ){
            return;
        }
        fragment.loadPage(fragment.url);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        fragment.loadingView.showError("请求失败请重试");
    }
}

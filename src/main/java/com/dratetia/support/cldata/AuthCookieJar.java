package com.dratetia.support.cldata;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormeren.duobao.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The login session: the cookies the servers set (the passport's dratetia_acToken among them),
 * kept in the prefs file dratetia_auth_cookie_pref so they outlive the process. UserInfoPrefs.clear
 * empties that file on logout.
 */
public class AuthCookieJar implements CookieJar {
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("dratetia_auth_cookie_pref", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Cookie cookie : cookies) {
            String key = cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key);
            } else {
                editor.putString(key, cookie.toString());
            }
        }
        editor.commit();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            String[] key = entry.getKey().split("\\|", 3);
            HttpUrl origin = key.length == 3 ? HttpUrl.parse("http://" + key[1] + key[2]) : null;
            Cookie cookie = origin == null ? null : Cookie.parse(origin, String.valueOf(entry.getValue()));
            if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                out.add(cookie);
            }
        }
        return out;
    }
}

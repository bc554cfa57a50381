// Stands in for okhttputils' PersistentCookieStore: cookies per host, kept in SharedPreferences so
// they survive a restart; expired ones are dropped.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private static final String PREFS = "CookiePrefsFile";
    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (!(e.getValue() instanceof Set)) continue;
            HttpUrl url = HttpUrl.parse("http://" + e.getKey() + "/");
            if (url == null) continue;
            for (Object s : (Set<?>) e.getValue()) {
                Cookie c = Cookie.parse(url, String.valueOf(s));
                if (c != null) hostCookies(e.getKey()).put(key(c), c);
            }
        }
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> m = cookies.get(host);
        if (m == null) cookies.put(host, m = new LinkedHashMap<>());
        return m;
    }

    private static String key(Cookie c) {
        return c.name() + "@" + c.domain() + c.path();
    }

    private static boolean expired(Cookie c) {
        return c.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> m = hostCookies(url.host());
        for (Cookie c : list) {
            if (expired(c)) m.remove(key(c));
            else m.put(key(c), c);
        }
        save(url.host(), m);
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        Map<String, Cookie> m = hostCookies(url.host());
        List<Cookie> result = new ArrayList<>();
        boolean removed = false;
        for (Iterator<Cookie> it = m.values().iterator(); it.hasNext(); ) {
            Cookie c = it.next();
            if (expired(c)) {
                it.remove();
                removed = true;
            } else if (c.matches(url)) {
                result.add(c);
            }
        }
        if (removed) save(url.host(), m);
        return result;
    }

    /**
     * This stub stores each host's cookies as their header strings in one string set, unlike
     * okhttputils' store, which keeps serialized cookie objects under separate preference keys, so
     * neither reads what the other wrote.
     */
    private void save(String host, Map<String, Cookie> m) {
        Set<String> set = new HashSet<>();
        for (Cookie c : m.values()) set.add(c.toString());
        if (set.isEmpty()) prefs.edit().remove(host).apply();
        else prefs.edit().putStringSet(host, set).apply();
    }
}

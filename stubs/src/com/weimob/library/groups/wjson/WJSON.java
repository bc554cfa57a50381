// Stands in for the mall SDK's WJSON: JSON to and from objects through Gson; android Locations are
// written by their getters (latitude, longitude, ...), not their private fields.
package com.weimob.library.groups.wjson;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;

public final class WJSON {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(Location.class, (JsonSerializer<Location>) (l, type, ctx) -> {
                JsonObject o = new JsonObject();
                o.addProperty("provider", l.getProvider());
                o.addProperty("time", l.getTime());
                o.addProperty("latitude", l.getLatitude());
                o.addProperty("longitude", l.getLongitude());
                o.addProperty("altitude", l.getAltitude());
                o.addProperty("accuracy", l.getAccuracy());
                o.addProperty("bearing", l.getBearing());
                o.addProperty("speed", l.getSpeed());
                return o;
            })
            .create();

    private WJSON() {
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }
}

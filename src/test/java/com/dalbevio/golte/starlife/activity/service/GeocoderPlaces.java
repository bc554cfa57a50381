/*
 * Replaces Android's Geocoder under Robolectric with answers drawn from the static PLACES list
 * that tests fill. Reverse lookups ignore the coordinates, and the bounded name lookup ignores its
 * box.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The test host's geocoding service for every Geocoder the app makes: the places a test sets, around any point or by name. */
@Implements(Geocoder.class)
public class GeocoderPlaces {
    static final List<Address> PLACES = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Returns a copy of at most maxResults places, so changing the result leaves PLACES
        // unchanged. For example, two places and maxResults 5 return both.
        return new ArrayList<>(PLACES.subList(0, Math.min(maxResults, PLACES.size())));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> out = new ArrayList<>();
        for (Address a : PLACES) {
            // A query that begins with a place's locality is matched without that prefix, so
            // locality "X" and query "XMuseum" match the feature name "Museum". Each place needs a
            // non-null locality and feature name, or this line throws.
            String key = name.startsWith(a.getLocality()) ? name.substring(a.getLocality().length()) : name;
            if (a.getFeatureName().contains(key) && out.size() < maxResults) {
                out.add(a);
            }
        }
        return out;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
                                                double upperRightLatitude, double upperRightLongitude) {
        return getFromLocationName(name, maxResults);
    }
}

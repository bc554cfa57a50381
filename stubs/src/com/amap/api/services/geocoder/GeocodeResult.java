// Stands in for the AMap forward-geocode result; the app only names it in its listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}

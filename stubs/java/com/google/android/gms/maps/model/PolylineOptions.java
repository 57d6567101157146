/*
 * Stand-in for Google Play services' line on the map.
 */
package com.google.android.gms.maps.model;

/**
 * Every setter drops its argument, unlike the SDK, which keeps them.
 */
public final class PolylineOptions {

	public PolylineOptions add(LatLng... latLngs) {
		return this;
	}

	public PolylineOptions width(float width) {
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}
}

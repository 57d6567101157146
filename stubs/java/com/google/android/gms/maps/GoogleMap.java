/*
 * Stand-in for Google Play services' map: a renderer, so nothing is drawn and the calls the
 * workout screen makes are taken as they come.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {

	private final UiSettings uiSettings = new UiSettings();

	public void setMyLocationEnabled(boolean enabled) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
	}

	public void animateCamera(CameraUpdate update) {
	}

	/**
	 * Returns nothing, unlike the SDK, which returns the added Polyline.
	 */
	public void addPolyline(PolylineOptions options) {
	}

	public static class UiSettings {

		public void setZoomControlsEnabled(boolean enabled) {
		}

		public void setAllGesturesEnabled(boolean enabled) {
		}
	}
}

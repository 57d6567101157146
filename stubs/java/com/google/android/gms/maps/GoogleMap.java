/*
 * Stand-in for Google Play services' map: nothing is drawn; the camera position and the lines
 * added are kept.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private final UiSettings uiSettings = new UiSettings();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private LatLng cameraTarget;
	private float zoom;
	private boolean myLocationEnabled;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		apply(update);
	}

	public void animateCamera(CameraUpdate update) {
		apply(update);
	}

	private void apply(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		} else {
			zoom = update.zoom;
		}
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public List<PolylineOptions> getPolylines() {
		return polylines;
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	public static class UiSettings {
		private boolean zoomControlsEnabled = true;
		private boolean allGesturesEnabled = true;

		public void setZoomControlsEnabled(boolean enabled) {
			zoomControlsEnabled = enabled;
		}

		public void setAllGesturesEnabled(boolean enabled) {
			allGesturesEnabled = enabled;
		}
	}
}

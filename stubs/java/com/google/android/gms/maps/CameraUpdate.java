/*
 * Stand-in for Google Play services' camera move.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {
}

/*
 * Plain data holder pairing a display title and icon with the Intent that launches that option.
 */
package in.white.sony.activebeats.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable		icon;
	public Intent		appIntent;
}

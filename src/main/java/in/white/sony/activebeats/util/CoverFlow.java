/*
 * Because the constructor turns on static transformations, Gallery calls
 * getChildStaticTransformation for each child as it draws. That method turns the child's
 * horizontal offset from the gallery centre into a rotation about the Y axis, built with one
 * shared Camera.
 */
package in.white.sony.activebeats.util;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The banner gallery: the banner in the middle faces the user, and the ones beside it turn away
 * the further they are from the centre.
 */
public class CoverFlow extends Gallery {

	/**
	 * The largest turn, in degrees, either way.
	 */
	private static final int MAX_ROTATION = 60;
	private final Camera camera = new Camera();

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int centre = getWidth() / 2;
		int childCentre = child.getLeft() + child.getWidth() / 2;
		int rotation = 0;
		// Before layout the widths are zero; the guard avoids dividing by zero and leaves the
		// child facing front.
		if (child.getWidth() > 0 && centre > 0) {
			// With the gallery 1000 wide (centre 500) and a 200-wide child at left 500 (centre
			// 600): (500-600)/200*60 = -30. A child two widths further out would give -120, which
			// is clamped to -60.
			rotation = (int) (((float) (centre - childCentre) / child.getWidth()) * MAX_ROTATION);
			rotation = Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, rotation));
		}
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		if (child instanceof ImageView) {
			child.invalidate();
		}
		Matrix matrix = t.getMatrix();
		// save and restore keep the shared Camera from adding one child's rotation onto the next.
		camera.save();
		camera.rotateY(rotation);
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting to the child's centre and back makes it turn about its middle instead of its
		// left edge.
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}

}

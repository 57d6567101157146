/*
 * Reports a row move to a DropListener by remembering the row under the finger when it goes down
 * and comparing it with the row under it when it lifts. No row moves on screen here; the listener
 * reorders the data. Without a listener, touches go straight to ListView.
 */
package in.white.sony.activebeats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows are reordered by dragging one onto another: the listener hears the row the
 * drag started on and the row it ended on.
 */
public class DraggableListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener mDropListener;
	/**
	 * Row index of the open press; INVALID_POSITION when none is open, after a lift or a cancel.
	 */
	private int mDragPos = INVALID_POSITION;

	public DraggableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDropListener != null) {
			int iPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDragPos = iPosition;
				break;
			case MotionEvent.ACTION_UP:
				int iFrom = mDragPos;
				mDragPos = INVALID_POSITION;
				// A lift outside any row, on the starting row, or without a recorded press is not
				// a drop; for example, down on row 2 and up on row 5 calls drop(2, 5).
				if (iFrom != INVALID_POSITION && iPosition != INVALID_POSITION && iPosition != iFrom) {
					mDropListener.drop(iFrom, iPosition);
					// Returning without calling super keeps ListView from also handling this lift
					// as a click.
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mDragPos = INVALID_POSITION;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

}

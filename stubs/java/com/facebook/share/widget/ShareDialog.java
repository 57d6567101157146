/*
 * Stand-in for the Facebook SDK's share dialog: with no Facebook app, the link goes to the
 * phone's own share sheet.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * True for link content alone; the SDK also checks that a dialog can show it.
	 */
	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void show(ShareLinkContent content) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.contentTitle);
		send.putExtra(Intent.EXTRA_TEXT, content.contentDescription + " " + content.contentUrl);
		activity.startActivity(Intent.createChooser(send, content.contentTitle));
	}
}

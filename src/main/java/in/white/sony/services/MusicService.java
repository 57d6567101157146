/*
 * A started service with no binding support; onBind returns null and nothing else is overridden.
 */
package in.white.sony.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MusicService extends Service {

	public MusicService() {
		
	}

	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}

}

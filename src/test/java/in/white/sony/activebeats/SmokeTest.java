package in.white.sony.activebeats;

import static org.junit.Assert.*;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.GatewayStub;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;
import in.white.sony.database.DataBaseHelper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void smoke() throws Exception {
		GatewayStub stub = GatewayStub.start();
		Context ctx = RuntimeEnvironment.getApplication();
		DataBaseHelper.getSingleTonDatabase(ctx);
		ArrayList<String[][]> r = new ReemParser().getRecord(ReemConstants.getProgramlist, ctx);
		assertNotNull(r);
		assertEquals(3, r.size());
		stub.stop();
	}
}

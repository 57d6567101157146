/*
 * Drives the sign-in flow under Robolectric against the gateway that TestSupport provides. Each
 * test starts from reset state, runs the splash screen and builds the login activity from the
 * intent that the splash screen produces. The tests click the real buttons and wait for toasts,
 * dialogs or finishing activities with TestSupport.waitFor. They then check the screens, what the
 * gateway received, and the local login table. Login and registration work runs on the AsyncTask
 * thread pool, so results are awaited for up to 10000 ms instead of asserted at once.
 */
package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;

import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.white.sony.activebeats.util.Utilities;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.LoginTable;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	LoginActivity login;

	@Before
	public void setUp() throws Exception {
		// reset runs first so that the gateway and the splash screen start from cleared state
		// rather than from what an earlier test left behind.
		TestSupport.reset();
		TestSupport.gateway();
		// The login screen is built from the intent the splash screen starts next, so it receives
		// the same extras it would get in the app.
		Intent next = TestSupport.runSplash(new Intent(TestSupport.app(), SplashActivity.class));
		login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	private CharSequence error(int id) {
		return ((EditText) login.findViewById(id)).getError();
	}

	@Test
	public void theLoginScreenChecksItsFieldsAndRefusesEveryActivationCode() throws Exception {
		// Each click stops at the first failing check, so the errors come in order: an empty
		// email, a malformed email, an empty password, then a password that the screen's validity
		// check refuses.
		login.findViewById(R.id.bnt_login).performClick();
		assertEquals("Enter Email Address", error(R.id.ed_login_email).toString());
		type(R.id.ed_login_email, "asha@example");
		login.findViewById(R.id.bnt_login).performClick();
		assertEquals("Invalid Email", error(R.id.ed_login_email).toString());
		type(R.id.ed_login_email, TestSupport.EMAIL);
		login.findViewById(R.id.bnt_login).performClick();
		assertEquals("Enter Password", error(R.id.ed_login_pass).toString());
		type(R.id.ed_login_pass, "run fast!");
		login.findViewById(R.id.bnt_login).performClick();
		assertEquals("Enter Valid Password", error(R.id.ed_login_pass).toString());

		type(R.id.ed_login_pass, TestSupport.PASSWORD);
		login.findViewById(R.id.bnt_login).performClick();
		// Once both fields pass, the click opens the activation-code dialog instead of signing in
		// directly.
		Dialog popup = ShadowDialog.getLatestDialog();
		((EditText) popup.findViewById(R.id.ed_activebeat_code)).setText("RUN2024");
		popup.findViewById(R.id.btn_submit_code).performClick();
		// The code is refused and the dialog stays open. The last request sent must contain
		// RS=BR21&RId=52.1, which shows that the submit reached the gateway and was not rejected
		// only on the device.
		assertEquals("Invalid ActiveBeat Code", ((EditText) popup.findViewById(R.id.ed_activebeat_code)).getError().toString());
		assertTrue(popup.isShowing());
		assertTrue(TestSupport.gateway().requests.get(TestSupport.gateway().requests.size() - 1).contains("RS=BR21&RId=52.1"));
	}

	@Test
	public void behindTheCheckTheUserSignsInAndTheFirstHomeScreenAsksForTheWeight() throws Exception {
		type(R.id.ed_login_email, TestSupport.EMAIL);
		type(R.id.ed_login_pass, "wrongpass1");
		// Running loginTask directly skips the field checks and the activation dialog; with the
		// wrong password in the field, it must end in the failure toast.
		login.new loginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, TestSupport.EMAIL);
		waitForToast("Login unsuccessful..");
		// The server's record for the right password does not pass with the case changed.
		ReemParser parser = new ReemParser();
		// The query is built from the sign-in constant, the device IMEI in m::p3, the encrypted
		// correct password in m::p4 and 0 in m::p5, so the record fetched is the one for the
		// correct password.
		assertFalse(parser.validateUserPassword(parser.getRecord(ReemConstants.signInuser + "&m::p3="
				+ Utilities.getIMEINumber(login) + "&m::p4=" + CommonMethods.getEnCryptedPassword(TestSupport.PASSWORD)
				+ "&m::p5=0", login), "RUNFAST1", TestSupport.EMAIL));

		type(R.id.ed_login_pass, TestSupport.PASSWORD);
		login.new loginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, TestSupport.EMAIL);
		// Success shows up as the login activity finishing. The checks then cover the signed-in
		// preference, the single stored login row with its encrypted password, and MainActivity as
		// the next activity.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		}, 10000);
		assertTrue(Constants.sharedPreferences.getBoolean("isSignedIn", false));
		LoginTable row = DataBaseHelper.getSingleTonDatabase(null).getLoginTabaleDao().queryForAll().get(0);
		assertEquals("Asha", row.getFirstName());
		assertEquals(CommonMethods.getEnCryptedPassword(TestSupport.PASSWORD), row.getPassword());
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Idling 200 ms gives MainActivity time to start RegistrationActivity for the missing
		// weight before the next started activity is read.
		TestSupport.idleFor(200);
		Intent profile = shadowOf(home).getNextStartedActivity();
		assertEquals(RegistrationActivity.class.getName(), profile.getComponent().getClassName());
		final RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, profile).setup().get();
		((EditText) registration.findViewById(R.id.ed_reg_weight)).setText("72");
		registration.findViewById(R.id.btn_reg_submit).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return registration.isFinishing();
			}
		}, 10000);
		// Submitting 72 stores the weight with its unit appended, as "72 kg", on the same single
		// login row.
		assertEquals("72 kg", DataBaseHelper.getSingleTonDatabase(null).getLoginTabaleDao().queryForAll().get(0).getWeight());
	}

	@Test
	public void forgotPasswordAnswersForKnownAndUnknownEmails() throws Exception {
		type(R.id.ed_login_email, TestSupport.EMAIL);
		login.findViewById(R.id.login_forgotPassword).performClick();
		waitForToast("Password sent to your registered Email. Please check your Email");
		// With the gateway stopped, the same known email gets the not-registered toast, so a
		// failed call and an unknown email show the user the same message.
		TestSupport.stopGateway();
		login.findViewById(R.id.login_forgotPassword).performClick();
		waitForToast("Opps.. It seems you are not registered with us.. Kindly register first");
		// The toast history is cleared so the next wait cannot match the identical toast that is
		// already shown.
		ShadowToast.reset();
		TestSupport.gateway();
		type(R.id.ed_login_email, "nobody@example.com");
		login.findViewById(R.id.login_forgotPassword).performClick();
		waitForToast("Opps.. It seems you are not registered with us.. Kindly register first");
	}

	@Test
	public void facebookSignInSendsTheUserAndAsksForTheCode() throws Exception {
		JSONObject me = new JSONObject().put("id", "fb42").put("name", "Ravi Kumar").put("first_name", "Ravi")
				.put("last_name", "Kumar").put("email", "ravi@example.com").put("gender", "male")
				.put("birthday", "07/21/1992");
		AccessToken.setCurrentAccessToken(new AccessToken("fb42", me));
		login.findViewById(R.id.bnt_fb).performClick();
		// The dialog appearing marks the end of the sign-in. The gateway must then hold a user
		// record for the profile's email, carrying the first name from the profile JSON.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		}, 10000);
		assertEquals("Ravi", TestSupport.gateway().find("user", "EmailID", "ravi@example.com").get(0).get("FirstName"));
		Dialog popup = ShadowDialog.getLatestDialog();
		((EditText) popup.findViewById(R.id.ed_activebeat_code)).setText("FB2024");
		popup.findViewById(R.id.btn_submit_code).performClick();
		assertEquals("Invalid ActiveBeat Code", ((EditText) popup.findViewById(R.id.ed_activebeat_code)).getError().toString());
	}

	@Test
	public void aNewUserRegistersAndTheLoginScreenComesBackFilledIn() throws Exception {
		login.findViewById(R.id.tv_login_register).performClick();
		final RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		// Field ids are stored as strings so that ids and values fit one array, and they are
		// parsed back in the loop.
		String[][] fields = { { "" + R.id.ed_reg_first_name, "Meera" }, { "" + R.id.ed_reg_last_name, "Iyer" },
				{ "" + R.id.ed_reg_email, "meera@example.com" }, { "" + R.id.ed_reg_password, "stride22" },
				{ "" + R.id.ed_reg_dob, "1995-02-03" }, { "" + R.id.ed_reg_weight, "58" } };
		for (String[] field : fields) {
			((EditText) registration.findViewById(Integer.parseInt(field[0]))).setText(field[1]);
		}
		registration.findViewById(R.id.btn_reg_submit).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return registration.isFinishing();
			}
		}, 10000);
		// The gateway must hold the encrypted form of the password, produced by the same
		// getEnCryptedPassword helper the app uses.
		assertEquals(CommonMethods.getEnCryptedPassword("stride22"),
				TestSupport.gateway().find("user", "EmailID", "meera@example.com").get(0).get("Password"));
		// The login screen built from registration's next intent must come back with the new email
		// and the plain, unencrypted password filled in.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, shadowOf(registration).getNextStartedActivity())
				.setup().get();
		assertEquals("meera@example.com", ((EditText) again.findViewById(R.id.ed_login_email)).getText().toString());
		assertEquals("stride22", ((EditText) again.findViewById(R.id.ed_login_pass)).getText().toString());
	}

	/**
	 * Waits up to 10000 ms until the latest toast's text equals the given text exactly. An earlier
	 * identical toast also satisfies the wait, which is why the forgot-password test resets the
	 * toast history between its checks.
	 */
	private static void waitForToast(final String text) throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000);
	}

}

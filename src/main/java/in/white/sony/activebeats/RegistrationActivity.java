/*
 * Collects the sign-up or profile form, checks it in Validate_Screen, then runs registerTask off
 * the main thread to send it to the server through ReemParser. The task copies the field values on
 * the main thread when it is built, and handles the answer in onPostExecute, again on the main
 * thread. Constants.FromSettingDrawer is shared static state that must be set before the activity
 * opens. It decides which fields are shown, which checks run, which request is sent and what
 * happens afterwards, and it goes back to false only after a profile save.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import in.white.sony.activebeats.util.Utilities;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.LoginTable;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Signs a new user up with the server and returns to the login screen with the email and password
 * filled in. Opened with Constants.FromSettingDrawer it edits the signed-in user's profile
 * instead, weight included, and returns.
 */
public class RegistrationActivity extends Activity implements View.OnClickListener {

	EditText ed_first_name, ed_last_name, ed_email, ed_password, ed_mobile, ed_dob, ed_weight;
	RadioGroup rg_weight_unit;
	ProgressBar bar;
	/**
	 * The last LoginTable row, loaded only in profile mode. If the table is empty, get(-1) throws,
	 * the catch swallows it, loginTable stays null, and onPostExecute then skips the local update.
	 */
	LoginTable loginTable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		ed_first_name = (EditText) findViewById(R.id.ed_reg_first_name);
		ed_last_name = (EditText) findViewById(R.id.ed_reg_last_name);
		ed_email = (EditText) findViewById(R.id.ed_reg_email);
		ed_password = (EditText) findViewById(R.id.ed_reg_password);
		ed_mobile = (EditText) findViewById(R.id.ed_reg_mobile);
		ed_dob = (EditText) findViewById(R.id.ed_reg_dob);
		ed_weight = (EditText) findViewById(R.id.ed_reg_weight);
		rg_weight_unit = (RadioGroup) findViewById(R.id.rg_reg_weight_unit);
		bar = (ProgressBar) findViewById(R.id.pb_reg);
		findViewById(R.id.btn_reg_submit).setOnClickListener(this);

		if (Constants.FromSettingDrawer) {
			try {
				List<LoginTable> logins = getLoginDao().queryForAll();
				// The last row stands for the signed-in user: with rows A and B, B is edited.
				loginTable = logins.get(logins.size() - 1);
				ed_first_name.setText(loginTable.getFirstName());
				ed_last_name.setText(loginTable.getLastName());
				ed_email.setText(loginTable.getEmail());
				ed_mobile.setText(loginTable.getMobileNo());
				ed_dob.setText(loginTable.getDOB());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The email is locked and the password hidden in profile mode, which is why
			// Validate_Screen skips their checks when the flag is set.
			ed_email.setEnabled(false);
			ed_password.setVisibility(View.GONE);
		}
	}

	private Dao<LoginTable, Integer> getLoginDao() {
		// Every call goes to the one shared helper, whose getter turns a SQLException into a
		// RuntimeException.
		return DataBaseHelper.getSingleTonDatabase(this).getLoginTabaleDao();
	}

	/**
	 * The checks run in order and stop at the first failure, so only one field shows an error at a
	 * time. The result is true only when every check passes, and the weight check runs in both
	 * modes.
	 */
	private boolean Validate_Screen() {
		boolean bSuccess = false;
		if (TextUtils.isEmpty(ed_first_name.getText().toString())) {
			ed_first_name.setError("Enter First Name");
		} else if (TextUtils.isEmpty(ed_last_name.getText().toString())) {
			ed_last_name.setError("Enter Last Name");
		} else if (!Constants.FromSettingDrawer && !Pattern.matches(
				"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",
				ed_email.getText().toString())) {
			ed_email.setError("Invalid Email");
		} else if (!Constants.FromSettingDrawer && !Pattern.matches("^[_A-Za-z0-9]+$", ed_password.getText().toString())) {
			// The password must be one or more letters, digits or underscores: "abc_1" passes,
			// while "ab c" and an empty field fail.
			ed_password.setError("Enter Valid Password");
		} else if (!Pattern.matches("^[0-9]+(\\.[0-9]+)?$", ed_weight.getText().toString())) {
			// The weight must be digits with an optional decimal part: "70" and "70.5" pass, while
			// "70.", ".5" and an empty field fail.
			ed_weight.setError("Enter Weight");
		} else {
			bSuccess = true;
		}
		return bSuccess;
	}

	/** The weight as LoginTable keeps it, "70 kg" or "154 lbs". */
	private String getWeight() {
		// Anything but the lbs button, including no button checked, gives kg: "70" with lbs
		// checked becomes "70 lbs".
		return ed_weight.getText().toString() + (rg_weight_unit.getCheckedRadioButtonId() == R.id.rb_reg_lbs ? " lbs" : " kg");
	}

	@Override
	public void onClick(View v) {
		if (Validate_Screen()) {
			// The task runs on the thread-pool executor, so it runs alongside other AsyncTasks
			// instead of waiting behind them on the default serial executor.
			new registerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * The field initialisers run when onClick builds the task, on the main thread. The form values
	 * are therefore frozen at click time, before doInBackground runs.
	 */
	class registerTask extends AsyncTask<Void, Void, Boolean> {

		String strFirstName = ed_first_name.getText().toString();
		String strLastName = ed_last_name.getText().toString();
		String strEmail = ed_email.getText().toString();
		String strPassword = ed_password.getText().toString();
		String strWeight = getWeight();
		/**
		 * The values are joined exactly as typed into the m::p1 to m::p7 pairs, for example first
		 * "A" and last "B" give "m::p1=A&m::p2=B&m::p3=…". The p4 and p8 pairs are added only for
		 * registration.
		 */
		String strParams = "m::p1=" + strFirstName + "&m::p2=" + strLastName + "&m::p3=" + strEmail + "&m::p5="
				+ ed_mobile.getText().toString() + "&m::p6=" + ed_dob.getText().toString() + "&m::p7=" + strWeight;

		protected void onPreExecute() {
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			ReemParser parser = new ReemParser();
			// In profile mode the server's reply is not read and the result is always true;
			// onPostExecute does not look at bSuccess in this mode.
			if (Constants.FromSettingDrawer) {
				parser.getRecord(ReemConstants.UpdateUser + strParams, RegistrationActivity.this);
				return true;
			}
			// Registration adds the encrypted password as p4 and the device id from getIMEINumber
			// as p8.
			ArrayList<String[][]> arrSignedUp = parser.getRecord(ReemConstants.registerUser + strParams + "&m::p4="
					+ CommonMethods.getEnCryptedPassword(strPassword) + "&m::p8="
					+ Utilities.getIMEINumber(RegistrationActivity.this), RegistrationActivity.this);
			// Success needs a non-null reply that validateUserDetails accepts for the name pair,
			// for example "A,B".
			return arrSignedUp != null && parser.validateUserDetails(arrSignedUp, strFirstName + "," + strLastName);
		}

		protected void onPostExecute(Boolean bSuccess) {
			bar.setVisibility(View.GONE);
			if (Constants.FromSettingDrawer) {
				// The profile is kept on the phone whatever the server answered.
				if (loginTable != null) {
					loginTable.setFirstName(strFirstName);
					loginTable.setLastName(strLastName);
					loginTable.setmobileno(ed_mobile.getText().toString());
					loginTable.setdob(ed_dob.getText().toString());
					loginTable.setWeight(strWeight);
					try {
						getLoginDao().update(loginTable);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Resetting the flag means the next opening of this screen is a sign-up unless the
				// flag is set again.
				Constants.FromSettingDrawer = false;
				Toast.makeText(RegistrationActivity.this, "Profile saved", Toast.LENGTH_SHORT).show();
				finish();
			} else if (bSuccess) {
				Toast.makeText(RegistrationActivity.this, "Registration successful. Please login.", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
				// The "email" and "pass" extras carry the typed credentials so that LoginActivity
				// receives them.
				intent.putExtra("email", strEmail);
				intent.putExtra("pass", strPassword);
				startActivity(intent);
				finish();
			} else {
				// The activity stays open with the form as typed, so the user can submit again.
				Toast.makeText(RegistrationActivity.this, "Registration unsuccessful. Please try again.", Toast.LENGTH_LONG).show();
			}
		}
	}

}

/*
 * Runs the sign-in screen, which has an email path, a Facebook path and a forgot-password request.
 * The email path checks the form in onClick, then shows a code dialog, and once a code is accepted
 * starts loginTask, whose background step calls SinginUser and stores the signed-in flag. The
 * Facebook path depends on onActivityResult passing results to callbackManager. Its Graph callback
 * fills the shared profile fields, sends them through saveFacebookUserData, saves the picture and
 * shows a code dialog whose submit stores the login row locally. Both paths open MainActivity on
 * success, and the profile fields must be filled before either save method reads them.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.j256.ormlite.dao.Dao;

import in.white.sony.activebeats.util.UnCaughtException;
import in.white.sony.activebeats.util.Utilities;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.LoginTable;
import in.white.sony.reemparser.HTTPConnector;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick dispatches by view id to the login button, the register
 * link and the forgot-password link.
 */
public class LoginActivity extends Activity implements View.OnClickListener
{
	/**
	 * Log tag for generateHashkey's failure logging; onActivityResult logs with the same text as a
	 * literal.
	 */
	private static final String TAG = "MainActivity";

	/**
	 * Created in onCreate and given every activity result, so that the LoginButton callback
	 * registered with it can fire.
	 */
	CallbackManager callbackManager;
    AccessTokenTracker accessTokenTracker;
    AccessToken accessToken;

    /**
     * Profile fields written by the Graph callback, with literal fallbacks when a key is absent,
     * and read later by saveFacebookUserData and SaveLoginDetails.
     */
    String FirstName;
    String LastName;
    String Birthday;
	/**
	 * Switches between full words and one-letter codes: saveFacebookUserData turns Male/Female
	 * into M/F for the request, and SaveLoginDetails turns them back before storing.
	 */
	String Gender;
	String Email;
	String Name;
	String ID;
	
	/**
	 * Rebound each time a code dialog is built, so it refers to the field of the most recently
	 * shown dialog.
	 */
	EditText ed_login_email, ed_login_pass, ed_activebeat_code;

	/**
	 * Shown while the background tasks run and after a Facebook code is submitted.
	 */
	private ProgressBar bar;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Called before super.onCreate and before the layout holding the LoginButton is inflated,
		// so the SDK is ready when that widget is created.
		FacebookSdk.sdkInitialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_daman);
		generateHashkey();
		// Publishes this activity through SplashActivity's static context field.
		SplashActivity.context = LoginActivity.this;
		bar = (ProgressBar)findViewById(R.id.progressBar);
		// Replaces the process-wide default handler for uncaught exceptions on every thread, not
		// only the UI thread.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		
		Button bnt_login			= (Button) findViewById(R.id.bnt_login);		
		ed_login_email				= (EditText)findViewById(R.id.ed_login_email);
		ed_login_pass				= (EditText)findViewById(R.id.ed_login_pass);
		bnt_login.setOnClickListener(this);
		
		TextView tv_login_register	= (TextView) findViewById(R.id.tv_login_register);
		tv_login_register.setOnClickListener(this);
		
		TextView login_forgotPassword	= (TextView) findViewById(R.id.login_forgotPassword);
		login_forgotPassword.setOnClickListener(this);
		
		// Prefills credentials passed by the launching screen; a missing extra yields null, and
		// setText with null leaves the field empty.
		if(getIntent()!=null)
		{
			String password = getIntent().getStringExtra("pass");
			if(password!=null)
			{
				// Clears the hint only when a password was passed in.
				ed_login_pass.setHint("");
			}
			String email = getIntent().getStringExtra("email");
			ed_login_email.setText(email);
			ed_login_pass.setText(password);
		}
		
		callbackManager = CallbackManager.Factory.create();

		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged( AccessToken oldAccessToken, AccessToken currentAccessToken) {
			}
		};

		accessToken = AccessToken.getCurrentAccessToken();
		LoginButton loginButton = (LoginButton) findViewById(R.id.bnt_fb);
		loginButton.setReadPermissions(Arrays.asList("public_profile, email, user_birthday"));
		loginButton.registerCallback(callbackManager,new FacebookCallback<LoginResult>() 
		{
			@Override
			public void onSuccess(LoginResult loginResult) 
			{
				// After the Facebook login succeeds, a Graph "me" request asks for the fields set
				// below, and its callback runs when the asynchronous request completes.
				GraphRequest request = GraphRequest.newMeRequest
						(loginResult.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object,GraphResponse response) 
									{
										// Each key is read in its own try, so a missing key only
										// swaps in that field's fallback; a missing id just prints
										// the error and leaves ID unchanged.
										try {
											ID = object.getString("id");
										} 
										catch (JSONException ex) {
											ex.printStackTrace();
										}

										try {
											Name = object.getString("name");
										} catch (JSONException e) {
											Name = "Dummy";
										}

										try {
											FirstName = object.getString("first_name");
										} catch (JSONException e) {
											FirstName = "Dummy";
										}

										try {
											LastName = object.getString("last_name");
										} catch (JSONException e) {
											LastName = "Dummy";
										}

										try {
											// Reorders a MM/DD/YYYY birthday into YYYY-MM-DD; a
											// missing birthday falls back to today's date in the
											// same format.
											String strDate = object.getString("birthday");
											String[] DateArray = strDate.split("/");
											Birthday = DateArray[2]+"-"+DateArray[0]+"-"+DateArray[1];
										} catch (JSONException e) {
											Date dt = new Date();
											SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
											String stDate = format.format(dt);
											Birthday = stDate;
										}

										try {
											Email = object.getString("email");
										} catch (JSONException e) {
											Email = "dummy";
										}

										try {
											Gender = object.getString("gender");
										} catch (JSONException e) {
											Gender = "Male";
										}
										
										if(!ID.equalsIgnoreCase(null))
										{
											// The order matters: every field above is set before
											// saveFacebookUserData builds its query, and that call
											// leaves Gender as M/F for SaveLoginDetails later.
											saveFacebookUserData();
											getProfilePic(ID);
											bar.setVisibility(View.GONE);
											DisplayActiveBeatsPopUp_Facebook();
										}
									}
								});
				Bundle parameters = new Bundle();
				// The callback above reads exactly these keys.
				parameters.putString("fields", "id,name,email,gender,birthday,first_name,last_name");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException exception) {
			}


		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the result to callbackManager is what delivers the LoginButton outcome to
		// onSuccess; without it the Facebook path never continues.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		Log.i("MainActivity", "OnActivityResult...");
	}
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}

	/**
	 * Downloads the large public profile picture for the given id and passes the decoded bitmap to
	 * SaveProfilePic. Any failure is printed and swallowed. A null bitmap ends in SaveProfilePic's
	 * own catch, and no file is written.
	 */
	protected void getProfilePic(String ID)
	{
		try 
		{
			URL aURL = new URL("https://graph.facebook.com/"+ID+"/picture?type=large");
			URLConnection conn = aURL.openConnection();
			conn.setUseCaches(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap bm = BitmapFactory.decodeStream(is);
			SaveProfilePic(bm);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers the Facebook user with the server by appending positional parameters to
	 * ReemConstants.saveUser and fetching the records through ReemParser. It returns true only
	 * when validateUserPassword, given the fixed password dummy and Email, and
	 * validateUserDetails, given "First,Last", both accept them.
	 */
	private boolean saveFacebookUserData() {
		String strImei 			  = Utilities.getIMEINumber(this);
		String strMobileBrand 	  = Utilities.getMobileBrand();
		String strDeviceId 		  = Utilities.getDeviceId(this);
		
		int iStreamedCount 		  = CommonMethods.getStreamedSongCount();
		int iDownloadCount 		  = CommonMethods.GetSongDownloadCount();
		// Only Male/Female, compared ignoring case, are shortened; any other Graph value is sent
		// unchanged.
		if(Gender.equalsIgnoreCase("Male"))
		{
			Gender = "M";
		}
		if(Gender.equalsIgnoreCase("Female"))
		{
			Gender = "F";
		}

		ReemParser parser = new ReemParser();		
		String strUrl = 	ReemConstants.saveUser;

		// Keys run from p1 to p22 by position: for example p1 is FirstName, p8 the Facebook id and
		// p19 the gender code. Values are joined as they are, and only spaces are escaped below.
		String strUrlParams = 	"m::p1="+FirstName+"&" +
				"m::p2="+LastName+"&" +	
				"m::p3="+Birthday+"&"	+
				"m::p4="+"dummy"+"&"+
				"m::p5="+strImei+"&"+											//imei
				"m::p6="+strDeviceId+"&"+											//devicename
				"m::p7="+strMobileBrand+"&"+										//brandname
				"m::p8="+ID+"&"+										//Facebook ID
				"m::p9="+Email+"&"+											//Emailid
				"m::p10="+""+"&"+
				"m::p11="+""+"&"+
				"m::p12="+Constants.BLACKLISTED_NO+"&"+							// Blacklist Number
				"m::p13="+"414003"+"&"+
				"m::p14="+"" +"&"+
				
				"m::p15="+iStreamedCount+
				"&m::p16="+iDownloadCount+
				"&m::p17="+ "100" +
				
				"&m::p18="+""																+
				"&m::p19="+Gender +														//Gender																		   
				"&m::p20="+"OFF" +														//VoiceCoach
				"&m::p21="+0+
				"&m::p22="+0;

		// encode the spaces in the params
		strUrlParams = strUrlParams.replace(" ", "%20");
		// The parameter string is appended straight to the saveUser prefix, and no separator is
		// added here.
		strUrl = strUrl+strUrlParams;
		ArrayList<String[][]> arrSignedUp = parser.getRecord(strUrl,this);

		boolean bSuccess = parser.validateUserPassword(arrSignedUp, "dummy", Email);
		boolean bSuccess2 = parser.validateUserDetails(arrSignedUp, FirstName+","+LastName);

		return bSuccess && bSuccess2;
	}
	
	/**
	 * Stores the Facebook profile as the local login row through the DAO, then marks the user
	 * signed in within Constants.sharedPreferences. If delete or create throws, it returns false
	 * before any preference is written.
	 */
	private boolean SaveLoginDetails()
	{
		boolean bLoginStored = false;
		DataBaseHelper dbh	 = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext);
		LoginTable loginTable = new LoginTable();
		Dao<LoginTable, Integer> loginDao = dbh.getLoginTabaleDao();

		loginTable.setFirstName(FirstName);
		loginTable.setLastName(LastName);
		loginTable.setPassword("dummy");
		// Compares with the text null, not a null reference, so a missing email stores the
		// fallback dummy.
		if(!Email.equalsIgnoreCase("null"))
		{
			loginTable.setemail(Email);
		}
		else
		{
			loginTable.setemail(null);
		}
		
		// Maps M/F back to full words; a code other than these two leaves the row's gender unset.
		if(Gender.equalsIgnoreCase("M"))
		{
			Gender = "Male";
			loginTable.setGender(Gender);
		}
		if(Gender.equalsIgnoreCase("F"))
		{
			Gender = "Female";
			loginTable.setGender(Gender);
		}
		
		loginTable.setdob(Birthday);
		loginTable.setHeight("0 fts");
		loginTable.setWeight("0 kg");
		loginTable.setVoiceCoach("OFF");

		try {
			loginDao.delete(loginTable);					// to delete the previous login row from the DB
			loginDao.create(loginTable);
		} catch (Exception e) 
		{
			bLoginStored =  false;
			e.printStackTrace();
			return bLoginStored;
		}

		SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
		editor.putString("first_name", FirstName);
		editor.putString("last_name", LastName);
		editor.putString("emailid", Email);
		editor.putString("password", "dummy");
		editor.putBoolean("isSignedIn", true);
		// Called only from the Facebook code dialog, after login has set a current token.
		editor.putString("access_token", AccessToken.getCurrentAccessToken().toString());
		Constants.bisSignedIn = true;
		editor.commit();
		
		bLoginStored = true;
		return bLoginStored ;
	}

	/**
	 * Writes the bitmap to profilePic.jpg under the app's folder on external storage, encoded as
	 * PNG whatever the name says; PNG ignores the quality value 90. If the profilePictures
	 * directory does not exist, opening the stream throws, the exception is caught, and nothing is
	 * saved.
	 */
	private void SaveProfilePic(Bitmap bm) 
	{
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/profilePictures" + "/profilePic.jpg");
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream whether or not compression failed.
			try {
				if (out != null) 
				{
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Runs on loginTask's background thread. It sends the IMEI and the password processed by
	 * CommonMethods.getEnCryptedPassword to the signInuser endpoint, and the email goes only to
	 * validateUserPassword, which checks it with the plain password. On success it sets isSignedIn
	 * in preferences and the static flag; on failure it writes nothing.
	 */
	private boolean SinginUser()
	{
		boolean bSingInSuccess = false;
		ReemParser parser 		 = new ReemParser();
		String strPassword = ed_login_pass.getText().toString();
		String strEmail    = ed_login_email.getText().toString();
        ArrayList<String[][]> arrUserDetailsList = parser.getRecord(ReemConstants.signInuser+"&m::p3="+Utilities.getIMEINumber(this)+"&m::p4="+CommonMethods.getEnCryptedPassword(strPassword)+"&m::p5="+0,this);
        boolean success = parser.validateUserPassword(arrUserDetailsList,strPassword , strEmail);
        if(success)
        {
        	SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
			editor.putBoolean("isSignedIn", true);
			editor.commit();
			Constants.bisSignedIn = true;
			
			bSingInSuccess = true;
        }
		return bSingInSuccess;
	}

	/**
	 * Checks the fields in order and stops at the first problem, setting that field's error.
	 * Returns true only when the email is non-empty and well formed and the password is non-empty
	 * and passes isValidPass.
	 */
	private boolean Validate_Screen() 
	{
		boolean bSuccess = false;
		if (TextUtils.isEmpty(ed_login_email.getText().toString())) {
			ed_login_email.setError("Enter Email Address");
		} else if (!isValidEmail(ed_login_email.getText().toString())) {
			ed_login_email.setError("Invalid Email");
		} else if (TextUtils.isEmpty(ed_login_pass.getText().toString())) {
			ed_login_pass.setError("Enter Password");
		}else if (!isValidPass(ed_login_pass.getText().toString())){
			ed_login_pass.setError("Enter Valid Password");
		}else {
			bSuccess = true;
		}
		return bSuccess;
	}
	
	private boolean isValidEmail(String strEmail) 
	{
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(strEmail);
		return matcher.matches();		
	}

	private boolean isValidPass(String strPass) {
		// Allows only letters, digits and underscore, so pass_1 passes and pass-1 fails. The *
		// would accept an empty string, but Validate_Screen rejects empty input first.
		final String PASS_PATTERN = "^[_A-Za-z0-9]*$";
		Pattern pattern = Pattern.compile(PASS_PATTERN);
		Matcher matcher = pattern.matcher(strPass);
		return matcher.matches();	
	}
	/**
	 * Code dialog for the email path. A valid code is recorded by UserActiveBeatCode, the dialog
	 * closes and loginTask starts. An invalid code keeps the dialog open with an error on the
	 * field.
	 */
	private void DisplayActiveBeatsPopUp()
	{
		final Dialog popup_dialog = new Dialog(this);
		popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup_dialog.setContentView(R.layout.activebeat_code_popup);		
		Button btn_Submit = (Button)popup_dialog.findViewById(R.id.btn_submit_code);
		ed_activebeat_code = (EditText)popup_dialog.findViewById(R.id.ed_activebeat_code);
		btn_Submit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				if(ValidateActiveBeatCode(ed_activebeat_code.getText().toString()))
				{
					UserActiveBeatCode(ed_activebeat_code.getText().toString());
					popup_dialog.dismiss();
					
					// executeOnExecutor exists only from API 11, where plain execute runs tasks
					// one at a time, so older versions fall back to execute.
					if (Build.VERSION.SDK_INT >= 11) 
						new loginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{ed_login_email.getText().toString()});
					else
						new loginTask().execute(new String[]{ed_login_email.getText().toString()});
				}
			}
		});
		popup_dialog.show();
	}
	
	/**
	 * Same dialog for the Facebook path, but touching outside it does not close it. After a valid
	 * code it stores the login row with SaveLoginDetails and opens MainActivity directly, without
	 * loginTask.
	 */
	private void DisplayActiveBeatsPopUp_Facebook()
	{
		final Dialog popup_dialog = new Dialog(this);
		popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup_dialog.setContentView(R.layout.activebeat_code_popup);		
		popup_dialog.setCanceledOnTouchOutside(false);
		
		Button btn_Submit = (Button)popup_dialog.findViewById(R.id.btn_submit_code);
		ed_activebeat_code = (EditText)popup_dialog.findViewById(R.id.ed_activebeat_code);
		btn_Submit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				if(ValidateActiveBeatCode(ed_activebeat_code.getText().toString()))
				{
					SaveLoginDetails();
					bar.setVisibility(View.VISIBLE);
					UserActiveBeatCode(ed_activebeat_code.getText().toString());
					popup_dialog.dismiss();
					// Set before starting MainActivity, as on loginTask's success path.
					Constants.fromLoginActivity = true;
					Intent i = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(i);
					finish();
				}
			}
		});
		popup_dialog.show();
	}
	/**
	 * Sends the voucher code with the IMEI to updateVoucher and lets ReemParser process the reply
	 * under the fixed name Daman, ignoring its boolean. It then saves a LoginTable row carrying
	 * only the code through createOrUpdate, printing any DAO error.
	 */
	protected void UserActiveBeatCode(String strVoucherCode)
	{
		ReemParser parser 		 = new ReemParser();
		String strUrl = ReemConstants.updateVoucher+Utilities.getIMEINumber(this)+"&m::p3="+strVoucherCode;
		strUrl = strUrl.replace(" ", "%20");
		ArrayList<String[][]> arrVoucherDetails = parser.getRecord(strUrl,this);
		parser.validateReedemption_Voucher(arrVoucherDetails,strVoucherCode,"Daman",this);
		DataBaseHelper dbh	 = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext);
		LoginTable loginTable = new LoginTable();
		Dao<LoginTable, Integer> loginDao = dbh.getLoginTabaleDao();
		
		loginTable.setactivebeatcode(strVoucherCode);
		try
		{
			loginDao.createOrUpdate(loginTable);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Returns true only when the dialog field is non-empty and the valdtVoucher lookup, checked
	 * against Constants.strCustomerName, succeeds; a success is also passed to
	 * CommonMethods.flurry_UseActiveBeatCode. The field is checked for emptiness, but the argument
	 * is what gets looked up, and both callers pass the field's text.
	 */
	protected boolean ValidateActiveBeatCode(String strVoucherCode)
	{
		boolean success = false;
			
			if (TextUtils.isEmpty(ed_activebeat_code.getText().toString())) {
				ed_activebeat_code.setError("Enter ActiveBeat code");
			} else {
				ReemParser parser 		 = new ReemParser();
				String strUrl = ReemConstants.valdtVoucher+strVoucherCode;
				strUrl = strUrl.replace(" ", "%20");
				ArrayList<String[][]> arrVoucherDetails = parser.getRecord(strUrl,this);
				boolean bVoucherCallSuccess = parser.validateReedemption_Voucher(arrVoucherDetails,strVoucherCode,Constants.strCustomerName,this);
				if(!bVoucherCallSuccess)	
					ed_activebeat_code.setError("Invalid ActiveBeat Code");
				else
				{
					CommonMethods.flurry_UseActiveBeatCode(this, strVoucherCode);
					success = true;
				}
			} 	
		return success;
	}

	@Override
	public void onClick(View arg0) 
	{
		switch(arg0.getId())
		{
			case R.id.bnt_login:
				// Valid fields only open the code dialog; sign-in waits until a code is accepted.
				if (Validate_Screen())
				{
					DisplayActiveBeatsPopUp();

				}
				break;
			
			case R.id.tv_login_register:
				Intent i = new Intent(this, RegistrationActivity.class);
				startActivity(i);
				// Closes this screen, so going back from registration does not return here.
				finish();
				break;
			
			case R.id.login_forgotPassword:
				// Forgot password reuses the email checks from Validate_Screen and ignores the
				// password field.
				if (TextUtils.isEmpty(ed_login_email.getText().toString())) 
				{
					ed_login_email.setError("Enter Email Address");
				}
				else if (!isValidEmail(ed_login_email.getText().toString())) 
				{
					ed_login_email.setError("Invalid Email");
				} 
				else 
				{
					if (Build.VERSION.SDK_INT >= 11)
						new forgotPassworkTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{ed_login_email.getText().toString()});
					else
						new forgotPassworkTask().execute(new String[]{ed_login_email.getText().toString()});
				}
			break;

			default:
				break;
		}
	}

	/**
	 * Logs a Base64 SHA-1 digest of each signing certificate of the package, the key hash form
	 * that Facebook login uses to recognise an app; lookup or digest failures are only logged.
	 */
	public void generateHashkey(){

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "in.white.sony.activebeats", 
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("Info", info.packageName + "\n"
                        + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, e.getMessage(), e);
        }
    
            }

	/**
	 * Runs SinginUser off the UI thread, then on the UI thread opens MainActivity on success or
	 * shows a toast on failure; the bar stays visible from onPreExecute to onPostExecute.
	 */
	class loginTask extends AsyncTask<String, Void, Void> 
	{
		protected ProgressDialog progressDialog;
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask orders these callbacks,
		 * so the write is visible there.
		 */
		boolean bSingInSuccess = false;

		protected void onPreExecute() 
		{
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if (bSingInSuccess) 
			{
				Constants.fromLoginActivity = true;
				Intent i = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(i);
                finish();
			}
			else
			{
				// 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(LoginActivity.this, "Login unsuccessful..", 0).show();
			}
			bar.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(String... params) 
		{
			 bSingInSuccess = SinginUser();
			return null;
		}

	}
	
	/**
	 * Asks the server to send a password for the entered email plus IMEI and reports the outcome
	 * in a long toast.
	 */
	class forgotPassworkTask extends AsyncTask<String, Void, Void> 
	{
		protected ProgressDialog progressDialog;
		public boolean bForgotSuccess = false;
		
		protected void onPreExecute() 
		{
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			if(bForgotSuccess)
			{
				Toast.makeText(LoginActivity.this, "Password sent to your registered Email. Please check your Email", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(LoginActivity.this, "Opps.. It seems you are not registered with us.. Kindly register first", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected Void doInBackground(String... params) 
		{
			HTTPConnector connector = new HTTPConnector(LoginActivity.this);
			String strUrl = ReemConstants.forgotPassword+ed_login_email.getText().toString()+"&imei="+Utilities.getIMEINumber(LoginActivity.this);
			String strResponse = connector.getResponse(strUrl);
			// HTML markup is stripped before comparing, so only a reply whose text equals Success,
			// ignoring case, counts as success, even when it is wrapped in tags.
			Spanned span = Html.fromHtml(strResponse);
			if(span.toString().equalsIgnoreCase("Success"))
			{
				CommonMethods.flurry_forgotPassword(LoginActivity.this);
				this.bForgotSuccess = true;
			}
			return null;
		}

	}
}

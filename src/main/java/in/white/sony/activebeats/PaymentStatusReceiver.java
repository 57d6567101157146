/*
 * Handles billing-status broadcasts and, when billing_status is 2, shows the credit_amount extra
 * as a toast.
 */
package in.white.sony.activebeats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class PaymentStatusReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Bundle extras = intent.getExtras();
		int iResponseCode = extras.getInt("billing_status");
		if(iResponseCode==2)
		{
			String strAmount = intent.getStringExtra("credit_amount");
			// parseInt throws NumberFormatException when credit_amount is missing or not a whole
			// number.
			int iAmount = Integer.parseInt(strAmount);
			Toast.makeText(context, "Your credit amount is :"+iAmount+" Rs", Toast.LENGTH_SHORT).show();
		}
	}

}

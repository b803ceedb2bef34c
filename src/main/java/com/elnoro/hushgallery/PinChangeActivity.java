/*
 * Lets the user set the PIN by typing it twice. Both fields must hold the same four-character
 * value. On a match the value is written under the PRF_PIN key that PinActivity reads, and the
 * activity finishes with RESULT_OK, which PinActivity treats as access granted. The title is
 * PIN_NEW when the stored value equals the "null" sentinel and PIN_CHANGE otherwise. Enter or done
 * in the first field moves focus to the second; in the second field it triggers the OK button.
 */
package com.elnoro.hushgallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.elnoro.utils.util_sharedprf;

public class PinChangeActivity extends Activity {

	/**
	 * Same sentinel as in PinActivity, so both agree on what "no PIN stored" looks like.
	 */
	private static String EMPTY_PIN = "null";
	
	private EditText edit_PIN;
	private EditText edit_PIN_reenter;	
	private Button btn_ok ; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
				
		setContentView(R.layout.activity_pin_change);

		edit_PIN = (EditText) findViewById(R.id.id_pin_edit_pin);
		edit_PIN.setOnEditorActionListener(
				new OnEditorActionListener() {
				    @Override
				    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
				        	// Advances to the confirmation field instead of submitting.
				        	edit_PIN_reenter.requestFocus();
				        }
				        // Return true if you have consumed the action, else false.
				        return false;
				    }
				});		
		
		edit_PIN_reenter = (EditText) findViewById(R.id.id_pin_edit_reenter_pin);
		edit_PIN_reenter.setOnEditorActionListener(
				new OnEditorActionListener() {
				    @Override
				    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
				        	// btn_ok is assigned after this listener is registered. The listener
				        	// only runs on user input, which comes after onCreate has completed.
				        	btn_ok.performClick();
				        }
				        // Return true if you have consumed the action, else false.
				        return false;
				    }
				});		
		
		btn_ok = (Button) findViewById(R.id.id_pin_ok);
		
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setHomeButtonEnabled(false);
		
		getActionBar().setIcon( R.drawable.ic_actionbar_back);
		
        	String pin = util_sharedprf.GetSharedPreferences(this, getResources().getString(R.string.PRF_PIN), EMPTY_PIN);

		if(pin.equals(EMPTY_PIN))
			getActionBar().setTitle(GetConstantString( R.string.PIN_NEW ));
		else
			getActionBar().setTitle(GetConstantString( R.string.PIN_CHANGE ));
						
		// Saves only when CheckPassword passes. Otherwise it shows a PIN_ERROR toast and stores
		// nothing.
		btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
				Boolean bRes = CheckPassword() ;
				if(bRes)
				{
					EditText edit_PIN = (EditText) findViewById(R.id.id_pin_edit_pin);								
					String pin = edit_PIN.getText().toString() ;
					
					// Overwrites any previous PIN under the same key that PinActivity reads at
					// startup.
					util_sharedprf.SetSharedPreferences(PinChangeActivity.this, getResources().getString(R.string.PRF_PIN), pin);	
					
					Intent intent = new Intent();
					setResult( Activity.RESULT_OK, intent);
					finish();
				}
				else
		    		Toast.makeText(PinChangeActivity.this, GetConstantString( R.string.PIN_ERROR), Toast.LENGTH_LONG ).show();		            	
            }
		});
		edit_PIN.requestFocus();
	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {		 
	    	getMenuInflater().inflate( R.menu.action_bar_menu_general, menu);
	        return true;
	    }	 
		  @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        switch (item.getItemId()) {

		            case  R.id.action_close:

		            		// Finishing without a result makes PinActivity's onActivityResult
		            		// finish as well, without RESULT_OK.
		            		finish();
		                return true;		     
		            default:
		                return super.onOptionsItemSelected(item);
		        }
		    }
		    
	/**
	 * True when the first entry is exactly four characters and the confirmation equals it. For
	 * example, "4821"/"4821" passes, while "4821"/"4812" and "482"/"482" fail.
	 */
	private Boolean CheckPassword(){
		EditText edit_PIN = (EditText) findViewById(R.id.id_pin_edit_pin);
		EditText edit_PIN_change = (EditText) findViewById(R.id.id_pin_edit_reenter_pin);    		
		String code1 = edit_PIN.getText().toString() ;
		String code2 = edit_PIN_change.getText().toString() ;
		
		return (code1.length() == 4) && code1.equals(code2);
	}	
	
	   private String GetConstantString( int s) {
			return getResources().getString( s );
		}	
	
}

/*
 * Gates entry behind a four-digit PIN and lets the user replace it. On creation it loads the value
 * stored under the PRF_PIN key into m_PIN, passing EMPTY_PIN as the default. When the value equals
 * that sentinel it goes straight to PinChangeActivity; otherwise it shows the entry screen. A
 * matching entry, or RESULT_OK from PinChangeActivity, finishes this activity with RESULT_OK so
 * the caller can proceed. Any other outcome of the change screen finishes it without setting a
 * result. Changing the PIN first asks for the current one in a dialog and compares it with m_PIN.
 */
package com.elnoro.hushgallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.elnoro.utils.util_sharedprf;

public class PinActivity extends Activity {
	
	/**
	 * Sentinel passed as the default when reading the stored PIN. A stored value equal to it is
	 * treated as "no PIN set".
	 */
	private static String EMPTY_PIN = "null";
	
	/**
	 * Request code used both for first-time setup and for a change; onActivityResult matches on
	 * it.
	 */
	public static final int ACTIVITY_CODE_PIN_CHANGE = 10;
	 
	private EditText edit_PIN;
	/**
	 * Reference PIN, loaded once in onCreate and not reloaded after PinChangeActivity saves a new
	 * one, since that path finishes this activity in both result branches.
	 */
	private String m_PIN = EMPTY_PIN;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pin);
		
		m_PIN = util_sharedprf.GetSharedPreferences(this, getResources().getString(R.string.PRF_PIN), EMPTY_PIN);
		
		final Button btn_ok = (Button) findViewById(R.id.id_pin_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	// On success the soft keyboard is hidden before finishing so it does not stay on
            	// screen over the caller. On failure only an error toast appears and the field
            	// keeps its text.
            	Boolean bRes = CheckPassword() ;
            	if(bRes){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit_PIN.getWindowToken(), 0);								
					
	            	Intent intent = new Intent();
					setResult( Activity.RESULT_OK, intent);
					finish();			
            	}
            	else
            		Toast.makeText(PinActivity.this, GetConstantString( R.string.PIN_ERROR), Toast.LENGTH_LONG ).show();
            }
		});
		
		edit_PIN = (EditText) findViewById(R.id.id_pin_edit_pin);
		edit_PIN.setOnEditorActionListener(
			new OnEditorActionListener() {
			    @Override
			    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
			        // Fires on a hardware Enter key event or on the IME "done" action, and routes
			        // both through the OK button so validation lives in one place. Returning false
			        // lets the framework also apply its default handling.
			        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
			            btn_ok.performClick();
			        }
			        // Return true if you have consumed the action, else false.
			        return false;
			    }
			});
		
		Button btn_change = (Button) findViewById(R.id.id_pin_change);
		btn_change.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	
    			// m_PIN is the reference that the dialog compares the typed value against.
    			CheckCurrentPassword(PinActivity.this,m_PIN);
            }
		});
				
		// With no PIN stored, setup is forced, and the result of PinChangeActivity decides whether
		// this activity returns RESULT_OK. The action bar setup in the else branch is not applied
		// on this path.
		if(m_PIN.equals(EMPTY_PIN)){
			Intent i = new Intent(this, PinChangeActivity.class);
			startActivityForResult(i, ACTIVITY_CODE_PIN_CHANGE);
		}
		else
		{
			// Action bar for the entry screen: home and up navigation are disabled and the title
			// is PIN_LABEL.
			getActionBar().setDisplayHomeAsUpEnabled(false);
			getActionBar().setDisplayShowHomeEnabled(false);
			getActionBar().setHomeButtonEnabled(false);
			getActionBar().setTitle(GetConstantString( R.string.PIN_LABEL ));
	        getActionBar().setIcon( R.drawable.ic_actionbar_back);
			edit_PIN.requestFocus();				
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTIVITY_CODE_PIN_CHANGE) {
            // RESULT_OK from the change screen means a PIN was saved, which counts as passing the
            // gate. A cancel or close finishes without a result, which the caller receives as
            // RESULT_CANCELED.
            if (resultCode == Activity.RESULT_OK) {
	            	Intent intent = new Intent();
					setResult( Activity.RESULT_OK, intent);
					finish();        	
            }
            else
            	finish();
        }
    }	
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {		 
	    	getMenuInflater().inflate( R.menu.action_bar_menu_general, menu);
	        return true;
	    }	 
		  @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        switch (item.getItemId()) {

		            // The close item from the shared general menu ends the activity without
		            // setting a result.
		            case  R.id.action_close:

		            		finish();
		                return true;		     
		            default:
		                return super.onOptionsItemSelected(item);
		        }
		    }
		    
	/**
	 * Looks the field up again by id instead of using the edit_PIN field. Returns true only when
	 * the text has exactly four characters and equals m_PIN. For example, "1234" against a stored
	 * "1234" passes, while "123" fails on length before any comparison.
	 */
	private Boolean CheckPassword(){
		EditText edit_PIN = (EditText) findViewById(R.id.id_pin_edit_pin);				
		String code1 = edit_PIN.getText().toString() ;
		String code2 =m_PIN;
		
		return (code1.length() == 4) && code1.equals(code2);
	}
	
	/**
	 * Builds a dialog asking for the current PIN. On a match it opens PinChangeActivity with
	 * ACTIVITY_CODE_PIN_CHANGE; on a mismatch it shows PIN_ERROR. The same check runs from the OK
	 * button and from the Enter key.
	 */
	private void CheckCurrentPassword( Context ctx , final String sRef){
		
		final EditText	textEdit = new EditText(ctx);
		
		// Numeric password input, capped at four characters by the LengthFilter and masked by the
		// transformation method.
		textEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		textEdit.setSelection(textEdit.getText().length());
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] =  new InputFilter.LengthFilter(4);
		textEdit.setFilters( filterArray );
		textEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
		 alert.setTitle(GetConstantString(R.string.PIN_CURRENT)); 
		 alert.setView(textEdit);
		 alert.setPositiveButton(GetConstantString(R.string.BTN_OK), new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog,int which) { 
					 String sPS = textEdit.getText().toString();
					 // Plain equality with sRef, with no separate length test.
					 if(sPS.equals(sRef)){
						 Intent i = new Intent(PinActivity.this, PinChangeActivity.class);
						 startActivityForResult( i, ACTIVITY_CODE_PIN_CHANGE );								 
					 }
					 else
				    		Toast.makeText(ctx, GetConstantString( R.string.PIN_ERROR), Toast.LENGTH_LONG ).show();		
				    }
			    	
				}); 
				 
				 alert.setNegativeButton(GetConstantString(R.string.BTN_CANCEL), new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog,int which) { }
				});

				final AlertDialog passwordDialog = alert.create();

				 // Asks for the soft keyboard to appear as soon as the dialog shows.
				 passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				 passwordDialog.show();
				 // On ACTION_DOWN of Enter it runs the same check as the OK button. It then hides
				 // the keyboard, dismisses the dialog itself, and returns true to consume the key.
				 // Other keys and actions return false.
				 textEdit.setOnKeyListener( new OnKeyListener() {
							
							@Override
							public boolean onKey(View v, int keyCode, KeyEvent event) {
								if (event.getAction() == KeyEvent.ACTION_DOWN){
							        switch (keyCode)
							        {
							            case KeyEvent.KEYCODE_ENTER:
							            {
											 String sPS = textEdit.getText().toString();
											 if(sPS.equals(sRef) ){
												 Intent i = new Intent(PinActivity.this, PinChangeActivity.class);
												 startActivityForResult( i, ACTIVITY_CODE_PIN_CHANGE );								 
											 }
											 else
										    		Toast.makeText(ctx, GetConstantString( R.string.PIN_ERROR), Toast.LENGTH_LONG ).show();								
							        		
										InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(textEdit.getWindowToken(), 0);								
										passwordDialog.dismiss();
												 
							                return true;
							            }
							            default:
							                break;
							        }
						        } 
								return false;
							}
						});						  
	}
	
	/**
	 * Resolves a string resource id to its text.
	 */
	private String GetConstantString( int s) {
		return getResources().getString( s );
	}

}

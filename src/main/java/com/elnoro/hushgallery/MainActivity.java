/*
 * Runs the home screen. It applies the saved language, styles the action bar, sizes and animates a
 * logo, and wires four image buttons that open the gallery, the hide screen, the upgrade screen
 * and a share chooser. The pro flag, read once from shared preferences, decides whether the
 * upgrade button responds and whether a persisted launch counter periodically opens the rating
 * screen. Options selection builds a popup menu whose entries open rating, the developer page, a
 * support mail, a forum post or language selection.
 */
package com.elnoro.hushgallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.elnoro.Gallery.GalleryActivity;
import com.elnoro.classes.LanActivity;
import com.elnoro.classes.RankActivity;
import com.elnoro.classes.UpgradeActivity;
import com.elnoro.hushgallery.hide.HideActivity;
import com.elnoro.utils.util_Language;
import com.elnoro.utils.util_screen;
import com.elnoro.utils.util_sharedprf;

public class MainActivity extends Activity {
	/**
	 * Set from shared preferences in onCreate and used only there.
	 */
	private Boolean m_isPro = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ************* avoid a second instance when launched from the launcher ************
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null&& intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		// *** Set current language ***
		util_Language.SetCurrentLanguage(MainActivity.this);
		// *******************************
		m_isPro = util_sharedprf.GetBooleanSharedPreferences(MainActivity.this,getResources().getString(R.string.PRF_IS_PRO), false);
		// The icon is the action_bar drawable with an empty title; because the home button is
		// enabled, tapping it also reaches onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(true);
	    getActionBar().setHomeButtonEnabled(true);
		getActionBar().setTitle("");
		getActionBar().setIcon(R.drawable.action_bar);
		setContentView(R.layout.activity_main);
		// The zero padding and the factor below are passed to util_screen.SetViewSizeXY along with
		// the screen width; the logo uses factor 2 and each button uses 4.
		float padding_factor = 0.0f;
		//***************************************************************************							************
		Point screen_size  = util_screen.GetScreenSize(MainActivity.this);
		int  factor = 2;
		// ****************** Set Logo Photo image ********************
		ImageView logo_img = (ImageView)findViewById(R.id.id_image_welcome);
		util_screen.SetViewSizeXY(logo_img,screen_size.x,factor,0,padding_factor);
		AlphaAnimation Fade;
        // Fades from 20 percent to full opacity over 2 seconds and holds the end state.
        Fade = new AlphaAnimation(0.2f, 1);
        Fade.setDuration(2000);
        Fade.setFillAfter(true);
        // scale animation
        ScaleAnimation scale=new ScaleAnimation(2, 1, 2, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // Scales from double size to normal around the view's centre in 1 second, so it ends when
        // the fade is only halfway done.
        scale.setDuration(1000);
        TranslateAnimation animation = new TranslateAnimation(0,500,0,500);
        animation.setDuration(1000);
        // adding to set
        AnimationSet animSet = new AnimationSet(true);
        animSet.setFillEnabled(true);
        animSet.addAnimation(scale);
        // The set shares one interpolator (true) and runs the scale and the fade together on the
        // logo.
        animSet.addAnimation(Fade);
        logo_img.startAnimation(animSet);
        //***************************************************************************							************
        //************************** set gallery event ****************************
        factor = 4;
     // ****************** Set BTN Gallery image ********************
        ImageView btn_gallery = (ImageView)findViewById(R.id.id_main_btn_gallery);
		util_screen.SetViewSizeXY(btn_gallery,screen_size.x,factor,0,padding_factor);
		btn_gallery.setOnClickListener(new View.OnClickListener() {
 			 @Override
 			 public void onClick(View v) {
 				Intent i = new Intent(MainActivity.this, GalleryActivity.class);
 			 	startActivity(i);
 			  
 			 }
 			});
		
		 // ****************** Set BTN Hide image ********************
        ImageView btn_hide = (ImageView)findViewById(R.id.id_main_btn_hide);
		util_screen.SetViewSizeXY(btn_hide,screen_size.x,factor,0,padding_factor);
		btn_hide.setOnClickListener(new View.OnClickListener() {
 			 @Override
 			 public void onClick(View v) {
 				Intent i = new Intent(MainActivity.this, HideActivity.class);
 			 	startActivity(i);
 			  
 			 }
 			});
		
		
		// ****************** Set BTN Upgrade image ********************
        ImageView btn_upgrade = (ImageView)findViewById(R.id.id_main_btn_upgrade);
		util_screen.SetViewSizeXY(btn_upgrade,screen_size.x,factor,0,padding_factor);
		// Pro users get an empty circle background and no click listener, so the button does
		// nothing.
		if (m_isPro)
			btn_upgrade.setBackgroundResource(R.drawable.shape_btn_empty_circle);
		else	
			btn_upgrade.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					Intent i = new Intent(MainActivity.this, UpgradeActivity.class);
					startActivity(i);
				 }
				});
		
		 // ****************** Set BTN Share image ********************
		ImageView btn_share = (ImageView)findViewById(R.id.id_main_btn_share);
		util_screen.SetViewSizeXY(btn_share,screen_size.x,factor,0,padding_factor);
		btn_share.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
					 String sCaption = getResources().getString(R.string.SHARE_CAPTION);
					 String sBody = getResources().getString(R.string.SHARE_BODY);
					 String  sLink = getResources().getString(R.string.google_play_install_path);
					 String sSend = getResources().getString(R.string.SHARE_SEND);
					    	
					 final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					 // Marks the chosen target so it is cleared from this task when the task is
					 // reset.
					 shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					 shareIntent.setType("text/plain");
					 shareIntent.putExtra(Intent.EXTRA_SUBJECT, sCaption);
				 	 // The text is the body and then the store install link, each preceded by two
				 	 // blank lines; the chooser title comes from SHARE_SEND.
				 	 shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" +sBody+ "\n\n" + sLink);
				 
				 startActivity(Intent.createChooser(shareIntent, sSend));
			 }
			});
		// *************************************************************
		// ****** start RankActivity after 3 times
		// ******************************
		// *************************************************************
		if (!m_isPro && util_sharedprf.GetBooleanSharedPreferences(
				MainActivity.this,
				getResources().getString(R.string.PRF_RANK_SHOW_EN), true)) {
			// PRF_RANK_SHOW_EN counts as true while unset, so the counter runs until false is
			// stored under that key.
			int iVal = util_sharedprf.GetIntSharedPreferences(
					MainActivity.this,
					getResources().getString(R.string.PRF_RANK_SHOW_COUNT), 0);
			// Trace from the default 0: launches store 1, 2 and 3; the next launch finds 3, stores
			// 0 and opens RankActivity, so the screen appears on every fourth qualifying launch.
			if (iVal == 3) {
				util_sharedprf.SetIntSharedPreferences(MainActivity.this,
						getResources().getString(R.string.PRF_RANK_SHOW_COUNT),
						0);
				Intent i = new Intent(MainActivity.this, RankActivity.class);
				startActivity(i);
			} else {
				iVal++;
				util_sharedprf.SetIntSharedPreferences(MainActivity.this,
						getResources()
								.getString(R.string.PRF_RANK_SHOW_COUNT),
						iVal);
			}
		}
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.action_bar_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any action bar item opens the settings popup menu
		View menuItemView = findViewById(R.id.action_st); // SAME ID AS MENU ID
		// The anchor is looked up by the same id the action bar menu item uses, so the popup
		// attaches under that item's view.
		PopupMenu popup = new PopupMenu(this, menuItemView);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popup_menu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Items are matched by id; an unlisted id does nothing and still returns true.
				if (item.getItemId() == R.id.popup_rank) {
					Intent i = new Intent(MainActivity.this,
							RankActivity.class);
					startActivity(i);
				} else if (item.getItemId() == R.id.popup_more) {
					String url = GetConstantString(R.string.google_play_developer);
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
				} else if (item.getItemId() == R.id.popup_help) {
					// Opens a mail compose intent to the configured support address, with the app
					// name followed by Support as the subject.
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"+GetConstantString(R.string.elnoro_mail)));
					in.putExtra(Intent.EXTRA_SUBJECT, GetConstantString(R.string.APP_NAME)+" Support");
					startActivity(in);
				} else if (item.getItemId() == R.id.popup_xda) {
					String url = GetConstantString(R.string.xda_post);
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
				} 
				else if (item.getItemId() == R.id.popup_langauge) {
					Intent i = new Intent(MainActivity.this, LanActivity.class);
					startActivity(i);
				}
				return true;
			}
		});
		popup.show();
		// The popup shows whichever item was tapped, and the superclass decides the return value.
		return super.onOptionsItemSelected(item);
	}
	/***********************************************************************************
	 * ***************							************************************
	 * @function GetConstantString
	 * @param	id from resources
	 ***************							*********************************************/
	private String GetConstantString(int id)
	{
		return getResources().getString(id);
	}
}

/*
 * Asks the user to rate the app once enough launches and days have passed, keeping its counters in
 * the "apprater" SharedPreferences. app_launched counts each call as a launch and records the
 * first-launch time and today's date. On the first call of a new calendar day it may call
 * showRateDialog, passing its own editor. The dialog's buttons later write dontshowagain through
 * that same editor. Once that flag is stored, app_launched returns at once and counts nothing
 * more.
 */
package com.solnevia.appdietas;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
	private final static int LAUNCHES_UNTIL_PROMPT = 4;//Min number of launches
	/**
	 * Quoted title used in the dialog title and message. Because the field is static, the Spanish
	 * title set in app_launched stays for the rest of the process.
	 */
	private static String APP_TITLE="\"Diets for losing weight\"";//Name of your app
	 
	public static void app_launched(final Context mContext) {
		if(Locale.getDefault().getLanguage().equals("es"))
		APP_TITLE="\"Dietas para adelgazar\"";
					
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		// Set by either the "Leave a comment" or "No, thank you" button, so after either choice
		// every later launch stops here.
		if(prefs.getBoolean("dontshowagain", false)){ return ; }
	    
		SharedPreferences.Editor editor = prefs.edit();
	
		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		// The count rises on every launch, repeat launches on one day included, so four launches
		// on a single day already meet the launch threshold.
		editor.putLong("launch_count", launch_count);
	
		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) 
		{
	    	date_firstLaunch = System.currentTimeMillis();
	    	editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		
		//Different day
		Date fechaActual = new Date();
		SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");
		 
		String fechaactual=formatoFecha.format(fechaActual).toString();
		
		String date_lastLaunch = prefs.getString("date_lastLaunch","");
		
		//fecha de hoy 
		editor.putString("date_lastLaunch",fechaactual);
		
		// Dates are compared as dd/MM/yyyy strings, so the prompt check runs only on the first
		// launch of each calendar day. Today's date is stored either way.
		if(fechaactual.equalsIgnoreCase(date_lastLaunch)) Log.v("aa","already launched today");
		else{
				Log.v("aa","check if show rate");
				// Wait at least the minimum number of launches and days
		    	if (launch_count >= LAUNCHES_UNTIL_PROMPT) 
		    	{
		    		// 3*24*60*60*1000 = 259,200,000 ms, which fits in an int. Example: first
		    		// launch at time T and a fourth launch on a later day at T plus 4 days passes
		    		// both tests.
		    		if (System.currentTimeMillis() >= date_firstLaunch + 
		    				(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) 
		    		{
		    			showRateDialog(mContext, editor);
		    		}
		    	}
		}
    
		// Persists the count and dates even when the dialog was shown; the buttons commit their
		// own change later through the same editor.
		editor.commit();
	}   
  
	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle(APP_TITLE);

	    LinearLayout ll = new LinearLayout(mContext);
	    ll.setOrientation(LinearLayout.VERTICAL);
	    ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
	        
	    TextView tv = new TextView(mContext);
	    tv.setText(Locale.getDefault().getLanguage().equals("es") ?
	    		"Te gusta la aplicación "+ APP_TITLE + "?\nPor favor, deja un comentario. Gracias!"
	    		: "\nDo you like the application "+ APP_TITLE + "?\nPlease,  leave your comment. Thank you!");
	    
	    tv.setWidth(240);
	    tv.setPadding(4, 0, 4, 10);
	    tv.setTextSize(19);
	    ll.addView(tv);
	        
	    Button b1 = new Button(mContext);
	    b1.setText(Locale.getDefault().getLanguage().equals("es") ?
	    		"Dejar comentario ": "Leave a comment ");
	    b1.setTextSize(17);
	    b1.setOnClickListener(new View.OnClickListener() {
	    @Override
	    	public void onClick(View v) 
	    	{
	    		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solnevia.appdietas")));
	    		if (editor != null) {
	    			editor.putBoolean("dontshowagain", true);
	    			editor.commit();
	    		}
	    		dialog.dismiss();
	   		}
	    });        
	    ll.addView(b1);
    
	    Button b2 = new Button(mContext);
	    b2.setText(Locale.getDefault().getLanguage().equals("es") ? "Otro día" :"Another day");
	    b2.setTextSize(17);
	    b2.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// Stores nothing, so the prompt returns on the next day's first launch while both
	    		// thresholds stay met.
	    		dialog.dismiss();
	    	}
	    });
	    ll.addView(b2);
    
	    Button b3 = new Button(mContext);
	    b3.setText(Locale.getDefault().getLanguage().equals("es") ? "No, gracias" :"No, thank you");
	    b3.setTextSize(17);
	    b3.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		if (editor != null) {
	    			editor.putBoolean("dontshowagain", true);
	    			editor.commit();
	    		}
	    		dialog.dismiss();
	    	}
	    });
	    ll.addView(b3);

	    dialog.setContentView(ll);        
	    dialog.show();        
	}
}

package com.solnevia.appdietas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import java.util.List;

/**
 * Home screen; the AsyncTasks below open its other screens and links, and some also log an
 * Analytics event.
 */
public class MainActivity extends SherlockActivity {
	
	/**
	 * Static so both the back dialog and AsyncTaskDietas can finish it.
	 */
	public static SherlockActivity activitatinicial;

	//Varible Tracker Google Analytics
	public static Tracker mTracker;	
	
	/**
	 * Each intent must be assigned before the task that starts it runs.
	 */
	private Intent intentdietas;
	private Intent intentayuda;
	private Intent intentcalculadoras;
	private Intent intentcompartir;
	private Intent intentcomentar;	
	
	@Override
	public void onBackPressed() {		
		
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
	    myAlertDialog.setTitle(getString(R.string.cerrar));
	    myAlertDialog.setMessage(getString(R.string.deseascerrarapp));
	    myAlertDialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener(){

	     @Override
	     public void onClick(DialogInterface arg0, int arg1) {

	      MainActivity.this.finish();
	      // Accept closes this screen and also the one held in activitatinicial, so that field
	      // must be assigned before back is pressed.
	      MainActivity.activitatinicial.finish();
	     }});
	    // Cancel does nothing beyond dismissing the dialog, so the app stays open.
	    myAlertDialog.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener(){

	     @Override
	     public void onClick(DialogInterface arg0, int arg1) {
	     }});
	    myAlertDialog.show();	
	}
	
	
	public static void showFbDialog(Context mContext, SharedPreferences.Editor postEditor){
		
		Dialog dialog = new Dialog(mContext);
		dialog.setTitle("Info");
		
	}
	
	public void prova(){
		
	}
		
	//AsynkTask Comentar la App
	public class AsyncTaskComentar extends AsyncTask<Void, Void, Void>{
		  
	        protected void onPostExecute(Void result) {
	                super.onPostExecute(result);
	        }

	        @Override
	        protected Void doInBackground(Void... arg0) {
	               
	        	startActivity(intentcomentar);	        	
	   
	        	return null;
	        }
	}			

	//AsynkTask Compartir la App
	public class AsyncTaskCompartir extends AsyncTask<Void, Void, Void>{
		  
        protected void onPostExecute(Void result) {
                super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
               
        	// The chooser lets the user pick the sharing app; its title comes from
        	// compartirrecomendacion.
        	startActivity(Intent.createChooser(intentcompartir, getString(R.string.compartirrecomendacion)));
   
        	return null;
        }
	}		

	//AsynkTask de Cargar Ayuda
	public class AsyncTaskAyuda extends AsyncTask<Void, Void, Void>{
		  
        protected void onPostExecute(Void result) {
                super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
               
        	startActivity(intentayuda);	        	
   
        	return null;
        }
	}		
	//AsynkTask de Cargar las Calculadoras
	public class AsyncTaskCalculadoras extends AsyncTask<Void, Void, Void>{
		  
        protected void onPostExecute(Void result) {
                super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
               
        	startActivity(intentcalculadoras);
        	
        	final String TRACK = "88";
        	String theCategory = "ui_action";
        	String theAction = "button_press";
        	String theLabel = "BtnCalculadoras";
        	// Every button event carries the same value, since "88" parses to 88L; only the label
        	// tells the buttons apart.
        	Long theValue   = Long.parseLong(TRACK);
        	// mTracker must be set before this task runs.
        	mTracker.send(MapBuilder.createEvent(theCategory, theAction, theLabel, theValue).build());
        	
        	return null;
        }
	}		
	
//AsynkTask de Cargar el Twitter
	public class AsyncTaskConectarTwitter extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://twitter.com/example_account"));

			PackageManager pm = getPackageManager();
			// MATCH_DEFAULT_ONLY limits results to activities with CATEGORY_DEFAULT, the ones
			// startActivity can choose for this implicit intent.
			List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			// An empty list means no installed app handles the link.
			if (activities.size() == 0) {
				intent.setData(Uri.parse("https://twitter.com/example_account"));
			}

			startActivity(intent);
			
			final String TRACK = "88";
			String theCategory = "ui_action";
			String theAction = "button_press";
			String theLabel = "BtnTwitter";
			Long theValue = Long.parseLong(TRACK);

			mTracker.send(MapBuilder.createEvent(theCategory, theAction, theLabel, theValue).build());			

			return null;
		}
	}	
	
	//AsynkTask de Cargar Facebook
	public class AsyncTaskConectar extends AsyncTask<Void, Void, Void>{
		  
        protected void onPostExecute(Void result) {
                super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
               
   			Intent intentfacebook = new Intent(Intent.ACTION_VIEW);
			intentfacebook.setData(Uri.parse("https://www.facebook.com/example.page"));
			int flags = PackageManager.MATCH_DEFAULT_ONLY;
			PackageManager pm = getPackageManager();
			List<ResolveInfo> activities = pm.queryIntentActivities(intentfacebook, flags);

			if (activities.size() == 0) {
				// ir a la web
				intentfacebook.setData(Uri.parse("https://www.facebook.com/example.page"));
			}

			startActivity(intentfacebook);

			final String TRACK = "88";
			String theCategory = "ui_action";
			String theAction = "button_press";
			String theLabel = "BtnFacebook";
			Long theValue = Long.parseLong(TRACK);

			mTracker.send(MapBuilder.createEvent(theCategory, theAction, theLabel, theValue).build());
        	
        	return null;
        }
	}		

	//AsynkTask de Cargar Menu con Las Dietas
	public class AsyncTaskDietas extends AsyncTask<Void, Void, Void>{
		  
        protected void onPostExecute(Void result) {
                super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
               
        	startActivity(intentdietas);
        	// The starting screen is finished once the diet menu is launched, so back from the
        	// menu cannot return to it.
        	activitatinicial.finish();
   
        	return null;
        }
	}
	public class cerrarApp {
	}	
	
}

package com.solnevia.appdietas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends SherlockActivity {

	//final Realizar conexion a base de datos mySQLite
	private static final String NOMBRE_BASE_DATOS = "dietas.db";
	
	private Intent intentdietas;
	private Intent intentcompartir;
	private Intent intentayuda;
	private Intent intentconectar;
	private Intent intentcomentar;
	private Intent intentcalculadoras;

	
	private Integer diamostrar; 
	public static Integer diadieta; //Variable estática que guarda el numero de dia de la dieta
	public static int diasdieta;

	private Button btnguardar;
	public static SherlockActivity activitatinicial;
	
	private String nombredietaactual;
	private TextView registrar23dias;
    private Calendar Calfechaactual;
	private Calendar df;
	private Calendar di;

	private Integer counter = 0;
	
	ProgressBar progressBar;
	
	public static Boolean pgListaFav;
	public static Boolean pgListaDietas;

	//////////////INTEGRATEGOOGLEANALYTICS/////////////////////////
    private static final String TRACKING_PREF_KEY = "trackingPreference";
    private static final String GA_PROPERTY_ID = "UA-00000000-0";
    
    // Tracking
    private static GoogleAnalytics mGa;
    public static Tracker mTracker;
    
    // Dispatch period in seconds
    private static final int GA_DISPATCH_PERIOD = 30;
    
    // Screen names
    private static final String SCREEN_LABEL = "Home Screen";
    
    private static final boolean GA_IS_DRY_RUN = false;
    
    // Log verbosity
    private static final Logger.LogLevel GA_LOG_VERBOSITY =
    		Logger.LogLevel.INFO;
    //////////////INTEGRATEGOOGLEANALYTICS/////////////////////////

    //final Numero de dietas en la App.
    private int num_dietas = 32;


	@Override
	public void onDestroy() {
		super.onDestroy();	
		mGa.closeTracker(GA_PROPERTY_ID);
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		     // Runs before the first mTracker.send below.
		     initializeGa();
		     
		     HashMap<String, String> hitParameters = new HashMap<String, String>();
			    // Raw hit map: "&t" sets the hit type and "&cd" the screen name; one appview hit
			    // goes out on every onCreate.
			    hitParameters.put("&t", "appview");
			    hitParameters.put("&cd", "MainScreen");

			    mTracker.send(hitParameters);


		// Each block finishes a screen held in a static field. If that screen was never opened,
		// its field is null and the exception is ignored, so the order of these blocks does not
		// matter.
		try{
			DietaVer.activitatdietaver.finish();
		}catch (Exception e){
			;
		}
		
		try{
			ListaDietas.listadietas.finish();
		}catch (Exception e){
			;
		}
		try{
			ListaCompraDietas.listacompra.finish();
		}catch (Exception e){
			;
		}
		try{
			ListaFavoritas.listafav.finish();
		}catch (Exception e){
			;
		}

		try{
			PorCategoriasDietas.porcateg.finish();
		}catch (Exception e){
			;
		}
		
		try{
			TuProgresoDietas.activitatprogreso.finish();
		}catch (Exception e){
			;
		}

		try{
			PopUpNotifications.acitivitynotif.finish();
		}catch (Exception e){
			;
		}
		
		ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.StringBarInicio));
        ab.setIcon(R.drawable.home3);

		//final Guardar esta actividad
		activitatinicial = this;

		// Opened privately for the rest of onCreate and closed once the layout is chosen.
		SQLiteDatabase conn = openOrCreateDatabase( NOMBRE_BASE_DATOS, Context.MODE_PRIVATE, null);

		//final Crear tabla de dieta actual (nombre y fechainicio)
		conn.execSQL("create table if not exists dietaactual (_id integer primary key autoincrement,nombredieta text not null,fechainicio text not null)");

		//final Crear tabla de dietas
		conn.execSQL("create table if not exists dietas_basico (_id integer primary key autoincrement,nombre text not null,categoria text not null, dias integer not null,detallesdieta text not null,tabla text not null,dieta_premium integer not null DEFAULT 0)");
		//dieta_premium: 0= Dieta no Premium , 1=Dieta Premium
		
		Cursor cursor5=conn.query("dietas_basico", null, null, null,
				null, null, null, null);
		// getColumnIndex reads the cursor's column list, so these checks work even when the table
		// has no rows.
		cursor5.moveToFirst();
		
		//Comprovamos si existe, y sino lo añadimos al programa el campo favoritos en dietas_basico
		Integer index_col_fav = cursor5.getColumnIndex("favoritos");
		// Existing rows get favoritos = 0 through the column default.
		if (index_col_fav == -1){
			conn.execSQL("ALTER TABLE dietas_basico ADD COLUMN favoritos INTEGER DEFAULT 0");
		}
		Integer index_col_premium = cursor5.getColumnIndex("dieta_premium");
		// The create statement above already includes dieta_premium, so this ALTER runs only when
		// the table was created without it.
		if (index_col_premium == -1){
			conn.execSQL("ALTER TABLE dietas_basico ADD COLUMN dieta_premium INTEGER DEFAULT 0");
		}else{
			Log.v("primiumsok","prem");
		}

		// Only the row count is used. Fewer than num_dietas (32) rows triggers CrearTablas; 32 or
		// more skips it.
		Cursor cursor = conn.query("dietas_basico", new String[] { "_id","nombre","categoria","dias" },
				null, null, null,null,null,null);
		
		//////////////////////AÑADIMOS LAS DIETAS SI FALTAN//////////////////////////////////////
		if (cursor.getCount()<num_dietas) {
			// Indeterminate and not cancelable, so the user waits until the worker thread
			// dismisses it.
			final ProgressDialog pd = ProgressDialog.show(MainActivity.this, getString(R.string.unmomento),getString(R.string.cargandodietas), true, false);
            // onCreate does not wait for this thread. The queries below read whatever rows exist
            // at that moment.
            new Thread(new Runnable() {
                    @Override
                    public void run() {

                    		CrearTablas();
                		
                    	pd.dismiss();
                    }
            }).start();
        };
		////////////////////////////////////////////////////////////////////////////
        
		cursor.close();
		
		String [] resultColumns2=new String[]{"_id","nombredieta","fechainicio"};

		cursor = conn.query("dietaactual", resultColumns2,
				null, null, null, null,null,null);
		// Only the first row of dietaactual is read; an empty table means no diet is in progress.
		cursor.moveToFirst();
		
		if (cursor.getCount()>0){
			 nombredietaactual=cursor.getString(cursor.getColumnIndex("nombredieta"));
		}else{
			// The literal "" marks "no current diet" for the reference comparison further down.
			nombredietaactual="";
		}
		
		cursor.close();
		
		//Obtener el numero de días de dieta
		
		Cursor cursor2=conn.query("dietas_basico", new String[]{"_id","nombre","dias"}, null, null, null, null, null, null);
		cursor2.moveToFirst();
		String nombreiter;
		// Scans every row. If several rows share the name, the last one sets diasdieta. If none
		// match, diasdieta keeps its previous static value.
		for (int i=0;i<cursor2.getCount();i++){
			nombreiter=cursor2.getString(cursor2.getColumnIndex("nombre"));
			if (nombreiter.equals(nombredietaactual)){
				diasdieta=cursor2.getInt(cursor2.getColumnIndex("dias"));
			}
			cursor2.moveToNext();
		}
		
		cursor2.close();
        
		// Reference comparison: true only when the else branch above assigned the literal, not for
		// a name read from the cursor.
		if (nombredietaactual == ""){
			setContentView(R.layout.inicio);
			LinearLayout layoutini = (LinearLayout) findViewById(R.id.layoutinicio);
			// Only Spanish gets this background; every other language, Catalan included, gets the
			// English one.
			if(Locale.getDefault().getLanguage().equals("es")){
				layoutini.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondoiniciodietas));
			}else{ 
				layoutini.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondodietasiniingles));
			}
			Button btnselecdieta = (Button) findViewById(R.id.btnselecdietaini);
			btnselecdieta.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final ProgressDialog pdcompra = ProgressDialog.show(MainActivity.this, getString(R.string.unmomento),getString(R.string.cargando), true, false);
	                new Thread(new Runnable() {
	                        @Override
	                        public void run() {
	
	                        	// Runs on the worker thread, and the dialog closes after it
	                        	// returns.
	                        	IntentListaDietas();
	                        	pdcompra.dismiss();
	                        
	                        }
	                }).start();
				}
			});
		}else{
			CrearLayoutDieta();
		}
		
		conn.close();
		
		AppRater.app_launched(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		
		com.actionbarsherlock.view.MenuItem dietas = menu.add(0, 1, 0,
				getResources().getString(R.string.dietas));
		dietas.setIcon(R.drawable.cubiertos2);
		dietas.setShowAsAction(6);
		
		// The intents are built together with the menu, so they exist before any item can be
		// selected.
		intentdietas = new Intent(this, ListaDietas.class);

		com.actionbarsherlock.view.SubMenu submenu = menu.addSubMenu(null);
		// These ids (10 to 35) and id 1 above must match the cases in onOptionsItemSelected.
		submenu.add(0, 10, 0, getResources().getString(R.string.calculadoras));
		submenu.add(0, 15, 0, getResources().getString(R.string.comentar));
		submenu.add(0, 20, 0, getResources().getString(R.string.compartir));
		// This locale test must stay the same as the one further down, because it shifts the
		// position of the help item in the submenu.
		if(Locale.getDefault().getLanguage().equals("es") || Locale.getDefault().getLanguage().equals("ca")){
			submenu.add(0, 25, 0, getResources().getString(R.string.facebookpage));
			submenu.add(0, 30, 0, getResources().getString(R.string.twitterpage));
		}
		submenu.add(0, 35, 0, getResources().getString(R.string.ayuda));

		
		// getItem() with no index returns the item that opens the submenu in the action bar, not
		// one of its entries.
		com.actionbarsherlock.view.MenuItem mas = submenu.getItem();
		mas.setIcon(R.drawable.mas);
		mas.setShowAsAction(6);
		mas.setTitle(getResources().getString(R.string.tabmas));
		
		com.actionbarsherlock.view.MenuItem calculadoras = submenu.getItem(0);
		calculadoras.setIcon(R.drawable.calculadora);
		calculadoras.setShowAsAction(6);

		intentcalculadoras = new Intent(this, PopUpSelCalc.class);
		
		
		com.actionbarsherlock.view.MenuItem comentar = submenu.getItem(1);
		comentar.setIcon(R.drawable.hablar);
		comentar.setShowAsAction(6);
				
		// Opens this package's store listing.
		intentcomentar=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solnevia.appdietas"));

		com.actionbarsherlock.view.MenuItem compartir = submenu.getItem(2);
		compartir.setIcon(R.drawable.compartirblau);
		compartir.setShowAsAction(6);
		
		intentcompartir = new Intent(Intent.ACTION_SEND);
		intentcompartir.setType("text/plain");
		intentcompartir.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.dietasparaadelgazar));
		intentcompartir.putExtra(Intent.EXTRA_TEXT, getString(R.string.recomendapp));
		
		// With Spanish or Catalan, positions 3 and 4 hold Facebook and Twitter and help sits at 5.
		// Otherwise help sits at 3.
		if(Locale.getDefault().getLanguage().equals("es") || Locale.getDefault().getLanguage().equals("ca")){
			com.actionbarsherlock.view.MenuItem facebook =submenu.getItem(3);
			facebook.setIcon(R.drawable.facebooklogo);
			
			com.actionbarsherlock.view.MenuItem twitter =submenu.getItem(4);
			twitter.setIcon(R.drawable.twitterlogo);
			
			com.actionbarsherlock.view.MenuItem ayuda = submenu.getItem(5);
			ayuda.setIcon(R.drawable.ayuda);
			
			intentayuda = new Intent(this, Ayuda.class);
			
		}else{
			com.actionbarsherlock.view.MenuItem ayuda = submenu.getItem(3);
			ayuda.setIcon(R.drawable.ayuda);
			intentayuda = new Intent(this, Ayuda.class);
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		// final Handle item selection
		
		switch (item.getItemId()) {
		case 1:
			// The task opens the list and finishes activitatinicial; this screen is also finished
			// here right away.
			new AsyncTaskDietas().execute();
			finish();
			return true;

		case 10:
			new AsyncTaskCalculadoras().execute();
			return true;
		case 15:
			new AsyncTaskComentar().execute();
			return true;
		case 20:
			new AsyncTaskCompartir().execute();
			return true;
		case 25:
			new AsyncTaskConectar().execute();
			return true;
		case 30:
			new AsyncTaskConectarTwitter().execute();
			return true;
		case 35:
			new AsyncTaskAyuda().execute();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	/**
	 * Each of these tasks only starts an activity from doInBackground; onPostExecute adds nothing.
	 */
	public class AsyncTaskDietas extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			startActivity(intentdietas);
			// activitatinicial is the instance stored in onCreate, so this closes the home screen
			// that started the task.
			activitatinicial.finish();
			return null;
		}

	}

	public class AsyncTaskCompartir extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			startActivity(Intent.createChooser(intentcompartir,getString(R.string.compartirrecomendacion)));
			return null;
		}

	}

	public class AsyncTaskAyuda extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			startActivity(intentayuda);
			return null;
		}

	}
	
	public class AsyncTaskComentar extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			startActivity(intentcomentar);
			return null;
		}
	}
	
	public class AsyncTaskCalculadoras extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Calculator, Facebook and Twitter events share category, action and value 88; only
			// the label tells them apart.
			startActivity(intentcalculadoras);
			//////////INTEGRADOGA////////////
			mTracker.send(MapBuilder.createEvent("ui_action",     // event category (required)
                    "button_press",  // event action (required)
                    "BtnCalculadoras",   // event label
                    Long.parseLong("88"))   // event value
                 .build()
            );
			//////////INTEGRADOGA////////////
			return null;
		}
	}
	
	public class AsyncTaskConectar extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... arg0) {			

			Intent fbIntent = new Intent(Intent.ACTION_VIEW);
			String urlfaceb = "https://www.facebook.com/examplepage";  
			
			fbIntent.setData(Uri.parse(urlfaceb));                
			List<ResolveInfo> list = getPackageManager().queryIntentActivities(fbIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if(list.size() == 0) {
				fbIntent.setData(Uri.parse(urlfaceb));
			}
			startActivity(fbIntent);
			//////////INTEGRADOGA////////////
			mTracker.send(MapBuilder.createEvent("ui_action",     // event category (required)
                    "button_press",  // event action (required)
                    "BtnFacebook",   // event label
                    Long.parseLong("88"))   // event value
                 .build()
            );
			//////////INTEGRADOGA////////////
			return null;
		}
	}
	
	public class AsyncTaskConectarTwitter extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... arg0) {			

			Intent fbIntent = new Intent(Intent.ACTION_VIEW);
			String urlfaceb = "https://twitter.com/exampleaccount";  
			
			fbIntent.setData(Uri.parse(urlfaceb));                
			List<ResolveInfo> list = getPackageManager().queryIntentActivities(fbIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if(list.size() == 0) {
				fbIntent.setData(Uri.parse(urlfaceb));
			}
			startActivity(fbIntent);
			
			//////////INTEGRADOGA////////////
			mTracker.send(MapBuilder.createEvent("ui_action",     // event category (required)
                    "button_press",  // event action (required)
                    "BtnTwitter",   // event label
                    Long.parseLong("88"))   // event value
                 .build()
            );
			//////////INTEGRADOGA////////////
			return null;
		}
	}
}

/*
 * Main screen of a diet app that keeps its data in a private SQLite database and either asks the
 * user to pick a diet or shows the current day of the active one. onCreate creates or upgrades the
 * tables, loads the diet catalogue from a raw resource on a worker thread when dietas_basico holds
 * too few rows, reads the active diet from dietaactual and its length from dietas_basico, then
 * picks the start layout or CrearLayoutDieta. CrearLayoutDieta turns the stored start date and a
 * day offset into a day index, reads that day's meals from the diet's own table, and wires the
 * buttons, arrows and reset dialogs. Static fields such as diadieta, diasdieta and
 * activitatinicial are shared with other screens, and Google Analytics is set up first so later
 * handlers can send events through mTracker.
 */
package com.solnevia.appdietas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Built on ActionBarSherlock's base activity, so menus use its Menu and MenuItem types instead of
 * the platform ones.
 */
public class MainActivity extends SherlockActivity {

	//final Realizar conexion a base de datos mySQLite
	private static final String NOMBRE_BASE_DATOS = "dietas.db";
	
	/**
	 * These intents are built in onCreateOptionsMenu and started only by the AsyncTask classes
	 * below, which are launched from that same menu after it exists.
	 */
	private Intent intentdietas;
	private Intent intentcompartir;
	private Intent intentayuda;
	private Intent intentconectar;
	private Intent intentcomentar;
	private Intent intentcalculadoras;

	
	/**
	 * 1-based number of the day on screen, always diadieta + 1; it is used as the row _id in the
	 * diet's table and in the "n/total" label.
	 */
	private Integer diamostrar; 
	/**
	 * 0-based count of days from the diet's start to the day on screen; it is handed to the
	 * progress and weight screens in bundles under the key diadieta.
	 */
	public static Integer diadieta; //Variable estática que guarda el numero de dia de la dieta
	/**
	 * Length in days of the active diet, copied from the dias column of its dietas_basico row; it
	 * keeps its previous value when no row matches the active name.
	 */
	public static int diasdieta;

	private Button btnguardar;
	/**
	 * Set to this in onCreate so dialogs and other code can finish the home screen through a
	 * static reference.
	 */
	public static SherlockActivity activitatinicial;
	
	private String nombredietaactual;
	private TextView registrar23dias;
    private Calendar Calfechaactual;
	private Calendar df;
	private Calendar di;

	/**
	 * Offset in days from today of the day on screen; the arrow buttons change it by one and then
	 * rebuild the layout.
	 */
	private Integer counter = 0;
	
	ProgressBar progressBar;
	
	public static Boolean pgListaFav;
	public static Boolean pgListaDietas;

	//////////////INTEGRATEGOOGLEANALYTICS/////////////////////////
    private static final String TRACKING_PREF_KEY = "trackingPreference";
    private static final String GA_PROPERTY_ID = "UA-00000000-0";
    
    // Tracking
    private static GoogleAnalytics mGa;
    /**
     * Created in initializeGa and static so other screens can send hits through the same tracker.
     */
    public static Tracker mTracker;
    
    // Dispatch period in seconds
    private static final int GA_DISPATCH_PERIOD = 30;
    
    // Screen names
    private static final String SCREEN_LABEL = "Home Screen";
    
    /**
     * false means hits are really dispatched instead of only being logged.
     */
    private static final boolean GA_IS_DRY_RUN = false;
    
    // Log verbosity
    private static final Logger.LogLevel GA_LOG_VERBOSITY =
    		Logger.LogLevel.INFO;
    //////////////INTEGRATEGOOGLEANALYTICS/////////////////////////

    //final Numero de dietas en la App.
    private int num_dietas = 32;


	@Override
	public void onDestroy() {
		// Closes the tracker opened in initializeGa; mGa is set there during onCreate.
		super.onDestroy();	
		mGa.closeTracker(GA_PROPERTY_ID);
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		     // Must run before the send below, which needs mTracker to exist.
		     initializeGa();
		     
		     // Raw hit map with hit type appview and screen name MainScreen.
		     HashMap<String, String> hitParameters = new HashMap<String, String>();
			    hitParameters.put("&t", "appview");
			    hitParameters.put("&cd", "MainScreen");

			    mTracker.send(hitParameters);


		// Closes other screens through their static references so only a fresh home screen
		// remains; any exception, for example a null reference when that screen was never opened,
		// is ignored and the next one is still tried.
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

		// Opens the private database file used by every method here; it stays open until the end
		// of onCreate. dietaactual holds the active diet's name and its start date as dd/MM/yyyy
		// text, the format CrearLayoutDieta parses.
		SQLiteDatabase conn = openOrCreateDatabase( NOMBRE_BASE_DATOS, Context.MODE_PRIVATE, null);

		//final Crear tabla de dieta actual (nombre y fechainicio)
		conn.execSQL("create table if not exists dietaactual (_id integer primary key autoincrement,nombredieta text not null,fechainicio text not null)");

		//final Crear tabla de dietas
		conn.execSQL("create table if not exists dietas_basico (_id integer primary key autoincrement,nombre text not null,categoria text not null, dias integer not null,detallesdieta text not null,tabla text not null,dieta_premium integer not null DEFAULT 0)");
		//dieta_premium: 0= Dieta no Premium , 1=Dieta Premium
		
		Cursor cursor5=conn.query("dietas_basico", null, null, null,
				null, null, null, null);
		// cursor5 reads all columns only so their names can be inspected; none of its row data is
		// used.
		cursor5.moveToFirst();
		
		//Comprovamos si existe, y sino lo añadimos al programa el campo favoritos en dietas_basico
		Integer index_col_fav = cursor5.getColumnIndex("favoritos");
		// getColumnIndex gives -1 when the column is absent, so the ALTER adds it and existing
		// rows get the default 0.
		if (index_col_fav == -1){
			conn.execSQL("ALTER TABLE dietas_basico ADD COLUMN favoritos INTEGER DEFAULT 0");
		}
		// dieta_premium is already in the create statement, so this only adds it to a table made
		// without it.
		Integer index_col_premium = cursor5.getColumnIndex("dieta_premium");
		if (index_col_premium == -1){
			conn.execSQL("ALTER TABLE dietas_basico ADD COLUMN dieta_premium INTEGER DEFAULT 0");
		}else{
			Log.v("primiumsok","prem");
		}
		cursor5.close();

		// Only the row count is used: fewer rows than num_dietas (32) means the catalogue must be
		// loaded.
		Cursor cursor = conn.query("dietas_basico", new String[] { "_id","nombre","categoria","dias" },
				null, null, null,null,null,null);
		
		//////////////////////AÑADIMOS LAS DIETAS SI FALTAN//////////////////////////////////////
		if (cursor.getCount()<num_dietas) {
			// The dialog cannot be cancelled and stays up until the worker thread dismisses it;
			// onCreate does not wait for the thread and keeps reading tables meanwhile.
			final ProgressDialog pd = ProgressDialog.show(MainActivity.this, getString(R.string.unmomento),getString(R.string.cargandodietas), true, false);
            new Thread(new Runnable() {
                    @Override
                    public void run() {

                    		// Inserts only diets whose name is not yet in dietas_basico, so a
                    		// partly loaded catalogue is completed rather than duplicated.
                    		CrearTablas();
                		
                    	pd.dismiss();
                    }
            }).start();
        };
		////////////////////////////////////////////////////////////////////////////
        
		cursor.close();
		
		String [] resultColumns2=new String[]{"_id","nombredieta","fechainicio"};

		// Only the first row is read; with no row the name becomes the empty literal, which later
		// selects the start screen.
		cursor = conn.query("dietaactual", resultColumns2,
				null, null, null, null,null,null);
		cursor.moveToFirst();
		
		if (cursor.getCount()>0){
			 nombredietaactual=cursor.getString(cursor.getColumnIndex("nombredieta"));
		}else{
			nombredietaactual="";
		}
		
		cursor.close();
		
		//Obtener el numero de días de dieta
		
		Cursor cursor2=conn.query("dietas_basico", new String[]{"_id","nombre","dias"}, null, null, null, null, null, null);
		cursor2.moveToFirst();
		String nombreiter;
		// Scans every diet comparing names exactly; if several rows match, the last one sets
		// diasdieta.
		for (int i=0;i<cursor2.getCount();i++){
			nombreiter=cursor2.getString(cursor2.getColumnIndex("nombre"));
			if (nombreiter.equals(nombredietaactual)){
				diasdieta=cursor2.getInt(cursor2.getColumnIndex("dias"));
			}
			cursor2.moveToNext();
		}
		
		cursor2.close();
        
		// True only when the empty literal above was assigned, that is when dietaactual had no
		// row.
		if (nombredietaactual == ""){
			setContentView(R.layout.inicio);
			LinearLayout layoutini = (LinearLayout) findViewById(R.id.layoutinicio);
			// Background image chosen by device language: one for Spanish, another for any other
			// language.
			if(Locale.getDefault().getLanguage().equals("es")){
				layoutini.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondoiniciodietas));
			}else{ 
				layoutini.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondodietasiniingles));
			}
			Button btnselecdieta = (Button) findViewById(R.id.btnselecdietaini);
			btnselecdieta.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opening the diet list runs on a new thread behind a modal progress dialog,
					// which the thread dismisses after starting the activity.
					final ProgressDialog pdcompra = ProgressDialog.show(MainActivity.this, getString(R.string.unmomento),getString(R.string.cargando), true, false);
	                new Thread(new Runnable() {
	                        @Override
	                        public void run() {
	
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
		
		// Called on every creation of the home screen.
		AppRater.app_launched(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		
		// Item id 1 and the submenu ids 10 to 35 are exactly the values handled in
		// onOptionsItemSelected.
		com.actionbarsherlock.view.MenuItem dietas = menu.add(0, 1, 0,
				getResources().getString(R.string.dietas));
		dietas.setIcon(R.drawable.cubiertos2);
		dietas.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		intentdietas = new Intent(this, ListaDietas.class);

		com.actionbarsherlock.view.SubMenu submenu = menu.addSubMenu(null);
		submenu.add(0, 10, 0, getResources().getString(R.string.calculadoras));
		submenu.add(0, 15, 0, getResources().getString(R.string.comentar));
		submenu.add(0, 20, 0, getResources().getString(R.string.compartir));
		// The Facebook and Twitter entries exist only for Spanish and Catalan, which shifts the
		// position of the help entry.
		if(Locale.getDefault().getLanguage().equals("es") || Locale.getDefault().getLanguage().equals("ca")){
			submenu.add(0, 25, 0, getResources().getString(R.string.facebookpage));
			submenu.add(0, 30, 0, getResources().getString(R.string.twitterpage));
		}
		submenu.add(0, 35, 0, getResources().getString(R.string.ayuda));

		
		// getItem on the submenu returns the bar item that opens it; the lines below give it an
		// icon and title.
		com.actionbarsherlock.view.MenuItem mas = submenu.getItem();
		mas.setIcon(R.drawable.mas);
		mas.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		mas.setTitle(getResources().getString(R.string.tabmas));
		
		// Items are fetched by position in the order they were added: 0 calculators, 1 rate the
		// app, 2 share.
		com.actionbarsherlock.view.MenuItem calculadoras = submenu.getItem(0);
		calculadoras.setIcon(R.drawable.calculadora);
		calculadoras.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		intentcalculadoras = new Intent(this, PopUpSelCalc.class);
		
		
		com.actionbarsherlock.view.MenuItem comentar = submenu.getItem(1);
		comentar.setIcon(R.drawable.hablar);
		comentar.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				
		// Opens the app's own store listing.
		intentcomentar=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solnevia.appdietas"));

		com.actionbarsherlock.view.MenuItem compartir = submenu.getItem(2);
		compartir.setIcon(R.drawable.compartirblau);
		compartir.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		intentcompartir = new Intent(Intent.ACTION_SEND);
		intentcompartir.setType("text/plain");
		intentcompartir.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.dietasparaadelgazar));
		intentcompartir.putExtra(Intent.EXTRA_TEXT, getString(R.string.recomendapp));
		
		if(Locale.getDefault().getLanguage().equals("es") || Locale.getDefault().getLanguage().equals("ca")){
			// In this branch positions 3 and 4 hold Facebook and Twitter, so help sits at 5; in
			// the else branch help sits at 3.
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
			// The task starts the diet list and also finishes activitatinicial; this screen is
			// finished right away as well.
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
			// Any other id goes to the base class.
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	/**
	 * Each AsyncTask class here only calls startActivity, and some send an Analytics event, from
	 * doInBackground, using an intent prepared in onCreateOptionsMenu; their onPostExecute adds
	 * nothing.
	 */
	public class AsyncTaskDietas extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// activitatinicial is normally this activity, set in onCreate.
			startActivity(intentdietas);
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
			// Wraps the share intent in a chooser so the user picks the target app, under a
			// localized title.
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
			// The calculators popup is started first, then a button_press event labelled
			// BtnCalculadoras is sent.
			startActivity(intentcalculadoras);
			//////////INTEGRADOGA////////////
			mTracker.send(MapBuilder.createEvent("ui_action",     // event category (required)
                    "button_press",  // event action (required)
                    "BtnCalculadoras",   // event label
                    88L)   // event value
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

			// Opens the page as a plain VIEW intent; queryIntentActivities lists the activities
			// able to handle it.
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
                    88L)   // event value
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

			// Same flow as AsyncTaskConectar, for the Twitter page and the BtnTwitter event label.
			Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
			String urltwitter = "https://twitter.com/exampleaccount";  
			
			twitterIntent.setData(Uri.parse(urltwitter));                
			List<ResolveInfo> list = getPackageManager().queryIntentActivities(twitterIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if(list.size() == 0) {
				twitterIntent.setData(Uri.parse(urltwitter));
			}
			startActivity(twitterIntent);
			
			//////////INTEGRADOGA////////////
			mTracker.send(MapBuilder.createEvent("ui_action",     // event category (required)
                    "button_press",  // event action (required)
                    "BtnTwitter",   // event label
                    88L)   // event value
                 .build()
            );
			//////////INTEGRADOGA////////////
			return null;
		}
	}

	/**
	 * Rebuilds the whole screen for the day chosen by counter: it computes diadieta, then either
	 * shows that day's meals and buttons while the diet is still running or shows the finished
	 * dialog that resets the stored diet. It opens its own connection and is called again by both
	 * arrow buttons.
	 */
	public void CrearLayoutDieta(){//Creara la estructura de la dieta		
		SQLiteDatabase conn;
		conn = openOrCreateDatabase("dietas.db", MODE_PRIVATE, null);
		
		//Calculo el dia de la dieta -------------------------------------------------------------
		// Obtengo la fecha actual
		Date fechaActual=new Date();		
		// Formatting and then parsing with the same pattern drops the time of day, leaving today
		// at midnight so day differences come out whole.
		SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");  
		String fechaactual = formatoFecha.format(fechaActual).toString();
		//Convierto el String dd/MM/yyyy a Date
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date convertedfechaactual = new Date();
		try {
			convertedfechaactual = dateFormat.parse(fechaactual);
		} catch (ParseException e) {
			e.printStackTrace();
		}	    
		//Obtengo fechainicio dieta de la base de datos
		String[] resultColumns1 = new String[] {"_id","fechainicio"};
    	Cursor cursor1 = conn.query("dietaactual", resultColumns1, null, null, null, null, null,null);
    	cursor1.moveToFirst();
    	// Requires a row in dietaactual; onCreate calls this only after reading a diet name from
    	// that table.
    	String fechainicio = cursor1.getString(cursor1.getColumnIndex("fechainicio"));
		Date convertedfechainicio = new Date();
		cursor1.close();
		try {
			// If parsing fails, the start date keeps the current time from new Date().
			convertedfechainicio = dateFormat.parse(fechainicio);
		} catch (ParseException e) {
			e.printStackTrace();
		}	    
		//A partir de aquí calculo el dia de la dieta
		di = Calendar.getInstance();
		df = Calendar.getInstance();
		Calfechaactual = Calendar.getInstance();
		di.setTime(convertedfechainicio);
		df.setTime(convertedfechaactual);
	    Calfechaactual.setTime(convertedfechaactual);
	    // Moves the shown day counter days from today; counter 0 is today.
	    df.add(Calendar.DATE,counter);
		// Example: a start two days before today with counter 1 puts df three days after the
		// start, so diadieta is 3.
		diadieta = daysBetween(di, df);
		// The 1-based day, here 4; the day layout below is built only while diadieta is less than
		// diasdieta, so a 7-day diet shows indexes 0 to 6.
		diamostrar = diadieta+1;
		
		Calendar c = Calendar.getInstance();
		c.setTime(fechaActual);    
		//Si la dieta aun no ha acabado 
		if(diadieta<diasdieta){
			
			//Creo la interfaz de la dieta
			setContentView(R.layout.activity_dietaver);
		
			//Boton para listado de la compra
			Button btnlistacompra = (Button) findViewById(R.id.btnlistacompra);	
			//Accion del boton
			btnlistacompra.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					//Analytics--------------------------------------------------------------------
					mTracker.send(MapBuilder.createEvent("ui_action","button_press","BtnCompra",66L).build());
					//Dialogo de espera
				    final ProgressDialog pdcompra = ProgressDialog.show(MainActivity.this,MainActivity.this.getString(R.string.unmomento),MainActivity.this.getString(R.string.cargandocompra), true, false);
				    // The shopping list activity is started from a new thread, which also
				    // dismisses the modal dialog.
				    final Thread thread = new Thread(new Runnable() {
						public void run() {
							IntentListaCompra();
							pdcompra.dismiss();
						} 
			        });
				    thread.start();
				}
			});		
		
			//Boton para graficos de progreso
			Button btngrafica = (Button)findViewById(R.id.graficos);
			//Accion de ver grafica de progreso
			btngrafica.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					//Analytics------------------------------------------------------------------------------------
					mTracker.send(MapBuilder.createEvent("ui_action","button_press","BtnProgres",77L).build());
					// Passes the 0-based day index to the progress screen under the key diadieta.
					Bundle bundle = new Bundle();
					bundle.putInt("diadieta", diadieta);
					Intent i = new Intent(MainActivity.this,TuProgresoDietas.class);
					i.putExtras(bundle);
					startActivity(i);
				}
			});
		
			//Scroll view
			ScrollView svinicio = (ScrollView) findViewById(R.id.svini);
			svinicio.setScrollbarFadingEnabled(false);
		
			//Progress bar---------------------------------------------------------------------------------------------------------------
			progressBar = (ProgressBar)findViewById(R.id.progressbardia);
			progressBar.setVisibility(View.VISIBLE);
			// With max diasdieta and progress diamostrar, day 4 of a 7-day diet fills four
			// sevenths of the bar.
			progressBar.setMax(diasdieta);
			progressBar.setProgress(diadieta+1);
			progressBar.showContextMenu();
	
			//Boton para guardar el peso-----------------------------------------------------------------------------------------------------
			btnguardar = (Button)findViewById(R.id.btnregistrarpeso);
			//Texto de registrar el peso
			registrar23dias = (TextView)findViewById(R.id.registrar23dias);
		
			//Pongo el nombre de la dieta actual----------------------------------------------------------------------------------------------------
			TextView txtnombredieta = (TextView)findViewById(R.id.nombredieta);
			txtnombredieta.setText(nombredietaactual.toUpperCase());
	
			//Pongo el dia de la dieta actual------------------------------------------------------------------------------------------------------------
			TextView txtdiadieta = (TextView)findViewById(R.id.diadieta);
			// Wording depends on the shown day relative to today: offset 0 gives the today text, 1
			// the tomorrow text, and any other offset prints the date, each followed by day
			// n/total.
			if(daysBetween(Calfechaactual, df)==0){
				txtdiadieta.setText(getString(R.string.hoydia)+" "+diamostrar.toString()+"/"+diasdieta+")"); 
			}
			else if(daysBetween(Calfechaactual, df)==1){ 
				txtdiadieta.setText(getString(R.string.mananadia)+" "+diamostrar.toString()+"/"+diasdieta+")"); 
			}else{
				txtdiadieta.setText(dateFormat.format(df.getTime())+" "+getString(R.string.dia)+" "+diamostrar.toString()+"/"+diasdieta+")");
			}
			Button flechader= (Button)findViewById(R.id.flechader);
			Button flechaizq= (Button)findViewById(R.id.flechaizq);
			// Arrows are hidden on the first and last day, which keeps counter inside the diet's
			// range when moving through them.
			if(diamostrar==1){
				flechaizq.setVisibility(View.INVISIBLE);
			}
			if(diamostrar==diasdieta){
				flechader.setVisibility(View.INVISIBLE);
			}
	
			//Si el dia mostrado no es hoy oculto el registro del peso----------------------------------------------
			if(daysBetween(Calfechaactual, df)!=0){
				registrar23dias.setVisibility(View.INVISIBLE);
				btnguardar.setVisibility(View.INVISIBLE);
			}

			// Derives the per-diet table name exactly as CrearTablas does, lower case with all
			// spaces removed, so both sides name the same table.
			String nombretabla = nombredietaactual.toLowerCase().replace(" ", "");
			
			String[] resultColumns = new String[] {"_id","desayuno","mediamanana","comida","mediatarde","cena"};
    	
			// Each day's row _id is its 1-based day number, so diamostrar selects the row for the
			// shown day.
			Cursor cursor = conn.query(nombretabla, resultColumns, "_id = ?", new String[] {diamostrar.toString()}, null, null, null,null);
    	
			cursor.moveToFirst();
    	
			String desayuno = cursor.getString(cursor.getColumnIndex("desayuno"));
			TextView txtdesayuno = (TextView)findViewById(R.id.desayunocontent);
			txtdesayuno.setText(desayuno);
    	
			String mediamanana = cursor.getString(cursor.getColumnIndex("mediamanana"));
			TextView txtmediamanana = (TextView)findViewById(R.id.mediamananacontent);
			txtmediamanana.setText(mediamanana);
    	
			String comida = cursor.getString(cursor.getColumnIndex("comida"));
			TextView txtcomida = (TextView)findViewById(R.id.comidacontent);
			txtcomida.setText(comida);
    	
			String mediatarde = cursor.getString(cursor.getColumnIndex("mediatarde"));
			TextView txtmediatarde = (TextView)findViewById(R.id.mediatardecontent);
			txtmediatarde.setText(mediatarde);
    	
			String cena = cursor.getString(cursor.getColumnIndex("cena"));
			TextView txtcena = (TextView)findViewById(R.id.cenacontent);
			txtcena.setText(cena);
		

			//Los botones del menu de arriba
			//Compartir la dieta-------------------------------------------------------------------------------------------------
			Button compartirdieta = (Button)findViewById(R.id.compartirdieta);
			//Accion de hacer click en compartir
			compartirdieta.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					//Analytics---------------------------------------------------------------------------
					mTracker.send(MapBuilder.createEvent("ui_action","button_press","BtnCompartirDieta",88L).build());
					//Accion de compartir la dieta
					Intent intentcompartirdieta = new Intent(Intent.ACTION_SEND);
					intentcompartirdieta.setType("text/plain");
					intentcompartirdieta.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.dietaactual));
					intentcompartirdieta.putExtra(Intent.EXTRA_TEXT,getString(R.string.estoy)+" \""+nombredietaactual+"\" "+getString(R.string.delaapp));
					startActivity(Intent.createChooser(intentcompartirdieta,getString(R.string.compartirdieta)));
				}
			});
		
			//Boton finalizar dieta------------------------------------------------------------------------------------------------
			Button findieta = (Button)findViewById(R.id.findieta);
			//Accion de hacer click en finalizar dieta
			findieta.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(MainActivity.this);
					myAlertDialog.setTitle(MainActivity.this.getString(R.string.findieta));
					myAlertDialog.setMessage("\n"+MainActivity.this.getString(R.string.segurofindieta)+"\n");
					myAlertDialog.setPositiveButton(MainActivity.this.getString(R.string.aceptar), new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface arg0, int arg1) { 
							Toast.makeText(getApplicationContext(), MainActivity.this.getString(R.string.dietacancok), Toast.LENGTH_SHORT).show();
							// Confirming ends the diet: a toast, the database reset below, then a
							// restart of the home screen.
							finish();
							SQLiteDatabase conn;
							conn = openOrCreateDatabase("dietas.db", MODE_PRIVATE, null);
							// Dropping and recreating dietaactual empties it; the shopping list
							// table is dropped and pesos is recreated empty, so all recorded data
							// of the ended diet is removed.
							conn.execSQL("drop table if exists dietaactual");
							conn.execSQL("create table if not exists dietaactual (_id integer primary key autoincrement,nombredieta text not null,fechainicio text not null)");
							
							//Eliminaremos la lista de la compra y los pesos
							conn.execSQL("drop table if exists listacompra");
							conn.execSQL("drop table if exists pesos");
							conn.execSQL("create table if not exists pesos (_id integer primary key autoincrement,dia integer not null,peso text not null)");
							conn.close();
			  
							activitatinicial.finish();
			  
							// The new MainActivity finds dietaactual empty in onCreate and
							// therefore shows the start layout.
							startActivity(new Intent(MainActivity.this, MainActivity.class));
			  
							} 
						}); 
					// Cancel only closes the dialog and changes nothing.
					myAlertDialog.setNegativeButton(MainActivity.this.getString(R.string.cancelar), new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface arg0, int arg1) { 
							} 
						}); 
					myAlertDialog.show(); 
				}
			});
		
			//Alarmas menjades---------------------------------------------------------------------------------------------------
			Button alarmesmenjades = (Button)findViewById(R.id.alarmesmenjades);
			//Accion de hacer click en alarmas
			alarmesmenjades.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					//Lanzaremos el layout del popup de las notificaciones
					Intent i = new Intent(MainActivity.this,PopUpNotifications.class);
					startActivity(i);
				}
			});
		
		
			//Si lo presiono me saldrá un popup para registrar el peso
			btnguardar.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					Intent i = new Intent(MainActivity.this,PopUpRegistrarPesoInicio.class);
					Bundle bundle = new Bundle();
					// The weight popup receives the 0-based day index under the key diadieta.
					bundle.putInt("diadieta", diadieta);
					i.putExtras(bundle);
					startActivity(i);
				}
			});
		
			//En caso de clicar para el dia siguiente
			flechader.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					// counter changes before the rebuild so CrearLayoutDieta computes the next
					// day; the progress bar lines after it reapply values the rebuild has already
					// set.
					counter++;
					//Cargaremos el layout de la dieta para el dia siguiente----------------------------------------------------
					CrearLayoutDieta();
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(diadieta+1);
					progressBar.setMax(diasdieta);
					progressBar.showContextMenu();
				}
			});
		
			//En caso de clicar para el dia anterior
			flechaizq.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					// Mirror of the right arrow, moving one day back.
					counter--;
					//Cargaremos el layout de la dieta para el dia anterior----------------------------------------------------
					CrearLayoutDieta();
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(diadieta+1);
					progressBar.setMax(diasdieta);
					progressBar.showContextMenu();
				}
			});	
			// The cursor was fully read above; the click listeners open their own connections, so
			// conn can close here.
			cursor.close();
			conn.close();
		}else{
			// Reached when the shown day is at or past the diet's length, for example day index 7
			// of a 7-day diet.
			conn.close();
			//Si la dieta ya ha acabado le saldrá lo siguiente
			// Mostramos cartel de alerta de dieta finalizada--------------------------------------------------------------------------------
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
			myAlertDialog.setTitle(getString(R.string.hasacabado));
			myAlertDialog.setMessage("\n"+getString(R.string.hasfinalizado)+"\n\n"+nombredietaactual.toUpperCase()+"\n\n"+getString(R.string.duracion)+" "+diasdieta+" "+getString(R.string.dias)+"\n");
			myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
		    	public void onClick(DialogInterface arg0, int arg1) { 
		    		// Same reset as ending the diet by hand; the connection is closed before this
		    		// activity finishes.
		    		SQLiteDatabase conn;
		    		conn = openOrCreateDatabase("dietas.db", MODE_PRIVATE, null);
		    		conn.execSQL("drop table if exists dietaactual");
		    		conn.execSQL("create table if not exists dietaactual (_id integer primary key autoincrement,nombredieta text not null,fechainicio text not null)");
				  
		    		//Eliminaremos la lista de la compra y los pesos
		    		conn.execSQL("drop table if exists listacompra");
		    		conn.execSQL("drop table if exists pesos");
		    		conn.execSQL("create table if not exists pesos (_id integer primary key autoincrement,dia integer not null,peso text not null)");
				  
		    		// As with the manual reset, the restarted MainActivity shows the start layout
		    		// because dietaactual is now empty.
		    		activitatinicial.finish();
				  
		    		startActivity(new Intent(MainActivity.this, MainActivity.class));
				  
		    		conn.close();
				  
		    		finish();
		    	}
		    });
		    myAlertDialog.show();		
		}
	}
	
	/**
	 * Loads the diet catalogue from res/raw/dietas: for each diet a line
	 * nombre|categoria|dias|premium|detallesdieta|ingredientes, then one line per day
	 * desayuno|mediamanana|comida|mediatarde|cena. Diets already in dietas_basico are skipped.
	 */
	public void CrearTablas(){
		// The whole load is one transaction: it commits only after every line is read, while an
		// IOException or any parse error thrown inside ends it without setTransactionSuccessful,
		// rolling back every insert.
		SQLiteDatabase conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE, null);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				getResources().openRawResource(R.raw.dietas), Charset.forName("UTF-8")));
		conn.beginTransaction();
		try {
			String linea;
			while ((linea = reader.readLine()) != null) {
				// split takes a regular expression, so the bar is escaped; a header line must have
				// at least six fields because index 5 is read for the ingredients.
				String[] dieta = linea.split("\\|");
				String tabla = dieta[0].toLowerCase().replace(" ", "");
				// The day count also says how many lines after this header belong to the diet.
				int dias = Integer.parseInt(dieta[2]);
				// Existence is checked by the exact diet name, not by its table.
				Cursor existe = conn.query("dietas_basico", new String[] {"_id"}, "nombre = ?", new String[] {dieta[0]}, null, null, null);
				boolean nueva = existe.getCount() == 0;
				existe.close();
				if (nueva) {
					ContentValues fila = new ContentValues();
					fila.put("nombre", dieta[0]);
					fila.put("categoria", dieta[1]);
					fila.put("dias", dias);
					fila.put("dieta_premium", Integer.parseInt(dieta[3]));
					fila.put("detallesdieta", dieta[4]);
					fila.put("tabla", tabla);
					conn.insert("dietas_basico", null, fila);
					// Day tables have no autoincrement; _id is set explicitly to the day number
					// below.
					conn.execSQL("create table if not exists " + tabla + " (_id integer primary key,desayuno text not null,mediamanana text not null,comida text not null,mediatarde text not null,cena text not null,ingredientes text not null)");
				}
				// Day lines are read even for diets that already exist, which keeps the reader
				// aligned on the next header; a diet with dias 3 always takes four lines.
				for (int dia = 1; dia <= dias; dia++) {
					// If the file ends before dias lines, readLine returns null and split throws,
					// which rolls back the transaction.
					String[] comidas = reader.readLine().split("\\|");
					if (nueva) {
						ContentValues fila = new ContentValues();
						fila.put("_id", dia);
						fila.put("desayuno", comidas[0]);
						fila.put("mediamanana", comidas[1]);
						fila.put("comida", comidas[2]);
						fila.put("mediatarde", comidas[3]);
						fila.put("cena", comidas[4]);
						// Every day row gets the same ingredientes text, taken from the header's
						// sixth field.
						fila.put("ingredientes", dieta[5]);
						// replace overwrites a row with the same _id, so loading a diet again
						// cannot duplicate its days.
						conn.replace(tabla, null, fila);
					}
				}
			}
			conn.setTransactionSuccessful();
		} catch (IOException e) {
			Log.e("CrearTablas", "No se pudo leer el catalogo de dietas", e);
		} finally {
			conn.endTransaction();
			conn.close();
		}
	}

	/**
	 * Runs on a worker thread from the start button; opens the diet list and finishes the home
	 * screen.
	 */
	public void IntentListaDietas() {
		Intent i = new Intent(MainActivity.this, ListaDietas.class);
    	startActivity(i);
    	finish();
	}
	
	/**
	 * Whole calendar days from startDate to endDate, negative when endDate is earlier. A first
	 * estimate divides the millisecond gap by 86400000, then a copy of the start is moved by that
	 * many days and stepped one day at a time until it matches endDate exactly, which absorbs
	 * clock-change hours. Example: three midnight-to-midnight days lasting 71 hours divide to 2,
	 * the copy lands one day short, and one step gives 3. Inputs are expected at the same time of
	 * day, as the midnight values from CrearLayoutDieta are, since the loop stops only on an exact
	 * match.
	 */
	public static Integer daysBetween(Calendar startDate, Calendar endDate) {
	    // Works on a clone so the caller's startDate is not moved.
	    Calendar date = (Calendar) startDate.clone();
	    int daysBetween = 0;
	    final int MILLIS_IN_DAY = 86400000;
	    
	    long timeBetween = endDate.getTimeInMillis() - startDate.getTimeInMillis();
	    daysBetween = (int) (timeBetween / MILLIS_IN_DAY);

	    date.add(Calendar.DAY_OF_YEAR, daysBetween);
	    long dateMillis = date.getTimeInMillis();
	    long endMillis = endDate.getTimeInMillis();

	    // The estimate is exact when no clock change lies between the two dates.
	    if (dateMillis == endMillis) {
	        return daysBetween;
	    }
	    int sign = dateMillis < endMillis ? 1 : -1;

	    // Ajuste dia a dia hasta alcanzar la fecha final
	    do {
	        date.add(Calendar.DATE, sign);
	        daysBetween += sign;
	        dateMillis = date.getTimeInMillis();
	    } while (dateMillis != endMillis);

	    return daysBetween;
	}
	
	/**
	 * Called from a worker thread by the shopping list button; unlike IntentListaDietas it leaves
	 * the home screen open.
	 */
	public void IntentListaCompra() {
    	Intent i = new Intent(MainActivity.this, ListaCompraDietas.class);
    	startActivity(i);
	}
	
	/**
	 * Sets up the shared GoogleAnalytics instance and tracker with the dispatch period, dry-run
	 * flag and log level above; onCreate calls it before sending any hit.
	 */
	private void initializeGa() {
		//initialize Google Analytics
		mGa = GoogleAnalytics.getInstance(this);
        
		//initialize app tracker
		mTracker = mGa.getTracker(GA_PROPERTY_ID);
		//dispatch interval in seconds - track data every 30 seconds
		GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
        
		//dry run disabled: data is sent
		mGa.setDryRun(GA_IS_DRY_RUN);
        
		//change the level at which info is logged 
		mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
	}

	@Override
	public void onBackPressed() {		
		
		// Back asks for confirmation; accepting finishes this activity and the one held in
		// activitatinicial, normally the same instance.
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
	    myAlertDialog.setTitle(getString(R.string.cerrar));
	    myAlertDialog.setMessage(getString(R.string.deseascerrarapp));
	    myAlertDialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener(){

	     @Override
	     public void onClick(DialogInterface arg0, int arg1) {

	      MainActivity.this.finish();
	      MainActivity.activitatinicial.finish();
	     }});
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
		

	public class cerrarApp {
	}	
}

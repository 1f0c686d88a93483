package com.solnevia.appdietas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows the meals of one day of the current diet, read from dietas.db, and lets the user page
 * through days; once the diet is over it shows an end-of-diet dialog instead.
 */
public class MainActivity extends SherlockActivity {
	private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;
	private Calendar di,df,Calfechaactual;
	public static Integer diadieta;
	private Button btnguardar;
	private TextView registrar23dias;
	private Integer counter=0, diamostrar;
	private String nombredietaactual;
	public static int diasdieta;
	public static SherlockActivity activitatinicial;
	ProgressBar progressBar;
	
	public static Tracker mTracker;
	private static GoogleAnalytics mGa;
	
	public void CrearLayoutDieta(){//Creara la estructura de la dieta		
		SQLiteDatabase conn;
		conn = openOrCreateDatabase("dietas.db", MODE_PRIVATE, null);
		
		//Calculo el dia de la dieta -------------------------------------------------------------
		// Obtengo la fecha actual
		Date fechaActual=new Date();		
		// Formatting today and parsing it back drops the time of day, leaving local midnight. The
		// start date is also parsed from dd/MM/yyyy, so both are at midnight, which daysBetween
		// needs to stop on an exact match.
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
    	// Needs at least one row in dietaactual; only the first row's start date is read.
    	Cursor cursor1 = conn.query("dietaactual", resultColumns1, null, null, null, null, null,null);
    	cursor1.moveToFirst();
    	String fechainicio = cursor1.getString(cursor1.getColumnIndex("fechainicio"));
		Date convertedfechainicio = new Date();
		cursor1.close();
		try {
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
	    // counter is the offset from today chosen with the arrows, so df is the day being shown
	    // rather than today.
	    df.add(Calendar.DATE,counter);
		// diadieta is zero-based (0 on the start date) and diamostrar is one-based. For example,
		// start 01/05, today 03/05 and counter 0 give diadieta 2 and diamostrar 3, which is also
		// the row _id read below.
		diadieta = daysBetween(di, df);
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
					mTracker.send(MapBuilder.createEvent("ui_action","button_press","BtnCompra",Long.parseLong("66")).build());
					//Dialogo de espera
				    final ProgressDialog pdcompra = ProgressDialog.show(MainActivity.this,MainActivity.this.getString(R.string.unmomento),MainActivity.this.getString(R.string.cargandocompra), true, false);
				    // The list is opened from a background thread, and the wait dialog is
				    // dismissed once startActivity returns there.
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
					mTracker.send(MapBuilder.createEvent("ui_action","button_press","BtnProgres",Long.parseLong("77")).build());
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
			// daysBetween(Calfechaactual, df) equals counter: 0 means today, 1 means tomorrow, and
			// any other offset shows the date itself.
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
			// Hiding the arrows on the first and last day keeps diamostrar within 1..diasdieta.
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

			// The table for each diet is named after the diet, lowercased with spaces removed, so
			// "Dieta Mixta" reads table "dietamixta".
			String nombretabla = nombredietaactual.toLowerCase().replace(" ", "");
			
			String[] resultColumns = new String[] {"_id","desayuno","mediamanana","comida","mediatarde","cena"};
    	
			// Each diet table holds one row per day, keyed by the one-based day number.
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
					mTracker.send(MapBuilder.createEvent("ui_action","button_press","BtnCompartirDieta",Long.parseLong("88")).build());
					//Accion de compartir la dieta
					Intent localIntent = new Intent(android.content.Intent.ACTION_SEND);
					localIntent.setType("text/plain");
					localIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.dietaactual));
					localIntent.putExtra(android.content.Intent.EXTRA_TEXT,getString(R.string.estoy)+" \""+nombredietaactual+"\" "+getString(R.string.delaapp));
					startActivity(Intent.createChooser(localIntent,getString(R.string.compartirdieta)));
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
					// Ending the diet empties dietaactual and pesos by recreating them, drops
					// listacompra without recreating it, closes the first activity and starts this
					// one again. finish() only schedules closing, so the steps after it still run.
					myAlertDialog.setPositiveButton(MainActivity.this.getString(R.string.aceptar), new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface arg0, int arg1) { 
							Toast.makeText(getApplicationContext(), MainActivity.this.getString(R.string.dietacancok), Toast.LENGTH_SHORT).show();
							finish();
							SQLiteDatabase conn;
							conn = openOrCreateDatabase("dietas.db", MODE_PRIVATE, null);
							conn.execSQL("drop table if exists dietaactual");
							conn.execSQL("create table if not exists dietaactual (_id integer primary key autoincrement,nombredieta text not null,fechainicio text not null)");
							
							//Eliminaremos la lista de la compra y los pesos
							conn.execSQL("drop table if exists listacompra");
							conn.execSQL("drop table if exists pesos");
							conn.execSQL("create table if not exists pesos (_id integer primary key autoincrement,dia integer not null,peso text not null)");
			  
							activitatinicial.finish();
			  
							startActivity(new Intent(MainActivity.this, MainActivity.class));
			  
							} 
						}); 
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
					bundle.putInt("diadieta", diadieta);
					i.putExtras(bundle);
					startActivity(i);
				}
			});
		
			//En caso de clicar para el dia siguiente
			flechader.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					// Rebuilding calls setContentView again, so progressBar now points to the bar
					// in the new layout.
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
					// Same as the right arrow with the offset one day earlier.
					counter--;
					//Cargaremos el layout de la dieta para el dia anterior----------------------------------------------------
					CrearLayoutDieta();
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(diadieta+1);
					progressBar.setMax(diasdieta);
					progressBar.showContextMenu();
				}
			});	
			cursor.close();
			conn.close();
		}else{
			//Si la dieta ya ha acabado le saldrá lo siguiente
			// Mostramos cartel de alerta de dieta finalizada--------------------------------------------------------------------------------
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
			myAlertDialog.setTitle(getString(R.string.hasacabado));
			myAlertDialog.setMessage("\n"+getString(R.string.hasfinalizado)+"\n\n"+nombredietaactual.toUpperCase()+"\n\n"+getString(R.string.duracion)+" "+diasdieta+" "+getString(R.string.dias)+"\n");
			myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
		    	public void onClick(DialogInterface arg0, int arg1) { 
		    		// Same reset as ending the diet by hand; here the connection is closed before
		    		// this activity finishes.
		    		SQLiteDatabase conn;
		    		conn = openOrCreateDatabase("dietas.db", MODE_PRIVATE, null);
		    		conn.execSQL("drop table if exists dietaactual");
		    		conn.execSQL("create table if not exists dietaactual (_id integer primary key autoincrement,nombredieta text not null,fechainicio text not null)");
				  
		    		//Eliminaremos la lista de la compra y los pesos
		    		conn.execSQL("drop table if exists listacompra");
		    		conn.execSQL("drop table if exists pesos");
		    		conn.execSQL("create table if not exists pesos (_id integer primary key autoincrement,dia integer not null,peso text not null)");
				  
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
	 * Finishes this activity so Back does not return here from the diet list.
	 */
	public void IntentListaDietas() {
		Intent i = new Intent(MainActivity.this, ListaDietas.class);
    	startActivity(i);
    	finish();
	}
	
	/**
	 * Counts whole calendar days from startDate to endDate, negative if endDate is earlier.
	 * Division by 86400000 is only a first guess, since days crossing a daylight-saving change are
	 * an hour short or long; the loop then steps one day at a time until the dates match exactly.
	 * For example, from 01/03 to 31/03 across a spring change the gap is 2588400000 ms, which
	 * divides to 29; one extra step gives 30.
	 */
	public static Integer daysBetween(Calendar startDate, Calendar endDate) {
	    Calendar date = (Calendar) startDate.clone();
	    int daysBetween = 0;
	    final int MILLIS_IN_DAY = 86400000;
	    
	    long timeBetween = endDate.getTimeInMillis() - startDate.getTimeInMillis();
	    daysBetween = (int) (timeBetween / MILLIS_IN_DAY);

	    date.add(Calendar.DAY_OF_YEAR, daysBetween);
	    long dateMillis = date.getTimeInMillis();
	    long endMillis = endDate.getTimeInMillis();

	    // Both calendars must fall at the same local time of day, because the loop below stops
	    // only on an exact millisecond match.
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

	    
	    String daysBetweenString = Long.toString(daysBetween);
	    daysBetween = Integer.parseInt(daysBetweenString);

	    return (Integer) daysBetween;
	}
	
	/**
	 * Also called from the background thread started by the shopping list button.
	 */
	public void IntentListaCompra() {
    	Intent i = new Intent(MainActivity.this, ListaCompraDietas.class);
    	startActivity(i);
	}
	
	/**
	 * The click handlers send events through mTracker, so this must have run before any of them
	 * fire.
	 */
	private void initializeGa() {
		//initialize Google Analytics
		mGa = GoogleAnalytics.getInstance(this);
        
		//initialize app tracker
		mTracker = mGa.getTracker("UA-XXXXXXXX-X");
		//dispatch interval in seconds - track data every 30 seconds
		GAServiceManager.getInstance().setLocalDispatchPeriod(30);
        
		//dry run disabled: data is sent
		mGa.setDryRun(false);
        
		//change the level at which info is logged 
		mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
	}
}

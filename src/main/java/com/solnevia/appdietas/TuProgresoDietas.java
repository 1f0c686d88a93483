/*
 * Shows the user's recorded weights as a bar chart, with a message about weight lost and buttons
 * to share that loss or to record a new weight. onCreate reads every row of the pesos table
 * through a static SQLite connection and cursor, builds the axis labels and value array, and adds
 * a GraphView. It also stores this activity, its views and its localized strings in static fields.
 * The static refreshgraph later reuses that shared state to requery the table and redraw the
 * chart, the message and the share button in place, so it only works after onCreate has run.
 */
package com.solnevia.appdietas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.HashMap;

public class TuProgresoDietas extends SherlockActivity {
	
	/**
	 * Name of the private database file; the share handler opens it again on its own.
	 */
	private static final String NOMBRE_BASE_DATOS = "dietas.db";

	/**
	 * Cursor over the pesos table, shared by onCreate and refreshgraph; refreshgraph closes the
	 * old one before it requeries.
	 */
	public static Cursor cursor;
	private int diadieta;
	private float pesobajado;
	/**
	 * Connection opened in onCreate and reused by refreshgraph.
	 */
	public static SQLiteDatabase conn;
	/**
	 * Weight values built by refreshgraph, with the same padded layout as the pesos array in
	 * onCreate.
	 */
	public static float[] pesosstatic;
	public static GraphView graphView;
	public static String diadietastatic;
	public static LinearLayout linlaygraphstatic;
	public static LinearLayout linlaygraph;
	public static String pesokgstatic;
	public static int colorgraficstatic;
	public static TextView avisopuntosstatic;
	public static String tupesoiniciales;
	public static String nuncaregustrado;
	public static String muybienhasbajado;
	/**
	 * This activity, saved so refreshgraph can build a GraphView without an instance of its own.
	 */
	public static SherlockActivity activitatprogreso;
	/**
	 * Weight lost as last computed by either onCreate or refreshgraph; the share handler sends
	 * this value when it differs from pesobajado.
	 */
	public static float pesobajadostatic;
	public static Button compartirbajada;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Screen-view hit naming this screen, sent through the tracker held by MainActivity.
		HashMap<String, String> hitParameters = new HashMap<String, String>();
	    hitParameters.put("&t", "appview");
	    hitParameters.put("&cd", "TuProgresoSceen");
	    MainActivity.mTracker.send(hitParameters);
	    Log.v("send","sendanalytics");
		
		activitatprogreso = this;
		
		
		// The launching Intent must carry extras; diadieta is only passed on to the weight-entry
		// popup below.
		Bundle extras = getIntent().getExtras(); //Variables recibidas en el Intent
        diadieta = extras.getInt("diadieta");
        
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		ab.setTitle("  " + getString(R.string.evolucionpeso) + "  ");
		ab.setIcon(R.drawable.home3);
		
		///////// INICIO DEL LAYOUT CON EL MENU ///////////////////
		
		setContentView(R.layout.tuprogreso);
		
		ScrollView svinicio = (ScrollView) findViewById(R.id.svprorgeso);
		svinicio.setScrollbarFadingEnabled(false);
		
		// Abrimos la base de datos de dietas en modo privado
		conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE, null);

		// Recorremos la tabla pesos de la dieta actual para generar el array que se pintara en el gráfico
		cursor = conn.query("pesos", new String[] { "_id", "dia", "peso" },
				null, null, null, null, null, null);
		
		
		// The five vertical labels run from the first stored weight down to zero in quarter steps.
		String[] verlabels = new String[5];//Labels del gráfic en el eje vertical
		
		// Both arrays get one extra slot after the stored rows, holding an empty label and a zero
		// value; with 3 rows the arrays have length 4 and index 3 is that padding.
		String[] horlabels  = new String[cursor.getCount()+1];// Labels del gráfic en el eje horizontal
		float[] pesos = new float[cursor.getCount()+1];//Array con los valores
		
		horlabels[cursor.getCount()]="";
		pesos[cursor.getCount()]=0;
		
		//Guardamos el numero de pesos en GoogleAnalytics
		MainActivity.mTracker.send(MapBuilder
			    .createEvent("ui_action",     // Categoria del evento 
			                 "button_press",  // Tipo de acción
			                 "NumeroPesosGuardados",// Nombre
			                 (long) cursor.getCount()) // valor 
			      .build()
			     );
		
		// Moves to the first row before the starting weight is read; on an empty table the else
		// branch runs and no row is read.
		cursor.moveToFirst();
		
		// Example: a first weight of 80 gives the labels 80.0, 60.0, 40.0, 20.0 and 0.
		if (cursor.getCount()>0) { // Establezco los labels del gráfico según lo que haya en el DDBB
			float firstpeso =  Float.parseFloat(cursor.getString(cursor
					.getColumnIndex("peso")));
			verlabels[0]=(Float.toString(firstpeso));
			verlabels[1]=(Float.toString(firstpeso/4*3));
			verlabels[2]=(Float.toString(firstpeso/4*2));
			verlabels[3]=(Float.toString(firstpeso/4));
			verlabels[4]= "0";
			
		} else {
			// With no rows the scale falls back to 85 down to 0, with the middle labels printed as
			// 63.0, 42.0 and 21.0.
			verlabels[0]=("85");
			verlabels[1]=(Float.toString(63));
			verlabels[2]=(Float.toString(42));
			verlabels[3]=(Float.toString(21));
			verlabels[4]= "0";
		}

		
		// Each row fills one bar: the dia column is parsed as an integer and shown plus one, so a
		// stored 0 is labelled as day 1, and the peso column is parsed as a float.
		for (int i = 0; i < cursor.getCount(); i++) {
			
			Integer dia = Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("dia")))+1;
			Float peso =  Float.parseFloat(cursor.getString(cursor
					.getColumnIndex("peso")));
			
			horlabels[i] = getString(R.string.diadietaver) + " " + dia.toString();
			pesos[i] = peso;
			cursor.moveToNext();
		}

		// Rewinds the cursor; the code after this point reads only its count.
		cursor.moveToFirst();

		// The loss is the first stored weight minus the last one, skipping the zero padding.
		// Weights 80, 78 and 77 give the array [80, 78, 77, 0] with last position 3, so index 2 is
		// used and the loss is 3. With no rows the array has length 1 and pesobajado keeps its
		// default of 0.
		if (pesos.length > 1) {
		int ArrayPesosLastPosition =  pesos.length-1;
		pesobajado = pesos[0]-pesos[ArrayPesosLastPosition-1];
		}
		// refreshgraph updates this copy from here on, so a value from an earlier screen never stays.
		pesobajadostatic = pesobajado;
		///////////// INICIO DEL GRÁFICO ////////////////
		
		graphView = new GraphView(this, pesos,getString(R.string.pesokg), horlabels, verlabels, GraphView.BAR);
		graphView.setBackgroundColor(getResources().getColor(R.color.grismolclar));
		linlaygraph = (LinearLayout) findViewById(R.id.graph);
		// linlaygraph is kept static so refreshgraph can swap this chart for a new one.
		linlaygraph.addView(graphView);
		
		// With fewer than two weights no loss can be shown. The dialog asks the user to record
		// weights, and the message shows either the starting weight or, when the first value is 0
		// (only the padding, on an empty table), that none was recorded.
		if (cursor.getCount()< 2) {
			if (cursor.getCount()<2){
				AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
				 
				myAlertDialog.setTitle(getString(R.string.recuerdaguardar));
				myAlertDialog.setMessage("\n"+getString(R.string.debesguardartupeso)+"\n");
				 
				myAlertDialog.setPositiveButton("OK", new  DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface arg0, int arg1) {
					  
				  }});
				
				myAlertDialog.show();
			}
			TextView aviso = (TextView) findViewById(R.id.avisopuntosgrafico);
			
			if (pesos[0]>0){
				aviso.setText(getString(R.string.tupesoiniciales)+" "+ pesos[0]+" ");
			} else {
				aviso.setText(getString(R.string.nuncaregistrado));
			}
		} else {
			// The message shows the loss as text cut to at most four characters: 3.25 gives
			// "3.25", 12.75 gives "12.7" and 2.5 gives "2.5".
			TextView aviso = (TextView) findViewById(R.id.avisopuntosgrafico);
			String pesobajadofinal = Float.toString(pesobajado);
			
			if (pesobajadofinal.length()<=3){
			aviso.setText(getString(R.string.muybienhasbajado)+" "+ pesobajadofinal.substring(0, 3)+"! ");	
			}else{
			aviso.setText(getString(R.string.muybienhasbajado)+" "+ pesobajadofinal.substring(0, 4)+"! ");
			}
			aviso.setGravity(Gravity.CENTER);
		}
		
		compartirbajada = (Button) findViewById(R.id.compartirbajada);
		
		// Sharing is hidden until there are two weights; refreshgraph makes it visible again.
		if (cursor.getCount()< 2) {
			compartirbajada.setVisibility(View.INVISIBLE);
		}
		
		compartirbajada.setOnClickListener(new View.OnClickListener(){
			 
			@Override
			public void onClick(View v) {
				
			// The local conn and cursor shadow the static fields, so this handler opens and closes
			// its own and leaves the chart's shared cursor open.
			SQLiteDatabase conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE, null);
				
			String[] resultColumns4 = new String[] {"_id", "nombredieta"};
			Cursor cursor = conn.query("dietaactual", resultColumns4, null, null, null, null, null, null);
			// The diet name comes from the first row of dietaactual and is included in the shared
			// text.
			cursor.moveToFirst();
			String dietaactual = cursor.getString(cursor.getColumnIndex("nombredieta"));
			cursor.close();
			
			 Intent intentcompartirbajada = new Intent(Intent.ACTION_SEND);
	         intentcompartirbajada.setType("text/plain");
	         intentcompartirbajada.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.dietaactual));
	         
	         
	         
	         //Compartimos la bajada actual: la calculada al abrir la pantalla
	         // o, si ha cambiado, la calculada al refrescar el gráfico
	         if (pesobajado== pesobajadostatic){
	        	 intentcompartirbajada.putExtra(Intent.EXTRA_TEXT, getString(R.string.hebajado)+" "+pesobajado+"! :) \n" + getString(R.string.estoy) + " \"" +dietaactual + "\" " +getString(R.string.delaapp)); 
	         }else{
	        	 intentcompartirbajada.putExtra(Intent.EXTRA_TEXT, getString(R.string.hebajado)+" "+pesobajadostatic+"! :) \n" + getString(R.string.estoy) + " \"" +dietaactual + "\" " +getString(R.string.delaapp)); 
	         }
	         
	         // The text is offered through the system chooser, so the user picks which app to
	         // share it with.
	         startActivity(Intent.createChooser(intentcompartirbajada,getString(R.string.compartirdieta)));
	         
	         conn.close();
			}
	   
		});
		
		Button registrarpeso = (Button) findViewById(R.id.btnpgprogregistrarpeso);
		// Opens the weight-entry popup and passes on the day received in this screen's extras.
		registrarpeso.setOnClickListener(new View.OnClickListener(){
			 
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(TuProgresoDietas.this, PopUpRegistrarPeso.class);
				
				Bundle bundle = new Bundle();
		         
		        //Ańadimos la variable necesaria para pintar los Array de información de la dieta actual
				bundle.putInt("diadieta", diadieta);
		        intent.putExtras(bundle);
		        startActivity(intent);
		    } 
		});
		
		// These strings, the colour and the views are copied into statics at the end of onCreate
		// because refreshgraph is static and reads them from these fields instead of calling
		// getString or findViewById.
		diadietastatic = getString(R.string.diadietaver); 
		linlaygraphstatic = (LinearLayout) findViewById(R.id.graph);
		pesokgstatic = getString(R.string.pesokg);
		colorgraficstatic = getResources().getColor(R.color.grismolclar);
		avisopuntosstatic = (TextView) findViewById(R.id.avisopuntosgrafico);
		tupesoiniciales = getString(R.string.tupesoiniciales);
		nuncaregustrado = getString(R.string.nuncaregistrado);
		muybienhasbajado = getString(R.string.muybienhasbajado);
		
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// The home icon returns to MainActivity, and CLEAR_TOP removes any activities above an
		// existing MainActivity instance. Every item, handled or not, reports true.
		switch (item.getItemId()) {
        case android.R.id.home:
             Intent intent = new Intent(this, MainActivity.class);
             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                     Intent.FLAG_ACTIVITY_CLEAR_TOP);
             startActivity(intent);
             break;
		}
		return true;
	 }
	
	
	/**
	 * Rebuilds the chart from the current pesos table using state left by onCreate: conn, cursor,
	 * activitatprogreso, linlaygraph, compartirbajada and the copied strings must all be set, or
	 * this throws. The steps mirror onCreate, but the results go into static fields so the share
	 * handler and the message see the new loss.
	 */
	public static void refreshgraph(){
		
		// The previous cursor is closed before it is replaced, so only one shared cursor stays
		// open.
		cursor.close();
		cursor = conn.query("pesos", new String[] { "_id", "dia", "peso" },
				null, null, null, null, null, null);
		
		
		String[] verlabels = new String[5];//Labels del gráfic en el eje vertical
		
		String[] horlabels  = new String[cursor.getCount()+1];// Labels del gráfic en el eje horizontal
		// Same padded layout as in onCreate: one slot per row plus a trailing zero.
		pesosstatic = new float[cursor.getCount()+1];//Array con los valores
		
		horlabels[cursor.getCount()]="";
		pesosstatic[cursor.getCount()]=0;
		
		cursor.moveToFirst();
		
		if (cursor.getCount()>0) { // Establezco los labels del gráfico según lo que haya en el DDBB
			float firstpeso =  Float.parseFloat(cursor.getString(cursor
					.getColumnIndex("peso")));
			verlabels[0]=(Float.toString(firstpeso));
			verlabels[1]=(Float.toString(firstpeso/4*3));
			verlabels[2]=(Float.toString(firstpeso/4*2));
			verlabels[3]=(Float.toString(firstpeso/4));
			verlabels[4]= "0";
			
		} else {
			verlabels[0]=("85");
			verlabels[1]=(Float.toString(63));
			verlabels[2]=(Float.toString(42));
			verlabels[3]=(Float.toString(21));
			verlabels[4]= "0";
		}

		
		for (int i = 0; i < cursor.getCount(); i++) {
			
			Integer dia = Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("dia")))+1;
			Float peso =  Float.parseFloat(cursor.getString(cursor
					.getColumnIndex("peso")));
			
			// Labels use diadietastatic because no Context is at hand in this static method.
			horlabels[i] = diadietastatic + " " + dia.toString();
			pesosstatic[i] = peso;
			cursor.moveToNext();
		}

		cursor.moveToFirst();

		// Same first-minus-last rule as in onCreate; with an empty table pesobajadostatic keeps
		// its previous value.
		if (pesosstatic.length > 1) {
		int ArrayPesosLastPosition =  pesosstatic.length-1;
		pesobajadostatic = pesosstatic[0]-pesosstatic[ArrayPesosLastPosition-1];
		}
		
		///////////// PINTAMOS EL GRÁFICO ////////////////
		
		graphView = new GraphView(activitatprogreso, pesosstatic,pesokgstatic, horlabels, verlabels, GraphView.BAR);
		graphView.setBackgroundColor(colorgraficstatic);
		// The old chart views are removed first, so the layout holds only the new chart.
		linlaygraph.removeAllViews();
		linlaygraph.addView(graphView);
		
		if (cursor.getCount()< 2) {
			
			
			if (pesosstatic[0]>0){
				// Unlike onCreate, no reminder dialog is shown here; only the text changes.
				avisopuntosstatic.setText(tupesoiniciales+" "+ pesosstatic[0]+".");
			} else {
				avisopuntosstatic.setText(nuncaregustrado);
			}
		} else {
			
			String pesobajadofinal = Float.toString(pesobajadostatic);
			
			if (pesobajadofinal.length()<=3){
			avisopuntosstatic.setText(muybienhasbajado+" "+ pesobajadofinal.substring(0, 3)+"! ");	
			}else{
			avisopuntosstatic.setText(muybienhasbajado+" "+ pesobajadofinal.substring(0, 4)+"! ");
			}
			avisopuntosstatic.setGravity(Gravity.CENTER);
		}
		
		// Visibility is set both ways here, so the share button appears once a second weight
		// exists.
		if (cursor.getCount()< 2) {
			compartirbajada.setVisibility(View.INVISIBLE);
		}else{
			compartirbajada.setVisibility(View.VISIBLE);
		}
		
	}
}

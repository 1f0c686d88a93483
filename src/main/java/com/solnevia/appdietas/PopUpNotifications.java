/*
 * Lets the user pick a time for each of five daily meals and switch a reminder on or off for each,
 * keeping both in table horascomidas of dietas.db. Row _id 1 holds the times as "HH:MM" and row
 * _id 2 holds "1"/"0" switches in the same columns. onCreate creates or seeds the table and fills
 * the views. Each pick button raises a meal flag and shows the one shared time dialog, and
 * mTimeSetListener writes that meal's time. Leaving by back or the home icon runs
 * activarDesactivarNotif, which saves the switches and, for each meal, either schedules a daily
 * alarm through activarNotificacion and crearIntent or cancels it.
 */
package com.solnevia.appdietas;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PopUpNotifications extends SherlockActivity {
	private static final String NOMBRE_BASE_DATOS = "dietas.db";
	/**
	 * Hour and minute read when the time dialog is built. After onCreate they hold the current
	 * time unpadded (e.g. "9"); after a pick they hold padded parts (e.g. "09"). Integer.parseInt
	 * reads both forms.
	 */
	private String pHour;
    private String pMinute;
	private Button pickTimeDesayuno;
	private Button pickTimeMediaManana;
	private Button pickTimeComida;
	private Button pickTimeMerienda;
	private Button pickTimeCena;
	/**
	 * A pick button sets its meal's flag just before the dialog opens, and the flag is cleared
	 * once a time is set or the dialog is cancelled, so onTimeSet knows which meal the time
	 * belongs to.
	 */
	private boolean desayuno;
	private boolean mediamanana;
	private boolean comida;
	private boolean merienda;
	private boolean cena;
	static final int TIME_DIALOG_ID = 0;
	/**
	 * activarDesactivarNotif sets msgNofif to the meal's message before each alarm is scheduled;
	 * onCreate sets titleNotif and acitivitynotif.
	 */
	public static String msgNofif;
	public static String titleNotif;
	public static SherlockActivity acitivitynotif;
	public static String nombredietaactual;
	private static int diadieta;
	/**
	 * diasdieta keeps its value between crearIntent calls and changes only when dietas_basico has
	 * a row named like the current diet.
	 */
	private static int diasdieta;
	private TextView displayTimeDesayuno;
	private TextView displayTimeMediaManana;
	private TextView displayTimeComida;
	private TextView displayTimeMerienda;
	private TextView displayTimeCena;
	private CheckBox CbActivarDesayuno;
	private CheckBox CbActivarMediaManana;
	private CheckBox CbActivarComida;
	private CheckBox CbActivarMerienda;
	private CheckBox CbActivarCena;
	/**
	 * Runs when a time is set. It pads both parts to two digits, then for each raised meal flag
	 * clears it, shows the time and writes it into that meal's column of row _id 1. For example,
	 * picking 7:05 for comida stores "07:05".
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
	        new TimePickerDialog.OnTimeSetListener() {
	            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	            	// One connection per pick, closed only after all five meal checks.
	            	SQLiteDatabase conn=openOrCreateDatabase(NOMBRE_BASE_DATOS,Context.MODE_PRIVATE, null);

	            	 //hour is in 24 hour format
	            	 	pHour=pad(hourOfDay);
	            	 //Format the minutes to include preceding zeros if required
	            	 	pMinute = pad(minute);
	            	 	if (desayuno){
	            	 		desayuno=false;
		            	 	displayTimeDesayuno.setText(
		                        new StringBuilder()
		                                .append(pHour).append(":").append(pMinute));
		            	 	ContentValues args = new ContentValues();
		            	 	args.put("desayuno", pHour+":"+pMinute);
		            	 	conn.update("horascomidas",args, "_id='1'", null);
	            	 	}
	            	 	if (mediamanana){
	            	 		mediamanana=false;
		            	 	displayTimeMediaManana.setText(
		                        new StringBuilder()
		                                .append(pHour).append(":").append(pMinute));
		            	 	ContentValues args = new ContentValues();
		            	 	args.put("mediamanana", pHour+":"+pMinute);
		            	 	conn.update("horascomidas",args, "_id='1'", null);
	            	 	}
	            	 	if (comida){
	            	 		comida=false;
		            	 	displayTimeComida.setText(
		                        new StringBuilder()
		                                .append(pHour).append(":").append(pMinute));
		            	 	ContentValues args = new ContentValues();
		            	 	args.put("comida", pHour+":"+pMinute);
		            	 	conn.update("horascomidas",args, "_id='1'", null);
	            	 	}
	            	 	if (merienda){
	            	 		merienda=false;
		            	 	displayTimeMerienda.setText(
		                        new StringBuilder()
		                                .append(pHour).append(":").append(pMinute));
		            	 	ContentValues args = new ContentValues();
		            	 	args.put("merienda", pHour+":"+pMinute);
		            	 	conn.update("horascomidas",args, "_id='1'", null);
	            	 	}
	            	 	if (cena){
	            	 		cena=false;
		            	 	 displayTimeCena.setText(
		                        new StringBuilder()
		                                .append(pHour).append(":").append(pMinute));
		            	 	ContentValues args = new ContentValues();
		            	 	args.put("cena", pHour+":"+pMinute);
		            	 	conn.update("horascomidas",args, "_id='1'", null);
	            	 	}
	            	 	conn.close();
	            	}

	        };
	/**
	 * Pads to two digits: 7 gives "07", while 12 stays "12".
	 */
	private String pad(int c) {
	    if (c >= 10)
	       return String.valueOf(c);
	    else
	       return "0" + String.valueOf(c);
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.notificationstime);
		acitivitynotif=PopUpNotifications.this;
		//BEGIN ACTIONBAR CUSTOM
				ActionBar ab=getSupportActionBar();
				
				ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
				ab.setTitle(getString(R.string.notificaciones));
				ab.setIcon(R.drawable.home3);
				//END ACTIONBAR CUSTOM
		titleNotif=getString(R.string.vermenu);
		 displayTimeDesayuno = (TextView) findViewById(R.id.displayTimeDesayuno);
		 displayTimeMediaManana = (TextView) findViewById(R.id.displayTimeMediaManana);
		 displayTimeComida = (TextView) findViewById(R.id.displayTimeComida);
		 displayTimeCena = (TextView) findViewById(R.id.displayTimeCena);
		 displayTimeMerienda = (TextView) findViewById(R.id.displayTimeMerienda);
		 CbActivarDesayuno = (CheckBox) findViewById(R.id.CbActivarDesayuno);
		 CbActivarMediaManana = (CheckBox) findViewById(R.id.CbActivarMediaManana);
		 CbActivarComida = (CheckBox) findViewById(R.id.CbActivarComida);
		 CbActivarMerienda = (CheckBox) findViewById(R.id.CbActivarMerienda);
		 CbActivarCena = (CheckBox) findViewById(R.id.CbActivarCena);
		 SQLiteDatabase conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE, null);
    	 ContentValues newRow = new ContentValues();
    	 // Creates the table on first use. The code that follows expects row 1 to hold times and
    	 // row 2 to hold switches.
    	 conn.execSQL("create table if not exists horascomidas (_id integer primary key autoincrement,desayuno text ,mediamanana text ,comida text ,merienda text , cena text)");
		newRow.clear();
		
		Cursor cursor = conn.query("horascomidas",null, null, null, null,
				null, null,null);
		// With at least two rows, the first row's times fill the labels and the last row's
		// switches set the check boxes. Otherwise both rows are seeded with "00:00" times and "0"
		// switches.
		if (cursor.getCount()>1){
			 
			 cursor.moveToFirst();
			 String horadesayuno=cursor.getString(cursor
	         		.getColumnIndex("desayuno"));
			 // Each stored time is split on ":" and both parts are re-padded, so "9:5" shows as
			 // "09:05".
			 String[] h_s=(horadesayuno).split(":");
			 displayTimeDesayuno.setText(
                     new StringBuilder().append(pad(Integer.parseInt(h_s[0]))).append(":").append(pad(Integer.parseInt(h_s[1]))));
			 String horamediamanana=cursor.getString(cursor
	         		.getColumnIndex("mediamanana"));
			 h_s=(horamediamanana).split(":");
			 displayTimeMediaManana.setText(
                     new StringBuilder().append(pad(Integer.parseInt(h_s[0]))).append(":").append(pad(Integer.parseInt(h_s[1]))));
			 String horacomida=cursor.getString(cursor
	         		.getColumnIndex("comida"));
			 h_s=(horacomida).split(":");
			 displayTimeComida.setText(
                     new StringBuilder().append(pad(Integer.parseInt(h_s[0]))).append(":").append(pad(Integer.parseInt(h_s[1]))));
			 String horamerienda=cursor.getString(cursor
	         		.getColumnIndex("merienda"));
			 h_s=(horamerienda).split(":");
			 displayTimeMerienda.setText(
                     new StringBuilder().append(pad(Integer.parseInt(h_s[0]))).append(":").append(pad(Integer.parseInt(h_s[1]))));
			 String horacena=cursor.getString(cursor
	         		.getColumnIndex("cena"));
			 h_s=(horacena).split(":");
			 displayTimeCena.setText(
                     new StringBuilder().append(pad(Integer.parseInt(h_s[0]))).append(":").append(pad(Integer.parseInt(h_s[1]))));
			
			 cursor.moveToLast();
			 String actdesayuno=cursor.getString(cursor
	         		.getColumnIndex("desayuno"));
			 // Only the text "1", compared ignoring case, counts as on; any other value unchecks
			 // the box.
			 if (actdesayuno.equalsIgnoreCase("1")){
				 CbActivarDesayuno.setChecked(true);
			 }else{
				 CbActivarDesayuno.setChecked(false);
			 }
			 String actmediamanana=cursor.getString(cursor
	         		.getColumnIndex("mediamanana"));
			 if (actmediamanana.equalsIgnoreCase("1")){
				 CbActivarMediaManana.setChecked(true);
			 }else{
				 CbActivarMediaManana.setChecked(false);
			 }
			 String actcomida=cursor.getString(cursor
	         		.getColumnIndex("comida"));
			 if (actcomida.equalsIgnoreCase("1")){
				 CbActivarComida.setChecked(true);
			 }else{
				 CbActivarComida.setChecked(false);
			 }
			 String actmerienda=cursor.getString(cursor
	         		.getColumnIndex("merienda"));
			if (actmerienda.equalsIgnoreCase("1")){
				 CbActivarMerienda.setChecked(true);
			 }else{
				 CbActivarMerienda.setChecked(false);
			 }
			 String actacena=cursor.getString(cursor
	         		.getColumnIndex("cena"));
			 if (actacena.equalsIgnoreCase("1")){
				 CbActivarCena.setChecked(true);
			 }else{
				 CbActivarCena.setChecked(false);
			 }
			
		}else{
		 // The explicit ids 1 and 2 are what the update clauses "_id='1'" and "_id='2'" select.
		 newRow.put("_id", "1");
    	 newRow.put("desayuno", "00:00");
    	 newRow.put("mediamanana", "00:00");
    	 newRow.put("comida", "00:00");
    	 newRow.put("merienda", "00:00");
    	 newRow.put("cena", "00:00");
		 conn.insert("horascomidas",null, newRow);
		 // The same ContentValues is reused, and every key is overwritten, so the second row holds
		 // only switch values.
		 newRow.put("_id", "2");
    	 newRow.put("desayuno", "0");
    	 newRow.put("mediamanana", "0");
    	 newRow.put("comida", "0");
    	 newRow.put("merienda", "0");
    	 newRow.put("cena", "0");
		 conn.insert("horascomidas",null, newRow);
		 displayTimeDesayuno.setText("00:00");
		 displayTimeMediaManana.setText("00:00");
		 displayTimeComida.setText("00:00");
		 displayTimeMerienda.setText("00:00");
		 displayTimeCena.setText("00:00");
		 CbActivarDesayuno.setChecked(false);
		 CbActivarMediaManana.setChecked(false);
		 CbActivarComida.setChecked(false);
		 CbActivarMerienda.setChecked(false);
		 CbActivarCena.setChecked(false);
		}
		cursor.close();
		conn.close();
		// capture our View elements
		// add a click listener to the button
		 	pickTimeDesayuno = (Button) findViewById(R.id.pickTimeDesayuno);
		 	// Each pick button marks its meal and opens the same dialog id; onTimeSet routes the
		 	// chosen time by that mark.
		 	pickTimeDesayuno.setOnClickListener(new View.OnClickListener() {
		 	public void onClick(View v) {
		 		desayuno=true;
		 	        showDialog(TIME_DIALOG_ID);
		 	    }
		 	});
		 	pickTimeMediaManana = (Button) findViewById(R.id.pickTimeMediaManana);
		 	pickTimeMediaManana.setOnClickListener(new View.OnClickListener() {
		 	public void onClick(View v) {
		 		mediamanana=true;
		 	        showDialog(TIME_DIALOG_ID);
		 	    }
		 	});
		 	pickTimeComida = (Button) findViewById(R.id.pickTimeComida);
		 	pickTimeComida.setOnClickListener(new View.OnClickListener() {
		 	public void onClick(View v) {
		 		comida=true;
		 	        showDialog(TIME_DIALOG_ID);
		 	    }
		 	});
		 	pickTimeCena = (Button) findViewById(R.id.pickTimeCena);
		 	pickTimeCena.setOnClickListener(new View.OnClickListener() {
		 	public void onClick(View v) {
		 		cena=true;
		 	        showDialog(TIME_DIALOG_ID);
		 	    }
		 	});
		 	pickTimeMerienda = (Button) findViewById(R.id.pickTimeMerienda);
		 	pickTimeMerienda.setOnClickListener(new View.OnClickListener() {
		 	public void onClick(View v) {
		 		merienda=true;
		 	        showDialog(TIME_DIALOG_ID);
		 	    }
		 });
		 	// get the current time
		    final Calendar cal = Calendar.getInstance();
		     // Starting time for the dialog, which is built from these values on its first
		     // showDialog call.
		     pHour = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		     pMinute = Integer.toString(cal.get(Calendar.MINUTE));

	}
	 /**
	  * Builds the time dialog for TIME_DIALOG_ID in 12-hour mode (last argument false) and returns
	  * null for any other id. The activity keeps a dialog built here and shows it again on later
	  * showDialog calls.
	  */
	 @Override
		protected Dialog onCreateDialog(int id) {
			TimePickerDialog dialog = null;
			switch (id) {
			case TIME_DIALOG_ID:
				dialog =  new TimePickerDialog(this,
				            mTimeSetListener, Integer.parseInt(pHour), Integer.parseInt(pMinute), false);
				// Cancelling clears the meal flags, as a pick does, so the next pick writes only its own meal.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						desayuno=mediamanana=comida=merienda=cena=false;
					}
				});
				 break;
				 
			}
			return dialog;
		}
	/**
	 * Schedules a daily repeating wake-up alarm at the given "HH:MM" today, or tomorrow if that
	 * moment is not later than now. The meal id is the PendingIntent request code, so each meal
	 * has its own alarm. A later call with the same id replaces that alarm, and
	 * FLAG_UPDATE_CURRENT refreshes its extras.
	 */
	public void activarNotificacion(int id,String hora){
		
		String[] array_hora=(hora).split(":");
		String h=array_hora[0];
		String m= array_hora[1];
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(h));
		calendar.set(Calendar.MINUTE, Integer.parseInt(m));
		// Only hour, minute and second are set, so the date stays today.
		calendar.set(Calendar.SECOND, 0);
		Intent myIntent =crearIntent(id);
	
		
		
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent =PendingIntent.getBroadcast(this, id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		long horaAlarma = calendar.getTimeInMillis();
		long horaActual=System.currentTimeMillis();
		// One day is both the repeat period and the shift. With "13:30" picked at 14:00, the
		// first alarm goes off tomorrow at 13:30, then daily.
		if (horaAlarma>horaActual){
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, horaAlarma, AlarmManager.INTERVAL_DAY, pendingIntent); 
		}
		else{
			Log.v("aaa", "horaAlarma<horaActual");
			Log.v("aaa", Long.toString(horaAlarma));
			Log.v("aaa", Long.toString(horaActual));
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, (horaAlarma+AlarmManager.INTERVAL_DAY), AlarmManager.INTERVAL_DAY, pendingIntent);
		}
		
	}
	/**
	 * The home icon saves the switches and schedules or cancels alarms before opening
	 * MainActivity. Every item, handled or not, returns true.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{	switch(item.getItemId()){
      case android.R.id.home:
        // app icon in action bar clicked; go home
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activarDesactivarNotif();
        startActivity(intent);
        break;
      
    }

    return true;
}
/**
 * Back does the same save-and-leave as the home icon; super.onBackPressed is not called.
 */
public void onBackPressed() {
	 //Antes de hacer atras
	 Intent intent = new Intent(this, MainActivity.class);
	 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	 activarDesactivarNotif();
	 startActivity(intent);
	}
	/**
	 * Handles meals 1 to 5 in order (desayuno, mediamanana, comida, merienda, cena). A checked box
	 * stores "1" in row _id 2 and schedules that meal's alarm from its time in the first row. An
	 * unchecked box stores "0" and cancels the alarm with the same id. args keeps earlier keys, so
	 * each update rewrites every switch put so far.
	 */
	private void activarDesactivarNotif(){
	
	
    	 SQLiteDatabase conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE,null);
    	 ContentValues args = new ContentValues();
    	 //desayuno
    	 int id=1;
    	 if (CbActivarDesayuno.isChecked()){
    		 args.put("desayuno", "1");
    		 Cursor cursor = conn.query("horascomidas",null, null, null, null,
						null, null,null);
			 cursor.moveToFirst();
			 String horadesayuno=cursor.getString(cursor.getColumnIndex("desayuno"));
			 cursor.close();
			 // msgNofif is set here; crearIntent does not read it and puts its own msgnotif text.
			 msgNofif=getString(R.string.horadedesayunar);
			 activarNotificacion(id,horadesayuno);
			 Log.v("log", "desayunochecked");
    	 }else{
    		 args.put("desayuno", "0");
    		 // Cancelling matches on the request code and on an Intent equal in action and
    		 // component, which crearIntent rebuilds; extras take no part in the match.
    		 Intent intent =crearIntent(id);

    			PendingIntent pi = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

    			am.cancel(pi);
  
    	 }
    	 conn.update("horascomidas",args, "_id='2'", null);
    	 //mediamanana
    	 id=2;
    	 if (CbActivarMediaManana.isChecked()){
    		 args.put("mediamanana", "1");
    		 Cursor cursor = conn.query("horascomidas",null, null, null, null,
						null, null,null);
			 cursor.moveToFirst();
			 String horamediamanana=cursor.getString(cursor.getColumnIndex("mediamanana"));
			 cursor.close();
			 msgNofif=getString(R.string.horademediamanana);
			 activarNotificacion(id,horamediamanana);
			 Log.v("log", "mediamananachecked");
    	 }else{
    		 args.put("mediamanana", "0");
    		 Intent intent =crearIntent(id);

    			PendingIntent pi = PendingIntent.getBroadcast(this, id, intent, 0);

    			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

    			am.cancel(pi);
    	 }
    	 conn.update("horascomidas",args,"_id='2'",  null);
    	//comida
    	 id=3;
    	 if (CbActivarComida.isChecked()){
    		 args.put("comida", "1");
    		 Cursor cursor = conn.query("horascomidas",null, null, null, null,
						null, null,null);
			 cursor.moveToFirst();
			 String horacomida=cursor.getString(cursor.getColumnIndex("comida"));
			 cursor.close();
			 Log.v("log", "comidachecked");
			 msgNofif=getString(R.string.horadecomer);
			 activarNotificacion(id,horacomida);
    	 }else{
    		 args.put("comida", "0");
    		 Intent intent =crearIntent(id);

    			PendingIntent pi = PendingIntent.getBroadcast(this, id, intent, 0);

    			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

    			am.cancel(pi);
    	 }
    	 conn.update("horascomidas",args, "_id='2'", null);
    	 //MERIENDA
    	 id=4;
    	 if (CbActivarMerienda.isChecked()){
    		 args.put("merienda", "1");
    		 Cursor cursor = conn.query("horascomidas",null, null, null, null,
						null, null,null);
			 cursor.moveToFirst();
			 String horamerienda=cursor.getString(cursor.getColumnIndex("merienda"));
			 cursor.close();
			 msgNofif=getString(R.string.horamerendar);
			 activarNotificacion(id,horamerienda);
			 Log.v("log", "meriendachecked");
    	 }else{
    		 args.put("merienda", "0");
    		 Intent intent =crearIntent(id);

    			PendingIntent pi = PendingIntent.getBroadcast(this, id, intent, 0);

    			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

    			am.cancel(pi);
    	 }
    	 conn.update("horascomidas",args, "_id='2'", null);
    	//cena
      	 id=5;
    	 if (CbActivarCena.isChecked()){
    		 args.put("cena", "1");
    		 Cursor cursor = conn.query("horascomidas",null, null, null, null,
					null, null,null);
    		 cursor.moveToFirst();
    		 String horacena=cursor.getString(cursor.getColumnIndex("cena"));
    		 cursor.close();
    		 msgNofif=getString(R.string.horacenar);
    		 activarNotificacion(id,horacena);	 
	    	 Log.v("log", "cenachecked");
       	 }else{
       		 args.put("cena", "0");
       		 Intent intent =crearIntent(id);

      			PendingIntent pi = PendingIntent.getBroadcast(this, id, intent, 0);

      			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

      			am.cancel(pi);
       	 }
    	 conn.update("horascomidas",args, "_id='2'", null);
    	 conn.close();
	}
	/**
	 * Builds the Intent the alarm delivers for meal id 1-5, carrying the diet start date, the diet
	 * length in days and the title for that meal. With no dietaactual row the start date is "".
	 */
	private Intent crearIntent(int id){
		
		SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy"); 
		SQLiteDatabase conn=openOrCreateDatabase(NOMBRE_BASE_DATOS,Context.MODE_PRIVATE, null);
		 Cursor cursor1 = conn.query("dietaactual", new String[] {
					"_id", "fechainicio"
			}, null, null, null, null,null, null);
      	 cursor1.moveToFirst();
      	 String fechainicio=cursor1.getCount()>0?cursor1.getString(cursor1
           		.getColumnIndex("fechainicio")):"";
      	 Log.v("aaafechai", fechainicio);
      	 cursor1.close();
      	 String[] resultColumns = new String[] { "_id", "nombredieta","fechainicio" };
      	 Cursor cursor =conn.query("dietaactual", resultColumns, null, null,null, null, null,null);
			cursor.moveToFirst();
			if (cursor.getCount()>0){
			nombredietaactual=cursor.getString(cursor.getColumnIndex("nombredieta"));
			}else{
			nombredietaactual="";
			}
			cursor.close();
			// Scans every dietas_basico row. A later row with the same name overrides an earlier
			// match, and with no match diasdieta keeps its previous value.
			Cursor cursor2=conn.query("dietas_basico", new String[] {"_id", "nombre","dias"}, null, null,null, null, null,null);
			cursor2.moveToFirst();
			for (int i=0;i<cursor2.getCount();i++){
				Log.v("aaa", Integer.toString(i));
				if (cursor2.getString(cursor2.getColumnIndex("nombre")).equals(nombredietaactual)){
					diasdieta=cursor2.getInt(cursor2.getColumnIndex("dias"));
				}
				cursor2.moveToNext();
			}
			cursor2.close();
			conn.close();
			Log.v("aaadiasdieta", Integer.toString(diasdieta));
			Bundle bundle = new Bundle();
			bundle.putString("fechainicio", fechainicio);
			// Numbers travel as strings: diasdieta 30 becomes "30".
			bundle.putString("diasdieta", String.valueOf(diasdieta));
			bundle.putString("msgnotif", getString(R.string.vermenu));
			// Ids outside 1 to 5 get no titlenotif extra.
			if (id==1){
				bundle.putString("titlenotif", this.getResources().getString(R.string.horadedesayunar));
			}else if (id==2){
				bundle.putString("titlenotif", this.getResources().getString(R.string.horademediamanana));
			}else if (id==3){
				bundle.putString("titlenotif", this.getResources().getString(R.string.horadecomer));
			}else if (id==4){
				bundle.putString("titlenotif", this.getResources().getString(R.string.horademerendar));
			}else if (id==5){
				bundle.putString("titlenotif", this.getResources().getString(R.string.horadecenar));	
			}
			Intent myIntent = new Intent(this, ServiceNotification.class);
			myIntent.putExtras(bundle);
			// The fixed action keeps the Intent equal across calls, so the request code alone
			// separates the five alarms.
			myIntent.setAction("pendingintent");
			return myIntent;
	}
	
}

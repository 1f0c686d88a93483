/*
 * Rebuilds the daily meal reminder alarms from the app database. On creation the service first
 * cancels the five broadcasts it may have set before, one per meal, under request codes 1 to 5.
 * recrearAlarmas then reads the stored meal times and their on/off flags and calls
 * activarNotificacion for each active meal. That method schedules a repeating daily broadcast to
 * ServiceNotification, whose extras come from crearIntent: the diet's start date, its length in
 * days and the reminder texts.
 */
package com.solnevia.appdietas;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ServiceAlarms extends Service{
	
	/**
	 * Name of the current diet, read in crearIntent and matched against dietas_basico.
	 */
	private String nombredietaactual;
	/**
	 * Diet length in days; set only when a dietas_basico row matches, otherwise it keeps its
	 * earlier value, 0 on the first pass.
	 */
	private int diasdieta;
	
	private int id;
	private String msgNofif;
	
	private static final String NOMBRE_BASE_DATOS = "dietas.db";

	
	/**
	 * Does nothing. The work is in onCreate, which runs once per service instance, so later start
	 * requests to a running service do not reschedule anything.
	 */
	@Override
    public void onStart(Intent intent,int startId){    
	  
		
    }
	
	  @Override
	  public void onCreate(){
		  super.onCreate();

		  // Any failure in here, including one from the database reads, is caught and discarded,
		  // and alarms not yet scheduled at that point stay unset.
		  try{
			// create the intent
			Intent intent = new Intent(this, ServiceNotification.class);
			// Action and target class match those built in crearIntent. PendingIntent matching
			// ignores extras, so this bare intent with the same request code finds and cancels
			// each earlier alarm.
			intent.setAction("pendingintent");
			// create the pending intent                  
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);          
	        // get the alarm manager 
	        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);          
	        // Cancel the pending intent, so it won't bother us anymore
	        alarmManager.cancel(pendingIntent);
	        
	        
	        //MedMan
	        pendingIntent = PendingIntent.getBroadcast(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);          
	        alarmManager.cancel(pendingIntent);
	        
	        //Com
	        pendingIntent = PendingIntent.getBroadcast(this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);          
	        alarmManager.cancel(pendingIntent);
	        
	        //Mer
	        pendingIntent = PendingIntent.getBroadcast(this, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);          
	        alarmManager.cancel(pendingIntent);
	        
	        //Cena
	        pendingIntent = PendingIntent.getBroadcast(this, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);          
	        alarmManager.cancel(pendingIntent);
	        
	        Log.v("canceled", "canceled");
	        
	        
	        Log.v("serv", "serv");
	        
	        
	        //Vamos a obtener los datos de las diferentes horas de comida de la base de datos
	        
	        recrearAlarmas();
	        
		}
		catch(Exception e){
			
		}
	  }

	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}	
	

	/**
	 * Schedules meal alarm id at the time of day in hora, which must be "H:M" with integer parts;
	 * a string without a colon or with non-numeric parts throws out of this method.
	 */
	public void activarNotificacion(int id,String hora){
		
	    String [] array_hora = hora.split(":");

	       String h = array_hora[0];
	       String m = array_hora[1];
	    
        Calendar calendar = Calendar.getInstance();
    	calendar.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(h));
    	calendar.set(Calendar.MINUTE, Integer.parseInt(m));
    	calendar.set(Calendar.SECOND, 0);
    	
        Intent myIntent = crearIntent(id);

        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Using id as the request code keeps one alarm per meal. FLAG_UPDATE_CURRENT replaces the
        // extras of an existing matching PendingIntent with the fresh ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast
                                (ServiceAlarms.this, id, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        
        long horaAlarma = calendar.getTimeInMillis();
        long horaActual = System.currentTimeMillis();        

        // If today's time has already passed, the first trigger moves to tomorrow. For hora
        // "08:30" at 10:00, the first alarm fires at 08:30 the next day and then every
        // INTERVAL_DAY.
        if(horaAlarma > horaActual){
        	
        	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, horaAlarma, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        else{
        	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, horaAlarma + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);        	
        }

	}
	


    /**
     * Builds the broadcast intent for meal id. Its extras are a snapshot taken when the alarm is
     * set, so the receiver keeps seeing the same start date and length until the alarms are
     * recreated.
     */
    private Intent crearIntent(int id){
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    	    	
    	
    	
    	//DATOS DIETA
    	//DATOS DIETA
    	//DATOS DIETA
    	
        //Obtenemos la fecha de inicio de la dieta (se obtiene de la base de datos)
		
        SQLiteDatabase conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE, null);
		Cursor cursorfechadieta = conn.query("dietaactual", new String[] {"_id","fechainicio"},null, null,null,null,null,null);
        
        // dietaactual needs at least one row here; with none, reading fechainicio throws.
        cursorfechadieta.moveToFirst();
		String fechainicio = cursorfechadieta.getString(cursorfechadieta.getColumnIndex("fechainicio"));
        
		Log.v("aaafechai", fechainicio);
		
		cursorfechadieta.close();

		
		//Obtenemos los dias de la dieta que toca
		
		String[] resultConsulta = new String[]{"_id","nombredieta","fechainicio"};
		 Cursor cursor = conn.query("dietaactual",resultConsulta, null, null, null,null, null,null);
			cursor.moveToFirst();
			// An empty table gives an empty name, which then matches no diet.
			if(cursor.getCount()>0){
				nombredietaactual = cursor.getString(cursor.getColumnIndex("nombredieta"));
			}
			else{
				nombredietaactual = "";
			}
        	
        	cursor.close();
    	
    	Cursor cursordieta;
    	
		cursordieta = conn.query("dietas_basico", new String[] {"_id","nombre","dias"},null, null,null,null,null,null);
		cursordieta.moveToFirst();
		
		
		
		// Every row is scanned and the last one whose nombre matches wins; with no match,
		// diasdieta is left untouched.
		for(int i = 0; i < cursordieta.getCount(); i++){
			Log.v("aaa", Integer.toString(i));
			if(cursordieta.getString(cursordieta.getColumnIndex("nombre")).equals(nombredietaactual)){
				diasdieta = cursordieta.getInt(cursordieta.getColumnIndex("dias"));
			}
			cursordieta.moveToNext();
		}
		cursordieta.close();
		conn.close();
		Log.v("aaadiasdieta", Integer.toString(diasdieta));
        

        //Crear intent
		Bundle bundle = new Bundle();
        bundle.putString("fechainicio", fechainicio);
        // Passed as text; ServiceNotification turns it back into a number with Integer.parseInt.
        bundle.putString("diasdieta", String.valueOf(diasdieta));
        bundle.putString("msgnotif", getString(R.string.vermenu));
        
        // Ids 1 to 5 each pick their own title string, in the same order as the columns read in
        // recrearAlarmas; any other id leaves titlenotif unset.
        if(id==1){
            bundle.putString("titlenotif", getResources().getString(R.string.horadedesayunar));      	
        }
        else if(id==2){
            bundle.putString("titlenotif", getResources().getString(R.string.horademediamanana));        	
        }
        else if(id==3){
            bundle.putString("titlenotif", getResources().getString(R.string.horadecomer));        	
        }
        else if(id==4){
            bundle.putString("titlenotif", getResources().getString(R.string.horademerendar));        	
        }
        else if(id==5){
            bundle.putString("titlenotif", getResources().getString(R.string.horadecenar));        	
        }
		
        Intent intent = new Intent(this, ServiceNotification.class);
        intent.putExtras(bundle);
        // Same action as the cancel intents in onCreate, so later cancels match this alarm.
        intent.setAction("pendingintent");
		
    	
    	return intent;

    }
    
    
    /**
     * Reads horascomidas, first creating it empty when absent so the query cannot fail on a fresh
     * database; with no rows, nothing is scheduled.
     */
    public void recrearAlarmas(){
		SQLiteDatabase conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE, null);
		conn.execSQL("create table if not exists horascomidas (_id integer primary key autoincrement,desayuno text ,mediamanana text ,comida text ,merienda text , cena text)");
		
		Cursor cursor = conn.query("horascomidas", null, null, null, null, null, null,null);

		// A non-empty table needs a second row. Row one gives each meal's time and row two holds
		// "1" when that meal's alarm is on, e.g. desayuno "08:30" over "1" schedules alarm 1 at
		// 08:30. With only one row, moving to the second fails and reading the flag throws.
		if(cursor.getCount()>0){
			
			// La primera fila guarda las horas y la segunda si cada alarma esta activa
			cursor.moveToFirst();
			String horadesayuno = cursor.getString(cursor.getColumnIndex("desayuno"));
			msgNofif=getString(R.string.horadedesayunar);
			
	        cursor.moveToFirst();
	        cursor.moveToNext();
			Boolean activa =  cursor.getString(cursor.getColumnIndex("desayuno")).equalsIgnoreCase("1");

	        Log.v("activa", activa.toString());

	        if(activa){
	        	

		        activarNotificacion(1,horadesayuno);        	
	        }
	        
	        
			//desayuno fin
			cursor.moveToFirst();
			// The same steps repeat for each column (read the time, read the flag, schedule), with
			// ids 2 to 5 in column order.
			String horamediamanana = cursor.getString(cursor.getColumnIndex("mediamanana"));
			msgNofif=getString(R.string.horamediamanana);
			cursor.moveToFirst();
			cursor.moveToNext();
			activa = cursor.getString(cursor.getColumnIndex("mediamanana")).equalsIgnoreCase("1");
	        Log.v("activa", activa.toString());

	        if(activa){
	        	
		        activarNotificacion(2,horamediamanana);        	
	        }

	        //mediamanana fin
			cursor.moveToFirst();
			String horacomida = cursor.getString(cursor.getColumnIndex("comida"));
			msgNofif=getString(R.string.horacomida);
			cursor.moveToFirst();
			cursor.moveToNext();
			activa = cursor.getString(cursor.getColumnIndex("comida")).equalsIgnoreCase("1");
	        Log.v("activa", activa.toString());

	        if(activa){
	        	
		        activarNotificacion(3,horacomida);        	
	        }


	        //comida fin
			cursor.moveToFirst();
			String horamerienda = cursor.getString(cursor.getColumnIndex("merienda"));
			msgNofif=getString(R.string.horamerendar);
			cursor.moveToFirst();
			cursor.moveToNext();
			activa = cursor.getString(cursor.getColumnIndex("merienda")).equalsIgnoreCase("1");

	        Log.v("activa", activa.toString());

	        if(activa){		        	
		        activarNotificacion(4,horamerienda);        	
	        }
	        
	        //merienda fin
			cursor.moveToFirst();
			String horacena = cursor.getString(cursor.getColumnIndex("cena"));
			msgNofif=getString(R.string.horacenar);
			cursor.moveToFirst();
			cursor.moveToNext();
			activa = cursor.getString(cursor.getColumnIndex("cena")).equalsIgnoreCase("1");

			// Closed before the last schedule call because every value needed has already been
			// read.
			cursor.close();
			
	        Log.v("activa", activa.toString());

	        if(activa){		        	
		        activarNotificacion(5,horacena);        	
	        }		
		
		
		}
		conn.close();
    	
    	
    }
    

}

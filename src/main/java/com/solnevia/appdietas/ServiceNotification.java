/*
 * Handles two kinds of broadcast: boot completion, which starts the alarm service through an
 * in-package action, and the meal alarms set by ServiceAlarms. For an alarm it reads the diet
 * start date and length from the extras. It counts whole days from the start date to today with
 * daysBetween. It posts a reminder that opens MainActivity only while that count is below the diet
 * length.
 */
package com.solnevia.appdietas;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ServiceNotification extends BroadcastReceiver {

	private static final String NOMBRE_BASE_DATOS = "dietas.db";


	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		Log.v("hola", "hola");
		
		String action = "";
		
		// A null intent makes this call throw; the exception is caught and nothing else runs.
		try{
			action = intent.getAction();
		}
		catch(Exception e){
			Log.v("exc", "exc");
			return;
		}
		
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){

			Log.v("reboot", "Receiver onBoot");
			
			// Buat intent baru utuk service ServiceAlarm
            Intent serviceIntent = new Intent();
            // The service is found by its action within this app, not by class.
            serviceIntent.setAction("com.solnevia.appdietas.ServiceAlarmsInit");
            serviceIntent.setPackage(context.getPackageName());

            context.startService(serviceIntent);


		}			
		else{
			
			Log.v("alarm", "alarm");

			String fechainicio = "";
			String diasdieta = "";
			String msgnotif = "";
			String titlenotif = "";
			
			 
			// Extras come from ServiceAlarms.crearIntent; if the bundle is missing, the exception
			// is caught and the four values stay empty strings.
			try{
				Bundle bundle = intent.getExtras();
				fechainicio = bundle.getString("fechainicio");
				diasdieta = bundle.getString("diasdieta");
				msgnotif = bundle.getString("msgnotif");
				titlenotif = bundle.getString("titlenotif");

				Log.v("aaafechaini", fechainicio);
				Log.v("aaadiasdieta", diasdieta);
			}
			catch (Exception e) {
				Log.v("Exception", "Exception unbundle ServiceNotification");
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			Date convertedfechainicio = new Date();
		    try {
		    	// fechainicio must be dd/MM/yyyy; if it does not parse, the start stays at the
		    	// current moment.
		    	convertedfechainicio = dateFormat.parse(fechainicio);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		    //Obtenemos la fecha inicial de la dieta
		    Calendar di = Calendar.getInstance();
		    di.setTime(convertedfechainicio);
		    

			//Obtenemos la fecha de hoy
			Date fechaActual = new Date();
			//Vamos adaptar la fecha actual al patron de fecha y convertirla a string
			String fechaactual = dateFormat.format(fechaActual).toString();

			Date convertedfechaactual = new Date();
			
		    try {
		    	// Formatting today and parsing it back drops the time of day, so both calendars
		    	// sit at midnight and differ by whole days, as daysBetween requires.
		    	convertedfechaactual = dateFormat.parse(fechaactual);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			//Obtenemos la fecha de hoy sin la hora
			Calendar df = Calendar.getInstance();
			df.setTime(convertedfechaactual);
			df.add(Calendar.DATE, 0);


			int midiadedieta;			
			// Day index of the diet, with the start day as 0: a start three days before today
			// gives 3.
			midiadedieta = daysBetween(di, df);	
		    
			NotificationManager nm = (NotificationManager)
			           context.getSystemService(Context.NOTIFICATION_SERVICE);
			

			// With diasdieta "14", days 0 to 13 notify and from day 14 on only a log line is
			// written; a null or non-numeric diasdieta makes parseInt throw.
			if (midiadedieta<Integer.parseInt(diasdieta)){
				
				
	            //Lanzar notificacion	            	            
	
	            Log.v(null, "service notification"); 
	    
	                  int icono = R.drawable.launchicon3;
	                  CharSequence tickerText = msgnotif; 
	                  long when = System.currentTimeMillis();
	                 
	                  Notification notification = new Notification(icono, tickerText, when); 

	                  notification.defaults = Notification.DEFAULT_ALL;
	                  
	                  // The notification is removed once tapped.
	                  notification.flags = Notification.FLAG_AUTO_CANCEL;
	                  CharSequence contentTitle = titlenotif; 
	                  CharSequence contentText = msgnotif;      
	      
	                  Intent notificationIntent = new Intent(context, MainActivity.class); 
	                  // These flags reuse an existing MainActivity in the task and close any
	                  // activities above it, instead of stacking a new copy.
	                  notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                  
	                  PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0); 
	      
	                  notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent); 
	      
	                  // Fixed id 0, so each reminder replaces the previous one if it is still
	                  // showing.
	                  nm.notify(0, notification);
	                  
	            
			}
			else{
				Log.v("aa","finalizada");
			}


		}
	}
	
	/**
	 * Counts calendar days from startDate to endDate, negative when endDate is earlier. It first
	 * estimates by dividing the millisecond gap by a 24-hour day. It then steps one day at a time
	 * until the calendar lands exactly on endDate, which absorbs days that are not 24 hours long.
	 * Across a 23-hour day between two midnights, the estimate is 0, one step lands on endDate,
	 * and the result is 1.
	 */
	public static Integer daysBetween(Calendar startDate, Calendar endDate) {
	    int MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
	    long endInstant = endDate.getTimeInMillis();
	    int presumedDays = (int) ((endInstant - startDate.getTimeInMillis()) / MILLIS_IN_DAY);
	    Calendar date = (Calendar) startDate.clone();
	    date.add(Calendar.DAY_OF_YEAR, presumedDays);
	    long instant = date.getTimeInMillis();
	    if (instant == endInstant)
	        return presumedDays;
	    final int step = instant < endInstant ? 1 : -1;
	    // endDate must be reachable from startDate in whole days at the same time of day;
	    // otherwise this loop never ends.
	    do {
	        date.add(Calendar.DAY_OF_MONTH, step);
	        presumedDays += step;
	    } while (date.getTimeInMillis() != endInstant);
	    return presumedDays;
	}

	
}

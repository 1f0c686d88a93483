package com.solnevia.appdietas;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.MapBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DietaVer extends SherlockActivity {
	private String nombredieta;
	private int diasdieta;
	private int fav;
	private RelativeLayout relativeLayoutcomida;
	private RelativeLayout relativeLayoutdesayuno;
	private RelativeLayout relativeLayoutmediamanana;
	private RelativeLayout relativeLayoutmediatarde;
	private RelativeLayout relativeLayoutcena;
	private RelativeLayout.LayoutParams rlp;
	private LinearLayout.LayoutParams lp;
	private LinearLayout.LayoutParams lpwrapcontent;
	private static Integer counter = 1;
	private static final String NOMBRE_BASE_DATOS="dietas.db";
	private String detallesdieta;
	private LinearLayout linearLayout;
	private LinearLayout linlaygen;
	private Button btndietafav;
	private int prem;
	ProgressBar progressBar;
	public static SherlockActivity activitatdietaver;
	
	// Debug tag, for logging
	static final String TAG = "PremiumDiets";
	
	// Does the user have the premium upgrade?
	static boolean mIsPremium = false;
	
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	
	// The helper object
	public static IabHelper mHelper;
	
	public static Activity act;
	
	// SKUs for our products: the premium upgrade (non-consumable)
	static final String SKU_PREMIUM = "dietas_premium";
	
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

			// Do we have the premium upgrade?
            mIsPremium = inventory.hasPurchase(SKU_PREMIUM);
            Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
        }
    };
    
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			}
            Log.d(TAG, "Purchase successful.");
            
            if (purchase.getSku().equals(SKU_PREMIUM)) {
                Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
                alert("Thank you for upgrading to premium!");
                mIsPremium = true;
            }
        }
    }; 
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Hit (screenView) Google Analytics
		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put("&t", "appview");
		hitParameters.put("&cd", "VerDietaScreen");
		MainActivity.mTracker.send(hitParameters);
		
		act = this;
		
		//miramos si tenemos premium
		
		//CONECTAMOS CON EL PLAY STORE
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		
		// Create the helper, passing it our context and the public key to verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);
	
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);
	
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
	
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}
							
				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
		
		activitatdietaver = this;
		
		//miramos si tenim ja la columna adicional de les dietes que fan referencia a si son fav o no, sino la creem
		SQLiteDatabase dbSchema = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE,null);
		//obtener los vacios de la base de datos
		Cursor cursorBasico=dbSchema.query("dietas_basico", null, null, null, null, null, null, null);
		cursorBasico.moveToFirst();
		Integer columna = cursorBasico.getColumnIndex("favoritos");
		cursorBasico.close();
		
		//si la columna favoritos no existe
		if(columna == -1){
			dbSchema.execSQL("ALTER TABLE dietas_basico ADD COLUMN favoritos INTEGER DEFAULT 0");
		}
		dbSchema.close();
		
		//obtenim el intent de la llista de dietes
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        nombredieta=bundle.getString("nombredieta");
        diasdieta=bundle.getInt("diasdieta");
        detallesdieta=bundle.getString("detallesdieta");
        
        ActionBar ab = getSupportActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_HOME_AS_UP);

		ab.setTitle(nombredieta.toUpperCase());
		ab.setIcon(R.drawable.cubiertos2);

		
        //iniciem contador de dies
        counter=1;
        
        //creem el layout total que contindra el linearlayout generat (el de dins del scrollview) i el del admob
        
		int height = LayoutParams.WRAP_CONTENT;
        
        //generem el linearlayout que contindra el generat (scrollview, diabtn...)
        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
        linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(lp);
		
		linlaygen = new LinearLayout(this);
		linlaygen.setOrientation(LinearLayout.VERTICAL);
		
		//creem el linearlayout del admob
		LinearLayout linlayad = new LinearLayout(this);
		linlayad.setOrientation(LinearLayout.VERTICAL);
		linlayad.setLayoutParams(lp);
		
		
        // Create an ad.
		AdView ad = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest();
        ad.loadAd(adRequest);

        linlayad.addView(ad, 320, 50);
   
        
		
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.weight = 20.0f;
		params.gravity = Gravity.CENTER_HORIZONTAL;
		
		//creem l'scrollview per a poder fer scroll amb el dit al menú
		ScrollView sv = new ScrollView(this);
		sv.addView(linearLayout);
		sv.setScrollbarFadingEnabled(false);
		sv.setLayoutParams(params);
		
		linlaygen.addView(sv);
		linlaygen.addView(linlayad, lp);
		

		//Agregamos un textview con la descripcion de la dieta
		TextView tvdetalledieta = new TextView(this);
		tvdetalledieta.setTextSize(17);
		tvdetalledieta.setText(detallesdieta);
		tvdetalledieta.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		tvdetalledieta.setPadding(10, 15, 10, 20);
	    linearLayout.addView(tvdetalledieta, lp);
		
	    lpwrapcontent = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    Integer padding_pix;
	    
	    //creem el layout amb els botons, el de afegir dieta a la seva llista de favorits i el de afegir a seleccionar esta dieta
	    LinearLayout laybuttonsdiet = new LinearLayout(this);
	    laybuttonsdiet.setOrientation(LinearLayout.HORIZONTAL);
	    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    params2.gravity = Gravity.CENTER_HORIZONTAL;
	    

	    
		//DIETA FAVORITOS
		//miramos si ya es un favorito, si es buscamos la imatge tatxada
	    
	    //obtener los vacios de la base de datos
	    SQLiteDatabase dbDiet = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE,null);
	    String[] dietas_basico_columns= {"_id", "favoritos"};
	    String[] whereArgsdieta = new String[] {nombredieta};
	    String whereargs = "nombre = ?";
		Cursor cursorfavs=dbDiet.query("dietas_basico", dietas_basico_columns, whereargs, whereArgsdieta, null, null, null, null);
		cursorfavs.moveToFirst();

		//px to dp
		Float fpadding_dp = 250 * getResources().getDisplayMetrics().density;
        padding_pix = fpadding_dp.intValue();
		
		fav = cursorfavs.getInt(cursorfavs.getColumnIndex("favoritos"));
		cursorfavs.close();
		
        //Agregamos un button que nos permita agregar esta dieta a sus favoritos y se le altere la imagen del icono "estrella"
	    btndietafav=new Button(this);
    	btndietafav.setTextColor(getResources().getColor(R.color.grisfosclletra2));
    	btndietafav.setWidth(padding_pix);
    	btndietafav.setTextSize(15);
		//sera con favorito
		if(fav>0){
			btndietafav.setText("      "+getString(R.string.dietaborrfav)+"        ");
			btndietafav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.estrella2petitatachada, 0, 0, 0);
			linearLayout.addView(btndietafav, lpwrapcontent);
		} 
        
		else{
			btndietafav.setText("      "+getString(R.string.dietafav)+"        ");
			btndietafav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.estrella2petita, 0, 0, 0);
			linearLayout.addView(btndietafav, lpwrapcontent);
		}

		//LAYOUT DE LOS DOS BOTONES DE PREMIUMS
		String[] dietas_basico_premiumColumns= {"_id", "dieta_premium"};
	    String[] wherepremiumArgs = new String[] {nombredieta};
	    whereargs = "nombre = ?";
		Cursor cursorpremium=dbDiet.query("dietas_basico", dietas_basico_premiumColumns, whereargs, wherepremiumArgs, null, null, null, null);
		cursorpremium.moveToFirst();
		prem = cursorpremium.getInt(cursorpremium.getColumnIndex("dieta_premium"));
		
		dbDiet.close();
		
		//Agregamos un button que nos permita seleccionar esta dieta para compararla y unirla con el peso y TOM
	    Button btnselecdieta = new Button(this);
	    Button btncomprardieta = new Button(this);
	    
	    //si la dieta no es premium o si lo es y ya la hemos comprado, anyadimos el boton de seleccionar la dieta, sino, anyadimos el de compra y una imagen explicando que es premium
	    if(prem==1 && (prem!=1 || !mIsPremium)){
		     	    lpwrapcontent.gravity = Gravity.CENTER_HORIZONTAL;

	    	    	
    	    		btncomprardieta.setText("      "+getString(R.string.comprardietabtn)+"        ");
    	    		btncomprardieta.setTextColor(getResources().getColor(R.color.grisfosclletra2));
    	    		btncomprardieta.setCompoundDrawablesWithIntrinsicBounds(R.drawable.money, 0, 0, 0);
    				btncomprardieta.setWidth(padding_pix);
    				btncomprardieta.setTextSize(15);
    				
    				linearLayout.addView(btncomprardieta, lpwrapcontent);
    		     	    	    	
			        //ponemos imagen de dieta premium propio
	   	 			ImageView dietaprem = new ImageView(this);
	   	 			dietaprem.setImageResource(R.drawable.dietapremium);
	   	 			LinearLayout.LayoutParams lpwrapcontentnullmargin =  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	   	 			
	   	 			float fpadding_dp2 = -27 * getResources().getDisplayMetrics().density;
		            int padding_pix2 = (int) fpadding_dp2;
	   	 			lpwrapcontentnullmargin.setMargins(0, padding_pix2, 0, 0);
	   	 			linearLayout.addView(dietaprem, lpwrapcontentnullmargin);
	   	 		
	    } else { 		//no premium
	    	lpwrapcontent.gravity = Gravity.CENTER_HORIZONTAL;

    		btnselecdieta.setText("      "+getString(R.string.selecdietabtn)+"        ");
    		btnselecdieta.setTextColor(getResources().getColor(R.color.grisfosclletra2));
    		btnselecdieta.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
			btnselecdieta.setWidth(padding_pix);
			btnselecdieta.setTextSize(15);
			
			linearLayout.addView(btnselecdieta, lpwrapcontent);
	    }

		
    	// Add a listener to the button
		btncomprardieta.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		        Intent intentpremium = new Intent(
		        		DietaVer.this,
		        		PremiumDietas.class);
	
		        startActivity(intentpremium);

		    }
		});

    	// Add a listener to the button
		btndietafav.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	// Send (click) Google Analytics
				MainActivity.mTracker.send(MapBuilder
					     .createEvent("ui_action",     // category
					                  "button_press",  // action
					                  "BtnDietaFavorita",   // label
					                  88L)      // value (Se puede enviar como argumento en la funcion)
					     .build());
		        //cambiamos icono "estrella" en boton y cambiamos el valor a la base de datos (que el favorito es +1)
		    	
		    	//obtener los vacios de la base de datos
		    	SQLiteDatabase dbDiet = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE,null);
	    		ContentValues args = new ContentValues();
		    	//miramos si somos favoritos o no
		    	String[] dietas_fav = {"_id", "favoritos"};
			    String[] argsfav = new String[] {nombredieta};
			    String where = "nombre = ?";
				Cursor cursorfav2=dbDiet.query("dietas_basico", dietas_fav, where, argsfav, null, null, null, null);
				cursorfav2.moveToFirst();
				//si somos favorito quitem, i si no, agreguem
				fav = cursorfav2.getInt(cursorfav2.getColumnIndex("favoritos"));
				cursorfav2.close();
				
		        if(fav>0){
		        	//ponemos en la columna favorito el valor 0
		    		args.put("favoritos", 0);
		    		//cambiamos la imagen
		        	btndietafav.setText("      "+getString(R.string.dietafav)+"        ");
		    		btndietafav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.estrella2petita, 0, 0, 0);
		    		Toast.makeText(getApplicationContext(),getString(R.string.borradofav),Toast.LENGTH_SHORT).show();
		        } else{
		        	//ponemos en la columna favorito el valor 1
		    		args.put("favoritos", 1);
		    		//cambiamos la imagen
		        	btndietafav.setText("      "+getString(R.string.dietaborrfav)+"        ");
		    		btndietafav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.estrella2petitatachada, 0, 0, 0);
		    		Toast.makeText(getApplicationContext(),getString(R.string.guardadofav),Toast.LENGTH_SHORT).show();
		        }
				dbDiet.update("dietas_basico", args, "nombre = ?", new String[] {nombredieta});

				dbDiet.close();
		    }
		});			
		
		
		//aqui ponemos el listener del boton de seleccionar dieta
		btnselecdieta.setOnClickListener(new OnClickListener() {
			
		    public void onClick(View v) {
		    	// Send (click) Google Analytics
				MainActivity.mTracker.send(MapBuilder
					     .createEvent("ui_action",     // category
					                  "enviodieta",  // action
					                  nombredieta,   // label
					                  0L)      // value (Se puede enviar como argumento en la funcion)
					     .build());
		    	AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(DietaVer.this);
		    	myAlertDialog.setTitle(getString(R.string.selecdietabtn));
		    	myAlertDialog.setMessage(getString(R.string.selecdieta)+"\n\n\""+nombredieta.toUpperCase()+"\"\n");
		    	myAlertDialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {

		    		public void onClick(DialogInterface arg0, int arg1) {

		    			SQLiteDatabase conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE,null);
		    			//creamos un objeto de tipo fecha 
		    	        Date fechaActual = new Date();
		    			
		    	        //convertir formatoFecha
		    	        SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");
		    	        
		    	        String fechainicio = formatoFecha.format(fechaActual).toString();
		    	        
		    	        //borramos la lista de la compra y el registro de los pesos (ya que con una nueva dieta tendremos un nuevo registro de pesos)
		    			String[] resultColumns={"_id", "nombredieta"};
		    		    Cursor cursor = conn.query("dietaactual", resultColumns, null, null, null, null, null, null);
		    		    if(cursor.getCount()<1){
		    				ContentValues newRow = new ContentValues();
		    				newRow.put("_id", 1);
		    				newRow.put("nombredieta", "");
		    				newRow.put("fechainicio", "");

		    				//insertamos un registro en la tabla
		    				conn.insert("dietaactual", null, newRow);
		    		    }
		    			cursor.close();
		    			ContentValues args = new ContentValues();				
		    			
		    			//alteramos los valores del registro con clave rowId
		    			args.put("nombredieta", nombredieta);
		    			args.put("fechainicio", fechainicio);
		    			conn.update("dietaactual", args, null, null);
		    			
		    			conn.execSQL("drop table if exists listacompra");
		    			conn.execSQL("drop table if exists pesos");
		    			conn.execSQL("create table if not exists pesos (_id integer primary key autoincrement,"
		    					+ "dia integer not null,"+
		    					"peso text not null" +
		    					")");
		    			
		    			conn.close();
		    			
		    			//mostramos un menú que es un dialogo de popup
		    	        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(DietaVer.this);
		    	    	myAlertDialog.setTitle("Avisos comidas");
		    	    	myAlertDialog.setMessage("Dieta seleccionada.\nDeseas recibir recordatorios de cada comida?");

		    	    	myAlertDialog.setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {

		    	    		public void onClick(DialogInterface arg0, int arg1) {

		    	    			Intent intent = new Intent(DietaVer.this, PopUpNotifications.class);
		    	    			startActivity(intent);
		    	    		}
		    	    		});
		    	    	
		    	    	myAlertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

				    		public void onClick(DialogInterface arg0, int arg1) {
				    			Intent intent = new Intent(DietaVer.this, ServiceNotification.class);
				    			intent.setAction("pendingintent");
				    			PendingIntent pi = PendingIntent.getBroadcast(DietaVer.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				    			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				    			am.cancel(pi);
				    			pi = PendingIntent.getBroadcast(DietaVer.this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				    			am.cancel(pi);
				    			pi = PendingIntent.getBroadcast(DietaVer.this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				    			am.cancel(pi);
				    			pi = PendingIntent.getBroadcast(DietaVer.this, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				    			am.cancel(pi);
				    			pi = PendingIntent.getBroadcast(DietaVer.this, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				    			am.cancel(pi);
				    			Log.v("canceled", "canceled");
				    		}
				    		});
		    	    	
		    	    	myAlertDialog.show();
		    			
		    		}
		    		});
		    	myAlertDialog.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {

		    		public void onClick(DialogInterface arg0, int arg1) {
		    		}
		    		});
		    	myAlertDialog.show();
		    	


		    }
		});
    	
		//hacemos consulta sobre la base de datos a la tabla de la dieta seleccionada
		SQLiteDatabase conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE,null);

		//pondremos el nombre de la dieta en minuscula y si es compuesta (con dos palabras) habra espacio, por lo tanto lo eliminaremos.
		String nombretabla=nombredieta.toLowerCase().replace(" ","");
		
		String[] resultColumns={"_id", "desayuno", "mediamanana", "comida", "mediatarde", "cena"};
	    Cursor cursor = conn.query(nombretabla, resultColumns, null, null, null, null, null, null);
	    cursor.moveToFirst();
		
		//aqui generamos los dias de la dieta
		for (int i=0;i<diasdieta;i++){
				String desayuno,mediamanana,comida,mediatarde,cena;

				cursor.moveToPosition(i);
				//la dieta es la premium basica o basica y premium
				if( i>1 &&  (prem==1 || (prem==1 && mIsPremium))){
					desayuno = "Dieta premium";
					mediamanana = "Dieta premium";
					comida = "Dieta premium";
					mediatarde = "Dieta premium";
					cena = "Dieta premium";
				} else{//la dieta es normal
					desayuno=cursor.getString(cursor.getColumnIndex("desayuno"));
					mediamanana=cursor.getString(cursor.getColumnIndex("mediamanana"));
					comida=cursor.getString(cursor.getColumnIndex("comida"));
					mediatarde=cursor.getString(cursor.getColumnIndex("mediatarde"));
					cena=cursor.getString(cursor.getColumnIndex("cena"));
				}

				CrearDia(desayuno,mediamanana,comida,mediatarde,cena);

			
		}
		conn.close();
		
		setContentView(linlaygen);
	    cursor.close();
		}
	
	
	
	public static void gopremium(){
		mHelper.launchPurchaseFlow(act, SKU_PREMIUM, RC_REQUEST,
				mPurchaseFinishedListener);
	}
	
	public void CrearDia (String desayuno, String mediamanana, String comida, String mediatarde, String cena){
        Integer padding_tv;
        Integer padding_content;
        
        //px to dp
		Float fpadding_dp = 110 * getResources().getDisplayMetrics().density;
        padding_content = fpadding_dp.intValue();
        //px to dp
		fpadding_dp = 10 * getResources().getDisplayMetrics().density;
        padding_tv = fpadding_dp.intValue();
	
		//Agregamos el dia sobre su respectivo linearlayout
		TextView tvdia = new TextView(this);
		tvdia.setText(getString(R.string.diadietaver)+" "+counter);
		tvdia.setTextSize(18);
		tvdia.setTypeface(null, Typeface.BOLD);
		tvdia.setPadding(10, 10, 0, 15);
		tvdia.setLayoutParams(lp);
		tvdia.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		linearLayout.addView(tvdia);
		
		//Agregamos una desayuno sobre su respectivo linearlayout
		
		relativeLayoutdesayuno=new RelativeLayout(this);
		rlp=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		relativeLayoutdesayuno.setPadding(padding_tv, 5, 10, 0);
	
		TextView tvdesayuno = new TextView(this);
		tvdesayuno.setText(getString(R.string.desayuno));
		tvdesayuno.setTypeface(null, Typeface.ITALIC);
		tvdesayuno.setTextSize(15);
		tvdesayuno.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		relativeLayoutdesayuno.addView(tvdesayuno,rlp);
		
		TextView tvdesayunocontent = new TextView(this);
		
		tvdesayunocontent.setText(desayuno);
		tvdesayunocontent.setTextSize(17);	
		tvdesayunocontent.setLayoutParams(lp);
		tvdesayunocontent.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		tvdesayunocontent.setPadding(padding_content, 0, 0, 0);		
		relativeLayoutdesayuno.addView(tvdesayunocontent,lp);
	
		linearLayout.addView(relativeLayoutdesayuno,rlp);
		
		
		//Agregamos una medio manana sobre su respectivo linearlayout
		
	    relativeLayoutmediamanana=new RelativeLayout(this);

		
		relativeLayoutmediamanana.setPadding(padding_tv, 5, 10, 0);
	    rlp.addRule(RelativeLayout.BELOW, relativeLayoutdesayuno.getId());
	    
		TextView tvmediamanana = new TextView(this);
		
		
		tvmediamanana.setText(getString(R.string.mediamanana));
		tvmediamanana.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		tvmediamanana.setTypeface(null, Typeface.ITALIC);
		tvmediamanana.setTextSize(15);
		relativeLayoutmediamanana.addView(tvmediamanana,lp);
		
		TextView tvmediamananacontent = new TextView(this);
	
		tvmediamananacontent.setText(mediamanana);
		tvmediamananacontent.setTextSize(17);
		tvmediamananacontent.setLayoutParams(lp);
		tvmediamananacontent.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		tvmediamananacontent.setPadding(padding_content, 0, 0, 0);		
		relativeLayoutmediamanana.addView(tvmediamananacontent,lp);
	
		linearLayout.addView(relativeLayoutmediamanana,rlp);
		
		//Agregamos una comida sobre su respectivo linearlayout
		
	    relativeLayoutcomida=new RelativeLayout(this);

		
		relativeLayoutcomida.setPadding(padding_tv, 5, 10, 0);
	    rlp.addRule(RelativeLayout.BELOW, relativeLayoutmediamanana.getId());
	    
		TextView tvcomida = new TextView(this);
		
		
		tvcomida.setText(getString(R.string.comida));
		tvcomida.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		tvcomida.setTypeface(null, Typeface.ITALIC);
		tvcomida.setTextSize(15);
		relativeLayoutcomida.addView(tvcomida,lp);
		
		TextView tvcomidacontent = new TextView(this);
		
		tvcomidacontent.setText(comida);
		tvcomidacontent.setTextSize(17);
		tvcomidacontent.setLayoutParams(lp);
		tvcomidacontent.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		tvcomidacontent.setPadding(padding_content, 0, 0, 0);		
		relativeLayoutcomida.addView(tvcomidacontent,lp);
	
		linearLayout.addView(relativeLayoutcomida,rlp);
		
		//Agregamos una medio tarde sobre su respectivo linearlayout
		
	    relativeLayoutmediatarde=new RelativeLayout(this);

		
		relativeLayoutmediatarde.setPadding(padding_tv, 5, 10, 0);
	    rlp.addRule(RelativeLayout.BELOW, relativeLayoutmediatarde.getId());
	    
		TextView tvmediatarde = new TextView(this);
	
		tvmediatarde.setText(getString(R.string.mediatarde));
		tvmediatarde.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		tvmediatarde.setTypeface(null, Typeface.ITALIC);
		tvmediatarde.setTextSize(15);
		relativeLayoutmediatarde.addView(tvmediatarde,lp);
		
		TextView tvmediatardecontent = new TextView(this);
		
		tvmediatardecontent.setText(mediatarde);
		tvmediatardecontent.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		tvmediatardecontent.setTextSize(17);
		tvmediatardecontent.setLayoutParams(lp);
		tvmediatardecontent.setPadding(padding_content, 0, 0, 0);		
		relativeLayoutmediatarde.addView(tvmediatardecontent,lp);
	
		linearLayout.addView(relativeLayoutmediatarde,rlp);
		
		//Agregamos una cena sobre su respectivo linearlayout
		
	    relativeLayoutcena=new RelativeLayout(this);

		
		relativeLayoutcena.setPadding(padding_tv, 5, 10, 30);
	    rlp.addRule(RelativeLayout.BELOW, relativeLayoutcena.getId());
	    
		TextView tvcena = new TextView(this);
	
		tvcena.setText(getString(R.string.cena));
		tvcena.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		tvcena.setTypeface(null, Typeface.ITALIC);
		tvcena.setTextSize(15);
		relativeLayoutcena.addView(tvcena,lp);
		
		TextView tvcenacontent = new TextView(this);
	
		tvcenacontent.setText(cena);
		tvcenacontent.setTextSize(17);

		tvcenacontent.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		tvcenacontent.setLayoutParams(lp);
		tvcenacontent.setPadding(padding_content, 0, 0, 0);		
		relativeLayoutcena.addView(tvcenacontent,lp);
	
		linearLayout.addView(relativeLayoutcena,rlp);
		

		
		counter=counter+1;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
	    switch (item.getItemId()) {

	        case android.R.id.home:
	        	
	    		if(MainActivity.pgListaDietas){
	    			MainActivity.pgListaDietas = false;
	    			Intent intent = new Intent(this, ListaDietas.class);
	    			finish();
	    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
	    					| Intent.FLAG_ACTIVITY_NEW_TASK);
	    			startActivity(intent);
	    		}
	    		else{
	    			MainActivity.pgListaFav = false;
	    			Intent intent = new Intent(this, ListaFavoritas.class);
	    			finish();
	    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
	    					| Intent.FLAG_ACTIVITY_NEW_TASK);
	    			startActivity(intent);
	    		}
	    		break;
	        
	        default:
	            break;
	    }

	    return true;
	}

	public void onBackPressed() {
		if(MainActivity.pgListaDietas){
			MainActivity.pgListaDietas = false;
			Intent intent = new Intent(this, ListaDietas.class);
			finish();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else{
			MainActivity.pgListaFav = false;
			Intent intent = new Intent(this, ListaFavoritas.class);
			finish();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
    
    public void onDestroy() {
        super.onDestroy();

        // very important:
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    static void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    static void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(act);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }
}

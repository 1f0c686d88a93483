/*
 * Shows the shopping list of the diet currently followed, with one row per ingredient and a bought
 * checkbox, and keeps the ticks in the listacompra table of dietas.db. crearListaCompra, run from
 * onCreate, reads the current diet from dietaactual, builds the view, fills listacompra on first
 * use and records the loaded states in boolingredientes. guardarCambios, run from onStop, writes
 * back only the ticks changed since then. The menu can mail the ingredient list, and onReceiveAd
 * shows the interstitial loaded in onCreate once it arrives.
 */
package com.solnevia.appdietas;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.Fields;

import java.util.HashMap;

public class  ListaCompraDietas extends SherlockActivity implements AdListener{
	/**
	 * Static handle to the most recently created instance; nothing here clears it.
	 */
	public static SherlockActivity listacompra;
	private static final String NOMBRE_BASE_DATOS = "dietas.db";
	private static final int NUM_ID_MENU_ENVCOMPRA = 9999;
	private LinearLayout linearLayout;
	/**
	 * Ingredients of the current diet in display order; index i pairs with checkbox id and row _id
	 * i+1.
	 */
	private String[] arrayingredientes;
	/**
	 * Ingredients joined for the mail body, with commas between them and a full stop at the end.
	 */
	private String compra_string;
	private String nombredietaactual;
	/**
	 * Tick state as last loaded from or written to listacompra, the baseline guardarCambios
	 * compares the checkboxes against.
	 */
	private Boolean[] boolingredientes;
	private LinearLayout.LayoutParams lp,lpsize,lpwrapcontent;
	private LinearLayout laygen;
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put(Fields.HIT_TYPE, "appview");
		hitParameters.put(Fields.SCREEN_NAME, "ListaCompraScreen");
		// MainActivity.mTracker must already exist, since it is dereferenced here without a check.
		MainActivity.mTracker.send(hitParameters);
		
		listacompra=this;	
		
		ActionBar ab=getSupportActionBar();
		ab.setDisplayOptions( ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
	    		| ActionBar.DISPLAY_SHOW_TITLE);
	    ab.setTitle("  "+getString(R.string.listacompra)+"  ");
	    ab.setIcon(R.drawable.home3);
		
		// Built before the ad is requested, so the list is on screen whether or not the
		// interstitial ever arrives.
		crearListaCompra();
	    
	    // Create the interstitial for full-screen ad
	    interstitial = new InterstitialAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
	 
	    // Create ad request
	    AdRequest adRequest = new AdRequest();
	 
	    // Begin loading your interstitial
	    interstitial.loadAd(adRequest);
	 
	    // Set Ad Listener to use the callbacks below 
	    interstitial.setAdListener(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Saving here writes the ticks whenever the screen stops being visible, whichever way it
		// is left.
		guardarCambios();
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		MenuItem dietas = menu.add(0, NUM_ID_MENU_ENVCOMPRA, 0, getResources().getString(R.string.enviarcompra));
		dietas.setIcon(R.drawable.sobre);
		dietas.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) { 
			Intent intent = new Intent(this, MainActivity.class);
	  	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  	    startActivity(intent);
		 	}
		 else if(item.getItemId() == NUM_ID_MENU_ENVCOMPRA) {
			 try {
				 Intent intentenviarcompra = new Intent(Intent.ACTION_SEND);
				 // The message/rfc822 type asks for an e-mail app. If none can handle it,
				 // startActivity throws ActivityNotFoundException and the toast below is shown.
				 // The subject is the list title followed by the diet name in parentheses.
				 intentenviarcompra.setType("message/rfc822");
				 intentenviarcompra.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.listacompra)+" ("+ nombredietaactual+")");
				 intentenviarcompra.putExtra(Intent.EXTRA_TEXT,compra_string);
				 intentenviarcompra.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(intentenviarcompra);
		 	  	} catch(Exception e) {
					Toast.makeText(getApplicationContext(), getString(R.string.nohayappcorreo), Toast.LENGTH_SHORT).show();
				}
		 }

		 return true;
	}
	
	/**
	 * Updates only the rows whose checkbox differs from the state last loaded or saved.
	 * Checkbox view id i equals listacompra _id i, counted from 1.
	 */
	public void guardarCambios()
	{
		// Skipped when crearListaCompra found no current diet; arrayingredientes and the checkbox
		// ids exist only after a diet's list was built.
		if(nombredietaactual!=""){
		SQLiteDatabase conn2 = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE, null);
		
		// Example: if ingredient 3 was loaded unticked and is now ticked, only the row with _id 3
		// is updated, to "1"; rows whose state is unchanged are not touched.
		for(int i=1;i<=arrayingredientes.length;i++){
		
			try{
				CheckBox ingrediente = (CheckBox) findViewById(i);
				 ContentValues args = new ContentValues();
				 if(boolingredientes[i-1].booleanValue()!= ingrediente.isChecked())
				 {
					if(ingrediente.isChecked())
					{
					 args.put("compradook","1");
					 conn2.update("listacompra",args, "_id="+i,null);
					}else
					{
					 args.put("compradook","0");
					 conn2.update("listacompra",args, "_id="+i,null);
					}	
					// Moving the baseline keeps a later onStop from rewriting rows that are
					// already stored.
					boolingredientes[i-1]=ingrediente.isChecked();
				 }
			}catch(Exception e){Log.v("aa",""+ findViewById(i).getClass());}
			
		}
		conn2.close();
		}

	}
	
	public void crearListaCompra()
	{
		SQLiteDatabase conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE, null);
		String[] campos=new String[] {"_id","nombredieta","fechainicio"};
		Cursor cursor = conn.query("dietaactual", campos,null,null,null,null,null,null);
	    // Only the first row of dietaactual is read. An empty table means no diet is being
	    // followed and leaves nombredietaactual empty.
	    cursor.moveToFirst();
	    
		//Obtener el número de filas de la tabla (número de dietas seguidas actualmente)
	    if(cursor.getCount()>0)nombredietaactual= cursor.getString(cursor.getColumnIndex("nombredieta"));
	    else nombredietaactual="";
	    cursor.close();	    
	    
	    String nombretabladieta;
	    if(nombredietaactual!=""){
	    	//Obtenemos los ingredientes de la dieta actual
	    	nombretabladieta=nombredietaactual.toLowerCase().replace(" ", "");
	    	// The diet's own table is named after the diet, lowercased with spaces removed, so
	    	// "Dieta Sana" reads table dietasana. Its first row holds all ingredients as one
	    	// comma-separated string.
	    	cursor = conn.query(nombretabladieta,new String[] {"_id","ingredientes"}, null,null,null,null,null,null);
	    	cursor.moveToFirst();
		    String ingredientes=cursor.getString(cursor.getColumnIndex("ingredientes"));
		    cursor.close();
		    // split keeps any spaces next to the commas, so they appear in the labels and in the
		    // mail text.
		    arrayingredientes=ingredientes.split(",");
		    
		    boolingredientes=new Boolean[arrayingredientes.length];
		    
			lp=new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			lpsize=new LinearLayout.LayoutParams(1100, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// laygen stacks the scrolling list, which takes the spare height through weight 20,
			// above a banner row added at 320 by 50 pixels.
			laygen=new LinearLayout(this);
			laygen.setLayoutParams(new LinearLayout.LayoutParams(lp));
			laygen.setOrientation(LinearLayout.VERTICAL);
		    
			linearLayout = new LinearLayout(this);
		    linearLayout.setOrientation(LinearLayout.VERTICAL);
		    
		    ScrollView sv = new ScrollView(this);
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            params.weight = 20.0f;
            params.gravity=Gravity.CENTER_HORIZONTAL;
            
		    sv.addView(linearLayout);
		    sv.setLayoutParams(params);
		    
		    //para mantener siempre visibles los scrollbar
		    sv.setScrollbarFadingEnabled(false);

		    //Layout para el banner de anuncios
		    LinearLayout linlayad=new LinearLayout(this);
            linlayad.setOrientation(LinearLayout.VERTICAL);
            linlayad.setLayoutParams(lp);
		    // Inicializar el banner con su tamaño y su id de anuncio
            AdView ad = new AdView(this, AdSize.BANNER, "YOUR_BANNER_AD_UNIT_ID");
            
            // Iniciar AdRequest para llamadas normales
            AdRequest adRequest = new AdRequest();
                                 
            // Cargar el banner con AdRequest
            ad.loadAd(adRequest);
            linlayad.addView(ad, 320, 50);

            laygen.addView(sv);
            laygen.addView(linlayad);
		    
		    //Mostramos el nombre de la dieta actual
		    TextView dietanombretxt = new TextView(this);
		    dietanombretxt.setTextSize(17);
		    dietanombretxt.setTextColor(getResources().getColor(R.color.blauapp2));
		    dietanombretxt.setTypeface(null,Typeface.BOLD_ITALIC);	        
		    dietanombretxt.setText("-"+nombredietaactual+"-");
		    dietanombretxt.setGravity(Gravity.CENTER_HORIZONTAL);
		    dietanombretxt.setPadding(0, 5, 0, 5);
		    linearLayout.addView(dietanombretxt);
		    
			//Creación de la tabla listacompra
		    conn.execSQL("create table if not exists listacompra (_id integer primary key autoincrement,"+
					"ingrediente text not null,compradook text not null)");
			
			// The table is shared by all diets. Its rows are read in query order and paired with
			// the ingredients by position, one row per ingredient.
			cursor = conn.query("listacompra", new String[] {"_id","ingrediente,compradook"},null,null,null,null,null,null);
			cursor.moveToFirst();
	    	
		    compra_string="";

		    //Creamos filas con ingredientes y un check
			for(int i=0;i<arrayingredientes.length;i++)
			{
				// Example: arroz, pollo, agua gives "arroz,pollo,agua.".
				if(i<arrayingredientes.length-1)
			        compra_string=compra_string+arrayingredientes[i]+",";
				else compra_string=compra_string+arrayingredientes[i]+".";
			    
				LinearLayout  linearLayoutIngr = new LinearLayout(this);
			    linearLayoutIngr.setOrientation(LinearLayout.HORIZONTAL);
			    linearLayoutIngr.setPadding(20,0, 0,10);
			    
			    TextView ingrediente = new TextView(this);
			    ingrediente.setTextSize(17);
			    ingrediente.setText(arrayingredientes[i]);
			    ingrediente.setPadding(10,5,0,0);
			    ingrediente.setGravity(Gravity.LEFT);
			    // 230 dp converted to pixels: on a density 2.0 screen the name column is 460 px
			    // wide, and the checkbox gets the rest of the row.
			    ingrediente.setWidth((int) (230*getResources().getDisplayMetrics().density));
			    
			    linearLayoutIngr.addView(ingrediente);
			     
			    RelativeLayout compradolayout = new RelativeLayout(this);
			    compradolayout.setPadding(0, 0, 10, 0);
			    compradolayout.setGravity(Gravity.RIGHT);
			    CheckBox comprado = new CheckBox(this);
			    // guardarCambios finds this checkbox again through id i+1, which is also the
			    // listacompra _id it writes to.
			    comprado.setId(i+1);
			    comprado.setChecked(false);
			    compradolayout.addView(comprado);
			    linearLayoutIngr.addView(compradolayout,lp);
			    
			    linearLayout.addView(linearLayoutIngr,lp);
			    
			    
			    //Añadir valor a la tabla por primera vez
			    if(cursor.getCount()<1)
			    {
			    	 // An empty table means no list has been stored yet, so one unticked row per
			    	 // ingredient is inserted with _id i+1.
			    	 ContentValues newRow = new ContentValues();
					 newRow.clear();		    	
					 newRow.put("_id", i+1);
					 newRow.put("ingrediente",arrayingredientes[i]);
					 newRow.put("compradook", "0");
					 conn.insert("listacompra",null,newRow);
					 boolingredientes[i]=false;
			    }else
			    {	    	
			    	// Only the text "1", compared ignoring case, loads as ticked; any other value
			    	// loads as unticked.
			    	String comp=cursor.getString(cursor.getColumnIndex("compradook"));
			    	
			    	//Comprobamos si tiene el check marcado
			    	if(comp.equalsIgnoreCase("1"))
			    	{
			    		comprado.setChecked(true);
			    		boolingredientes[i]=true;
			    	}
			    	else
			    	{
			    		comprado.setChecked(false);
			    		boolingredientes[i]=false;
			    	}
			    	// Advances in step with i, so the next ingredient reads the next stored row.
			    	cursor.moveToNext();
			    }		   
			}
			setContentView(laygen);
			cursor.close();
	    }else
	    {
	    	// With no current diet the screen holds only a centred message, and no checkboxes or
	    	// ads are created.
	    	TextView textview= new TextView(this);
	    	textview.setText(getString(R.string.ningunadieta));
	    	textview.setTextSize(17);
	    	textview.setGravity(Gravity.CENTER);
	    	setContentView(textview);
	    }
	    cursor.close();	    
	    conn.close();
	}

	@Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, com.google.ads.AdRequest.ErrorCode errorCode) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onReceiveAd(Ad ad) {
        Log.d("OK", "Received ad");
        // Only the interstitial is shown as soon as it arrives; any other ad reaching this
        // listener is just logged.
        if(ad == interstitial) {
           interstitial.show();
        }
    }

}

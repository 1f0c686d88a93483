package com.solnevia.appdietas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class ListaFavoritas extends SherlockActivity {

	private static final String NOMBRE_BASE_DATOS = "dietas.db";
	static public SherlockActivity listafav;
	//variables para el objeto cursor
	private SQLiteDatabase conn;	
	private Cursor cursor;
		
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put("&t", "appview");
		hitParameters.put("&cd", "FavoritasScreen");		
		MainActivity.mTracker.send(hitParameters);
		listafav = this;
		//variables para el actionbar
		ActionBar ab; 
		ab = getSupportActionBar();
				// HOME_AS_UP makes the icon send android.R.id.home to onOptionsItemSelected.
				ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
				ab.setTitle("  "+getString(R.string.dietasfav)+"  ");
				ab.setIcon(R.drawable.cubiertos2);
		//asocio el layout		
		setContentView(R.layout.contenidotabfav);
		
		// These two MainActivity flags are set as a pair: favourites on, diet list off.
		MainActivity.pgListaFav=true;	
		MainActivity.pgListaDietas=false;
		//ACA SE ABRE LA BASE DE DATOS
		conn = openOrCreateDatabase(NOMBRE_BASE_DATOS,Context.MODE_PRIVATE, null);
		//altero la tabla para verificar si no existe la columna favoritos, que la agregue
    	Cursor cursorBasico = conn.query("dietas_basico", null, null, null, null, null, null, null);
    	cursorBasico.moveToFirst();
    	// Obtiene el índice de la columna QUE SI SE ENCUENTRA O NO EN LA TABLA...
    	//
    	//si no encuenta columna, guarda -1
    	//al agregar la columna, los registros existentes quedan con favoritos = 0
    	Integer index_col_fav = cursorBasico.getColumnIndex("favoritos");
    	cursorBasico.close();
    	// The column is added only when getColumnIndex reports -1, because SQLite rejects adding a
    	// column that already exists. This must run before the favoritos query below, or that
    	// query fails on an unknown column.
    	if (index_col_fav ==-1)
    		{
    			conn.execSQL("ALTER TABLE dietas_basico ADD COLUMN favoritos INTEGER DEFAULT 0");
    		}
		//creación del cursor con las dietas marcadas como favoritas
		String[] resultColumns_pl = new String[] {
				"_id","nombre","categoria","dias"};
		// SimpleCursorAdapter needs the _id column in the projection. Rows that got the column
		// from the ALTER hold 0, so they are not listed.
		cursor = conn.query("dietas_basico", resultColumns_pl, "favoritos = ?",new String[]{"1"},null,null,null,null);
		
   	// An empty result still gets the adapter below. The dialog only informs, and its button just
   	// closes it.
   	if(cursor.getCount()<1)
   	   {
        // creación del popup si no encuentra dietas
   		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
         myAlertDialog.setTitle("Info");
         // Pongo el mensaje
         myAlertDialog.setMessage(getString(R.string.nohaydietas));
         //se asigna las variables del popup
         myAlertDialog.setNegativeButton(getString(R.string.aceptar),
               new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface arg0, int arg1) 
                  {   
                  }
               });
         // Mostramos
         myAlertDialog.show();
   	   }
	   int item2listid=R.layout.item2_list;
 	// creación del adaptador
 	ListAdapter adapter = new SimpleCursorAdapter(this,item2listid,
 	cursor,new String[] {"nombre","categoria","dias"}, new int[] {android.R.id.text1,android.R.id.text2,R.id.text3});
 	// asignación del adaptador
    ListView lv = (ListView) findViewById(R.id.listview);
 	lv.setAdapter(adapter);   	
 	//codigo para hacer una cosa al clickear
 	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{    
         // id is the _id the cursor adapter reports for the tapped row. The int cast keeps only
         // ids within int range.
         String idDieta = Integer.toString((int) id);
			//abro la base de datos y consulto el id con el item seleccionado 
			SQLiteDatabase conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE, null);
			// This fetches detallesdieta, which the list query does not load.
			cursor = conn.query("dietas_basico", new String[] {
					"_id","nombre","dias","detallesdieta"}, "_id = ?", new String[] {idDieta}, null, null, null, null);
			cursor.moveToFirst();
			//leo los datos de la dieta seleccionada
			final String nombredieta = cursor.getString(cursor.getColumnIndex("nombre"));
			final int diasdieta = cursor.getInt(cursor.getColumnIndex("dias"));
			final String detalldieta = cursor.getString(cursor.getColumnIndex("detallesdieta"));
			// DietaVer receives the values under these three keys, so a renamed key must change on
			// both sides.
			Intent intent = new Intent(ListaFavoritas.this, DietaVer.class);
			Bundle bundle = new Bundle();
			bundle.putString("nombredieta", nombredieta);
			bundle.putInt("diasdieta", diasdieta);
			bundle.putString("detallesdieta", detalldieta);
			intent.putExtras(bundle);
			startActivity(intent);
			cursor.close();
			conn.close();
					  }
			  });      
 	//cierro la base de datos
 	conn.close();		
 	}
 	
    ////////////////////////////////////////////Acá anula el botón ////////////////////
	@Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) 
    { 	
    		// Up goes to ListaDietas. CLEAR_TOP drops any activities above an existing
    		// ListaDietas, and finish() removes this screen. Every item returns true.
    		if(item.getItemId() == android.R.id.home)
	            {
	                //click on 'up' button in the action bar, handle it here
                 Intent intent = new Intent(this, ListaDietas.class);
                 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
                 startActivity(intent);
                 finish();	                	
	            }
    	 return true;
    }                
    ///elimina las acciones correspondientes al botón de vuelta
    public void onBackPressed() { 
    	// Back always opens ListaDietas rather than returning to whatever came before.
    	Intent i = new Intent(ListaFavoritas.this, ListaDietas.class);
    	startActivity(i); 
    	finish();
    }
}

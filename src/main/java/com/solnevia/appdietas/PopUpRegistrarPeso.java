/*
 * Records one weight in table pesos of dietas.db for the diet day passed in the "diadieta" extra.
 * The save button checks the last row returned from pesos: if its dia already equals this day, it
 * reports the weight as saved. Otherwise it inserts the typed text, unless the field is empty. It
 * then refreshes the progress graph and closes.
 */
package com.solnevia.appdietas;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PopUpRegistrarPeso extends Activity {

private EditText pesoin;
private Integer diadieta;
private static final String NOMBRE_BASE_DATOS = "dietas.db";

	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.registrarpeso);
	    Button btnguardar;
	    btnguardar = (Button) findViewById(R.id.btnregistrarpeso);
	    pesoin = (EditText) findViewById(R.id.pesoin);
	    // getInt gives 0 when the extra is absent.
	    diadieta=getIntent().getExtras().getInt("diadieta");
	   
	    btnguardar.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	SQLiteDatabase conn= openOrCreateDatabase(NOMBRE_BASE_DATOS,Context.MODE_PRIVATE, null);
	        	Cursor cursor = conn.query("pesos",new String[] { "_id", "dia" }, null, null, null,
						null, null,null);
				cursor.moveToLast();
				// The count check comes first, so an empty table never reads a row. Only the last
				// row is compared: dia "12" with diadieta 12 blocks a second entry.
				if ((cursor.getCount()>0)&&(cursor.getString(cursor.getColumnIndex("dia")).equalsIgnoreCase(diadieta.toString()))){
					Toast.makeText(getApplicationContext(), getString(R.string.pesoyaguardado), Toast.LENGTH_SHORT).show();
				}else{
					if (!pesoin.getText().toString().equals("")){
					ContentValues newRow = new ContentValues();
					newRow.put("dia", diadieta);
					// The weight is stored as typed, with no check beyond being non-empty.
					newRow.put("peso", pesoin.getText().toString());
					conn.insert("pesos",null, newRow);
					Toast.makeText(getApplicationContext(), getString(R.string.pesoguardadook), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(), getString(R.string.pesotieneqsermayorq0), Toast.LENGTH_SHORT).show();
					}
			     	
				}
				TuProgresoDietas.refreshgraph();
				finish();
				cursor.close();
				conn.close();
			     }
	    });

	}

}

/*
 * Records the weight typed into a small title-less dialog as a row of the "pesos" table, for the
 * diet day passed in as the "diadieta" extra. On the save button it compares that day with the day
 * of the last stored weight. It inserts a new row only when the days differ and the field is not
 * empty, shows a toast for whichever case applies, and then closes.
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

public class PopUpRegistrarPesoInicio extends Activity {
	
	private static final String NOMBRE_BASE_DATOS = "dietas.db";

	private EditText pesoin;
	
	private Integer diadieta;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registrarpeso);

		final Button btnguardar = (Button)findViewById(R.id.btnregistrarpeso);
		pesoin=(EditText)findViewById(R.id.pesoin);
		
		Bundle b = getIntent().getExtras( );
		                
		// The starting intent must carry "diadieta"; Bundle.getInt yields 0 when the key is
		// absent.
		diadieta = b.getInt("diadieta");
		
		
		btnguardar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				SQLiteDatabase conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE, null);

    			Cursor cursor = conn.query("pesos", new String[] {"_id","dia"},
    							null, null,null,null,null,null);
    			// Only the last row the query returns is checked, so a day can be stored again
    			// once a different day has been saved after it.
    			cursor.moveToLast();

                String diaultimopeso="";
                
                if(cursor.getCount()>0){
                	diaultimopeso = cursor.getString(cursor.getColumnIndex("dia"));
                }
                
                
    			// The comparison is between strings, e.g. a stored dia "7" against diadieta 7
    			// turned into "7".
    			if(cursor.getCount()>0 && diaultimopeso.equalsIgnoreCase(diadieta.toString())){
	        			Toast.makeText(getApplicationContext(), getString(R.string.pesoyaguardado), Toast.LENGTH_SHORT).show();
    			}
    			
    			else if(!pesoin.getText().toString().equals("")){

    		        // Creamos el registro	                
    		        ContentValues reg = new ContentValues();
    					
    			    reg.put("dia", diadieta);
    			    // The weight is stored as the raw text typed; only emptiness is checked, not
    			    // its numeric value.
    			    reg.put("peso", pesoin.getText().toString());	
    			    
    			    conn.insert("pesos",null,reg);
	        			Toast.makeText(getApplicationContext(), getString(R.string.pesoguardadook), Toast.LENGTH_SHORT).show();
    			}
    			else{
	        			Toast.makeText(getApplicationContext(), getString(R.string.pesotieneqsermayorq0), Toast.LENGTH_SHORT).show();
    			}

	         	finish();
            	cursor.close();
            	conn.close();	         	
			}
		});
		

	}

	
}

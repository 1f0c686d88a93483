/*
 * Hands a plain-text share request, with a subject from resources and an empty body, to whichever
 * app the system picks, over an empty title-less screen.
 */
package com.solnevia.appdietas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SendCompra extends Activity {
	
	private static final String NOMBRE_BASE_DATOS = "dietas.db";

	private EditText pesoin;
	private Integer diadieta;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LinearLayout laygen=new LinearLayout(this);
		
		this.setContentView(laygen);

		Intent intentenviarcompra = new Intent(Intent.ACTION_SEND);
		intentenviarcompra.setType("text/plain");
		intentenviarcompra.putExtra(Intent.EXTRA_SUBJECT,this.getString(R.string.enviarcompra));
		intentenviarcompra.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(intentenviarcompra);
		
	}
	
	/**
	 * Back reopens the shopping list activity and finishes this one instead of returning to
	 * whatever started it.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(SendCompra.this, ListaCompraDietas.class));
		
		finish();
	}
	
}

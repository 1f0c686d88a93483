/*
 * Help screen that shows two help strings from resources in a scroll view with always-visible
 * scrollbars; the action-bar home icon leads back to MainActivity.
 */
package com.solnevia.appdietas;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class Ayuda extends SherlockActivity{
	private static final int NUM_FAVORITOS = 30;
	public static SherlockActivity ayuda;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The static field holds the most recently created instance and stays set after the
		// activity ends.
		ayuda = this;
	
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		ab.setTitle("  "+getString(R.string.ayudatitulo)+"  ");
		ab.setIcon(R.drawable.home3);
		
		setContentView(R.layout.ayuda);
		
		TextView txtayuda = (TextView) findViewById(R.id.textoayuda);
		txtayuda.setText(getString(R.string.introayuda));
		txtayuda.setTextSize(17);
		txtayuda.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		
		TextView instrucayuda = (TextView) findViewById(R.id.instrucayuda);
		instrucayuda.setText(getString(R.string.instrayuda));
		instrucayuda.setTextSize(17);
		instrucayuda.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		
		//para mantener siempre visibles los scrollbar
		ScrollView sv=(ScrollView)findViewById(R.id.svayuda);
		sv.setScrollbarFadingEnabled(false);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP closes every activity above an existing MainActivity in the task, this
			// screen included, rather than stacking a new copy on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// Every menu item is reported as handled, not only home.
		return true;
	}

}

/*
 * Lists every diet in the dietas_basico table in a three-column list, and opens DietaVer with the
 * chosen diet's name, days and details. orden() sets the query's sort order, the initial state of
 * the category checkbox and which screen toggling that checkbox opens, so a subclass changes all
 * three by overriding that one method. The action bar leads to MainActivity or to the favourites
 * list, and back also goes to MainActivity. An interstitial ad is loaded on creation and only
 * logged when it arrives.
 */
package com.solnevia.appdietas;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.HashMap;

public class ListaDietas extends SherlockActivity implements AdListener {
	private static final String NOMBRE_BASE_DATOS = "dietas.db";
	private static final int NUM_ID_MENU_ITEM_FAV = 2;
	/**
	 * Static handle to the most recently created instance; nothing here clears it.
	 */
	public static SherlockActivity listadietas;
	private Intent intentdietasfav;
	private SQLiteDatabase conn;
	private Cursor cursor;
	private com.google.ads.InterstitialAd interstitial;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put(Fields.HIT_TYPE, "appview");
		hitParameters.put(Fields.SCREEN_NAME, "ListaDietasScreen");
		// MainActivity.mTracker must already exist, since it is used here without a check.
		MainActivity.mTracker.send(hitParameters);

		listadietas = this;

		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		ab.setTitle("  " + getString(R.string.dietas) + "  ");
		ab.setIcon(R.drawable.home3);

		setContentView(R.layout.contenidotabdietas);

		// Create the interstitial for full-screen ad
		interstitial = new com.google.ads.InterstitialAd(this,
				"YOUR_INTERSTITIAL_AD_UNIT_ID");

		// Create ad request
		AdRequest adRequest = new AdRequest();

		// Begin loading your interstitial
		interstitial.loadAd(adRequest);

		// Set Ad Listener to use the callbacks below
		interstitial.setAdListener(this);

		MainActivity.pgListaDietas = true;
		MainActivity.pgListaFav = false;

		// Intent con el que accederemos a las dietas favoritas
		intentdietasfav = new Intent(this, ListaFavoritas.class);

		conn = openOrCreateDatabase(NOMBRE_BASE_DATOS, Context.MODE_PRIVATE,
				null);
		String[] resultColumns = new String[] { "_id", "nombre", "categoria",
				"dias" };
		// A null orden() leaves rows in the order SQLite returns them. The _id column is required,
		// because SimpleCursorAdapter needs it and supplies it as the item id used on click.
		cursor = conn.query("dietas_basico", resultColumns, null, null, null,
				null, orden(), null);

		ListAdapter adapter;
		// Paired by position with the column names below: nombre to text1, categoria to text2,
		// dias to text3 of item2_list.
		int[] to = new int[] { android.R.id.text1, android.R.id.text2,
				R.id.text3 };

		// Layout con tres campos de texto por fila
		int item2listid = R.layout.item2_list;

		adapter = new SimpleCursorAdapter(this, item2listid, cursor, new String[] {
				"nombre", "categoria", "dias" }, to);

		ListView lv = (ListView) findViewById(R.id.listview);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The adapter's item id is the diet's _id. The row is fetched again because the
				// list query does not select detallesdieta.
				String idDieta = Integer.toString((int) id);
				SQLiteDatabase conn = openOrCreateDatabase(NOMBRE_BASE_DATOS,
						Context.MODE_PRIVATE, null);
				// This reassigns the cursor field; the adapter keeps its own reference to the list
				// cursor.
				cursor = conn.query("dietas_basico", new String[] { "_id",
						"nombre", "dias", "detallesdieta" }, "_id = ?",
						new String[] { idDieta }, null, null, null, null);
				cursor.moveToFirst();

				String nombredieta = cursor.getString(cursor
						.getColumnIndex("nombre"));
				int diasdieta = cursor.getInt(cursor.getColumnIndex("dias"));
				String detalldieta = cursor.getString(cursor
						.getColumnIndex("detallesdieta"));

				// Creamos un Intent para abrir la nueva actividad
				Intent intent = new Intent(ListaDietas.this, DietaVer.class);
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

		CheckBox porcategorias = (CheckBox) findViewById(R.id.porcategorias);
		// Ticked on the category view, so that a change always means the other list.
		porcategorias.setChecked(orden() != null);
		// The listener is attached after setChecked, so setting the initial tick does not fire a
		// switch.
		porcategorias
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Any change to the checkbox, checked or unchecked, switches between
						// this list and the category view and finishes this screen.
						Intent intentporcateg = new Intent(ListaDietas.this,
								orden() == null ? PorCategoriasDietas.class : ListaDietas.class);
						startActivity(intentporcateg);

						MainActivity.mTracker.send(MapBuilder.createEvent("ui_action",
								"button_press", "BtnPorCateg", 88L).build());

						// Finishing keeps the two list screens from piling up on the back stack as
						// the user toggles between them.
						finish();
					}
				});

		conn.close();
	}

	/**
	 * Order of the list, none here; PorCategoriasDietas groups it by category.
	 */
	protected String orden() {
		return null;
	}

	// Menú
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// The favourites entry is always in the action bar, with its text shown as well when there
		// is room.
		MenuItem dietas = menu.add(0, NUM_ID_MENU_ITEM_FAV, 0, getResources()
				.getString(R.string.dietasfav));
		dietas.setIcon(R.drawable.estrella2);
		dietas.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	// Responder a las acciones del menú
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (item.getItemId() == NUM_ID_MENU_ITEM_FAV) {
			// Opens ListaFavoritas through AsyncTaskDietas and closes this screen.
			new AsyncTaskDietas().execute();
			finish();
		}
		return true;
	}

	/**
	 * doInBackground starts ListaFavoritas and finishes this activity; onPostExecute adds nothing
	 * beyond the default.
	 */
	public class AsyncTaskDietas extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			startActivity(intentdietasfav);
			finish();

			return null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back starts MainActivity and finishes this screen instead of simply popping back to the
		// previous one.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onDismissScreen(com.google.ads.Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(com.google.ads.Ad arg0,
			AdRequest.ErrorCode arg1) {
	}

	@Override
	public void onLeaveApplication(com.google.ads.Ad arg0) {
	}

	@Override
	public void onPresentScreen(com.google.ads.Ad arg0) {
	}

	@Override
	public void onReceiveAd(com.google.ads.Ad ad) {
		// Unlike ListaCompraDietas, this class never shows the loaded interstitial; it is only
		// logged.
		Log.d("OK", "Received ad");
	}
}

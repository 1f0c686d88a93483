package com.solnevia.appdietas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** What the tests share: launching home as the launcher does, the database and the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	final Application app = RuntimeEnvironment.getApplication();

	/** Launches home and waits for the first-launch catalogue load. */
	MainActivity home() throws InterruptedException {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.waitForDialogs();
		return home;
	}

	SQLiteDatabase db() {
		return app.openOrCreateDatabase("dietas.db", Context.MODE_PRIVATE, null);
	}

	int count(String table) {
		SQLiteDatabase db = db();
		Cursor cursor = db.rawQuery("select count(*) from " + table, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}

	/** A column of day dia of Dieta Detox, as the catalogue stores it. */
	String detox(String column, int dia) {
		SQLiteDatabase db = db();
		Cursor cursor = db.query("dietadetox", new String[] {column}, "_id = ?", new String[] {"" + dia}, null, null, null);
		cursor.moveToFirst();
		String value = cursor.getString(0);
		cursor.close();
		db.close();
		return value;
	}

	/** Stores name as the current diet, started daysAgo days before today, as DietaVer does. */
	void currentDiet(String name, int daysAgo) {
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, -daysAgo);
		SQLiteDatabase db = db();
		db.execSQL("create table if not exists pesos (_id integer primary key autoincrement,dia integer not null,peso text not null)");
		ContentValues row = new ContentValues();
		row.put("nombredieta", name);
		row.put("fechainicio", new SimpleDateFormat("dd/MM/yyyy").format(start.getTime()));
		db.insert("dietaactual", null, row);
		db.close();
	}

	void weights(String... pesos) {
		SQLiteDatabase db = db();
		for (int dia = 0; dia < pesos.length; dia++) {
			ContentValues row = new ContentValues();
			row.put("dia", dia);
			row.put("peso", pesos[dia]);
			db.insert("pesos", null, row);
		}
		db.close();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity started, also from a worker thread or an AsyncTask. */
	Intent next() throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			idle();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no activity was started");
	}

	/** Opens the screen that intent starts, checking that it is cls. */
	<T extends Activity> T open(Class<T> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	static AlertDialog alert() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void answer(int which) {
		click(alert().getButton(which));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Every text shown under view, buttons included, in order. */
	static List<TextView> texts(View view) {
		List<TextView> texts = new ArrayList<TextView>();
		if (view instanceof TextView) {
			texts.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	static TextView find(Activity activity, String text) {
		for (TextView view : texts(activity.findViewById(android.R.id.content))) {
			if (view.getText().toString().trim().equals(text)) {
				return view;
			}
		}
		return null;
	}
}

/*
 * Checks the home screen across its states: the first-launch catalogue load, the day view of a
 * current diet and its arrows, and ending or expiring a diet. It also covers sharing, the menu and
 * its locale-dependent submenu, help, the back confirmation, the rating prompt and the day counts.
 * Tests that need a current diet call home() once so the tables exist, store the diet, then call
 * home() again so a new activity reads it. The rating prompt keeps its state in the "apprater"
 * SharedPreferences, which the tests write directly to set up each case.
 */
package com.solnevia.appdietas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class HomeTest extends AppTest {

	@Test
	public void firstLaunchLoadsTheCatalogueAndTheStartButtonOpensTheDietList() throws Exception {
		MainActivity home = home();
		assertEquals(32, count("dietas_basico"));
		// The first launch loads 32 diets and 7 day rows for dietamediterranea.
		assertEquals(7, count("dietamediterranea"));
		assertNotNull(home.findViewById(R.id.layoutinicio));
		click(home.findViewById(R.id.btnselecdietaini));
		open(ListaDietas.class, next());
		// The start button finishes home after starting the list.
		assertTrue(home.isFinishing());
	}

	@Test
	public void loadingTheCatalogueAgainAddsNothing() throws Exception {
		// Calling CrearTablas again on a loaded database leaves the counts unchanged.
		home().CrearTablas();
		assertEquals(32, count("dietas_basico"));
		assertEquals(3, count("dietadetox"));
	}

	@Test
	public void dayViewShowsTodayAndTheArrowsMoveOneDay() throws Exception {
		home();
		// currentDiet creates only pesos, so the dietaactual table must already exist from the
		// first home(). Starting 0 days ago makes today day 1.
		currentDiet("Dieta Detox", 0);
		MainActivity home = home();
		assertEquals("DIETA DETOX", text(home, R.id.nombredieta));
		assertEquals(home.getString(R.string.hoydia) + " 1/3)", text(home, R.id.diadieta));
		assertEquals(detox("desayuno", 1), text(home, R.id.desayunocontent));
		ProgressBar progress = (ProgressBar) home.findViewById(R.id.progressbardia);
		assertEquals(1, progress.getProgress());
		assertEquals(3, progress.getMax());
		// On day 1 the left arrow is hidden, and the weight button shows only while today is the
		// day on view.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.flechaizq).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnregistrarpeso).getVisibility());

		click(home.findViewById(R.id.flechader));
		// The right arrow moves to day 2, labelled with mananadia, shows that day's breakfast and
		// hides the weight button.
		assertEquals(home.getString(R.string.mananadia) + " 2/3)", text(home, R.id.diadieta));
		assertEquals(detox("desayuno", 2), text(home, R.id.desayunocontent));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.btnregistrarpeso).getVisibility());
		click(home.findViewById(R.id.flechader));
		assertTrue(text(home, R.id.diadieta).endsWith(" 3/3)"));
		// On the last day the right arrow is hidden. Two left presses come back to today.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.flechader).getVisibility());
		click(home.findViewById(R.id.flechaizq));
		click(home.findViewById(R.id.flechaizq));
		assertEquals(home.getString(R.string.hoydia) + " 1/3)", text(home, R.id.diadieta));
	}

	@Test
	public void endingTheDietClearsItAndShowsTheStartScreen() throws Exception {
		home();
		currentDiet("Dieta Detox", 1);
		weights("80");
		MainActivity home = home();
		click(home.findViewById(R.id.findieta));
		// The negative answer keeps the diet. The positive answer deletes the current diet and
		// every weight, then restarts MainActivity on the start screen.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, count("dietaactual"));
		click(home.findViewById(R.id.findieta));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count("dietaactual"));
		assertEquals(0, count("pesos"));
		assertNotNull(open(MainActivity.class, next()).findViewById(R.id.btnselecdietaini));
	}

	@Test
	public void aDietPastItsDaysShowsTheFinishedDialogAndResets() throws Exception {
		home();
		// A start 3 days ago on a 3-day diet makes today the fourth day, past its end. The
		// activity is built directly and the finished dialog is read from it.
		currentDiet("Dieta Detox", 3);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(home.getString(R.string.hasacabado), shadowOf(alert()).getTitle().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count("dietaactual"));
		assertTrue(home.isFinishing());
		assertNotNull(open(MainActivity.class, next()).findViewById(R.id.layoutinicio));
	}

	@Test
	public void sharingTheCurrentDietNamesIt() throws Exception {
		home();
		currentDiet("Dieta Detox", 0);
		click(home().findViewById(R.id.compartirdieta));
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing goes through a chooser whose wrapped text/plain intent names the diet in quotes.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\"Dieta Detox\""));
	}

	@Test
	public void menuOpensEachScreenAndLinks() throws Exception {
		MainActivity home = home();
		// Menu ids as this test uses them: 10 opens the chooser, 15 the store page, 20 a share of
		// recomendapp, 25 and 30 the two social links, and 1 the list, which also finishes home.
		shadowOf(home).clickMenuItem(10);
		open(PopUpSelCalc.class, next());
		shadowOf(home).clickMenuItem(15);
		assertEquals("market://details?id=com.solnevia.appdietas", next().getDataString());
		shadowOf(home).clickMenuItem(20);
		Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(home.getString(R.string.recomendapp), share.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(home).clickMenuItem(25);
		assertTrue(next().getDataString().contains("facebook"));
		shadowOf(home).clickMenuItem(30);
		assertTrue(next().getDataString().contains("twitter"));
		shadowOf(home).clickMenuItem(1);
		open(ListaDietas.class, next());
		assertTrue(home.isFinishing());
	}

	@Test
	public void facebookAndTwitterAreOfferedOnlyInSpanishOrCatalan() throws Exception {
		MainActivity home = home();
		Locale locale = Locale.getDefault();
		try {
			// The submenu has 4 items under the default locale and 6 under "ca", where item 3 is
			// the facebook page. The finally block restores the locale so later tests see the
			// original.
			assertEquals(4, submenu(home).size());
			Locale.setDefault(new Locale("ca"));
			assertEquals(6, submenu(home).size());
			assertEquals(home.getString(R.string.facebookpage), submenu(home).getItem(3).getTitle());
		} finally {
			Locale.setDefault(locale);
		}
	}

	private static com.actionbarsherlock.view.Menu submenu(MainActivity home) {
		// A fresh MenuBuilder is filled by onCreateOptionsMenu each time, so the current default
		// locale is read again. Item 1 carries the submenu.
		MenuBuilder menu = new MenuBuilder(home);
		home.onCreateOptionsMenu(menu);
		return menu.getItem(1).getSubMenu();
	}

	@Test
	public void helpShowsItsTextsAndHomeGoesBack() throws Exception {
		MainActivity home = home();
		shadowOf(home).clickMenuItem(35);
		Ayuda ayuda = open(Ayuda.class, next());
		assertEquals(ayuda.getString(R.string.introayuda), text(ayuda, R.id.textoayuda));
		assertEquals(ayuda.getString(R.string.instrayuda), text(ayuda, R.id.instrucayuda));
		shadowOf(ayuda).clickMenuItem(android.R.id.home);
		Intent back = next();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// Up from help starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void backAsksBeforeClosing() throws Exception {
		MainActivity home = home();
		// Back shows a confirmation dialog. Only the positive answer finishes home.
		home.onBackPressed();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());
		home.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
	}

	@Test
	public void ratingIsAskedAfterFourLaunchesOverThreeDaysAtMostOnceADay() throws Exception {
		home();
		SharedPreferences prefs = app.getSharedPreferences("apprater", 0);
		// Four days in milliseconds puts the first launch far enough back. The count then grows
		// with each launch: the next two launches show nothing and the third shows the prompt.
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86400000L).commit();
		assertNull(launch(prefs, false));
		assertNull(launch(prefs, true));
		launch(prefs, true);
		// Rating button 2 leaves dontshowagain false, so the prompt returns on a later day but not
		// on the same day. Button 3 sets it and stops the prompt for good.
		rateButton(2).performClick();
		assertFalse(prefs.getBoolean("dontshowagain", false));
		assertNull(launch(prefs, false));
		launch(prefs, true);
		rateButton(3).performClick();
		assertTrue(prefs.getBoolean("dontshowagain", false));
		assertNull(launch(prefs, true));
	}

	/** Launches home again, on another day when newDay, and returns the rating dialog if shown. */
	private static Dialog launch(SharedPreferences prefs, boolean newDay) {
		if (newDay) {
			// An empty date_lastLaunch makes the next launch count as a new day.
			prefs.edit().putString("date_lastLaunch", "").commit();
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		return rating();
	}

	@Test
	public void rateOpensTheStoreAndStopsThePrompt() throws Exception {
		home();
		SharedPreferences prefs = app.getSharedPreferences("apprater", 0);
		// A count of 5 and a first launch 1 ms after the epoch meet both thresholds at once, so
		// this launch shows the prompt.
		prefs.edit().putLong("launch_count", 5).putLong("date_firstlaunch", 1).commit();
		prefs.edit().putString("date_lastLaunch", "").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		rateButton(1).performClick();
		assertEquals("market://details?id=com.solnevia.appdietas", next().getDataString());
		assertTrue(prefs.getBoolean("dontshowagain", false));
	}

	/** The rating dialog if it is showing. */
	private static Dialog rating() {
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The rating prompt is told apart as a plain Dialog that is showing. Any AlertDialog from
		// home is ignored.
		return dialog != null && dialog.isShowing() && !(dialog instanceof AlertDialog) && dialog.getClass() == Dialog.class ? dialog : null;
	}

	private static View rateButton(int i) {
		ViewGroup content = (ViewGroup) rating().findViewById(android.R.id.content);
		// The rating buttons are children of the first child of the content view, picked by index:
		// 1 rates, 2 and 3 dismiss.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(i);
	}

	@Test
	public void daysBetweenCountsCalendarDaysAcrossDaylightSavingChanges() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// In this zone the spring clock change falls between March 1 and April 1, and the
			// autumn one before November 1, so a span counted in hours is an hour short or long.
			// Calendar days still give 31 and 214 (30+31+30+31+31+30+31).
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
			Calendar march = new GregorianCalendar(2026, Calendar.MARCH, 1);
			Calendar april = new GregorianCalendar(2026, Calendar.APRIL, 1);
			Calendar november = new GregorianCalendar(2026, Calendar.NOVEMBER, 1);
			assertEquals(31, (int) MainActivity.daysBetween(march, april));
			assertEquals(-31, (int) MainActivity.daysBetween(april, march));
			assertEquals(214, (int) MainActivity.daysBetween(april, november));
			assertEquals(0, (int) MainActivity.daysBetween(april, april));
			assertEquals(31, (int) ServiceNotification.daysBetween(march, april));
			// ServiceNotification has its own daysBetween, which gives the same counts and the
			// same sign for a reversed span.
			assertEquals(-214, (int) ServiceNotification.daysBetween(november, april));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}

/*
 * Walks the diet catalogue screens the way a user would: home menu to the list, a row tap to the
 * diet screen, then favourites, the category view, the premium lock and choosing a diet. Each
 * screen is opened from the intent the previous one started, so every step also checks which
 * activity was launched. The counts rely on the catalogue that the first launch loads: 32 diets,
 * with Dieta Detox lasting 3 days.
 */
package com.solnevia.appdietas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CatalogueTest extends AppTest {

	/** Opens the diet list from the home menu. */
	private ListaDietas list() throws Exception {
		// The menu item with id 1 of home starts ListaDietas.
		shadowOf(home()).clickMenuItem(1);
		return open(ListaDietas.class, next());
	}

	/** Taps the diet named nombre in a list screen and opens it. */
	private DietaVer tap(Activity screen, String nombre) throws Exception {
		ListView lv = (ListView) screen.findViewById(R.id.listview);
		for (int i = 0; i < lv.getCount(); i++) {
			// Column 1 of each row cursor holds the name. The click passes the row id, as a real
			// tap would, so the screen receives the matching id.
			if (((Cursor) lv.getItemAtPosition(i)).getString(1).equals(nombre)) {
				lv.performItemClick(null, i, lv.getItemIdAtPosition(i));
				return open(DietaVer.class, next());
			}
		}
		throw new AssertionError(nombre + " is not listed");
	}

	private static int shown(Activity screen, String text) {
		int n = 0;
		for (TextView view : texts(screen.findViewById(android.R.id.content))) {
			// The match is exact and untrimmed, unlike find, so each text equal to text counts
			// once.
			n += view.getText().toString().equals(text) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void theListShowsEveryDietAndATapOpensIt() throws Exception {
		ListaDietas list = list();
		assertEquals(32, ((ListView) list.findViewById(R.id.listview)).getCount());
		DietaVer dieta = tap(list, "Dieta Detox");
		// Dieta Detox spans 3 days, and its details text is passed in the intent.
		assertEquals(3, dieta.getIntent().getIntExtra("diasdieta", 0));
		assertNotNull(dieta.getIntent().getStringExtra("detallesdieta"));
	}

	@Test
	public void theCategoryViewGroupsDietsAndSwitchesBack() throws Exception {
		ListaDietas list = list();
		((CheckBox) list.findViewById(R.id.porcategorias)).setChecked(true);
		assertTrue(list.isFinishing());
		PorCategoriasDietas porcateg = open(PorCategoriasDietas.class, next());
		CheckBox porcategorias = (CheckBox) porcateg.findViewById(R.id.porcategorias);
		assertTrue(porcategorias.isChecked());
		ListView lv = (ListView) porcateg.findViewById(R.id.listview);
		assertEquals(32, lv.getCount());
		// Each row is compared with the previous one on column 2 and then column 1, joined by "|".
		// The strict less-than checks the category-then-name order and also that no pair repeats.
		for (int i = 1; i < lv.getCount(); i++) {
			Cursor prev = (Cursor) lv.getItemAtPosition(i - 1);
			String before = prev.getString(2) + "|" + prev.getString(1);
			Cursor row = (Cursor) lv.getItemAtPosition(i);
			assertTrue(before.compareTo(row.getString(2) + "|" + row.getString(1)) < 0);
		}
		// The diet screen shows the name upper-cased as the action bar title.
		assertEquals("DIETA DETOX", tap(porcateg, "Dieta Detox").getSupportActionBar().getTitle());
		porcategorias.setChecked(false);
		assertTrue(porcateg.isFinishing());
		open(ListaDietas.class, next());
	}

	@Test
	public void aDietShowsItsDetailsAndEveryDay() throws Exception {
		DietaVer dieta = tap(list(), "Dieta Detox");
		assertEquals(1, shown(dieta, dieta.getIntent().getStringExtra("detallesdieta")));
		for (int dia = 1; dia <= 3; dia++) {
			assertEquals(1, shown(dieta, dieta.getString(R.string.diadietaver) + " " + dia));
		}
		// One breakfast label appears for each of the 3 days. A free diet shows the select button
		// and no "Dieta premium" text.
		assertEquals(3, shown(dieta, dieta.getString(R.string.desayuno)));
		assertNotNull(find(dieta, dieta.getString(R.string.selecdietabtn)));
		assertEquals(0, shown(dieta, "Dieta premium"));
	}

	@Test
	public void aPremiumDietIsLockedFromItsThirdDayWithABuyButton() throws Exception {
		DietaVer dieta = tap(list(), "Dieta Vegana");
		// Dieta Vegana shows the "Dieta premium" text 15 times, and the buy button takes the place
		// of the select button.
		assertEquals(15, shown(dieta, "Dieta premium"));
		assertNull(find(dieta, dieta.getString(R.string.selecdietabtn)));
		assertNotNull(find(dieta, dieta.getString(R.string.comprardietabtn)));
	}

	@Test
	public void buyingPremiumRunsThePurchaseWhichAnswersUnpaid() throws Exception {
		DietaVer dieta = tap(list(), "Dieta Vegana");
		click(find(dieta, dieta.getString(R.string.comprardietabtn)));
		PremiumDietas premium = open(PremiumDietas.class, next());
		click(premium.findViewById(R.id.btnpremium));
		// In the test environment the purchase fails with an error alert. mIsPremium stays false,
		// so reopening the diet still shows it locked.
		assertTrue(shadowOf(alert()).getMessage().toString().startsWith("Error: Error purchasing"));
		assertFalse(DietaVer.mIsPremium);
		dieta = tap(list(), "Dieta Vegana");
		assertEquals(15, shown(dieta, "Dieta premium"));
	}

	@Test
	public void theStarTogglesAFavouriteShownInTheFavouritesList() throws Exception {
		ListaDietas list = list();
		// Menu item 2 of the list opens ListaFavoritas. With no favourites it shows the
		// nohaydietas alert.
		shadowOf(list).clickMenuItem(2);
		open(ListaFavoritas.class, next());
		assertEquals(list.getString(R.string.nohaydietas), shadowOf(alert()).getMessage().toString());
		DietaVer dieta = tap(list, "Dieta Detox");
		// The star's text switches between dietafav and dietaborrfav, and each switch shows a
		// toast. Removing the favourite from the favourites screen leaves no row with favoritos =
		// 1.
		click(find(dieta, dieta.getString(R.string.dietafav)));
		assertEquals(dieta.getString(R.string.guardadofav), ShadowToast.getTextOfLatestToast());
		assertNotNull(find(dieta, dieta.getString(R.string.dietaborrfav)));
		shadowOf(list).clickMenuItem(2);
		ListaFavoritas favoritas = open(ListaFavoritas.class, next());
		assertEquals(1, ((ListView) favoritas.findViewById(R.id.listview)).getCount());
		DietaVer again = tap(favoritas, "Dieta Detox");
		click(find(again, again.getString(R.string.dietaborrfav)));
		assertEquals(dieta.getString(R.string.borradofav), ShadowToast.getTextOfLatestToast());
		assertNotNull(find(again, again.getString(R.string.dietafav)));
		// count appends its argument after "from", so a where clause can ride along with the table
		// name.
		assertEquals(0, count("dietas_basico where favoritos = 1"));
	}

	@Test
	public void upAndBackFromADietReturnToTheListItCameFrom() throws Exception {
		ListaDietas list = list();
		DietaVer dieta = tap(list, "Dieta Detox");
		// Up from a diet started from the list finishes it and starts ListaDietas. Back from a
		// diet started from favourites starts ListaFavoritas, so each returns to the list it came
		// from.
		shadowOf(dieta).clickMenuItem(android.R.id.home);
		assertTrue(dieta.isFinishing());
		open(ListaDietas.class, next());
		click(find(tap(list, "Dieta Detox"), list.getString(R.string.dietafav)));
		shadowOf(list).clickMenuItem(2);
		ListaFavoritas favoritas = open(ListaFavoritas.class, next());
		dieta = tap(favoritas, "Dieta Detox");
		dieta.onBackPressed();
		open(ListaFavoritas.class, next());
	}

	@Test
	public void selectingADietStartsItTodayAndHomeShowsDayOne() throws Exception {
		// A diet already under way with a stored weight is set up first, to check that choosing
		// another diet replaces it and empties pesos.
		currentDiet("Dieta Express", 1);
		weights("80");
		DietaVer dieta = tap(list(), "Dieta Detox");
		click(find(dieta, dieta.getString(R.string.selecdietabtn)));
		// Two dialogs follow each other: the confirmation, then "Avisos comidas". The positive
		// answer on the second opens PopUpNotifications.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Avisos comidas", shadowOf(alert()).getTitle().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		open(PopUpNotifications.class, next());
		// fechainicio uses the dd/MM/yyyy format that currentDiet writes, set to today's date.
		assertEquals(1, count("dietaactual where nombredieta = 'Dieta Detox' and fechainicio = '"
				+ new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + "'"));
		assertEquals(0, count("pesos"));
		MainActivity home = home();
		// Home then shows day 1 of 3 and the content of that day.
		assertEquals(home.getString(R.string.hoydia) + " 1/3)", text(home, R.id.diadieta));
		assertFalse(text(home, R.id.cenacontent).isEmpty());
	}
}

/*
 * Tests the shopping list of the current diet. There is one checkbox per ingredient, with view ids
 * 1 to n. Ticks are written to the listacompra table when the screen stops and are read back when
 * it is built again. The tests also cover the message shown when no diet is current, sending the
 * list by mail or falling back to a toast, and the SendCompra share screen.
 */
package com.solnevia.appdietas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ShoppingListTest extends AppTest {

	/** Opens the shopping list from the current diet's day view. */
	private ActivityController<ListaCompraDietas> shoppingList() throws Exception {
		home();
		currentDiet("Dieta Detox", 0);
		click(home().findViewById(R.id.btnlistacompra));
		Intent intent = next();
		assertEquals(ListaCompraDietas.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ListaCompraDietas.class, intent).setup();
	}

	@Test
	public void theListHasACheckboxPerIngredientAndKeepsTheTicks() throws Exception {
		ActivityController<ListaCompraDietas> controller = shoppingList();
		ListaCompraDietas lista = controller.get();
		// n counts the ingredients after splitting on commas; with 12 ingredients, ids 1 to 12
		// exist and 13 does not.
		int n = detox("ingredientes", 1).split(",").length;
		assertNotNull(lista.findViewById(n));
		assertNull(lista.findViewById(n + 1));
		((CheckBox) lista.findViewById(2)).setChecked(true);
		// Stopping the screen is what writes the ticks.
		controller.pause().stop();
		assertEquals(1, count("listacompra where _id = 2 and compradook = '1'"));
		// A tick changed back after a save is saved too.
		controller.restart().resume();
		((CheckBox) lista.findViewById(2)).setChecked(false);
		controller.pause().stop();
		assertEquals(0, count("listacompra where _id = 2 and compradook = '1'"));
		controller.restart().resume();
		((CheckBox) lista.findViewById(2)).setChecked(true);
		controller.pause().stop();
		assertEquals(1, count("listacompra where _id = 2 and compradook = '1'"));
		// A new activity with no intent must rebuild the ticks from the table.
		ListaCompraDietas again = Robolectric.buildActivity(ListaCompraDietas.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(2)).isChecked());
		assertFalse(((CheckBox) again.findViewById(1)).isChecked());
		// Saving three times still leaves one row per ingredient.
		assertEquals(n, count("listacompra"));
	}

	@Test
	public void withNoCurrentDietAMessageSaysSo() throws Exception {
		home();
		ListaCompraDietas lista = Robolectric.buildActivity(ListaCompraDietas.class).setup().get();
		assertNotNull(find(lista, lista.getString(R.string.ningunadieta)));
	}

	@Test
	public void theListIsSentByMailOrAToastSaysThereIsNoMailApp() throws Exception {
		ListaCompraDietas lista = shoppingList().get();
		// Menu item 9999 sends the list by mail.
		shadowOf(lista).clickMenuItem(9999);
		Intent mail = next();
		assertEquals("message/rfc822", mail.getType());
		// The mail body is the ingredient string with a period added.
		assertEquals(detox("ingredientes", 1) + ".", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Dieta Detox"));
		// From here on, the shadow throws when no activity can take an intent, so the second send
		// finds no mail app and shows the toast.
		shadowOf(app).checkActivities(true);
		shadowOf(lista).clickMenuItem(9999);
		assertEquals(lista.getString(R.string.nohayappcorreo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendCompraSharesTheSubjectAndBackReturnsToTheList() throws Exception {
		home();
		// Creating SendCompra already fires the share intent.
		SendCompra send = Robolectric.buildActivity(SendCompra.class).setup().get();
		Intent share = next();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(send.getString(R.string.enviarcompra), share.getStringExtra(Intent.EXTRA_SUBJECT));
		send.onBackPressed();
		// Back both finishes SendCompra and opens the list again.
		assertTrue(send.isFinishing());
		assertEquals(ListaCompraDietas.class.getName(), next().getComponent().getClassName());
	}
}

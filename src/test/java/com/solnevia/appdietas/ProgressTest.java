/*
 * Checks the progress screen and weight registration. Weights are seeded into pesos by day index,
 * the screen is opened from home's graph button, and its summary text is checked for zero, one and
 * two weights. Weights entered through the popups of either screen are stored at most once a day,
 * and registering one redraws the graph. GraphView is drawn into a bitmap canvas whose recorded
 * rects and texts are counted.
 */
package com.solnevia.appdietas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

public class ProgressTest extends AppTest {

	/** Opens the progress screen from the day view of a diet in its second day. */
	private TuProgresoDietas progress(String... pesos) throws Exception {
		home();
		// A start 1 day ago puts the diet on its second day, passed as diadieta 1 since days count
		// from 0.
		currentDiet("Dieta Detox", 1);
		weights(pesos);
		click(home().findViewById(R.id.graficos));
		Intent intent = next();
		assertEquals(1, intent.getIntExtra("diadieta", -1));
		return open(TuProgresoDietas.class, intent);
	}

	@Test
	public void withNoWeightItRemindsToRegisterOne() throws Exception {
		TuProgresoDietas progreso = progress();
		// With no weight the screen shows nuncaregistrado, asks through an alert to register one,
		// and hides the share button.
		assertEquals(progreso.getString(R.string.nuncaregistrado), text(progreso, R.id.avisopuntosgrafico));
		assertEquals(progreso.getString(R.string.recuerdaguardar), shadowOf(alert()).getTitle().toString());
		assertEquals(View.INVISIBLE, progreso.findViewById(R.id.compartirbajada).getVisibility());
	}

	@Test
	public void oneWeightIsShownAsTheInitialWeight() throws Exception {
		TuProgresoDietas progreso = progress("80");
		// A single weight is shown as the initial one with one decimal and a trailing space.
		assertEquals(progreso.getString(R.string.tupesoiniciales) + " 80.0 ", text(progreso, R.id.avisopuntosgrafico));
	}

	@Test
	public void twoWeightsShowTheLossWhichCanBeShared() throws Exception {
		TuProgresoDietas progreso = progress("80", "77.5");
		// 80 - 77.5 gives the 2.5 shown, and the shared text repeats it with the diet name in
		// quotes.
		assertEquals(progreso.getString(R.string.muybienhasbajado) + " 2.5! ", text(progreso, R.id.avisopuntosgrafico));
		click(progreso.findViewById(R.id.compartirbajada));
		Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
		String texto = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(texto.startsWith(progreso.getString(R.string.hebajado) + " 2.5!"));
		assertTrue(texto.contains("\"Dieta Detox\""));
	}

	/** Types peso in the weight popup that intent opens and saves it. */
	private <T extends Activity> void register(Class<T> popup, Intent intent, String peso) {
		// The popup is built from the intent the register button started, so it stores the weight
		// for the day that intent carries.
		T activity = Robolectric.buildActivity(popup, intent).setup().get();
		((EditText) activity.findViewById(R.id.pesoin)).setText(peso);
		click(activity.findViewById(R.id.btnregistrarpeso));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aWeightFromTheProgressScreenIsStoredOnceADayAndRedrawsTheGraph() throws Exception {
		TuProgresoDietas progreso = progress();
		click(progreso.findViewById(R.id.btnpgprogregistrarpeso));
		Intent intent = next();
		GraphView before = TuProgresoDietas.graphView;
		register(PopUpRegistrarPeso.class, intent, "");
		// An empty weight is rejected with a toast and nothing is stored.
		assertEquals(progreso.getString(R.string.pesotieneqsermayorq0), ShadowToast.getTextOfLatestToast());
		register(PopUpRegistrarPeso.class, intent, "80");
		assertEquals(progreso.getString(R.string.pesoguardadook), ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("pesos where dia = 1 and peso = '80'"));
		// After saving, the text is rewritten in place and ends in "." instead of the trailing
		// space of the first load.
		assertEquals(progreso.getString(R.string.tupesoiniciales) + " 80.0.", text(progreso, R.id.avisopuntosgrafico));
		LinearLayout graph = (LinearLayout) progreso.findViewById(R.id.graph);
		assertEquals(1, graph.getChildCount());
		// The graph layout holds one child, a GraphView other than the one the screen kept before
		// saving, so the graph was rebuilt.
		assertNotSame(before, graph.getChildAt(0));
		register(PopUpRegistrarPeso.class, intent, "79");
		// A second weight on the same day is refused and the table keeps one row.
		assertEquals(progreso.getString(R.string.pesoyaguardado), ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("pesos"));
	}

	@Test
	public void aHigherWeightRegisteredSinceOpeningIsTheLossShared() throws Exception {
		home();
		currentDiet("Dieta Detox", 2);
		weights("80", "77.5");
		click(home().findViewById(R.id.graficos));
		TuProgresoDietas progreso = open(TuProgresoDietas.class, next());
		click(progreso.findViewById(R.id.btnpgprogregistrarpeso));
		register(PopUpRegistrarPeso.class, next(), "79");
		// Weights 80 and 77.5, then 79 for day 2, give a loss of 1.0. The latest weight is
		// compared with the first, not the lowest.
		assertEquals(progreso.getString(R.string.muybienhasbajado) + " 1.0! ", text(progreso, R.id.avisopuntosgrafico));
		click(progreso.findViewById(R.id.compartirbajada));
		Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(progreso.getString(R.string.hebajado) + " 1.0!"));
	}

	@Test
	public void aWeightFromHomeFollowsTheSameRules() throws Exception {
		home();
		// A start today makes the home popup store its weight under day 0.
		currentDiet("Dieta Detox", 0);
		MainActivity home = home();
		click(home.findViewById(R.id.btnregistrarpeso));
		Intent intent = next();
		register(PopUpRegistrarPesoInicio.class, intent, "");
		assertEquals(home.getString(R.string.pesotieneqsermayorq0), ShadowToast.getTextOfLatestToast());
		register(PopUpRegistrarPesoInicio.class, intent, "80");
		assertEquals(home.getString(R.string.pesoguardadook), ShadowToast.getTextOfLatestToast());
		register(PopUpRegistrarPesoInicio.class, intent, "79");
		assertEquals(home.getString(R.string.pesoyaguardado), ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("pesos where dia = 0 and peso = '80'"));
		assertEquals(1, count("pesos"));
	}

	@Test
	public void theGraphDrawsBarsInProportionWithTheirLabels() {
		// With max 80, the bars for 80, 40 and 0 are full, half and zero height. The empty third
		// label is still drawn.
		GraphView graph = new GraphView(app, new float[] {80, 40, 0}, "Peso", new String[] {"Día 1", "Día 2", ""},
				new String[] {"80", "60", "40", "20", "0"}, GraphView.BAR);
		// layout gives the view its 400 by 300 size, so getWidth and getHeight are not zero when
		// draw calls onDraw.
		graph.layout(0, 0, 400, 300);
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		graph.draw(canvas);
		ShadowLegacyCanvas shadow = Shadow.extract(canvas);
		// The zero-valued bar is still drawn because max is above 0, so three rects are recorded.
		assertEquals(3, shadow.getRectPaintHistoryCount());
		float first = shadow.getDrawnRect(0).bottom - shadow.getDrawnRect(0).top;
		float second = shadow.getDrawnRect(1).bottom - shadow.getDrawnRect(1).top;
		assertTrue(first > 0);
		assertEquals(first / 2, second, 0.01f);
		assertEquals(0, shadow.getDrawnRect(2).bottom - shadow.getDrawnRect(2).top, 0.01f);
		assertEquals(shadow.getDrawnRect(0).bottom, shadow.getDrawnRect(1).bottom, 0.01f);
		// 1 title, 5 vertical labels and 3 horizontal labels are drawn, the title first.
		assertEquals(1 + 5 + 3, shadow.getTextHistoryCount());
		assertEquals("Peso", shadow.getDrawnTextEvent(0).text);
	}
}

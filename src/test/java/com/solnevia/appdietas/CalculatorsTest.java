/*
 * Checks the three calculator screens and the chooser that opens them. Each check types into
 * EditTexts, sets spinner positions, presses the calculate button and compares the result TextView
 * with a resource string joined to the computed figure. Unit mismatches between the height
 * spinners give the units error text plus a space. An empty field gives the bare text "Error".
 */
package com.solnevia.appdietas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class CalculatorsTest extends AppTest {

	private static void type(Activity calc, int id, String value) {
		((EditText) calc.findViewById(id)).setText(value);
	}

	private static void pick(Activity calc, int spinner, int position) {
		((Spinner) calc.findViewById(spinner)).setSelection(position);
	}

	private static String calculate(Activity calc, int button, int result) {
		click(calc.findViewById(button));
		// click idles the main looper before the result is read, so any work the button posts has
		// already run.
		return text(calc, result);
	}

	@Test
	public void theChooserOpensEachCalculator() throws Exception {
		// The menu item with id 10 opens the chooser. The same intent is reopened for each
		// calculator because every button finishes the chooser.
		shadowOf(home()).clickMenuItem(10);
		Intent intent = next();
		Class<?>[] calculators = {PopUpCalculadoraPesoIdeal.class, PopUpCalculadoraCalorias.class, PopUpCalculadoraIMC.class};
		for (int i = 0; i < 3; i++) {
			PopUpSelCalc chooser = open(PopUpSelCalc.class, intent);
			List<TextView> buttons = texts(chooser.findViewById(android.R.id.content));
			// Index i + 1 skips the first text under the content view, so the next three texts
			// match the calculators array in order.
			click(buttons.get(i + 1));
			assertTrue(chooser.isFinishing());
			assertEquals(calculators[i].getName(), next().getComponent().getClassName());
		}
	}

	@Test
	public void idealWeightByLorenzInEitherUnitsAndItsErrors() throws Exception {
		home();
		Activity calc = Robolectric.buildActivity(PopUpCalculadoraPesoIdeal.class).setup().get();
		String tupeso = calc.getString(R.string.tupeso);
		type(calc, R.id.m_in, "1");
		type(calc, R.id.cm_in, "80");
		assertEquals(tupeso + " 72.5 kg", calculate(calc, R.id.btncalcpeso, R.id.resultadopeso));
		pick(calc, R.id.spsexopesoideal, 1);
		// The second sex position gives 65.25 kg, which is exactly 0.9 of the 72.5 kg given by the
		// first for 1 m 80 cm.
		assertEquals(tupeso + " 65.25 kg", calculate(calc, R.id.btncalcpeso, R.id.resultadopeso));
		pick(calc, R.id.sp1height, 1);
		// Changing only the first height spinner leaves the two height units disagreeing, which
		// gives the units error instead of a weight.
		assertEquals(calc.getString(R.string.errorunidadesaltura) + " ", calculate(calc, R.id.btncalcpeso, R.id.resultadopeso));
		pick(calc, R.id.sp2height, 1);
		pick(calc, R.id.spsexopesoideal, 0);
		type(calc, R.id.m_in, "5");
		type(calc, R.id.cm_in, "10");
		// With both height spinners on their second position, 5 and 10 are read in the other unit
		// and the result is given in lb.
		assertEquals(tupeso + " 156.1 lb", calculate(calc, R.id.btncalcpeso, R.id.resultadopeso));
		type(calc, R.id.cm_in, "");
		assertEquals("Error", calculate(calc, R.id.btncalcpeso, R.id.resultadopeso));
	}

	@Test
	public void dailyCaloriesByActivityAndItsErrors() throws Exception {
		home();
		Activity calc = Robolectric.buildActivity(PopUpCalculadoraCalorias.class).setup().get();
		type(calc, R.id.m_in_ci, "1");
		type(calc, R.id.cm_in_ci, "75");
		type(calc, R.id.weight_ci, "70");
		type(calc, R.id.age_ci, "30");
		String tucons = calc.getString(R.string.tucons);
		String caldia = calc.getString(R.string.caldia);
		assertEquals(tucons + " 1702.04 " + caldia, calculate(calc, R.id.btncalcular_ci, R.id.resultado_ci));
		pick(calc, R.id.spphysicalactivity_ci, 2);
		// Activity position 2 raises the same person's daily figure from 1702.04 to 2382.85.
		assertEquals(tucons + " 2382.85 " + caldia, calculate(calc, R.id.btncalcular_ci, R.id.resultado_ci));
		pick(calc, R.id.sp2height_ci, 1);
		assertEquals(calc.getString(R.string.errorunidadesaltura) + " ", calculate(calc, R.id.btncalcular_ci, R.id.resultado_ci));
		pick(calc, R.id.sp2height_ci, 0);
		type(calc, R.id.age_ci, "");
		assertEquals("Error", calculate(calc, R.id.btncalcular_ci, R.id.resultado_ci));
	}

	@Test
	public void bmiWithItsCategoryAndItsErrors() throws Exception {
		home();
		Activity calc = Robolectric.buildActivity(PopUpCalculadoraIMC.class).setup().get();
		type(calc, R.id.m_in_bmi, "1");
		type(calc, R.id.cm_in_bmi, "75");
		type(calc, R.id.peso_bmi, "70");
		// 70 / 1.75² is 22.857..., shown as 22.8 and followed by the category on a new line.
		assertEquals(calc.getString(R.string.resimc) + " 22.8. \n" + calc.getString(R.string.pesonormal),
				calculate(calc, R.id.btncalc_bmi, R.id.resultadopeso));
		type(calc, R.id.peso_bmi, "100");
		// 100 / 1.75² is about 32.65. Only the category text at the end is checked.
		assertTrue(calculate(calc, R.id.btncalc_bmi, R.id.resultadopeso).endsWith(calc.getString(R.string.obesidad)));
		pick(calc, R.id.sp1height_bmi, 1);
		assertEquals(calc.getString(R.string.errorunidadesaltura) + " ", calculate(calc, R.id.btncalc_bmi, R.id.resultadopeso));
		type(calc, R.id.peso_bmi, "");
		assertEquals("Error", calculate(calc, R.id.btncalc_bmi, R.id.resultadopeso));
	}
}

/*
 * Computes body mass index in a window without a title bar. onCreate binds the layout, fills three
 * unit spinners from string arrays and registers a button listener. Each click parses the two-part
 * height and the weight, converts the weight to kilograms and the height to centimetres according
 * to the selected units, and divides kilograms by metres squared. It then writes the value and a
 * category label into the result view, and any exception shows a red "Error" instead.
 */
package com.solnevia.appdietas;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class PopUpCalculadoraIMC extends Activity
{
	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, because the platform rejects
		// window features once the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.calcbmi);
		TextView resultadobmi = (TextView) findViewById(R.id.resultadopeso);
		
		final EditText m_in = (EditText) findViewById(R.id.m_in_bmi);
		final EditText cm_in = (EditText) findViewById(R.id.cm_in_bmi);
		EditText peso_in = (EditText) findViewById(R.id.peso_bmi);
		
		Button btnaceptar = (Button) findViewById(R.id.btncalc_bmi);
		
		Spinner sp1_h = (Spinner) findViewById(R.id.sp1height_bmi);
		ArrayAdapter<String> sp1_he_oArrayAdapter = new ArrayAdapter<String>(
		this, android.R.layout.simple_spinner_item, getResources()
		.getStringArray(R.array.sp1_height));
		sp1_h.setAdapter(sp1_he_oArrayAdapter);
		
		Spinner sp2_h = (Spinner) findViewById(R.id.sp2height_bmi);
		ArrayAdapter<String> sp2_he_oArrayAdapter = new ArrayAdapter<String>(
		this, android.R.layout.simple_spinner_item, getResources()
		.getStringArray(R.array.sp2_height));
		sp2_h.setAdapter(sp2_he_oArrayAdapter);
		
		Spinner sp_lb_kg = (Spinner) findViewById(R.id.splb_kg_bmi);
		ArrayAdapter<String> splb_kg_bmi_oArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.lb_kg));
		sp_lb_kg.setAdapter(splb_kg_bmi_oArrayAdapter);
		
		
		btnaceptar.setOnClickListener(new View.OnClickListener()
		{
			// These listener fields keep their values between clicks, but each is reassigned on a
			// click before it is read.
			double peso, height_in_cm,imc;
			int input_2,input_1;
			
			public void onClick(View v)
			{
				try
				{
					
				
				// Both height fields must hold whole numbers; empty or non-numeric text throws
				// NumberFormatException, which ends in the catch block below.
				input_2 = Integer.parseInt(cm_in.getText().toString());
				input_1 = Integer.parseInt(m_in.getText().toString());
				
				// Any weight label other than "kg" is treated as pounds and divided by 2.2, so 154
				// lb becomes 70 kg.
				if(sp_lb_kg.getItemAtPosition(sp_lb_kg.getSelectedItemPosition()).toString().equalsIgnoreCase("kg"))
				{
					peso = Double.parseDouble(peso_in.getText().toString());
				}
				else
				{
					peso = Double.parseDouble(peso_in.getText().toString())/2.2;
				}
				// Only the pairs m with cm and ft with in are accepted; a mixed pair such as m
				// with in falls through to the unit error message.
				if(sp1_h.getItemAtPosition(sp1_h.getSelectedItemPosition()).toString().equalsIgnoreCase("m") && sp2_h.getItemAtPosition(sp2_h.getSelectedItemPosition()).toString().equalsIgnoreCase("cm"))
				{
					// For example, 1 m and 75 cm give 175 cm, and with 70 kg the index is 70 /
					// (1.75 * 1.75), about 22.857, which lands in the normal band.
					height_in_cm = (input_1*100) + input_2;
					//Acá comienza los calculos generales
					imc = peso/((height_in_cm/100) * (height_in_cm/100)); 
					
					// The bands are tested from highest down, so the first match wins: exactly 40
					// falls in the above-30 band and exactly 30 falls in the 25-and-up band.
					if (imc > 40) 
							{
								// substring(0, 4) cuts the text of the double without rounding, so
								// 22.857142... is shown as 22.8.
								resultadobmi.setText(getString(R.string.resimc)+" "+Double.toString(imc).substring(0, 4)+". \n"+getString(R.string.obesidadmorbida)+"");
							}
					else if(imc > 30) 
							{
								resultadobmi.setText(getString(R.string.resimc)+" "+Double.toString(imc).substring(0, 4)+". \n"+getString(R.string.obesidad)+"");
							}
					else if(imc >= 25) 
							{
								resultadobmi.setText(getString(R.string.resimc)+" "+Double.toString(imc).substring(0, 4)+". \n"+getString(R.string.sobrepeso)+"");
							}
					else if(imc > 18.1) 
							{
								resultadobmi.setText(getString(R.string.resimc)+" "+Double.toString(imc).substring(0, 4)+". \n"+getString(R.string.pesonormal)+"");
							}
					else 
							{
								resultadobmi.setText(getString(R.string.resimc)+" "+Double.toString(imc).substring(0, 4)+". \n"+getString(R.string.infrapeso)+"");
							}
					resultadobmi.setTypeface(null, Typeface.BOLD);
					 resultadobmi.setTextSize( 17);
					resultadobmi.setTextColor(Color.parseColor("#000000"));
				}
				else if(sp1_h.getItemAtPosition(sp1_h.getSelectedItemPosition()).toString().equalsIgnoreCase("ft") && sp2_h.getItemAtPosition(sp2_h.getSelectedItemPosition()).toString().equalsIgnoreCase("in"))
				{
					// For example, 5 ft 9 in gives 152.4 + 22.86 = 175.26 cm.
					height_in_cm = (input_1*30.48)+(input_2*2.54);
					//Acá comienza los calculos generales
					imc = peso/((height_in_cm/100) * (height_in_cm/100)); 
					
					// These are the same bands and display steps as in the metric branch.
					if (imc > 40) 
							{
								resultadobmi.setText(getString(R.string.resimc)+" "+Double.toString(imc).substring(0, 4)+". \n"+getString(R.string.obesidadmorbida)+"");
							}
					else if(imc > 30) 
							{
								resultadobmi.setText(getString(R.string.resimc)+" "+Double.toString(imc).substring(0, 4)+". \n"+getString(R.string.obesidad)+"");
							}
					else if(imc >= 25) 
							{
								resultadobmi.setText(getString(R.string.resimc)+" "+Double.toString(imc).substring(0, 4)+". \n"+getString(R.string.sobrepeso)+"");
							}
					else if(imc > 18.1) 
							{
								resultadobmi.setText(getString(R.string.resimc)+" "+Double.toString(imc).substring(0, 4)+". \n"+getString(R.string.pesonormal)+"");
							}
					else 
							{
								resultadobmi.setText(getString(R.string.resimc)+" "+Double.toString(imc).substring(0, 4)+". \n"+getString(R.string.infrapeso)+"");
							}
					resultadobmi.setTypeface(null, Typeface.BOLD);
					 resultadobmi.setTextSize( 17);
					resultadobmi.setTextColor(Color.parseColor("#000000"));
				}
				else
				{
					// Only the text and colour change here; the bold typeface and size from an
					// earlier result stay in place.
					resultadobmi.setText(getString(R.string.errorunidadesaltura)+" ");
					resultadobmi.setTextColor
					(Color.parseColor("#FF0000"));
				}
				}
				catch (Exception ex) 
				{
					// This reports any failure with a fixed "Error" text rather than a string
					// resource.
					resultadobmi.setText("Error");
					resultadobmi.setTextColor(Color.parseColor("#FF0000"));
				}
			}
		});
	}
}

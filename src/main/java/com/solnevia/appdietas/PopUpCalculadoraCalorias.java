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

/**
 * Title-less screen that estimates daily calories from height, weight, age, sex and activity
 * level.
 */
public class PopUpCalculadoraCalorias extends Activity
{
	@SuppressWarnings({ "unused", "deprecation" })
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.calccalintake);
		
		Button btnaceptar = (Button) findViewById(R.id.btncalcular_ci);
		TextView resultadoci = (TextView) findViewById(R.id.resultado_ci);
		Spinner sp1_h = (Spinner) findViewById(R.id.sp1height_ci);
		ArrayAdapter<String> sp1_he_oArrayAdapter = new ArrayAdapter<String>(
		this, android.R.layout.simple_spinner_item, getResources()
		.getStringArray(R.array.sp1_height));
		
		sp1_h.setAdapter(sp1_he_oArrayAdapter);
		
		Spinner sp2_h = (Spinner) findViewById(R.id.sp2height_ci);
		
		ArrayAdapter<String> sp2_he_oArrayAdapter = new ArrayAdapter<String>(
		this, android.R.layout.simple_spinner_item, getResources()
		.getStringArray(R.array.sp2_height));
		
		sp2_h.setAdapter(sp2_he_oArrayAdapter);	
		
		Spinner sp3_sexo = (Spinner) findViewById(R.id.spsexo_ci);
		
		ArrayAdapter<String> sp_sexopesoid_oArrayAdapter = new ArrayAdapter<String>(
		this, android.R.layout.simple_spinner_item, getResources()
		.getStringArray(R.array.sexoarray));
		
		sp3_sexo.setAdapter(sp_sexopesoid_oArrayAdapter);	
		
		Spinner sp_pa = (Spinner) findViewById(R.id.spphysicalactivity_ci);
		
		ArrayAdapter<String> sp_pa_ArrayAdapter = new ArrayAdapter<String>(
		this, android.R.layout.simple_spinner_item, getResources()
		.getStringArray(R.array.actfisicaarray));
		
		sp_pa.setAdapter(sp_pa_ArrayAdapter);	
		
		Spinner spweight_ci = (Spinner) findViewById(R.id.spweight_ci);
		
		ArrayAdapter<String> sp_we_ArrayAdapter = new ArrayAdapter<String>(
		this, android.R.layout.simple_spinner_item, getResources()
		.getStringArray(R.array.lb_kg));
		
		spweight_ci.setAdapter(sp_we_ArrayAdapter);
		
		final EditText m_in = (EditText) findViewById(R.id.m_in_ci);
		final EditText cm_in = (EditText) findViewById(R.id.cm_in_ci);
		EditText edad_in = (EditText) findViewById(R.id.age_ci);
		EditText peso_in = (EditText) findViewById(R.id.weight_ci);
		
		btnaceptar.setOnClickListener(new View.OnClickListener()
		{
			double peso, calorias,caloriastmp, height_in_cm,peso_kg;
			Integer edad;
			int input_2,input_1;
			public void onClick(View v)
			{
				try
				{
					
					
				// An empty or non-numeric box makes parseInt throw, and the catch shows "Error".
				// Both height boxes need a number, even when one part is 0.
				input_2 = Integer.parseInt(cm_in.getText().toString());
				input_1 = Integer.parseInt(m_in.getText().toString());
				// Only the unit pairs m+cm and ft+in are accepted. Any other pair shows
				// errorunidadesaltura and stops. Example: 1 m and 75 cm give 175 cm.
				if(sp1_h.getItemAtPosition(sp1_h.getSelectedItemPosition()).toString().equalsIgnoreCase("m") && sp2_h.getItemAtPosition(sp2_h.getSelectedItemPosition()).toString().equalsIgnoreCase("cm"))
				{
					height_in_cm = (input_1*100) + input_2;
				}
				else if(sp1_h.getItemAtPosition(sp1_h.getSelectedItemPosition()).toString().equalsIgnoreCase("ft") && sp2_h.getItemAtPosition(sp2_h.getSelectedItemPosition()).toString().equalsIgnoreCase("in"))
				{
					// Example: 5 ft 9 in = 152.4 + 22.86 = 175.26 cm.
					height_in_cm = (input_1*30.48)+(input_2*2.54);
				}
				else
				{
					resultadoci.setText(getString(R.string.errorunidadesaltura)+" ");
					resultadoci.setTextColor
					(Color.parseColor("#FF0000"));
					return;
				}				
				edad = Integer.parseInt(edad_in.getText().toString());
				
				if(spweight_ci.getItemAtPosition(spweight_ci.getSelectedItemPosition()).toString().equalsIgnoreCase("kg"))
				{
					peso_kg = Double.parseDouble(peso_in.getText().toString());
				}
				else if(spweight_ci.getItemAtPosition(spweight_ci.getSelectedItemPosition()).toString().equalsIgnoreCase("lb"))
				{
					// Pounds are divided by 2.2: 154 lb becomes 70 kg.
					peso_kg = Double.parseDouble(peso_in.getText().toString())/2.2;
				}
				
				// Only the label "hombre" or "man" (any case) selects this formula. Every other
				// label uses the second formula.
				if(sp3_sexo.getItemAtPosition(sp3_sexo.getSelectedItemPosition()).toString().equalsIgnoreCase("hombre") || sp3_sexo.getItemAtPosition(sp3_sexo.getSelectedItemPosition()).toString().equalsIgnoreCase("man")) 
						//en hombres la cantidad de calorías quemadas en llanura por
						//día se podrá calcular de la siguiente manera
						//(peso(kg) x 13,7516 + estatura(cm) x 5,0033 –
						//edad x 6,755) + 66,473 = calorías por día.
				{
					// Example: 70 kg, 175 cm, 30 years gives 66.473 + 962.64 + 875.5775 - 202.65 =
					// 1702.0405.
					calorias = (66.473+(13.752*peso_kg)+(5.0033*height_in_cm)-(6.755*edad));
				}
				else //En mujeres la cantidad de calorías quemadas en llanura
						// por día depende del peso del estado físico y de la edad 
						//y se puede calcular así:
						//(peso(kg) x 9,463 + altura(cm) x 1,8496 –
						// edad x 4,6756) + 655,0955 = calorías por día.
				{
					// Example: 60 kg, 165 cm, 30 years gives 655.0955 + 567.78 + 305.184 - 140.268
					// = 1386.7915.
					calorias = (655.0955+(9.463*peso_kg)+(1.8496*height_in_cm)-(4.6756*edad));
				}
				
				// Each check accepts the Spanish or the English label. Only one label can match,
				// so at most one factor applies, and an unmatched label leaves the base value as
				// is. Example: 1702.0405 × 1.4 = 2382.8567.
				if(sp_pa.getItemAtPosition(sp_pa.getSelectedItemPosition()).toString().equalsIgnoreCase("nada") || sp_pa.getItemAtPosition(sp_pa.getSelectedItemPosition()).toString().equalsIgnoreCase("No phisical activity")) // cuando no hay nada actividad fisica se multiplica por un factor de 1
				{
					caloriastmp=calorias;
					calorias=caloriastmp*1.0;
				}
				if(sp_pa.getItemAtPosition(sp_pa.getSelectedItemPosition()).toString().equalsIgnoreCase("muy poca") || sp_pa.getItemAtPosition(sp_pa.getSelectedItemPosition()).toString().equalsIgnoreCase("Low level of activity")) // con muy poca actividad fisica se multiplica por un factor de 1,2
				{
					caloriastmp=calorias;
					calorias=caloriastmp*1.2;
				}
				if(sp_pa.getItemAtPosition(sp_pa.getSelectedItemPosition()).toString().equalsIgnoreCase("actividad media") || sp_pa.getItemAtPosition(sp_pa.getSelectedItemPosition()).toString().equalsIgnoreCase("Medium level of activity")) // con actividad media se multiplica por un factor de 1,4
				{
					caloriastmp=calorias;
					calorias=caloriastmp*1.4;
				}
				if(sp_pa.getItemAtPosition(sp_pa.getSelectedItemPosition()).toString().equalsIgnoreCase("actividad alta") || sp_pa.getItemAtPosition(sp_pa.getSelectedItemPosition()).toString().equalsIgnoreCase("High level of activity")) // con actividad alta se multiplica por un factor de 1,6
				{
					caloriastmp=calorias;
					calorias=caloriastmp*1.6;
				}
				if(sp_pa.getItemAtPosition(sp_pa.getSelectedItemPosition()).toString().equalsIgnoreCase("actividad extrema") || sp_pa.getItemAtPosition(sp_pa.getSelectedItemPosition()).toString().equalsIgnoreCase("Extrem level of activity")) // con actividad extrema se multiplica por un factor de 1,8
				{
					caloriastmp=calorias;
					calorias=caloriastmp*1.8;
				}
				
				// substring(0, 7) cuts instead of rounding: 2382.8567 shows as "2382.85". Text
				// shorter than 7 characters throws, and the catch shows "Error".
				resultadoci.setText(getString(R.string.tucons)+" "+Double.toString(calorias).substring(0, 7)+" "+getString(R.string.caldia));
				resultadoci.setTypeface(null, Typeface.BOLD);
				resultadoci.setTextColor(Color.parseColor("#000000"));
				}
				catch (Exception ex) 
				{
					// Any parse or substring failure in the block ends here.
					resultadoci.setText("Error");
					resultadoci.setTextColor(Color.parseColor("#FF0000"));
				}
			}
		});
	}
}

/*
 * Shows an ideal body weight calculator. Two unit spinners, a sex spinner and two whole-number
 * fields feed a click listener on one button. On each click the listener parses both fields and
 * converts the height to centimetres for the chosen unit pair (m with cm, or ft with in). It then
 * applies a linear formula chosen by sex and writes the weight, cut to five characters, in kg or
 * lb. A mixed unit pair shows a unit error in red, and any exception shows "Error" in red.
 */
package com.solnevia.appdietas;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class PopUpCalculadoraPesoIdeal extends Activity {
	
	
	private TextView resultadopeso;

	
	private LinearLayout linearLayout ;
	private LinearLayout.LayoutParams lp;
	private LinearLayout.LayoutParams lpwrapcontent;
	private LinearLayout linearLayoutHor; //Layout para colocar las UI horizontal
	private LinearLayout linearLayoutHor2;
	private LinearLayout linearLayoutHor3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 linearLayout=new LinearLayout(this);
		 linearLayout.setOrientation(LinearLayout.VERTICAL);
		
			  // The content view must be set before the findViewById calls below, or they would
			  // find no views.
			  setContentView(R.layout.calcpesoideal);
			  lp= new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
		                LayoutParams.WRAP_CONTENT);
			  lpwrapcontent= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                LayoutParams.WRAP_CONTENT);
				
	    
	    // Spinners
	    
	    final Spinner sp1_h = (Spinner) findViewById(R.id.sp1height);
	    // The listener matches the selected text of this spinner and the next one against "m",
	    // "cm", "ft" and "in", ignoring case. Array entries with other text always fall through to
	    // the unit error.
	    ArrayAdapter<String> sp1_he_oArrayAdapter=new ArrayAdapter<String>(this,
	    android.R.layout.simple_spinner_item,
	    getResources().getStringArray(R.array.sp1_height));
	    sp1_h.setAdapter(sp1_he_oArrayAdapter); 


	    final Spinner sp2_h = (Spinner) findViewById(R.id.sp2height);
	    ArrayAdapter<String> sp2_he_oArrayAdapter=new ArrayAdapter<String>(this,
	    android.R.layout.simple_spinner_item,
	    getResources().getStringArray(R.array.sp2_height));
	    sp2_h.setAdapter(sp2_he_oArrayAdapter); 
	 
	    
	    // Only "hombre" or "man" picks the male formula; every other entry gets the female one.
	    final Spinner sp3_sexo = (Spinner) findViewById(R.id.spsexopesoideal);
	    ArrayAdapter<String> sp_sexopesoid_oArrayAdapter=new ArrayAdapter<String>(this,
	    android.R.layout.simple_spinner_item,
	    getResources().getStringArray(R.array.sexoarray));
	    sp3_sexo.setAdapter(sp_sexopesoid_oArrayAdapter);
	    
	    
	    final TextView resultadopeso=(TextView)findViewById(R.id.resultadopeso);
	    final Button btnaceptar = (Button) findViewById(R.id.btncalcpeso);
	    final EditText m_in = (EditText) findViewById(R.id.m_in);
	    final EditText cm_in = (EditText) findViewById(R.id.cm_in);
	   
	    btnaceptar.setOnClickListener(new OnClickListener() {
	             // These listener fields persist between clicks, but each click overwrites them
	             // before reading them.
	             int input_1;
	             int input_2;
	             double height_in_cm;               
	             double pesoideal;
	
	      public void onClick(View v) {           
	        try
	            {
	        // Both fields must hold integers. Empty or decimal text throws NumberFormatException
	        // and ends in the "Error" branch.
	        input_2 = Integer.parseInt(cm_in.getText().toString());
	        input_1= Integer.parseInt(m_in.getText().toString());
	        if ((sp1_h.getItemAtPosition(sp1_h.getSelectedItemPosition()).toString().equalsIgnoreCase("m")) && (sp2_h.getItemAtPosition(sp2_h.getSelectedItemPosition()).toString().equalsIgnoreCase("cm")))
	        {
	          
	        // For example, 1 m and 75 cm give 175 cm.
	        height_in_cm=input_1*100+input_2; //Pasamos las medidas a cm
	          
	        if ((sp3_sexo.getItemAtPosition(sp3_sexo.getSelectedItemPosition()).toString().equalsIgnoreCase("hombre")) || (sp3_sexo.getItemAtPosition(sp3_sexo.getSelectedItemPosition()).toString().equalsIgnoreCase("man")))
	                       {
	           // This reduces to 0.75 × cm − 62.5, so 175 cm gives 68.75 kg. The other branch
	           // gives 0.675 × 175 − 56.25 = 61.875 kg.
	           pesoideal= ((0.75*(height_in_cm/100))*100)-62.5; //Lorenz
	          
	                       }
	       else
	           {
	          pesoideal= ((0.675*(height_in_cm/100))*100)-56.25; //Lorenz
	          
	           }
	        // The value is truncated, not rounded: 61.875 becomes "61.87", while 68.75 is exactly
	        // five characters and is shown whole. Larger values lose more decimals, so 100.125
	        // becomes "100.1".
	        if (Double.toString(pesoideal).length()>5)
	        resultadopeso.setText(getString(R.string.tupeso)+" "+Double.toString(pesoideal).substring(0, 5)+" kg");
	        else
	        resultadopeso.setText(getString(R.string.tupeso)+" "+Double.toString(pesoideal)+" kg");
	        resultadopeso.setTypeface(null, Typeface.BOLD);
	        resultadopeso.setTextColor(Color.parseColor("#000000"));//Color de letras
	          }
	        else if ((sp1_h.getItemAtPosition(sp1_h.getSelectedItemPosition()).toString().equalsIgnoreCase("ft")) && (sp2_h.getItemAtPosition(sp2_h.getSelectedItemPosition()).toString().equalsIgnoreCase("in")))
	          
	         {
	        // For example, 5 ft 9 in gives 152.4 + 22.86 = 175.26 cm. The same metric formulas
	        // then apply.
	        height_in_cm=(input_1*30.48)+(input_2*2.54); //Pasamos las medidas a cm
	        
	         if ((sp3_sexo.getItemAtPosition(sp3_sexo.getSelectedItemPosition()).toString().equalsIgnoreCase("hombre")) || (sp3_sexo.getItemAtPosition(sp3_sexo.getSelectedItemPosition()).toString().equalsIgnoreCase("man")))
	             {
	         pesoideal= ((0.75*(height_in_cm/100))*100)-62.5; //Lorenz
	                       
	            }
	        else
	            {
	         pesoideal= ((0.675*(height_in_cm/100))*100)-56.25; //Lorenz
	         
	            }
	         // The formula always yields kilograms, so the imperial path converts the result to
	         // pounds afterwards. Roughly 68.9 kg comes out near 152 lb.
	         double pesoideal_lb=pesoideal* 2.20462262 ; //Pasamos de kg a lb
	         if (Double.toString(pesoideal_lb).length()>5)
	         resultadopeso.setText(getString(R.string.tupeso)+" "+Double.toString(pesoideal_lb).substring(0, 5)+" lb");
	         else
	         resultadopeso.setText(getString(R.string.tupeso)+" "+Double.toString(pesoideal_lb)+" lb");
	         resultadopeso.setTypeface(null, Typeface.BOLD);
	         resultadopeso.setTextColor(Color.parseColor("#000000"));//Color de letras
	          }
	        else
	         {
	        // This is reached when the units are mixed, such as m with in.
	        resultadopeso.setText(getString(R.string.errorunidadesaltura)+" ");
	        resultadopeso.setTextColor(Color.parseColor("#FF0000"));//Color de letras
	          }
	  
	            }
	        catch ( Exception e )
	            {
	        resultadopeso.setText("Error");
	        resultadopeso.setTextColor(Color.parseColor("#FF0000"));//Color de letras
	          }          
	
	      }
	    });
	            
	}
	
	}

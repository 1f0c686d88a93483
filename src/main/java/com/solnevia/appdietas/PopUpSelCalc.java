/*
 * Shows a title-less menu, built in code rather than from a layout, with three calculator buttons:
 * ideal weight, daily calorie consumption and body mass index. On creation it reports a screen
 * view through the shared tracker held by MainActivity. It then stacks a centred heading and the
 * three buttons in a vertical LinearLayout. Each button starts its calculator activity and
 * finishes this one, so going back from a calculator skips this menu.
 */
package com.solnevia.appdietas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

public class PopUpSelCalc extends Activity {


	private LinearLayout linearLayout;

	private LinearLayout.LayoutParams lp;
                
	private LinearLayout.LayoutParams lpwrapcontent;
	

	private  LinearLayout.LayoutParams lp2;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
        // "&t" sets the hit type and "&cd" the screen name this view is counted under;
        // MainActivity.mTracker must already exist when this activity opens.
        HashMap<String, String> hitParameters = new HashMap<String, String>();
        hitParameters.put("&t", "appview");
        hitParameters.put("&cd", "SelecCalculadoraScreen");
        MainActivity.mTracker.send(hitParameters);
		
		
		// Window features must be requested before any content is set, so this call has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(linearLayout);


		

        // Full width with natural height, used for the heading so its horizontal centring spans
        // the whole row.
        lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT               
        );        

        lpwrapcontent=new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT
        );
        
		TextView introducirdatos=new TextView(this);
		introducirdatos.setTextSize(20);
		introducirdatos.setText("        "+getString(R.string.seleccalcu)+"        ");
		introducirdatos.setTypeface(null, Typeface.BOLD);
		introducirdatos.setTextColor(getResources().getColor(R.color.blauapp));
		introducirdatos.setTextColor(getResources().getColor(R.color.grisfosclletra));
		introducirdatos.setPadding(0, 20, 0, 20);
		introducirdatos.setGravity(Gravity.CENTER_HORIZONTAL);
		introducirdatos.setTextColor(getResources().getColor(R.color.grisfosclletra2));

		linearLayout.addView(introducirdatos, lp);
		
		
		
		
		
		
		
		Button btnpesoideal=new Button(this);
		btnpesoideal.setText(getString(R.string.pesoideal));
		btnpesoideal.setTextSize(17);
		btnpesoideal.setPadding(10, 0, 0, 0);
		btnpesoideal.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		// The buttons are added without explicit parameters, so they take the default layout
		// parameters of the vertical LinearLayout.
		linearLayout.addView(btnpesoideal);
		

		
		Button btnconsumo=new Button(this);
		btnconsumo.setText(getString(R.string.conscaldia));
		btnconsumo.setTextSize(17);
		btnconsumo.setPadding(10, 0, 0, 0);
		btnconsumo.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		linearLayout.addView(btnconsumo);




		Button btnIMC=new Button(this);
		btnIMC.setText(getString(R.string.imc));
		btnIMC.setTextSize(17);
		btnIMC.setPadding(10, 0, 0, 0);
		btnIMC.setTextColor(getResources().getColor(R.color.grisfosclletra2));
		linearLayout.addView(btnIMC);

		
		
		
		btnpesoideal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(PopUpSelCalc.this,PopUpCalculadoraPesoIdeal.class));
				finish();
			}
		});
		
		
		btnconsumo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(PopUpSelCalc.this, PopUpCalculadoraCalorias.class));
				finish();
			}
		});
		
		btnIMC.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(PopUpSelCalc.this,PopUpCalculadoraIMC.class));
				finish();
			}
		});			

	}



}

/*
 * Shows the premium offer screen from the gopremium layout and wires its button to the static
 * DietaVer.gopremium, so whatever that method relies on must already be in place when the button
 * is pressed.
 */
package com.solnevia.appdietas;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockActivity;

public class PremiumDietas extends SherlockActivity{
	
	private static final int NUM_FAVORITOS=30;
	
	public static SherlockActivity ayuda;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.gopremium);


	    Button btnpremium=(Button)findViewById(R.id.btnpremium);
	    btnpremium.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				DietaVer.gopremium();
			}
		});  
		
	}

}

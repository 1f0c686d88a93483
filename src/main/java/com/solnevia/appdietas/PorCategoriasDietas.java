package com.solnevia.appdietas;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * The diet list grouped by category: the same screen as ListaDietas with its checkbox ticked,
 * ordered by category and then name. Unticking it goes back to ListaDietas.
 */
public class PorCategoriasDietas extends ListaDietas {
	public static SherlockActivity porcateg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		porcateg = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String orden() {
		return "categoria, nombre";
	}
}

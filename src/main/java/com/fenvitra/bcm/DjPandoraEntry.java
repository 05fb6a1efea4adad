/*
 * Puts DjMainActivity's class name into its own intent extra before the superclass onCreate runs,
 * so that call already sees it.
 */
package com.fenvitra.bcm;

import android.os.Bundle;

import io.dcloud.PandoraEntry;

public class DjPandoraEntry extends PandoraEntry {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("__start_from_to_class__", DjMainActivity.class.getName());
		super.onCreate(savedInstanceState);
	}
}

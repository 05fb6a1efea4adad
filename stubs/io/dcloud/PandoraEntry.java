// Stand-in for the DCloud runtime's entry activity (a host program no registry serves): it starts
// the activity named in its intent's "__start_from_to_class__" extra and finishes.
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PandoraEntry extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String target = getIntent().getStringExtra("__start_from_to_class__");
		Log.d("PandoraEntry", "start " + target);
		startActivity(new Intent().setClassName(this, target));
		finish();
	}
}

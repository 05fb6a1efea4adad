// Stand-in for the DCloud runtime's main activity (a host program no registry serves): a plain
// Activity that the app's overrides call through to.
package io.dcloud;

import android.app.Activity;

public class PandoraEntryActivity extends Activity {
}

// Stand-in for the China Mobile quick-login SDK (com.cmic.gen, bundled with ShanYan), which is not served:
// its auth page. The ShanYan stand-in always shows its own page (ShanYanOneKeyActivity), so nothing starts this one.
package com.cmic.gen.sdk.view;

import android.app.Activity;

public class GenLoginAuthActivity extends Activity {
}

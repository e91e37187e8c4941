/*
 * Activity subclass declaring no members; it runs with inherited Activity behavior.
 */
package com.zenbevia.acaide.main.setting;

import android.app.Activity;

public class MoreToolsActivity extends Activity {
}

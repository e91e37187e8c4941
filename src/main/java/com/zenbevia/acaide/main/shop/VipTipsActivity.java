/*
 * Activity subclass declaring no members, so it keeps Activity's inherited behavior.
 */
package com.zenbevia.acaide.main.shop;

import android.app.Activity;

public class VipTipsActivity extends Activity {
}

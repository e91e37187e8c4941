/*
 * An Activity subclass that adds no fields or methods, so it behaves as Activity does.
 */
package com.zenbevia.acaide.account;

import android.app.Activity;

public class ContactActivity extends Activity {
}

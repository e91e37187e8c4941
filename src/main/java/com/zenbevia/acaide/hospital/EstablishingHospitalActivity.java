/*
 * An Activity subclass that declares nothing, so it keeps Activity's default behavior unchanged.
 */
package com.zenbevia.acaide.hospital;

import android.app.Activity;

public class EstablishingHospitalActivity extends Activity {
}

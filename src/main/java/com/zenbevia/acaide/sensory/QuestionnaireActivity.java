/*
 * Activity subclass declaring no members; plain Activity behavior applies.
 */
package com.zenbevia.acaide.sensory;

import android.app.Activity;

public class QuestionnaireActivity extends Activity {
}

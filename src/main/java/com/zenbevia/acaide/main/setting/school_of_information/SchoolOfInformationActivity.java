/*
 * Activity subclass with no members; it runs plain Activity behavior.
 */
package com.zenbevia.acaide.main.setting.school_of_information;

import android.app.Activity;

public class SchoolOfInformationActivity extends Activity {
}

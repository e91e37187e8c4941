/*
 * Adds nothing to WebMainActivity, giving its behaviour a separate activity class.
 */
package com.zenbevia.web;

import com.zenbevia.acaide.main.fragment.WebMainActivity;

public class WorkWebActivity extends WebMainActivity {
}

/*
 * A subclass that adds no members, so it behaves exactly as WebMainActivity does.
 */
package com.zenbevia.work.handwash.report;

import com.zenbevia.acaide.main.fragment.WebMainActivity;

public class ReportWebViewDemo extends WebMainActivity {
}

/*
 * Shows the activity_view_test layout, with no listeners or state.
 */
package com.altetia.parking;

import android.os.Bundle;

public class ViewTestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_test);
	}
	
}

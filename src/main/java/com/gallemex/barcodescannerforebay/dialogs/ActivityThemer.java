/*
 * A dialog fragment with a plain constructor and an attachTo method that receives an activity.
 */
package com.gallemex.barcodescannerforebay.dialogs;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;

public class ActivityThemer extends AppCompatDialogFragment {

	public ActivityThemer() {
		super();
	}

	public void attachTo(AppCompatActivity activity) {
	}
}

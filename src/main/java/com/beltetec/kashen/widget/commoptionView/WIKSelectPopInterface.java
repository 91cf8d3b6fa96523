/*
 * Contract for a selector pop-up: show it, dismiss it, query it.
 */
package com.beltetec.kashen.widget.commoptionView;

import android.view.View;

public interface WIKSelectPopInterface {

	public void show(View view);

	public void dismiss();
	
	public boolean isShowing();
}

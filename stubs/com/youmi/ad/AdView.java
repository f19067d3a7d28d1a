/*
 * Stand-in for the Youmi ad SDK's ad views, which are not served: a plain solid placeholder where
 * an ad would show. A spot ad closes when it is tapped; a banner stays until it is hidden.
 */
package com.youmi.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
	public AdView(Context context, final boolean spot) {
		super(context);
		setBackgroundColor(spot ? Color.rgb(40, 110, 200) : Color.rgb(60, 170, 80));
		if (spot) {
			setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					((ViewGroup) getParent()).removeView(AdView.this);
				}
			});
		}
	}
}

package jp.valmedex.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The banner view: shows the banner of the provider chosen for this context.
 */
public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
		// The provider chosen for this context supplies the banner; this view only holds its
		// container's view.
		addView(AdManager.getInstance().getAdProvider(context).createContainer(context).getView());
	}
}

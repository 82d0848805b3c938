/*
 * Lays out the tag cloud once, on the first global layout pass seen while the cloud's laid-out
 * flag is false; later passes do nothing.
 */
package unnamed;

import android.view.ViewTreeObserver;

import it.ixdevex.jol.scube.welranix.view.TagCloudLinkView;

public class TagCloudLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final TagCloudLinkView tagCloudView;
	
	public TagCloudLayoutListener(TagCloudLinkView tagCloudLinkView) {
		this.tagCloudView = tagCloudLinkView;
	}

	@Override
	public void onGlobalLayout() {
		if (!TagCloudLinkView.isLaidOut(tagCloudView)) {
			// The flag is set before layoutTags so that layout changes caused by layoutTags don't
			// trigger another run.
			TagCloudLinkView.setLaidOut(tagCloudView, true);
			tagCloudView.layoutTags();
		}
	}
}

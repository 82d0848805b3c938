/*
 * Forwards a click on one tag to the tag cloud's select listener, passing the tag and the position
 * captured when this listener was built.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.view.TagCloudLinkView;

/**
 * Click listener for each tag of the tag cloud
 */
public class TagClickListener implements View.OnClickListener {

	final TagCloudLinkView tagCloudView;
	final DataHolder tag;
	final int index;

	public TagClickListener(TagCloudLinkView tagCloudLinkView, DataHolder tag, int index) {
		this.tagCloudView = tagCloudLinkView;
		this.tag = tag;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// With no select listener registered, the click is ignored. The index sent is the one
		// fixed at construction.
		if (TagCloudLinkView.getTagSelectListener(tagCloudView) != null)
			TagCloudLinkView.getTagSelectListener(tagCloudView).onTagSelect(this.tag, index);
	}
}

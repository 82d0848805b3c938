/*
 * Removes a tag when its delete control is clicked, then reports the tag and its index to the
 * cloud's delete listener.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.view.TagCloudLinkView;

/**
 * Click listener that removes a tag from the tag cloud
 */
public class TagDeleteClickListener implements View.OnClickListener {

	final TagCloudLinkView tagCloudView;
	final DataHolder tag;
	final int index;

	public TagDeleteClickListener(TagCloudLinkView tagCloudLinkView, DataHolder tag, int index) {
		this.tagCloudView = tagCloudLinkView;
		this.tag = tag;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// Removal happens only when a delete listener is registered; otherwise the click leaves
		// the tag in place. The tag is removed before the listener runs, so the listener sees the
		// cloud without it.
		if (TagCloudLinkView.getTagDeleteListener(tagCloudView) != null) {
			tagCloudView.removeTag(index);
			TagCloudLinkView.getTagDeleteListener(tagCloudView).onTagDelete(tag, index);
		}
	}
}

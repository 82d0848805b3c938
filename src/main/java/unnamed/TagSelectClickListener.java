package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.view.TagCloudLinkView;

/**
 * Click listener that removes a tag from the tag cloud
 */
public class TagSelectClickListener implements View.OnClickListener {

	final TagCloudLinkView tagCloudView;
	final DataHolder tag;
	final int index;

	public TagSelectClickListener(TagCloudLinkView tagCloudLinkView, DataHolder tag, int i) {
		this.tagCloudView = tagCloudLinkView;
		this.tag = tag;
		this.index = i;
	}

	@Override
	public void onClick(View v) {
		if (TagCloudLinkView.getTagDeleteListener(tagCloudView) != null) {
			DataHolder tmp = tag;
			tagCloudView.removeTag(index);
			TagCloudLinkView.getTagDeleteListener(tagCloudView).onTagDelete(tmp, index);
		}
	}
}

/*
 * Toggles a duration tag in the filter view. Selecting an unmarked tag first clears the
 * backgrounds of the duration tags and then marks this one, while selecting a marked tag unmarks
 * it. The filter listener gets the new state with false as its last argument, and the duration
 * cloud is laid out again to show the change.
 */
package unnamed;

import it.ixdevex.jol.scube.welranix.view.TagCloudLinkView;
import it.ixdevex.jol.scube.welranix.view.TagFilterView;

import java.util.HashMap;
import java.util.Map;

public class TagFilterDurationToggleListener implements TagCloudLinkView.OnTagSelectListener {

	final TagFilterView tagFilterView;
	
	public TagFilterDurationToggleListener(TagFilterView tagFilterView) {
		this.tagFilterView = tagFilterView;
	}

	@Override
	public void onTagSelect(DataHolder tag, int index) {
		boolean selected = false;
		if (tag.getExtras() != null && tag.getExtras().containsKey("tagLayoutBackground")) {
			tag.getExtras().remove("tagLayoutBackground");
			selected = false;
		} else {
			// Other duration tags are cleared before this one is marked, so choosing one deselects
			// the rest.
			tagFilterView.durationTagView.clearTagBackgrounds();
			Map<String, String> extras = new HashMap<String, String>();
			extras.put("tagLayoutBackground", "@drawable/rounded_corner_selected");
			// setExtras replaces any existing extras with a new map holding only the selection
			// marker.
			tag.setExtras(extras);
			selected = true;
		}
		if (tagFilterView.filterListener != null)
			tagFilterView.filterListener.onFilterChanged(tag, selected, false);
		tagFilterView.durationTagView.layoutTags();
	}
}

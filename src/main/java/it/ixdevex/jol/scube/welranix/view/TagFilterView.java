/*
 * Builds a filter panel with two tag clouds, one for thematic tags and one for duration tags,
 * inflated from a layout into this RelativeLayout. init fills each cloud from the cached tag map
 * of its type, one tag per map key, lays the tags out and attaches a select listener built with
 * this view. detachListeners and attachListeners mute and restore those select callbacks.
 * hasSelection reads the tag backgrounds of both clouds, and clearTagBackgrounds resets them.
 */
package it.ixdevex.jol.scube.welranix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import it.ixdevex.jol.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.CacheData;
import unnamed.DataHolder;
import unnamed.FilterChangedListener;
import unnamed.TagFilterDurationToggleListener;
import unnamed.TagFilterToggleListener;
import unnamed.TourDatabase;

public class TagFilterView extends RelativeLayout {

    /**
     * Both select listeners are created once, from this view, and reused by attachListeners; field
     * initializers run before each constructor calls init, so they exist when init attaches them.
     */
    private TagCloudLinkView.OnTagSelectListener thematicListener = new TagFilterToggleListener(this);
    private TagCloudLinkView.OnTagSelectListener durationListener = new TagFilterDurationToggleListener(this);

    LinearLayout tagContainer;
    public TagCloudLinkView themeTagView;
    public TagCloudLinkView durationTagView;

    Map<Integer, String> selectedTags;
    /**
     * init replaces both maps with the cached maps for each tag type, and each key becomes one tag
     * label.
     */
    Map<String, String> thematicTags = new HashMap<>();
    Map<String, String> durationTags = new HashMap<>();

    public FilterChangedListener filterListener;
    private View rootView;


    public TagFilterView(Context context) {
        super(context);
        init(context);
    }

    public TagFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Inflating with attachToRoot true places the layout's views under this view, so the
        // findViewById calls below search this view directly.
        rootView = LayoutInflater.from(context).inflate(R.layout.tour_selector_view, this, true);

        // Find the tag layout
        tagContainer = (LinearLayout)findViewById(R.id.tagView);

        themeTagView = (TagCloudLinkView)findViewById(R.id.temiView);

        thematicTags = CacheData.getTagMap(context, TourDatabase.TagType.THEMATIC);

        // Tags appear in the key order of the returned map, and every tag is created with the same
        // first argument, 1; an empty map leaves the cloud without tags.
        if (!thematicTags.isEmpty())
            for (String k : thematicTags.keySet())
                themeTagView.addTag(new DataHolder(1, k));

        // Layout runs once, after the loop, so it places every tag just added.
        themeTagView.layoutTags();

        themeTagView.setOnTagSelectListener(thematicListener);

        durationTagView = (TagCloudLinkView)findViewById(R.id.tempoView);
        durationTagView.setOnTagSelectListener(durationListener);

        selectedTags = new HashMap<>();

        durationTags = CacheData.getTagMap(context, TourDatabase.TagType.DURATION);

        if (!durationTags.isEmpty())
            for (String k : durationTags.keySet())
                durationTagView.addTag(new DataHolder(1, k));

        durationTagView.layoutTags();
    }

    /**
     * detachListeners sets both listeners to null, so selecting a tag fires no callback until this
     * is called again.
     */
    public void attachListeners() {
        themeTagView.setOnTagSelectListener(thematicListener);
        durationTagView.setOnTagSelectListener(durationListener);
    }

    public void detachListeners() {
        themeTagView.setOnTagSelectListener(null);
        durationTagView.setOnTagSelectListener(null);
    }

    /**
     * A selection is read from the clouds' tag backgrounds: this is true if either cloud reports a
     * tag with a background.
     */
    public boolean hasSelection() {
        return (themeTagView.hasTagBackground() || durationTagView.hasTagBackground());
    }

    public void clearTagBackgrounds() {
        themeTagView.clearTagBackgrounds();
        durationTagView.clearTagBackgrounds();
    }

    public void layoutTags() {
        themeTagView.layoutTags();
        durationTagView.layoutTags();
    }

    public void setOnFilterChangedListener(FilterChangedListener listener) {
        this.filterListener = listener;
    }



}

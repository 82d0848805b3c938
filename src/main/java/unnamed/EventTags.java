package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter tags of the tours: the names the tours server uses and the labels shown, for the
 * themes and for the durations, paired by position.
 */
public class EventTags {

    /**
     * Each server tag pairs with the label at the same position in the matching label list, so the
     * two lists must always change together. The getters return the stored lists and the setters
     * keep the caller's list as is.
     */
    private List<String> thematicServerTags = new ArrayList<>();
    private List<String> thematicLabelTags = new ArrayList<>();
    private List<String> durationServerTags = new ArrayList<>();
    private List<String> durationLabelTags = new ArrayList<>();

    public List<String> getThematicServerTags() {
        return thematicServerTags;
    }

    public void setThematicServerTags(List<String> thematicServerTags) {
        this.thematicServerTags = thematicServerTags;
    }

    public List<String> getThematicLabelTags() {
        return thematicLabelTags;
    }

    public void setThematicLabelTags(List<String> thematicLabelTags) {
        this.thematicLabelTags = thematicLabelTags;
    }

    public List<String> getDurationServerTags() {
        return durationServerTags;
    }

    public void setDurationServerTags(List<String> durationServerTags) {
        this.durationServerTags = durationServerTags;
    }

    public List<String> getDurationLabelTags() {
        return durationLabelTags;
    }

    public void setDurationLabelTags(List<String> durationLabelTags) {
        this.durationLabelTags = durationLabelTags;
    }
}

package unnamed;

/**
 * Notified when a filter tag is checked or unchecked, and whether it is a thematic or a duration tag.
 */
public interface FilterChangedListener
{
    void onFilterChanged( DataHolder tag, boolean selected, boolean thematic );
}

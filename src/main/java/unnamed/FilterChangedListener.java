package unnamed;

/**
 * Notified when items finish loading, along with the refresh-start and refresh-error flags.
 */
public interface FilterChangedListener
{
    void onFilterChanged( DataHolder tag, boolean selected, boolean thematic );
}

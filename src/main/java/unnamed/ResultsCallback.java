/*
 * Receives either the resulting list of tours or an error message.
 */
package unnamed;

import java.util.List;

public interface ResultsCallback
{
    public void onResults( List<TourItem> tours );
    public void onError( String message );
}

/*
 * Creates and migrates the app's SQLite schema, taking the database name, the version and every
 * SQL statement from resources. getInstance keeps one shared helper. onCreate builds five tables,
 * and onUpgrade migrates from the installed version with a fall-through switch on the old version.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import it.ixdevex.jol.R;

public class CacheOpenHelper extends SQLiteOpenHelper
{
    /**
     * Created by the first getInstance call; later calls return it whatever context they pass.
     */
    private static CacheOpenHelper instance;
    /**
     * The context given to the constructor, used to read the SQL strings in onCreate and
     * onUpgrade.
     */
    private Context appContext;

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.d("DATABASE", "Database version installed is " + db.getVersion());
    }

    /**
     * Synchronized so concurrent first calls cannot build two helpers.
     */
    public static synchronized CacheOpenHelper getInstance(Context context) {
        if (instance == null)
            instance = new CacheOpenHelper(context);
        return instance;
    }

    public CacheOpenHelper(Context context) {
        // Raising the version integer in resources makes SQLiteOpenHelper call onUpgrade on the
        // next open.
        super(context, context.getString(R.string.db_name), null, context.getResources().getInteger(R.integer.version));
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs five creation statements in order. onUpgrade also reuses this from version 1.
        db.execSQL(appContext.getString(R.string.items_creation));
        db.execSQL(appContext.getString(R.string.tour_creation));
        db.execSQL(appContext.getString(R.string.itemtour_creation));
        db.execSQL(appContext.getString(R.string.tourtag_creation));
        db.execSQL(appContext.getString(R.string.tags_creation));
    }

    @Override
    @SuppressWarnings("fallthrough")
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DATABASE", "On upgrade Called, oldVersion= " +
                oldVersion + " newVersion= " + newVersion);
        // The upgrade steps deliberately fall through. From 1 the items table is dropped and every
        // table is created anew, so no later step runs. From 2 it adds the url column and then
        // runs step 3. From 4 the step of 5 runs. Any other unlisted version throws.
        switch (oldVersion) {
            case 1:
                db.execSQL(appContext.getString(R.string.items_drop));
                onCreate(db);
                Log.d("DATABASE", "On upgrade Called, case 1 entered");
                break;
            case 2:
                db.execSQL(appContext.getString(R.string.create_url));
                Log.d("DATABASE", "On upgrade Called, case 2 entered");
            case 3:
                // Reached directly from version 3, or from version 2 after the url column is
                // added.
                db.execSQL(appContext.getString(R.string.tour_creation));
                db.execSQL(appContext.getString(R.string.itemtour_creation));
                db.execSQL(appContext.getString(R.string.tourtag_creation));
                db.execSQL(appContext.getString(R.string.tags_creation));
                Log.d("DATABASE", "On upgrade Called, case 3 entered");
                break;
            // Rebuilds the tour and item-tour tables, discarding their rows. Items, tour tags and
            // tags are kept.
            case 4:
            case 5:
                db.execSQL(appContext.getString(R.string.tour_drop));
                db.execSQL(appContext.getString(R.string.itemtour_drop));
                db.execSQL(appContext.getString(R.string.tour_creation));
                db.execSQL(appContext.getString(R.string.itemtour_creation));
                Log.d("DATABASE", "On upgrade Called, case 5 entered");
                break;
            default:
                throw new IllegalStateException(
                        "onUpgrade() with unknown newVersion" + newVersion);
        }
    }
}

package apps.david.microwattADS.databasestuff;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Owns the schema. Every name starts with a space, and MicrowaveDB repeats these names as
 * literals, so the two must change together.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
	 public static final String TABLE_NAME = " MICROWAVE_TIME";
	 public static final String COLUMN_ID = " _id";
	 public static final String COLUMN_TITLE = " _title"; // the title of the item
	 public static final String COLUMN_PACKAGE_WATT = " _package_watt"; // the wattage on the package
	 public static final String COLUMN_PACKAGE_TIME = " _package_time"; // time on the package (no converting of time is done)
	 public static final String COLUMN_MICROWAVE_WATT = " _micro_watt"; // wattage by the user
	 public static final String COLUMN_CONV_TIME = " _conv_time"; // the new conversion time
	 // database name
	 private static final String DATABASE_NAME = "Microwave_cook_time.db";
	 /**
	  * Raising this runs onUpgrade, which discards every stored meal.
	  */
	 private static final int DATABASE_VERSION = 1;
	// Database creation sql statement
	 private static final String DATABASE_CREATE = "create table "
            + TABLE_NAME + "(" +
            		COLUMN_ID + " integer primary key autoincrement, " +
            		COLUMN_TITLE + " text not null, " +
            		COLUMN_PACKAGE_WATT + " text not null, " +
            		COLUMN_PACKAGE_TIME + " text not null, " +
            		COLUMN_MICROWAVE_WATT + " text not null, " +
            		COLUMN_CONV_TIME + " text not null );";
     
	public MySQLiteHelper(Context context) {
		// The database file is created on first getWritableDatabase, which runs onCreate once.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/*
	 * onCreate() - we use this method to call execSQL() on our instance of SQLiteDatabase.
	 *            - this is the actual database being created
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids from being reused after deletes, so an id passed between screens
		// names at most one row.
		db.execSQL(DATABASE_CREATE);	
	}
	
	/*
	 * onUpgrade() - this is used for migrating our database to new versions
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(), "Upgrading database from version "
	            + oldVersion + " to " + newVersion + ", which will destroy all old data");
	    // Drops the table and recreates it empty. No rows are migrated.
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	    onCreate(db);	
	}
}

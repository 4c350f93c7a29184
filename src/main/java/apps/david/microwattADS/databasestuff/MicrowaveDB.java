package apps.david.microwattADS.databasestuff;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import apps.david.microwattADS.model.MealItem;

import java.util.ArrayList;
import java.util.List;

public class MicrowaveDB {
	// Database fields
	  private SQLiteDatabase database;
	  private MySQLiteHelper dbHelper;
	  // used for converting cursor into MealItem object
	  private String[] allColumns = { " _id",
	    										  " _title", // the title of the item
	    										  " _package_watt", // the wattage on the package
	    										  " _package_time", // time on the package (no converting of time is done)
	    										  " _micro_watt", // wattage by the user
	    										  " _conv_time"}; // the new conversion time
	  
	  /*
	   * The constructor
	   */
	  public MicrowaveDB(Context context) {
		    dbHelper = new MySQLiteHelper(context);
	  }
	  
	  /*
	   * cursorToMealClassObj() - convert the returned cursor object to a MealItem object
	   * 						  - we need to do this in order to generically work with the database then
	   * 						  - inter-play this object in the ListView
	   */
	  private MealItem cursorToMealClassObj(Cursor cursor) {
		  // Columns are read by index, so allColumns and the table must keep this order: id,
		  // title, package watt, package time, microwave watt, conversion time.
		  MealItem ObjNewRec = new MealItem();
		   	   ObjNewRec.setId(cursor.getLong(0));
		   	   ObjNewRec.setTitle(cursor.getString(1));
		   	   ObjNewRec.setPackageWatt(cursor.getString(2));
		   	   ObjNewRec.setPackageTime(cursor.getString(3));
		   	   ObjNewRec.setMicrowaveWatt(cursor.getString(4));
		   	   ObjNewRec.setConvTime(cursor.getString(5));
		   return ObjNewRec;
	  }
	  
	  /*
	   * open() - opens the database for use
	   */
	  public void open() throws SQLException {
		    database = dbHelper.getWritableDatabase();
	  }
	  
	  /*
	   * close() - closes the database from use
	   */
	  public void close() {
		    dbHelper.close();
	  }
	  
	  /*
	   * createTime(MealItem) - createa a new instance of MealItem in the database.
	   * 				   		 - values entered by user obtained from the MealItem object
	   */
	  public MealItem createTime(MealItem obj ) { 
		    ContentValues values = new ContentValues();
		    
		    // Column and table names keep the leading space used in MySQLiteHelper. SQL treats
		    // that space as whitespace between tokens.
		    values.put(" _title", obj.getTitle());
		    values.put(" _package_watt", obj.getPackageWatt());
		    values.put(" _package_time", obj.getPackageTime());
		    values.put(" _micro_watt", obj.getMicrowaveWatt());
		    values.put(" _conv_time", obj.getConvTime());
		    
		    // insert returns the new rowid, which for an integer primary key is the _id value.
		    long insertId = database.insert( " MICROWAVE_TIME", null, values);
		    // building new cursor object from the result returned.
		    Cursor cursor = database.query( " MICROWAVE_TIME",
		         allColumns, " _id = " + insertId, null,
		        null, null, null);
		    // A new cursor starts before the first row.
		    cursor.moveToFirst();
		    
		    // converting cursor object to MealItem object
		    MealItem newRec = cursorToMealClassObj(cursor);
		    
		    cursor.close();
		    return newRec;
	  }
	  
	  /*
	   * searchRoutine(String) - search for results similar to the key word used for searching  	.
	   * 				   		 - eg: search for "he"
	   * 				   		 - results given back: Cherry pie etc
	   */
	  public List<MealItem> searchRoutine(String search_str) {
		    List<MealItem> mTimeArray = null;
		    // the search text is passed as a bound argument
		    String query = "SELECT * FROM  MICROWAVE_TIME where  _title LIKE ?";
		    // executing raw query
		    Cursor cursor = database.rawQuery(query, new String[] { "%" + search_str + "%" });
		    if (cursor != null) {
		      mTimeArray = new ArrayList<MealItem>();
		      cursor.moveToFirst();
		      // On an empty result moveToFirst leaves the cursor after the last row, so the loop
		      // does not run and an empty list is returned.
		      while (!cursor.isAfterLast()) {
		    	  
		        MealItem mTime = cursorToMealClassObj(cursor); // convert each cursor object
		        mTimeArray.add(mTime); // add to a list of MealItem objects
		        cursor.moveToNext();
		      }
		    }
		    // Make sure to close the cursor
		    cursor.close();
		    return mTimeArray;
	  }
	  
	  /*
	   * getItem(long) - get item from the database by using the unique identifier from the listview
	   * 			   - which is the long number
	   */
	  public MealItem getItem(long id) {
		    // The id must exist. With no matching row, moveToFirst fails and reading the columns
		    // throws.
		    MealItem mTime = new MealItem();
		    Cursor cursor = database.query(" MICROWAVE_TIME", allColumns, " _id = " + id, null, null,
		        null, null);
		    if (cursor != null) {
		      cursor.moveToFirst();
		      mTime = cursorToMealClassObj(cursor);
		      cursor.close();
		    }
		    return mTime;
	  }
	  
	  /*
	   * updateObj(MealItem) - update an item if thats what the users wants.
	   * 					  - this method takes in a MealItem object and updates it.
	   */
	  public void updateObj(MealItem obj) {
		    long id = obj.getId();
		    ContentValues values = new ContentValues();
		    values.put(" _title", obj.getTitle());
		    values.put(" _package_watt", obj.getPackageWatt());
		    values.put(" _package_time", obj.getPackageTime());
		    values.put(" _micro_watt", obj.getMicrowaveWatt());
		    values.put(" _conv_time", obj.getConvTime());
		    // The id is a long concatenated into the where clause. An id with no row updates
		    // nothing and reports no error.
		    database.update(" MICROWAVE_TIME", values, " _id = " + id, null);
	  }
	  
	  /*
	   * deleteObj(MealItem) - delete a particular item from the databases given a long
	   */
	  public void deleteObj(MealItem obj) {
		    long id = obj.getId();
		    // Lists already held by screens still contain the deleted item until they are
		    // reloaded.
		    database.delete(" MICROWAVE_TIME", " _id = " + id, null);
	  }
	  
	  /*
	   * getAllmTime() - just get everything stored in the database with little effort
	   */	  
	  public List<MealItem> getAllmTime() {
		    // Always a new list, empty when the table has no rows.
		    List<MealItem> mTimeArray = new ArrayList<MealItem>();
		    
		    Cursor cursor = database.query( " MICROWAVE_TIME",
		        allColumns, null, null, null, null, null);
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      MealItem mTime = cursorToMealClassObj(cursor); // convert each cursor object
		      mTimeArray.add(mTime); // add to a list of MealItem objects
		      cursor.moveToNext();
		    }
		    // Make sure to close the cursor
		    cursor.close();
		    return mTimeArray;
	  }
}

package apps.david.microwattADS;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.david.microwattADS.adapter.MyCustomAdapter;
import apps.david.microwattADS.databasestuff.MicrowaveDB;
import apps.david.microwattADS.model.MealItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen. It shows the stored meal times in a list. When the table is empty it shows the
 * no-data layout instead and keeps search and delete hidden.
 */
public class NavActivity extends ActionBarActivity {
	/**
	 * Key for a boolean extra that tells DetailActivity it was opened from a list row.
	 */
	public final static String EXTRA_MESSAGE = "apps.david.microwatt.MESSAGE";

	private MicrowaveDB myDatabase;
	// Used to prevent the search and delete from calling even though there are no meal items in the db
	private boolean enableSrchDeleteOperations = false;
	private MyCustomAdapter adapter;
	private List<MealItem> values;
	private RelativeLayout mRelativeLayout;
	private MenuItem mDynamicMenuItemDelete;
	private MenuItem mDynamicMenuItemSearch;
	// Used for storing mutilple preferences
	public static final String PREFS_NAME = "MyPrefsFile";
	// checkbox
	private CheckBox dontShowAgain;
	private TextView title, body;
	private LinearLayout checkbx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nav);
		
		// Must run first, since displayDatabaseItems reads values and mRelativeLayout, which are
		// set here.
		initDataObjs();
		
		displayDatabaseItems();
	}

	// close the database opened in initDataObjs
	@Override
	protected void onDestroy() {
		myDatabase.close();
		super.onDestroy();
	}
	
	/*
	 * debugRoutine() - used for inserting to the database
	 */
	private void debugRoutine() {
		MealItem test = new MealItem("fff", "700","300", "1000", "3:30");
		myDatabase.createTime(test);
	}
	
	/*
	 * displayDatabaseItems() - display the meal times in the databases or
	 * if there is no data to display, just diplay a message saying so.
	 */
	private void displayDatabaseItems() {
		// getAllmTime returns an empty list, not null, when the table has no rows.
		if(values.isEmpty()) {
			LinearLayout mLayout = (LinearLayout) findViewById(R.id.MyNoDataLayout);
			mLayout.setVisibility(View.VISIBLE);
		} else { // meals available so display listview
			createListView();
			// Called after the list exists so the menu is rebuilt with search and delete shown.
			refreshActionBar();
		}
	}
	
	// enables search and delete operations
	private void refreshActionBar() {
		enableSrchDeleteOperations = true;
		// Makes the framework call onCreateOptionsMenu again, which now sees the flag set.
		invalidateOptionsMenu();
	}
	
	/*
	 * createListView() - create a listview widget here and populate it 
	 * with the required data
	 */
	private void createListView() {
		// create an arrayadapter from the list of MealItem objects
		adapter = new MyCustomAdapter(this, R.layout.item_row_views, (ArrayList<MealItem>) values);

		//instantiating list view
		ListView meals = new ListView(this);
		
		// Hooking up data to the list view using the ListAdapter
		meals.setAdapter(adapter);

		// setting the ListView layout
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(	RelativeLayout.LayoutParams.MATCH_PARENT,
													RelativeLayout.LayoutParams.MATCH_PARENT);
						
		// Each call adds another ListView filling MainLayout. onCreate reaches this at most once
		// per instance.
		mRelativeLayout.addView(meals, params1);
				
		// when an item is clicked  
		meals.setOnItemClickListener(mMessageClickedHandler);
		
		// when the user long clicks an item this call is set off
		meals.setOnItemLongClickListener(mMessageLongHandler);
	}
	
	/*
	 * initDataObjs() - for opening the underlying database and loading the
	 * stored meal items into values.
	 */
	private void initDataObjs() {
		myDatabase = new MicrowaveDB(this);
		// open() must come before getAllmTime, because the queries use the database set in open().
		myDatabase.open();
		// get whatever is stored in the database - if anything
		values = myDatabase.getAllmTime();
		// the layout which will be used to hold the listview
    	mRelativeLayout = (RelativeLayout) findViewById(R.id.MainLayout);
	}

	
	/*	newMeal(View v) - this gets executed when the icon layout located at the top of the page gets clicked
	 * 					- it navigates to a new activity to insert items into the database
	 */
	public void newMeal(View v) {
		navigateToDetailActivity();
	}
	
	/*	addMethod(MenuItem) - this gets executed when the add icon located at the top of the page gets clicked
	 * 					- it navigates to a new activity to insert items into the database
	 */
	public void addMethod(MenuItem item) {
		navigateToDetailActivity();
	}
	
	/*
	 * navigateToDetailActivity() - for navigating to the details activity for 
	 * inserting items into the database
	 */
	private void navigateToDetailActivity() {
		Intent intent = new Intent(this, DetailActivity.class);
		startActivity(intent);
	}

	
	/**
	 * Both items are inflated from menu_nav and only their visibility depends on the flag, so
	 * findItem must find them there.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_nav, menu);
		
		// show the action icons only when needed
		if (enableSrchDeleteOperations) {
			mDynamicMenuItemSearch = menu.findItem(R.id.action_websearch);
			mDynamicMenuItemSearch.setVisible(true);
			
			mDynamicMenuItemDelete = menu.findItem(R.id.action_delete);
			mDynamicMenuItemDelete.setVisible(true);
		} else {
			mDynamicMenuItemSearch = menu.findItem(R.id.action_websearch);
			mDynamicMenuItemSearch.setVisible(false);
			
			mDynamicMenuItemDelete = menu.findItem(R.id.action_delete);
			mDynamicMenuItemDelete.setVisible(false);
		}
		
		return true;
	}
	
	/*********** handle clicks on individual item view items *****************/
	private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
		/*
		 * onItemClick() - this method is called when the user clicks an item in the listview
		 * 				 - also clicking passes the unique long value of the item clicked to the
		 * 				 - new page.
		 */
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			// The adapter wraps the same values list, so the row position indexes values directly.
			// The row id goes under "long".
			Intent intent = new Intent(v.getContext(), DetailActivity.class);
			// Unique id of the clicked item -MUST be unique, so we can clearly identify it
			intent.putExtra("long", values.get(position).getId());
			// Just to indicate this is from a listview
			intent.putExtra(EXTRA_MESSAGE, true);
			startActivity(intent);
		}
	};
	
	// handling long clicks on a listview item
	private AdapterView.OnItemLongClickListener mMessageLongHandler = new AdapterView.OnItemLongClickListener() {
	    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
	    	// DeleteActivity gets the list position under "pos", not the row id.
	    	Intent i = new Intent(getApplicationContext(), DeleteActivity.class);
			i.putExtra("pos", position);
			startActivity(i);
	    	
	        // Returning true consumes the long press, so the item click listener does not also
	        // fire.
	        return true;
	    }
	};
	
	/*********** handle button clicks on the action bar *********/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		
		//noinspection SimplifiableIfStatement
		
		if (id == R.id.action_delete) {
			Intent i = new Intent(this, DeleteActivity.class);
			startActivity(i);
		}
		else if (id == R.id.action_websearch) {
			// Navigate to the searchable Activity
			Intent i = new Intent(this, SearchableActivity.class);
			startActivity(i);
		}
		else if (id == R.id.action_information) {
			// display a dialog box to display info
			alertMsg(false);
		}
		else {
			// Ids not handled here go to the superclass so Home/Up keeps working.
			return super.onOptionsItemSelected(item);
		}
		
		// true for the three actions handled here
		return true;
	}
	
	/**
	 * Runs on every return to this screen, so the skip preference is checked each time.
	 */
	protected void onResume() {
		// display a dialog box on startup
		alertMsg(true);

		super.onResume();
	}

	/*
	 * alertMsg(Boolean calledFromResume) ----> Display an alert dialog to alert the user
	 * 			
	 *   param: <calledFromResume> - this is used to denote execution of the function elsewhere.
	 *   				eg: if the dialog box is displayed onResume() then show the checkbox
	 *   				this is because I want the dialog box to be displayed on all
	 *   				other pages except onResume(), on resume I want it to not be displayed
	 *   				if the user has checked it the first time.
	 */
	private void alertMsg(Boolean calledFromResume) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		LayoutInflater adbInflater = LayoutInflater.from(this);
		View alertLayout = adbInflater.inflate(R.layout.custom_alertdialog, null);

		// Making checkbox usable.
		// A fresh checkbox view with no parent on each call. It is attached only on the resume
		// path, so addView never finds it already parented.
		View checkboxlayout = adbInflater.inflate(R.layout.checkbox, null);
		
		dontShowAgain = (CheckBox) checkboxlayout.findViewById(R.id.skip);
		title = (TextView) alertLayout.findViewById(R.id.alertTitle);
		body = (TextView) alertLayout.findViewById(R.id.mainMessage);
		checkbx = (LinearLayout) alertLayout.findViewById(R.id.layoutCheck);
		
		// the checkbox is only offered when called from onResume()
		if(calledFromResume) {
			checkbx.addView(dontShowAgain);
		}
		title.setText("Attention");
		body.setText(Html.fromHtml("To get started on converting a meals defrost time" +
				   					"to work with your Microwave settings, hit the add " +
				   					"icon at the top of the page. When the next page " +
				   					"appears, input the required information to get the " +
				   					"converted time. Click the checkmark icon to save everything."));

		adb.setView(alertLayout);

		// Both buttons store the same value. From onResume it is "checked" only if the box is
		// ticked. From the info menu it is always "checked", which also hides the startup dialog
		// from then on.
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String checkBoxResult = "NOT checked";

				if (calledFromResume) {
					if (dontShowAgain.isChecked())
						checkBoxResult = "checked";
				} else
					checkBoxResult = "checked";

				// Storing the checkbox value in shared preferences
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("skipMessage", checkBoxResult);
				// commit writes synchronously, so the next onResume reads the stored value.
				editor.commit();
			}
		});
		
		adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancel has been clicked
				String checkBoxResult = "NOT checked";

				if (calledFromResume) {
					if (dontShowAgain.isChecked())
						checkBoxResult = "checked";
				} else
					checkBoxResult = "checked";

				// Storing the checkbox value in shared preferences
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("skipMessage", checkBoxResult);
				editor.commit();
			}
		});

		// getting the stored key to see if the user asked to skip the message
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Defaults to "NOT checked" when nothing is stored yet, so the first launch shows the
		// dialog.
		String skipMessage = settings.getString("skipMessage", "NOT checked");

		// make sure to only display the message once
		if (calledFromResume) {
			// From onResume the dialog shows only when not skipped. From the menu it always shows.
			if (!skipMessage.equals("checked"))
				adb.show();
		} else
			adb.show();
	}
}

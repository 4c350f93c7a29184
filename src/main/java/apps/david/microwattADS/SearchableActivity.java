package apps.david.microwattADS;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import apps.david.microwattADS.adapter.MyCustomAdapter;
import apps.david.microwattADS.databasestuff.MicrowaveDB;
import apps.david.microwattADS.model.MealItem;

import java.util.ArrayList;

/**
 * Search screen. As the user types, it lists the meals whose title contains the text.
 */
public class SearchableActivity extends ActionBarActivity {

	private MicrowaveDB myDatabase;
	private ListView results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchable);

		// open the database, as NavActivity does, before searchRoutine is called
		myDatabase = new MicrowaveDB(this);
		myDatabase.open();

		results = (ListView) findViewById(R.id.searchList);
		EditText searchText = (EditText) findViewById(R.id.searchText);
		searchText.addTextChangedListener(searchListener);
	}

	// close the database opened in onCreate
	@Override
	protected void onDestroy() {
		myDatabase.close();
		super.onDestroy();
	}

	// search again on every change of the text
	private TextWatcher searchListener = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			ArrayList<MealItem> found = (ArrayList<MealItem>) myDatabase.searchRoutine(s.toString());
			results.setAdapter(new MyCustomAdapter(SearchableActivity.this, R.layout.item_row_views, found));
		}
	};
}

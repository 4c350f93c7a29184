package apps.david.microwattADS;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import apps.david.microwattADS.databasestuff.MicrowaveDB;
import apps.david.microwattADS.model.MealItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Add/edit screen for a meal. The three spinners feed TimeWattConversion, and flagAlertMsg records
 * unsaved changes so that cancelling can ask first.
 */
public class DetailActivity extends ActionBarActivity {

    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Must match an entry built by populateSecList exactly, or spinnerSelection cannot find it:
     * 300 seconds gives "5:00 (300 seconds)".
     */
    private final String dfltPackageTime="5:00 (300 seconds)";
    /**
     * 700 = 300 + 16 × 25, so this is an entry of wattList.
     */
    private final String dfltPackageWatt="700 watt";
    /**
     * 1000 = 300 + 28 × 25, also an entry of wattList.
     */
    private final String dfltMicroWatt="1000 watt";

    //initialize variables
    private ArrayAdapter<String> adapterTime;
    private ArrayAdapter<String> adapterWatt;
    private ArrayAdapter<String> MadapterWatt;
    private Spinner spinnerPackageTime;
    private Spinner spinnerPackageWatt;
    private Spinner spinnerMicroWatt;
    private List<String> timeList;
    private List<String> wattList;
    private String results;
    private EditText titleTxt;
    MicrowaveDB myDatabase;
    private MealItem obj;
    private Boolean flagAlertMsg;
    private CheckBox dontShowAgain;
    private TextView resultText;
    private boolean editItem;
    private long mealId;
    private EditText debugText;
    /**
     * Counts spinner callbacks. It starts at 1 in onCreate, and the first three callbacks raise it
     * to 4. Only from then on do changes animate and mark the meal as changed.
     */
    private int count;
    private Boolean animationFlag;
    private MenuItem checkMark;
    /**
     * Set once anything changes. It controls the check icon and whether the check menu item saves.
     * It is never reset to false after initData.
     */
    private boolean enableCheckIcon;

    private TextWatcher textListner = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit to the title marks the meal as changed.
            flagAlertMsg = true;

            enableDataSaveIcon();

        } // end afterTextChanged
    };// end textListner


    //create listener to watch for button touches
    private final View.OnClickListener mActionBarListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onActionBarItemSelected(v.getId());
        }
    };

    private AdapterView.OnItemSelectedListener itemSelectedListener=new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            //get all current items selected from spinners
            String packageWatt = (String) spinnerPackageWatt.getItemAtPosition(spinnerPackageWatt.getSelectedItemPosition());
            String packageTime = (String) spinnerPackageTime.getItemAtPosition(spinnerPackageTime.getSelectedItemPosition());
            String microWatt = (String) spinnerMicroWatt.getItemAtPosition(spinnerMicroWatt.getSelectedItemPosition());

            //pass all the strings to conversion device to get results
            TimeWattConversion myConversionDevice = new TimeWattConversion(packageWatt, packageTime, microWatt);

            //store the result
            results = myConversionDevice.getConversion();

            //the first selections come from the initial spinner setup; animate only later changes
            if(count>3) {

                // Fades the result text from the accent color to black over one second. The text
                // is rewritten on every frame with the current result.
                Integer colorFrom = getResources().getColor(R.color.accent);
                Integer colorTo = getResources().getColor(R.color.black);
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                colorAnimation.setDuration(1000);
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        resultText.setText("Your meal will be ready in " + results + " minutes");
                        resultText.setTextColor((int) animator.getAnimatedValue());
                    }

                });
                colorAnimation.start();

                //change flag to show spinner has been changed
                flagAlertMsg = true;

                //enable the save icon
                enableDataSaveIcon();
            }else{
                resultText.setText("Your meal will be ready in " + results + " minutes");
                // Setup selections show the result without animation and without marking the meal
                // as changed.
                count++;
            }//end else
        }//end ItemSelected

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        count=1;

        //call functions to initialize data for use
        initData();

        // Existing values are loaded before the title watcher is attached at the end of onCreate,
        // so filling the title from the database does not set the unsaved-changes flag.
        if (editItem) {
            //set up the edit UI screen with existing data
            loadEditItemData();
        } else {
            //set up the add UI screen with default data
            loadDefaultItemData();
        }

        //update the flag if title changed
        titleTxt.addTextChangedListener(textListner);
    }//end onCreate

    //close the database opened in initData
    @Override
    protected void onDestroy() {
        myDatabase.close();
        super.onDestroy();
    }//end onDestroy


    private void loadDefaultItemData() {
        //select the default values in the spinners

        spinnerSelection(spinnerPackageWatt, dfltPackageWatt);
        spinnerSelection(spinnerPackageTime, dfltPackageTime);
        spinnerSelection(spinnerMicroWatt, dfltMicroWatt);

        //set actionbar name
        getSupportActionBar().setTitle("New Meal");
    }

    private void loadEditItemData() {

        //get mealItem from database
        MealItem editItem = getItemFromDatabase();


        //place the content into each of the spinners selector
        spinnerSelection(spinnerPackageWatt, editItem.getPackageWatt());
        // The stored strings must equal spinner entries exactly to be found.
        spinnerSelection(spinnerPackageTime, editItem.getPackageTime());
        spinnerSelection(spinnerMicroWatt, editItem.getMicrowaveWatt());

        //edit the text of the title textfield
        titleTxt.setText(editItem.getTitle());

        //set title of text field above title field
        TextView myT = (TextView) findViewById(R.id.titleTextView);
        myT.setText("Edit Meal Title");

        getSupportActionBar().setTitle("Edit Meal");
        getSupportActionBar().setSubtitle(editItem.getTitle());

    }

    /**
     * Also stores mealId, which updateOldItemIntoDatabase needs later. An intent without "long"
     * reads id 0.
     */
    private MealItem getItemFromDatabase() {
        //get id to edit by intent
        mealId = getIntent().getLongExtra("long", 0);

        //get object from database
        return myDatabase.getItem(mealId);
    }


    /**
     * Order matters: the lists are filled before the adapters are built, and the adapters must
     * exist before loadEditItemData or loadDefaultItemData selects values.
     */
    private void initData() {

        //set default value to swap actionbar
        enableCheckIcon=false;

        //create object to use database
        myDatabase = new MicrowaveDB(this);

        //open database
        myDatabase.open();

        //set dirty alertDialog flag
        flagAlertMsg = false;

        //set up for debug only
        debugText=(EditText)findViewById(R.id.debugText);
        resultText =(TextView)findViewById(R.id.textResultView);
        titleTxt = (EditText)findViewById(R.id.editTitleText);
        debugText.setVisibility(View.INVISIBLE);

        //set up spinners
        spinnerPackageTime = (Spinner) findViewById(R.id.spinnerTime);
        spinnerPackageWatt = (Spinner) findViewById(R.id.spinnerWatt);
        spinnerMicroWatt =(Spinner) findViewById(R.id.spinnerMicro);

        populateSecList();
        populateWattList();

        //go to spinner setup method to load values
        setupSpinnerAdapters();

        //get intent message from the intent creator
        Intent intent = getIntent();
        // Reads a true value as edit mode; without the extra, the screen adds a new meal.
        editItem = intent.getBooleanExtra(NavActivity.EXTRA_MESSAGE,false);

        //set up back arrow on actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupCustomActionBar() {

        //build a custom actionbar
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        //inflate the custom view
        View actionBarButtons = mInflater.inflate(R.layout.custom_actionbar, null);


        //setup the cancel action for the cancel item on the actionbar
        View cancelActionView = actionBarButtons.findViewById(R.id.action_cancel);
        View doneActionView = actionBarButtons.findViewById(R.id.action_done);
        cancelActionView.setOnClickListener(mActionBarListener);
        doneActionView.setOnClickListener(mActionBarListener);


        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);

        mActionBar.setCustomView(actionBarButtons, layout);
        mActionBar.setDisplayShowCustomEnabled(true);
        // This cast needs the view already attached by setCustomView; zero insets let the custom
        // bar fill the full width.
        Toolbar parent =(Toolbar) actionBarButtons.getParent();
        parent.setContentInsetsAbsolute(0,0);
    }



    private boolean onActionBarItemSelected(int itemId) {
        //if done is selected, save the meal
        if (itemId == R.id.action_done) {
            saveMethod();
        } //if cancel is selected undo any changes made
        else if(itemId == R.id.action_cancel)
        {
            cancelMethod();
        }
        return true;
    }

    //method called when cancel button is selected. it checks if any changes were made.
    //if there were changes it presents user with an alert dialog. otherwise returns to homepage
    private void cancelMethod() {
        // Asks before leaving only when something changed; otherwise goes home directly.
        if (flagAlertMsg) {
            alertMsg(); //display alert dialog window
        } else {
            //go to home screen
            Intent i = new Intent(this, NavActivity.class);
            startActivity(i);
        } // end else
    }//end cancelMethod

    // Create alert dialog message
    private void alertMsg() {
        //setup alert dialog builder
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        LayoutInflater adbInflater = LayoutInflater.from(this);

        // inflate the custom alert dialog layout
        View alertLayout = adbInflater.inflate(R.layout.custom_alertdialog, null);

        //get text view ids
        TextView title = (TextView) alertLayout.findViewById(R.id.alertTitle);
        TextView body = (TextView) alertLayout.findViewById(R.id.mainMessage);

        //setup message for user
        title.setText("Discard meal");
        body.setText(Html.fromHtml("All changes will be discarded"));

        //add the custom layout
        adb.setView(alertLayout);

        //create the button details
        adb.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            // The button labelled "Cancel" does nothing beyond closing the dialog, so the user
            // stays on the screen.
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        adb.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //goto home screen
                Intent i = new Intent(getBaseContext(), NavActivity.class);
                // Leaves without saving. getBaseContext is used because this inside the listener
                // is not the activity.
                startActivity(i);
            }//end onClick
        });
        adb.show();
    }//end alertMsg()


    /**
     * Requires a non-blank title after trimming. It saves the result most recently computed by the
     * spinner listener.
     */
    public void saveMethod() {

        //get name of title user entered
        String title = titleTxt.getText().toString();

        //check for empty title field
        if (title.trim().equals("")) {
            //notification if title is blank
            Toast.makeText(this, "Please enter in a name for the meal ", Toast.LENGTH_SHORT).show();
        } else { //continue all is good

            //get all current items selected from spinners
            String packageWatt = spinnerPackageWatt.getItemAtPosition(spinnerPackageWatt.getSelectedItemPosition()).toString();
            String packageTime = spinnerPackageTime.getItemAtPosition(spinnerPackageTime.getSelectedItemPosition()).toString();
            String microWatt = spinnerMicroWatt.getItemAtPosition(spinnerMicroWatt.getSelectedItemPosition()).toString();

            //pass the items to the MealItem constructor for saving
            obj = new MealItem(title, packageWatt, packageTime, microWatt, results);

            //call method to update an object or save a new object
            if (editItem) {
                //updating an old object
                updateOldItemIntoDatabase(obj);
            } else {
                //storing a new object to database
                storeNewItemIntoDatabase(obj);
            }//end else

            // go the the home screen
            Intent i = new Intent(this, NavActivity.class);
            // The home screen is started only after a successful save; a blank title stays here.
            startActivity(i);
            // Finished, so back does not return here to save the meal again.
            finish();
        }//end else

    }//end saveMethod


    private void storeNewItemIntoDatabase(MealItem obj) {
        myDatabase.createTime(obj);
    }//end storeNewItemDatabase


    private void updateOldItemIntoDatabase(MealItem obj) {
        // mealId is set only on the edit path, in getItemFromDatabase.
        obj.setId(mealId);
        myDatabase.updateObj(obj);
    }//end updateOldItem

    /**
     * Builds 30 time entries from 30 to 900 seconds in 30-second steps. For example, 90 gives 1
     * minute with 30 left over: "1:30 (90 seconds)".
     */
    private void populateSecList() {

        timeList = new ArrayList<String>();

        //set up initial values
        String mtime;
        timeList.add("0:30 (30 seconds)");
        int seconds = 30;

        for (int i = 0; i < 29; i++) {
            seconds += 30;
            int time = seconds / 60;
            // Whole minutes back in seconds; seconds minus this is the remainder, which is always
            // 0 or 30.
            int secsConvert = time * 60;

            //if there are no leftover seconds display minute and second
            if ((seconds - secsConvert) == 0) {
                mtime = time + ":00 (" + seconds + " seconds)";
                timeList.add(mtime);

            } else { //leftover seconds add them to the array
                // The remainder is 30, so it always has two digits and no padding is needed.
                mtime = time + ":" + (seconds - secsConvert) + " (" + seconds + " seconds)";
                timeList.add(mtime);
            }// end if else
        }//end for loop
    }//end populateSecList


    /**
     * Builds 54 entries from 300 to 1625 watt in steps of 25 (300 + 53 × 25 = 1625).
     */
    private void populateWattList() {
        wattList = new ArrayList<String>();
        String mwatt;
        int wattValue = 300;
        wattList.add("300 watt");

        for (int i = 0; i < 53; i++) {
            wattValue += 25;
            //build the String value
            mwatt = wattValue + " watt";
            //place the value in the array
            wattList.add(mwatt);
        }//end for loop
    }//end populateWattList

    /**
     * ArrayAdapter.getPosition gives -1 when the text is not an exact entry.
     */
    private void spinnerSelection(Spinner mySpinner, String select) {

        //create object to pull data from adapter
        ArrayAdapter myAdapt = (ArrayAdapter) mySpinner.getAdapter();

        //get position of item from adapter
        int spinnerPosition1 = myAdapt.getPosition(select);

        //set spinner to reflect that position
        mySpinner.setSelection(spinnerPosition1);

    }//end spinnerSelection

    private void setupSpinnerAdapters() {

        // create an adapter for each spinner
        adapterTime = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, timeList);
        adapterWatt = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, wattList);
        // Both watt spinners share wattList, but each has its own adapter so that their selections
        // stay independent.
        MadapterWatt = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, wattList);


        spinnerPackageTime.setAdapter(adapterTime);
        spinnerPackageWatt.setAdapter(adapterWatt);
        spinnerMicroWatt.setAdapter(MadapterWatt);

        // Setting adapters and default selections triggers the initial callbacks that count skips.
        spinnerMicroWatt.setOnItemSelectedListener(itemSelectedListener);
        spinnerPackageWatt.setOnItemSelectedListener(itemSelectedListener);
        spinnerPackageTime.setOnItemSelectedListener(itemSelectedListener);


    }//end setupSpinnerAdapters

    /**
     * Rebuilding the menu makes onCreateOptionsMenu run again with the icon flag on.
     */
    private void enableDataSaveIcon(){

        enableCheckIcon = true;

        //reload the menu
        invalidateOptionsMenu();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);

        checkMark = menu.findItem(R.id.action_check);

        // Only the icon changes here; the item stays enabled, so onOptionsItemSelected checks the
        // flag itself.
        if(enableCheckIcon==true){
            // change color of checkmark icon in action bar
            checkMark.setIcon(R.drawable.ic_action_navigation_accept);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home){
            //set up what to do when back arrow is selected
            cancelMethod();
        }else {
            // A tap on the check item saves only after something has changed.
            if (id == R.id.action_check & enableCheckIcon==true){
                saveMethod();
            }//end if
        }
        // Handled items also go to the framework; the result comes from super in every case.
        return super.onOptionsItemSelected(item);
    }//end onOptionsItemSelected
}//end DetailActivity

package apps.david.microwattADS;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import apps.david.microwattADS.databasestuff.MicrowaveDB;
import apps.david.microwattADS.model.MealItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Screen for deleting saved meals in bulk. Selection is kept by list position, and counter must
 * match the number of selected positions, because it drives the "N selected" label, the delete
 * button and the header checkbox.
 */
public class DeleteActivity extends ActionBarActivity {

    private ActionMode mActionMode;
    private MicrowaveDB dataSource;
    private ListView listView;
    private List<MealItem> values;
    private View temp;
    private int counter;
    private SelectionAdapter myAdapter;
    private MenuItem removeItem;
    private TextView selectCtr;
    private int numOfDeletedItems;
    /**
     * Holds 1 when the launching intent pre-selected a row, otherwise 0. It must be set before
     * onCreateOptionsMenu runs, because that method reads it to enable the delete item.
     */
    private int deleteState;
    private View.OnClickListener mActionBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backMethod();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete);

        //set up to hold number of items
        counter=0;

        listView = (ListView) findViewById(R.id.mylistview);

        //setup custom actionbar
        customActionBar();
        //set up database, list view, and listeners
        initListView();

    }//end onCreate

    //close the database opened in initListView
    @Override
    protected void onDestroy() {
        dataSource.close();
        super.onDestroy();
    }//end onDestroy


    //main logic for select all button in the header row
    public void selectAllMeth(View view){

        //get checkbox object and state of current
        CheckBox x = (CheckBox) view.findViewById(R.id.checkBoxOne);
        // The header checkbox is flipped here in code, and the branch below reads its new state:
        // checked selects every row, unchecked clears them all.

        //swap checkbox state
        x.setChecked(!x.isChecked());

        // if state is checked, select all items
        if( x.isChecked()) {

            //set counter to the size of the array
            counter=myAdapter.getCount();

            //update the counter
            selectCtr.setText(counter + " selected");

            //loop through and set all positions to true
            for (int i = 0; i < myAdapter.getCount(); i++) {
                // Every position gets a key, so counter equals getCount() and later row clicks see
                // every row as already selected.
                myAdapter.setNewSelection(i, true);
            }

            //update the list view
            myAdapter.notifyDataSetChanged();

            // change color of remove icon in action bar
            removeItem.setIcon(R.drawable.ic_action_content_discard);

            //enable deletes in the actionbar
            removeItem.setEnabled(true);

        }else {

            //clear the selection on unchecked
            myAdapter.clearSelection();

            // change color of remove icon in action bar
            removeItem.setIcon(R.drawable.ic_action_content_discard_grey);

            //disable deletes in the actionbar
            removeItem.setEnabled(false);

            //set count to zero
            counter=0;

            //update the counter
            selectCtr.setText(counter + " selected");
        }//end else
    }//end selectAllMeth


    private void customActionBar() {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        //inflate the custom view
        View actionBarButtons = mInflater.inflate(R.layout.editor_custom_action_bar, null);
        selectCtr = (TextView) actionBarButtons.findViewById(R.id.selectionTextView);

        View backView = actionBarButtons.findViewById(R.id.save_menu_item);
        backView.setOnClickListener(mActionBarListener);


        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT);

        mActionBar.setCustomView(actionBarButtons, layout);
        mActionBar.setDisplayShowCustomEnabled(true);

        // This cast relies on setCustomView having attached the view to a Toolbar, so it must come
        // after that call. Zeroing the insets lets the custom bar start at the left edge.
        Toolbar parent =(Toolbar) actionBarButtons.getParent();
        parent.setContentInsetsAbsolute(0,0);
    }


    /**
     * Starts the home screen; this activity is not finished here.
     */
    private void backMethod() {
        Intent intent = new Intent(this,NavActivity.class);
        startActivity(intent);
    }

    private void initListView() {

        //setup database stuff
        dataSource = new MicrowaveDB(this);
        // The database stays open for the life of the screen, because removeItems deletes through
        // it later.
        dataSource.open();

        //get all the items from the database
        values = dataSource.getAllmTime();

        // define rows and display information for each entry; the adapter shares the values list
        myAdapter=new SelectionAdapter(this, R.layout.delete_row_layout,(ArrayList<MealItem>) values);

        //set the adapter to the list view
        listView.setAdapter(myAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //get object and swap checked
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                // The checkbox is flipped at once for visual feedback. The adapter's stored state,
                // not the checkbox, decides below whether counter goes up or down.
                checkBox.setChecked(!checkBox.isChecked());

                //if the position is not checked
                if (!myAdapter.isPositionChecked(position)) {
                    //set position to checked
                    myAdapter.setNewSelection(position, true);
                    //increment counter
                    counter++;
                    //update to new counter
                    selectCtr.setText(counter+" selected");
                } else {
                    //set position to unchecked
                    myAdapter.removeSelection(position);
                    //decrement counter
                    counter--;
                    //update to new counter
                    selectCtr.setText(counter+" selected");
                }//end if

                //if counter is greater than 0
                if(counter > 0)
                {
                    // change color of remove icon in action bar
                    removeItem.setIcon(R.drawable.ic_action_content_discard);

                    //enable delete in actionbar
                    removeItem.setEnabled(true);
                }//end if
                else
                {
                    // change color of remove icon in action bar to gray
                    removeItem.setIcon(R.drawable.ic_action_content_discard_grey);

                    //disable delete item in actionbar
                    removeItem.setEnabled(false);
                }

                //if the user selects all, change the check box to reflect it
                if(counter == myAdapter.getCount())
                {

                    //update the status of the select all checkbox
                    CheckBox x = (CheckBox) findViewById(R.id.checkBoxOne);
                    // The header box stays checked only while every row is selected; with an empty
                    // list, counter 0 equals getCount() 0 and it is checked too.
                    x.setChecked(true);
                }else
                {
                    //update the status of the select all checkbox
                    CheckBox x = (CheckBox) findViewById(R.id.checkBoxOne);
                    x.setChecked(false);
                }
            }//end onItemClick
        });//end setOnItemClickListener

        //check and return a 1 if items are going to be pre-checked
        deleteState = preCheckedItems();

        //set up the options menu
        invalidateOptionsMenu();

    }//end initListView

    /**
     * Pre-selects the position passed as "pos" when the screen opens. Returns 1 if any extras
     * exist and 0 if there are none. getInt gives 0 when the key is absent, so any extras bundle
     * without "pos" selects row 0.
     */
    private int preCheckedItems() {

        //get id to delete by intent
        boolean happened = false;
        int bail = 1;
        Bundle extras =getIntent().getExtras();

        //if id is not blank load the data
        if(extras!=null)
        {
            int value = extras.getInt("pos");

            //mark that position as selected
            myAdapter.setNewSelection(value, true);

            //increment the counter
            counter++;

            //update the text field with counter
            selectCtr.setText(counter+" selected");

            //if the array is only has one item
            if(myAdapter.getCount()==1)
            {
                //update the status of the select all checkbox
                CheckBox x = (CheckBox) findViewById(R.id.checkBoxOne);
                // With a single row, the one pre-selection already means all rows are selected.
                // The header box is toggled from its current state rather than set to true.
                if(x.isChecked())
                {
                    happened=false;
                }else {
                    happened=true;
                }
                x.setChecked(happened);
            }//end if
        }else
        {
            //nothing is pre-checked
            bail = 0;
        }//end if
        return bail;
    }//end preCheckedItems


    /**
     * removeItem is assigned only here. The click handlers that change its icon assume the menu
     * already exists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_delete, menu);

        ActionBar mActionBar = getSupportActionBar();
        // Greys the action bar background every time the menu is rebuilt.
        Drawable colorDrawable = getResources().getDrawable(R.color.grey);
        mActionBar.setBackgroundDrawable(colorDrawable);

        //set up buttons
        removeItem = menu.findItem(R.id.action_remove);

        //swap out to gray icon if there are no pre checked items
        if(deleteState==1){

            // change color of remove icon in action bar
            removeItem.setIcon(R.drawable.ic_action_content_discard);

            //enable delete in actionbar
            removeItem.setEnabled(true);

        }else
        {
            //disable delete item in actionbar
            removeItem.setEnabled(false);
        }//end else
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bail = false;
        int id = item.getItemId();
        if (id == R.id.action_remove) {
                removeItems();
                bail = true;
            }
        // Only the remove action counts as handled; every other item falls through to the
        // framework.
        return ((bail == false) ? super.onOptionsItemSelected(item) : bail);
        }


    /**
     * Deletes every selected row from the database and from values, resets the count, and returns
     * home once the list is empty.
     */
    private void removeItems() {

        //get all of the checked items array
        List<Integer> keyList = new ArrayList<Integer>(myAdapter.getCurrentCheckedPosition());

        //sort the array
        Collections.sort(keyList, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                // Ascending natural order; the reverse below turns it into descending.
                return lhs.compareTo(rhs);
            }
        });

        //reverse the array
        Collections.reverse(keyList);

        //loop and delete the correct elements
        for(Integer position: keyList)
        {
            // Positions are visited from highest to lowest, so each removal shifts only rows that
            // were already handled. For {1, 3}, index 3 goes first, then 1. In ascending order,
            // index 3 would then point at the row that used to be 4.
            MealItem deleteObj = values.get(position);
            dataSource.deleteObj(deleteObj);
            // values is also the adapter's backing list, so this removes the row from the screen
            // data as well. The cast picks remove(int index) rather than remove(Object).
            values.remove((int)position);
        }//end for each loop

        //make copy of deletes
        numOfDeletedItems=counter;

        //set counter back to defaults
        counter=0;

        //update the text field with counter
        selectCtr.setText(counter+" selected");

        // nothing is selected now, so grey out and disable delete in actionbar
        removeItem.setIcon(R.drawable.ic_action_content_discard_grey);
        removeItem.setEnabled(false);

        //notify user of numbers of deletions
        if (numOfDeletedItems>1)
        {
            // The plural wording applies only above one; zero and one share the singular message.
            Toast.makeText(this, numOfDeletedItems + " items deleted.", Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(this, numOfDeletedItems + " item deleted.", Toast.LENGTH_LONG).show();
        }

        //update to reflect changes
        myAdapter.notifyDataSetChanged();

        //clear selection of position after removal
        myAdapter.clearSelection();

        //bail back to homepage if list view is empty
        if(myAdapter.getCount()==0){
            // Nothing is left to delete, so the screen returns home.
            backMethod();
        }


    }//end removeItems


    /**
     * Row adapter that also tracks which positions are selected. Keys are positions in the current
     * list, so they go stale as soon as rows are removed. That is why removeItems clears the
     * selection afterwards.
     */
    class SelectionAdapter extends ArrayAdapter<MealItem> implements View.OnTouchListener {

        /**
         * Only the presence of a key matters to getView: a row shows as checked whenever its
         * position is a key, whatever Boolean is stored. Deselecting goes through removeSelection
         * so that the key disappears.
         */
        private HashMap<Integer,Boolean> mSelection = new HashMap<Integer,Boolean>();
        private boolean selectAllViewCreated = false;

        //set variables
        private ArrayList<MealItem> objects;
        private float mLastX;


        public SelectionAdapter(Context context, int textViewResourceId, ArrayList<MealItem> objects){
            super(context, textViewResourceId, objects);

            this.objects=objects;
        }

        //set position to the selection list
        public void setNewSelection(int position, boolean value) {
            mSelection.put(position,value);
            notifyDataSetChanged();
        }

        //check whether a position is selected
        public boolean isPositionChecked(int position) {
            Boolean result =mSelection.get(position);
            // A missing key reads as not selected.
            return result == null ? false : result;
        }

        //get all the checked items
        public Set<Integer> getCurrentCheckedPosition() {
            // Returns the live key set of the current map. clearSelection swaps in a new map, so a
            // set taken earlier keeps the old keys.
            return mSelection.keySet();
        }

        //remove selection from list
        public void removeSelection(int position) {
            mSelection.remove(position);
            notifyDataSetChanged();
        }

        //clear all selection from list
        public void clearSelection() {
            // Replaces the map instead of emptying it, so sets returned earlier by
            // getCurrentCheckedPosition are left unchanged.
            mSelection = new HashMap<Integer, Boolean>();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows keep whatever checkbox state they had, so both branches below must
            // always set it explicitly.
            View v = convertView;

            //if this is the first view, add a completely new view
            if (v == null) {

                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.delete_row_layout, null);
            }

            //get the data
            MealItem item = objects.get(position);
            if (item != null) {

                //get references for each view
                TextView title = (TextView) v.findViewById(R.id.titleTextView);
                TextView msg = (TextView) v.findViewById(R.id.msgTextView);
                TextView conv = (TextView) v.findViewById(R.id.convTextView);

                //add content to each view
                title.setText(item.getTitle());
                msg.setText("Heat meal for "+item.getConvTime()+" minutes");
                conv.setText("Microwave Oven: "+item.getMicrowaveWatt());
            }

            //set background color for each item
            v.setBackgroundColor(getResources().getColor(R.color.selection));

            //if this position is in the selection check the checkbox
            if(mSelection.get(position) != null) {
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox1);
                checkBox.setChecked(true);
            }else //otherwise uncheck the checkbox
            {
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox1);
                checkBox.setChecked(false);
            }//end else

            // Every row, new or recycled, gets this adapter as its touch listener.
            v.setOnTouchListener(this);

            //send out the view
            return v;
        }//end getView class

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            //set up event checked variable
            boolean eventHappened=false;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(0xFF58B5C5);
                }//end if
                else if (action==MotionEvent.ACTION_CANCEL)
                {
                    v.setBackgroundColor(0xFFF5F5F5);
                }// end elseif
                else if (action == MotionEvent.ACTION_UP)
                {
                    v.setBackgroundColor(0xFFF5F5F5);
                    eventHappened=true;
                } // end elseif

            // Only ACTION_UP reports the event as consumed; down and cancel return false.
            return eventHappened;
        }//end onTouch
    }//end SelectionAdapter Class
}//end Class

/*
 * Drives the app's real screens under Robolectric and checks what a user would see, along with
 * what ends up stored. Each test seeds meals straight into MicrowaveDB with addMeals and opens a
 * screen with start. It then follows each launched Intent with next, so moves between screens use
 * the intents the app really sends. perform, click and clickRow idle the main looper after acting
 * so posted work finishes before the asserts. db opens a MicrowaveDB on the application context,
 * which is how tests read back what the screens saved.
 */
package apps.david.microwattADS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import apps.david.microwattADS.databasestuff.MicrowaveDB;
import apps.david.microwattADS.model.MealItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the app does with meals, each run through its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class MealScreensTest {

	// ---- Start ----

	@Test
	public void startShowsNoDataLayoutOrTheStoredMeals() {
		// With no stored meals, the home screen shows the no-data layout and hides search and
		// delete.
		NavActivity empty = start(NavActivity.class, null);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.MyNoDataLayout).getVisibility());
		assertSearchAndDeleteShown(empty, false);

		// The seeded row shows the stored converted time 3:30 and the 1000 watt oven from
		// addMeals.
		addMeals("Soup");
		NavActivity home = start(NavActivity.class, null);
		assertEquals(View.GONE, home.findViewById(R.id.MyNoDataLayout).getVisibility());
		View row = homeList(home).getChildAt(0);
		assertEquals("Soup", text(row, R.id.titleTextView));
		assertEquals("Heat meal for 3:30 minutes", text(row, R.id.msgTextView));
		assertEquals("Microwave Oven: 1000 watt", text(row, R.id.convTextView));
		assertSearchAndDeleteShown(home, true);
		// A touch-down alone turns the row to the highlight colour, compared here as a full ARGB
		// value.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(0xFF58B5C5, ((ColorDrawable) row.getBackground()).getColor());
	}

	// ---- Help dialog ----

	@Test
	public void helpDialogStaysAwayOnceSkippedAndInformationShowsItAgain() {
		NavActivity home = start(NavActivity.class, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Attention", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
		((CheckBox) dialog.findViewById(R.id.skip)).setChecked(true);
		// Ticking skip before the positive button stores the choice, so the next start opens no
		// new dialog and the shown count stays at 1.
		click(dialog, DialogInterface.BUTTON_POSITIVE);

		start(NavActivity.class, null);
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// The information item opens the dialog even after it was skipped, and this copy has no
		// skip checkbox in layoutCheck.
		perform(home, R.id.action_information);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertTrue(dialog.isShowing());
		assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.layoutCheck)).getChildCount());
	}

	// ---- Add a meal ----

	@Test
	public void addMealConvertsOnEverySpinnerChangeAndSaves() {
		NavActivity empty = start(NavActivity.class, null);
		perform(empty, R.id.action_add);
		// getNextStartedActivity removes the intent it returns, so this assert consumes the
		// action_add intent and next then reads the one sent by clickNewMeal.
		assertEquals(DetailActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
		clickNewMeal(empty);
		DetailActivity detail = next(empty, DetailActivity.class);
		assertEquals("New Meal", detail.getSupportActionBar().getTitle());
		// An untouched new meal shows the default result, and the check icon stays grey until a
		// spinner changes.
		assertEquals("Your meal will be ready in 3:30 minutes", text(detail, R.id.textResultView));
		assertEquals(R.drawable.ic_action_navigation_accept_grey, iconOf(detail, R.id.action_check));

		select(detail, R.id.spinnerWatt, "1000 watt");
		// The new result shows the conversion runs again on the spinner change; the check icon
		// turns active.
		assertEquals("Your meal will be ready in 5:00 minutes", text(detail, R.id.textResultView));
		assertEquals(R.drawable.ic_action_navigation_accept, iconOf(detail, R.id.action_check));
		((EditText) detail.findViewById(R.id.editTitleText)).setText("Soup");
		perform(detail, R.id.action_check);
		// Saving finishes DetailActivity and starts NavActivity, whose list then holds the new
		// meal.
		assertTrue(detail.isFinishing());

		NavActivity home = next(detail, NavActivity.class);
		View row = homeList(home).getChildAt(0);
		assertEquals("Soup", text(row, R.id.titleTextView));
		assertEquals("Heat meal for 5:00 minutes", text(row, R.id.msgTextView));
	}

	@Test
	public void blankTitleShowsToastAndSavesNothing() {
		// A title of only spaces counts as no name, so a toast shows, no screen starts and nothing
		// is stored.
		DetailActivity detail = start(DetailActivity.class, null);
		((EditText) detail.findViewById(R.id.editTitleText)).setText("  ");
		perform(detail, R.id.action_check);
		assertEquals("Please enter in a name for the meal ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertTrue(db().getAllmTime().isEmpty());
	}

	// ---- Edit a meal ----

	@Test
	public void tappingARowEditsThatMeal() {
		addMeals("Soup", "Stew");
		NavActivity home = start(NavActivity.class, null);
		// Row 1 is Stew, so the edit screen loads that meal's title and preselects its stored time
		// string.
		clickRow(homeList(home), 1);
		DetailActivity detail = next(home, DetailActivity.class);
		assertEquals("Edit Meal", detail.getSupportActionBar().getTitle());
		assertEquals("Stew", text(detail, R.id.editTitleText));
		assertEquals("5:00 (300 seconds)", ((Spinner) detail.findViewById(R.id.spinnerTime)).getSelectedItem());

		((EditText) detail.findViewById(R.id.editTitleText)).setText("Beef stew");
		perform(detail, R.id.action_check);
		// The edit replaces Stew in place: still two meals, in the same order.
		assertEquals("[Soup, Beef stew]", titles(db().getAllmTime()).toString());
	}

	// ---- Discard ----

	@Test
	public void upGoesHomeAtOnceOrAsksAfterAChange() {
		DetailActivity unchanged = start(DetailActivity.class, null);
		// With nothing changed, Up goes straight to NavActivity without a dialog.
		shadowOf(unchanged).clickMenuItem(android.R.id.home);
		assertEquals(NavActivity.class.getName(), shadowOf(unchanged).getNextStartedActivity().getComponent().getClassName());

		DetailActivity changed = start(DetailActivity.class, null);
		((EditText) changed.findViewById(R.id.editTitleText)).setText("Soup");
		shadowOf(changed).clickMenuItem(android.R.id.home);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Discard meal", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
		// After a change, Up first asks; no screen starts until a button is pressed.
		assertNull(shadowOf(changed).getNextStartedActivity());
		// The negative button leaves for home, and the meal is not saved.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(NavActivity.class.getName(), shadowOf(changed).getNextStartedActivity().getComponent().getClassName());
		assertTrue(db().getAllmTime().isEmpty());
	}

	// ---- Delete meals ----

	@Test
	public void rowTapsAndSelectAllCountTheSelection() {
		addMeals("A", "B", "C");
		DeleteActivity delete = start(DeleteActivity.class, null);
		ListView list = (ListView) delete.findViewById(R.id.mylistview);
		// Remove stays disabled while nothing is selected.
		assertFalse(menu(delete).findItem(R.id.action_remove).isEnabled());
		clickRow(list, 0);
		clickRow(list, 2);
		assertEquals("2 selected", text(delete, R.id.selectionTextView));
		assertTrue(menu(delete).findItem(R.id.action_remove).isEnabled());
		// Tapping a selected row again clears it, so the count drops from 2 to 1.
		clickRow(list, 2);
		assertEquals("1 selected", text(delete, R.id.selectionTextView));

		// The header is the checkbox's parent row; the first click selects all three and the
		// second clears them all.
		View header = (View) delete.findViewById(R.id.checkBoxOne).getParent();
		header.performClick();
		assertEquals("3 selected", text(delete, R.id.selectionTextView));
		assertTrue(((CheckBox) delete.findViewById(R.id.checkBoxOne)).isChecked());
		header.performClick();
		assertEquals("0 selected", text(delete, R.id.selectionTextView));
		assertFalse(menu(delete).findItem(R.id.action_remove).isEnabled());
	}

	@Test
	public void removeDeletesExactlyTheSelectedRows() {
		addMeals("A", "B", "C");
		DeleteActivity delete = start(DeleteActivity.class, null);
		ListView list = (ListView) delete.findViewById(R.id.mylistview);
		clickRow(list, 0);
		clickRow(list, 2);
		// Rows 0 and 2 go and B stays, the adapter shrinks to one row, and the screen stays open
		// because meals remain.
		perform(delete, R.id.action_remove);
		assertEquals("2 items deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals("[B]", titles(db().getAllmTime()).toString());
		assertEquals(1, list.getAdapter().getCount());
		assertNull(shadowOf(delete).getNextStartedActivity());
	}

	@Test
	public void longPressDeletesTheLastMealAndHomeHidesSearchAndDelete() {
		addMeals("Soup");
		NavActivity home = start(NavActivity.class, null);
		ListView rows = homeList(home);
		// Calling the long-click listener directly opens DeleteActivity with the pressed row
		// already selected.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		DeleteActivity delete = next(home, DeleteActivity.class);
		assertEquals("1 selected", text(delete, R.id.selectionTextView));
		perform(delete, R.id.action_remove);
		assertEquals("1 item deleted.", ShadowToast.getTextOfLatestToast());
		assertTrue(db().getAllmTime().isEmpty());

		// Deleting the last meal returns to NavActivity, which shows the no-data layout again.
		NavActivity after = next(delete, NavActivity.class);
		assertEquals(View.VISIBLE, after.findViewById(R.id.MyNoDataLayout).getVisibility());
		assertSearchAndDeleteShown(after, false);
	}

	// ---- Search meals ----

	@Test
	public void searchListsTheMealsWhoseTitleContainsTheText() {
		addMeals("Cherry pie", "Beef stew", "Mac and cheese");
		NavActivity home = start(NavActivity.class, null);
		perform(home, R.id.action_websearch);
		SearchableActivity search = next(home, SearchableActivity.class);
		EditText field = (EditText) search.findViewById(R.id.searchText);
		ListView list = (ListView) search.findViewById(R.id.searchList);

		// "he" matches inside "Cherry pie" and "Mac and cheese" but not "Beef stew", so matching
		// is by substring, not by prefix.
		field.setText("he");
		assertEquals("[Cherry pie, Mac and cheese]", shown(list).toString());
		field.setText("stew");
		assertEquals("[Beef stew]", shown(list).toString());
		field.setText("cake");
		// A text that matches no title leaves an empty list.
		assertEquals("[]", shown(list).toString());
	}

	// ---- helpers ----

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup runs the activity through create, start and resume and makes it visible, so menus
		// and first dialogs already exist.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// If the screen started nothing, intent is null and this line throws rather than failing
		// the assert.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building the screen from the intent passes along any extras, such as which meal to edit.
		return start(screen, intent);
	}

	private static void idle() {
		// Runs the tasks already posted to the main looper, such as click handlers and adapter
		// updates.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Menu menu(Activity activity) {
		// The menu comes from the Toolbar with id action_bar, so each screen tested must use that
		// Toolbar as its action bar.
		return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
	}

	// performs the item on the action bar's menu, so an android:onClick runs as a tap would run it
	private static void perform(Activity activity, int itemId) {
		menu(activity).performIdentifierAction(itemId, 0);
		idle();
	}

	private static int iconOf(Activity activity, int itemId) {
		// Icons are compared by the resource id the drawable was loaded from.
		return shadowOf(menu(activity).findItem(itemId).getIcon()).getCreatedFromResId();
	}

	private static void assertSearchAndDeleteShown(Activity home, boolean shown) {
		assertEquals(shown, menu(home).findItem(R.id.action_websearch).isVisible());
		assertEquals(shown, menu(home).findItem(R.id.action_delete).isVisible());
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	private static void clickNewMeal(NavActivity home) {
		ViewGroup noData = (ViewGroup) home.findViewById(R.id.MyNoDataLayout);
		// The new-meal control is taken as child 1 of the no-data layout, so this depends on that
		// layout's child order.
		noData.getChildAt(1).performClick();
	}

	private static void select(Activity activity, int spinnerId, String entry) {
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Items are matched by equals against a String; if none matches, the selection is left
			// unchanged.
			if (entry.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
		// Idling for two seconds also runs work posted with a delay, so the result text is updated
		// before the test reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static ListView homeList(NavActivity home) {
		// The home list is taken as child 1 of MainLayout, so this depends on that layout's child
		// order.
		return (ListView) ((ViewGroup) home.findViewById(R.id.MainLayout)).getChildAt(1);
	}

	private static void clickRow(ListView list, int position) {
		// getChildAt only reaches rows that are laid out, so positions past the visible rows pass
		// a null view.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> shown(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Before the first search the list has no adapter, so this returns an empty list instead
		// of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row, so rows outside the visible area
			// are read too.
			titles.add(text(list.getAdapter().getView(i, null, list), R.id.titleTextView));
		}
		return titles;
	}

	private static List<String> titles(List<MealItem> meals) {
		List<String> titles = new ArrayList<String>();
		for (MealItem meal : meals) {
			titles.add(meal.getTitle());
		}
		return titles;
	}

	private static MicrowaveDB db() {
		// Each call opens a new connection on the same stored data, so it sees what any screen has
		// saved.
		MicrowaveDB db = new MicrowaveDB(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	private static void addMeals(String... titles) {
		MicrowaveDB db = db();
		for (String title : titles) {
			// Every seeded meal gets the same watts and times, which is why home rows read 3:30
			// and 1000 watt and the edit screen preselects "5:00 (300 seconds)".
			db.createTime(new MealItem(title, "700 watt", "5:00 (300 seconds)", "1000 watt", "3:30"));
		}
	}
}

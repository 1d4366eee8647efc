/*
 * Drives the date-offset activity under Robolectric through its keypad, start-date field, date
 * picker, settings dialog and options menu, and checks the shown date, weekday and result text.
 * Each test works on its own activity built by start(). Small helpers press views by id, read
 * their text and click menu items. The settings test also reads the saved preferences and starts a
 * second activity to check that the chosen format carries over.
 */
package www.datedaycalculator.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AddDayToDateTest {

    /**
     * Store path shared by the web fallback test and the share test, each adding its own scheme in
     * front.
     */
    private static final String STORE = "play.google.com/store/apps/details?id=www.datedaycalculator.com";

    /**
     * JUnit creates a new test instance for each test method, so every test gets a fresh activity
     * already taken through create, start and resume by setup().
     */
    private final AddDayToDate activity = start();

    private static AddDayToDate start() {
        return Robolectric.buildActivity(AddDayToDate.class).setup().get();
    }

    /**
     * Clicks the views in the order given, so click(tv3, tv0) types 3 then 0 on the keypad.
     */
    private void click(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Writes the start date straight into the field, skipping the picker; the next keypad click
     * then computes from this text.
     */
    private void setStartDate(String date) {
        ((TextView) activity.findViewById(R.id.etSelectDate)).setText(date);
    }

    private void assertShown(String date, String day, String result) {
        assertEquals(date, text(R.id.tvDate));
        assertEquals(day, text(R.id.tvDay));
        assertEquals(result, text(R.id.tvResult));
    }

    /**
     * Clicks an options menu item and returns the intent it started, or null if nothing was
     * started.
     */
    private Intent menu(int id) {
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(id);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void startShowsTitleTodayAndResult() {
        assertEquals("Date Day Calculator", activity.getSupportActionBar().getTitle().toString());
        // With no saved format, the start date defaults to today in dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(R.id.etSelectDate));
        assertEquals("Result", text(R.id.tvResult));
        assertEquals("-", text(R.id.tvMinus));
    }

    @Test
    public void countDaysForwardAndBack() {
        setStartDate("31/01/2024");
        // 2024 is a leap year, so 31 January plus 30 days passes 29 February and lands on 1 March,
        // a Friday.
        click(R.id.tv3, R.id.tv0);
        assertShown("01/03/2024", "Friday", "Date After 30 Days");

        setStartDate("01/01/2024");
        // Clear empties the count first; a minus typed on the empty count makes it a backward
        // count, so 1 January minus 1 day gives 31 December 2023.
        click(R.id.tvClear, R.id.tvMinus, R.id.tv1);
        assertShown("31/12/2023", "Sunday", "Date Before 1 Days");
    }

    @Test
    public void keypadRules() {
        setStartDate("10/05/2024");
        // A minus typed after a digit is ignored: the count stays 5, and the result is 10 May plus
        // 5 days.
        click(R.id.tv5, R.id.tvMinus);
        assertEquals("5", text(R.id.tvAddDays));
        assertShown("15/05/2024", "Wednesday", "Date After 5 Days");

        click(R.id.tvClear);
        assertEquals("", text(R.id.tvAddDays));
        // Clear also blanks the date and weekday and puts back the Result placeholder.
        assertShown("", "", "Result");

        click(R.id.tvMinus);
        assertEquals("-", text(R.id.tvAddDays));
        // A lone minus is shown, but with no digits nothing is computed.
        assertShown("", "", "Result");
    }

    @Test
    public void pickStartDate() {
        // A count of 1 is typed first so that picking a date recomputes the result at once.
        click(R.id.tv1);
        click(R.id.etSelectDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker view = picker.getDatePicker();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), view.getYear());
        assertEquals(today.get(Calendar.MONTH), view.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), view.getDayOfMonth());

        picker.updateDate(2024, Calendar.FEBRUARY, 29);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the pending main-thread work so the picker's callback reaches the activity before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("29/02/2024", text(R.id.etSelectDate));
        // 29 February 2024 plus 1 day gives 1 March.
        assertShown("01/03/2024", "Friday", "Date After 1 Days");
    }

    @Test
    public void dateFormatIsChosenSavedAndUsedAtNextStart() {
        setStartDate("31/01/2024");
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.radioGroup1);
        String[] patterns = {"dd/MM/yyyy", "MM/dd/yyyy", "yyyy/MM/dd", "dd-MM-yyyy", "yyyy-MM-dd", "dd.MM.yyyy"};
        for (int i = 0; i < patterns.length; i++) {
            assertEquals(patterns[i], ((RadioButton) group.getChildAt(i)).getText().toString());
        }
        // With nothing saved, rb1, the dd/MM/yyyy button, is checked.
        assertEquals(R.id.rb1, group.getCheckedRadioButtonId());

        // rb5 is the fifth button, yyyy-MM-dd; choosing it reformats the date already in the field
        // and closes the dialog.
        group.findViewById(R.id.rb5).performClick();
        assertEquals("2024-01-31", text(R.id.etSelectDate));
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = activity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        assertEquals("yyyy-MM-dd", prefs.getString("myDateFormate", null));
        // The saved number is the button's zero-based index among the six, so rb5 is stored as 4.
        assertEquals(4, prefs.getInt("selectedradiogroupno", -1));

        // A second activity must read the saved pattern for today's date and for the checked
        // button.
        AddDayToDate next = start();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) next.findViewById(R.id.etSelectDate)).getText().toString());
        shadowOf(next).clickMenuItem(R.id.action_settings);
        group = ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup1);
        assertEquals(R.id.rb5, group.getCheckedRadioButtonId());
    }

    @Test
    public void rateOpensStorePage() {
        Intent intent = menu(R.id.Rate);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=www.datedaycalculator.com", intent.getDataString());
        // The store page opens with a slide-in from the right and a slide-out to the left.
        assertEquals(R.anim.pull_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_out_left, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void rateAndMoreAppsFallBackToWebStoreWithoutMarketApp() {
        // With activity checks on, starting an intent that no registered activity can handle
        // fails. Only an http handler is registered, so the market intent fails and the activity
        // falls back to the web address.
        shadowOf(activity.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        ComponentName browser = new ComponentName("browser", "browser.Web");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);

        Intent intent = menu(R.id.Rate);
        assertEquals("http://" + STORE, intent.getDataString());
        assertEquals(R.anim.pull_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        // The more-apps item falls back the same way to an http search page.
        assertEquals("http://play.google.com/store/search?q=pub:sample-dev", menu(R.id.more).getDataString());
    }

    @Test
    public void moreAppsOpensPublisherSearch() {
        Intent intent = menu(R.id.more);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:sample-dev", intent.getDataString());
    }

    @Test
    public void shareSendsStoreLink() {
        Intent intent = menu(R.id.share);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("Take a look at \"Date Day Calculator\"", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared link uses https, while the rate fallback uses http.
        assertEquals("https://" + STORE, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backLeavesScreen() {
        // Back finishes the activity instead of leaving it open.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Lets the user pick a start date, type a signed day count on an on-screen keypad, and see the
 * shifted date and its weekday. Keypad clicks in onClick append characters to tvAddDays; its
 * TextWatcher re-parses the date text in etSelectDate with the shared dateFormat and hands it to
 * updateDisplay, which does the calendar arithmetic. The chosen pattern and its radio index are
 * kept in the "myPrefs" preferences, read in onCreate and rewritten by setDateFormat and the
 * format dialog. The date in etSelectDate must always be written in the current dateFormat
 * pattern, or the watcher cannot parse it back.
 */
package www.datedaycalculator.com;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddDayToDate extends AppCompatActivity implements View.OnClickListener{

    /**
     * Holds the menu inflated in onCreateOptionsMenu.
     */
    private Menu menu;

    /**
     * Initial values for the date picker dialog: set to today in onCreate and replaced each time a
     * date is picked; the month is zero-based, as Calendar and DatePicker both use.
     */
    private int mDay1, mMonth1, mYear1;
    TextView tvAddDays, tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv0,tvMinus,tvClear;
    TextView tvDay, tvDate,tvResult;
    EditText etSelectDate;
    SimpleDateFormat dateFormat;
    NetConnectionInfo netConnectionInfo;
    SharedPreferences myPrefs;
    Dialog dialog =null;
    /**
     * Pattern behind dateFormat; the value from preferences replaces this default in onCreate.
     */
    String myDateFormate = "dd/MM/yyyy";
    /**
     * Position of the chosen button in the format dialog; 0 to 5 map to the six patterns in
     * setDateFormat.
     */
    int  selectedradiogroupno=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        netConnectionInfo =new NetConnectionInfo(AddDayToDate.this);



        etSelectDate = findViewById(R.id.etSelectDate);
        tvAddDays = findViewById(R.id.tvAddDays);
        tvDay = findViewById(R.id.tvDay);
        tvDate = findViewById(R.id.tvDate);
        tvResult = findViewById(R.id.tvResult);


        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        tv9 = findViewById(R.id.tv9);
        tv0 = findViewById(R.id.tv0);
        tvMinus = findViewById(R.id.tvMinus);
        tvClear = findViewById(R.id.tvClear);

        etSelectDate.setOnClickListener(this);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv8.setOnClickListener(this);
        tv9.setOnClickListener(this);

        tv0.setOnClickListener(this);
        tvMinus.setOnClickListener(this);
        tvClear.setOnClickListener(this);

        // Both keys are written by setDateFormat and the format dialog listener, so a format
        // chosen earlier is restored here before any date is shown.
        myPrefs = getSharedPreferences("myPrefs",MODE_PRIVATE);
        myDateFormate = myPrefs.getString("myDateFormate","dd/MM/yyyy");
        selectedradiogroupno= myPrefs.getInt("selectedradiogroupno", 0);
        dateFormat = new SimpleDateFormat(myDateFormate);

        // Seeds the picker's starting date with today, matching the text written just below.
        final Calendar c = Calendar.getInstance();
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        etSelectDate.setText(dateFormat.format(new Date()));


        // Runs on every keypad edit. Empty text resets the output views; anything else re-reads
        // the start date and recomputes. A parse failure leaves the old result showing.
        tvAddDays.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(tvAddDays.getText().toString().trim().equals("")){

                    tvDate.setText("");
                    tvDay.setText("");
                    tvResult.setText("Result");
                }else{
                    String orignalDate = etSelectDate.getText().toString();

                    try {
                        Date d = dateFormat.parse(orignalDate);
                        updateDisplay(d);
                    } catch (Exception e) {
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Read before the switch so each digit case appends to the current text; typing 1 then 0
        // gives "10".
        String inputRead=tvAddDays.getText().toString();

        switch (v.getId()) {

            case R.id.etSelectDate:
                // Routes to onCreateDialog with id 0. Activity-managed dialogs are created only on
                // the first call for an id and reused after that.
                showDialog(0);
                break;

            case R.id.tv1:
                tvAddDays.setText(inputRead+"1");
                break;
            case R.id.tv2:
                tvAddDays.setText(inputRead+"2");
                break;
            case R.id.tv3:
                tvAddDays.setText(inputRead+"3");
                break;
            case R.id.tv4:
                tvAddDays.setText(inputRead+"4");
                break;
            case R.id.tv5:
                tvAddDays.setText(inputRead+"5");
                break;
            case R.id.tv6:
                tvAddDays.setText(inputRead+"6");
                break;
            case R.id.tv7:
                tvAddDays.setText(inputRead+"7");
                break;
            case R.id.tv8:
                tvAddDays.setText(inputRead+"8");
                break;
            case R.id.tv9:
                tvAddDays.setText(inputRead+"9");
                break;
            case R.id.tv0:
                tvAddDays.setText(inputRead+"0");
                break;

            case R.id.tvMinus:
                // A minus sign is accepted only as the first character, so counts like "-5" can be
                // typed but never "5-". While the text is just "-", parseInt in updateDisplay
                // throws and the display is left unchanged.
                if(tvAddDays.getText().toString().length()<=0){
                    tvAddDays.setText("-");
                }


                break;
            case R.id.tvClear:
                // Setting empty text also fires the watcher, which clears the date and weekday
                // views.
                tvAddDays.setText("");
                tvResult.setText("Result");
                break;


        }


    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return new DatePickerDialog(AddDayToDate.this, mDateSetListener1, mYear1, mMonth1, mDay1);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear1 = year;
            mMonth1 = monthOfYear;
            mDay1 = dayOfMonth;
            try {
                Calendar cal = Calendar.getInstance();
                // Keeps the current time of day; the format and parse round trip below drops it,
                // because every pattern in setDateFormat holds only a date.
                cal.set(mYear1, mMonth1, mDay1);
                String sDate=dateFormat.format(cal.getTime());
                Date date = dateFormat.parse(sDate);

                etSelectDate.setText( dateFormat.format(date));


                // Recomputes at once so the result follows the new start date without another key
                // press.
                updateDisplay(date);
            } catch (Exception e) {
            }

        }
    };
    /**
     * Maps selectedradiogroupno to a pattern, saves it, and rewrites the shown start date in that
     * pattern. An index outside 0 to 5 falls back to dd/MM/yyyy. For example, index 4 turns text
     * in dd/MM/yyyy into the same date as yyyy-MM-dd.
     */
    public void setDateFormat(){
        // Captured before myDateFormate is overwritten, since the text in etSelectDate is still in
        // this older pattern.
        String previousPattern=myDateFormate;
        myDateFormate="dd/MM/yyyy";
        if(selectedradiogroupno==0){
            myDateFormate="dd/MM/yyyy";

        }else if(selectedradiogroupno==1){
            myDateFormate="MM/dd/yyyy";
        }else if(selectedradiogroupno==2){
            myDateFormate="yyyy/MM/dd";
        }else if(selectedradiogroupno==3){
            myDateFormate="dd-MM-yyyy";
        }else if(selectedradiogroupno==4){
            myDateFormate="yyyy-MM-dd";
        }else if(selectedradiogroupno==5){
            myDateFormate="dd.MM.yyyy";
        }


        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("myDateFormate", myDateFormate);
        editor.commit();
        // Re-read the shown date with the previous format, then show it in the new one
        SimpleDateFormat previousDateFormat = new SimpleDateFormat(previousPattern);
        dateFormat = new SimpleDateFormat(myDateFormate);
        String orignalDate=etSelectDate.getText().toString();
        Date date=null;
        try {
            date = previousDateFormat.parse(orignalDate);

        } catch (Exception e) {
        }
        orignalDate = dateFormat.format(date);
        etSelectDate.setText(orignalDate);
    }

    /**
     * Builds a fresh untitled dialog on each call and pre-checks the button for the stored index,
     * so the dialog opens showing the current choice.
     */
    private void dateFormatdilog(){

        dialog = new Dialog(AddDayToDate.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dateformat_dialog);
        dialog.show();


        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup1);

        // Pre-checks the button before the listener below is attached, so this call does not
        // itself trigger a format change.
        if(selectedradiogroupno==0){
            radioGroup.check(R.id.rb1);

        }else if(selectedradiogroupno==1){
            radioGroup.check(R.id.rb2);
        }else if(selectedradiogroupno==2){
            radioGroup.check(R.id.rb3);
        }else if(selectedradiogroupno==3){
            radioGroup.check(R.id.rb4);
        }else if(selectedradiogroupno==4){
            radioGroup.check(R.id.rb5);
        }else if(selectedradiogroupno==5){
            radioGroup.check(R.id.rb6);
        }


        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // This will get the radiobutton that is now checked
                        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();

                        View checkedRadioButton = radioGroup
                                .findViewById(checkedRadioButtonId);

                        // Uses the button's position among the group's children, not its view id,
                        // as the index that setDateFormat and the preferences store.
                        int checkedIndex = radioGroup.indexOfChild(checkedRadioButton);
                        selectedradiogroupno= checkedIndex;
                        // selectedradiogroupno must be set first, because setDateFormat reads it
                        // to choose the pattern.
                        setDateFormat();

                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.putInt("selectedradiogroupno",
                                checkedIndex);

                        editor.putBoolean("bool_dateformatechange", true);

                        editor.commit();

                        dialog.dismiss();
                    }
                }
        );

    }

    /**
     * Adds the typed count to d in day units, so Calendar carries across month and year ends:
     * adding 1 to a month's last day gives the next month's first day. A count of -5 shows "Date
     * Before 5 Days". Any text parseInt rejects, including "-" alone or a number too large for an
     * int, throws inside the try and leaves every view unchanged.
     */
    private void updateDisplay(Date d) {
        try {
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(d);
            cal2.add(Calendar.DAY_OF_MONTH, Integer.parseInt(tvAddDays.getText().toString()));//Add days here

            Date date2=cal2.getTime();
            tvDate.setText(dateFormat.format(date2));



            // The pattern "EEEE" gives the full weekday name in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            tvDay.setText(sdf.format(date2));

            if (Integer.parseInt(tvAddDays.getText().toString()) >= 0) {
                tvResult.setText("Date After " + tvAddDays.getText().toString() + " Days");
            } else {
                int days = Integer.parseInt(tvAddDays.getText().toString());
                tvResult.setText("Date Before " + Math.abs(days) + " Days");

            }

        } catch (Exception e ) {

        }

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        this.menu = menu;

        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Every branch falls through to the superclass call, so the value returned is the
        // superclass result, not a flag that the item was handled.
        switch (id) {

            case R.id.action_settings:
                dateFormatdilog();

                break;
            case R.id.Rate:
                GoPlay(getPackageName());

                break;
            case R.id.more:
                // The market scheme opens the store app; if no activity can handle it, the catch
                // retries with the web search page.
                Uri uri = Uri.parse("market://search?q=pub:sample-dev");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException a) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:sample-dev")));
                }

                break;
            case R.id.share:
                ShareApp();

                break;


            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Opens the store listing for the given package id, falling back to the web page when no app
     * handles the market scheme; the same slide transition is applied in both cases.
     */
    public void GoPlay(String appName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } catch (ActivityNotFoundException a) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }




    /**
     * Sends a plain-text share whose body is the store link for this app's own package and whose
     * subject names the app from its string resource.
     */
    public void ShareApp() {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        String shareSub = "Take a look at \"" + this.getResources().getString(R.string.app_name) + "\"";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(sharingIntent);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}

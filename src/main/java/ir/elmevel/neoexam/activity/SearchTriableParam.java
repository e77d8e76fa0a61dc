/*
 * Collects search filters (first and last name, an age range, a Persian-calendar date range and a
 * group) and passes them as intent extras to SearchTriableResult. onCreate binds the views and
 * toolbar, attaches the date-picker and search handlers, styles the status bar, creates the
 * ExamDao and fills the group spinner with active groups. Dates are chosen in a Persian date
 * picker and written into the fields as yyyy/MM/dd. When the search starts they are turned into
 * eight-digit integers, while names and ages are sent as trimmed strings.
 */
package ir.elmevel.neoexam.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.database.ExamDao;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import fr.ganfra.materialspinner.MaterialSpinner;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.GroupInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchTriableParam extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    EditText fromDateText, toDateText;
    EditText firstNameText, lastNameText, fromAgeText, toAgeText;
    MaterialSpinner groupSpinner;
    Button searchButton;

    private Toolbar toolbar;

    private ExamDao dbHelper; // Database Provider

    /**
     * The RTL direction is set on the decor view before the layout is inflated. initViews must run
     * before setupClickListeners, because the listeners attach to the bound fields, and
     * initDatabase must run before loadGroupSpinner, which queries through dbHelper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the RTL layout direction
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        setContentView(R.layout.searchtriable_param);

        initViews();
        setupClickListeners();
        applyStatusBarStyle();
        initDatabase();
        loadGroupSpinner();

    }

    /**
     * Finds the toolbar's title TextView by setting a placeholder title and matching it among the
     * toolbar's children. It applies the IRANSans font from assets to that view, then replaces the
     * placeholder with the real search title. initViews calls setSupportActionBar just before
     * this, which the getSupportActionBar calls depend on.
     */
    private void setupToolbar(Toolbar toolbar) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        String ToolbarTitle=getString(R.string.search_menu_title);

        toolbar.setTitle("title");
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                TextView titleTextView = (TextView) toolbar.getChildAt(i);
                if (titleTextView.getText().equals("title")) {
                    Typeface myTypeface = Typeface.createFromAsset(getApplication().getAssets(), "fonts/IRANSansMobile_FaNum_.ttf");
                    titleTextView.setTypeface(myTypeface);
                }
            }
        }
        toolbar.setTitle(ToolbarTitle);
    }

    /**
     * Wires the search button and both date fields. Each date field opens a picker both on click
     * and on gaining focus, because the first tap on an unfocused EditText only gives it focus and
     * does not deliver a click.
     */
    private void setupClickListeners() {

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no group is chosen, the id of this default GroupInfo is sent.
                GroupInfo gi = new GroupInfo();
                if (validateInput() == false) {
                    return;
                }

                // Spinner positions run one ahead of the adapter items, so position 0 means no
                // group and position n maps to adapter item n-1.
                if (groupSpinner.getSelectedItemPosition() != 0) {
                    gi = (GroupInfo) groupSpinner.getItemAtPosition(groupSpinner.getSelectedItemPosition() - 1);
                }

                Intent result = new Intent(SearchTriableParam.this, SearchTriableResult.class);
                result.putExtra("fName_param", firstNameText.getText().toString().trim());
                result.putExtra("lName_param", lastNameText.getText().toString().trim());
                result.putExtra("FromAge_param", fromAgeText.getText().toString().trim());
                result.putExtra("ToAge_param", toAgeText.getText().toString().trim());
                // Removing the slashes turns yyyy/MM/dd into an int of the form yyyyMMdd; an empty
                // field sends 0.
                result.putExtra("FromPersianDate_param", (!fromDateText.getText().toString().equals("") ? Integer.parseInt(fromDateText.getText().toString().replace("/", "")) : 0));
                result.putExtra("ToPersianDate_param", (!toDateText.getText().toString().equals("") ? Integer.parseInt(toDateText.getText().toString().replace("/", "")) : 0));
                result.putExtra("groupIdentify_param", gi.getGroupInfoId());
                startActivity(result);
            }
        });
        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PersianCalendar pcal = new PersianCalendar();
                // The picker opens at today's Persian date.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(SearchTriableParam.this,pcal.getPersianYear(), pcal.getPersianMonth(), pcal.getPersianDay());
                datePickerDialog.setThemeDark(false);
                // This listener writes the chosen date into the field; the activity's own
                // onDateSet is empty.
                datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added, and months and days under 10
                        // get a leading zero. For example, monthOfYear 4 and day 7 give /05/07,
                        // which keeps the digits at a fixed width for the int conversion.
                        String selectedDate = year+"/"+((monthOfYear+1)<10?"0"+(monthOfYear+1):(monthOfYear+1))+"/"+ ((dayOfMonth<10)?("0"+ dayOfMonth):dayOfMonth);
                        toDateText.setText(selectedDate);
                    }
                });
                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            }
        });
        // Opens the same picker when the field gains focus; losing focus (hasFocus false) opens
        // nothing.
        toDateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PersianCalendar pcal = new PersianCalendar();
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(SearchTriableParam.this,
                            pcal.getPersianYear(), pcal.getPersianMonth(), pcal.getPersianDay());
                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            String selectedDate = year+"/"+((monthOfYear+1)<10?"0"+(monthOfYear+1):(monthOfYear+1))+"/"+ ((dayOfMonth<10)?("0"+ dayOfMonth):dayOfMonth);
                            toDateText.setText(selectedDate);
                        }
                    });
                    datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
                }
            }
        });
        //////////////////////////////////////////////////////////

        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the to-date picker but writes the result into fromDateText.
                PersianCalendar pcal = new PersianCalendar();

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(SearchTriableParam.this,
                        pcal.getPersianYear(), pcal.getPersianMonth(),
                        pcal.getPersianDay());
                datePickerDialog.setThemeDark(false);
                datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String selectedDate = year+"/"+((monthOfYear+1)<10?"0"+(monthOfYear+1):(monthOfYear+1))+"/"+ ((dayOfMonth<10)?("0"+ dayOfMonth):dayOfMonth);
                        fromDateText.setText(selectedDate);
                    }
                });
                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            }
        });
        // The focus counterpart for the from-date field, needed for the same first-tap reason.
        fromDateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PersianCalendar pcal = new PersianCalendar();

                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(SearchTriableParam.this,
                            pcal.getPersianYear(), pcal.getPersianMonth(),
                            pcal.getPersianDay());
                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            String selectedDate = year+"/"+((monthOfYear+1)<10?"0"+(monthOfYear+1):(monthOfYear+1))+"/"+ ((dayOfMonth<10)?("0"+ dayOfMonth):dayOfMonth);
                            fromDateText.setText(selectedDate);
                        }
                    });
                    datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
                }
            }
        });

    }

    /**
     * setSupportActionBar must come before setupToolbar, which configures the support action bar.
     */
    private void initViews() {
        firstNameText = findViewById(R.id.txt_fName_param);
        lastNameText = findViewById(R.id.txt_lName_param);
        fromAgeText = findViewById(R.id.txt_FromAge_param);
        toAgeText = findViewById(R.id.txt_ToAge_param);
        fromDateText = findViewById(R.id.txt_FromPersianDate_param);
        toDateText = findViewById(R.id.txt_ToPersianDate_param);
        groupSpinner = findViewById(R.id.spinner_groupIdentify_param);
        searchButton = findViewById(R.id.button_searchtriable);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupToolbar(toolbar);
    }

    /**
     * Only creates the DAO; loadGroupSpinner opens and closes the database around its own query.
     */
    private void initDatabase() {
        dbHelper = new ExamDao(this);
    }

    /**
     * Called after setContentView here. It needs API 21 or higher, and the flag changes are
     * required for setStatusBarColor to take effect.
     */
    private void applyStatusBarStyle() {
        //////////////////  status bar color Build.VERSION_CODES.LOLLIPOP
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        //////////////////  status bar color
    }

    /**
     * Reads the active groups within one open and close of the database and copies each into a new
     * GroupInfo with its id, name and status. ArrayAdapter shows each item through toString. The
     * selection is then set to the adapter count minus one.
     */
    private void loadGroupSpinner() {
        ArrayList<GroupInfo> spinnerArray = new ArrayList<GroupInfo>();
        dbHelper.openReadableDatabase();
        List<GroupInfo> qList = dbHelper.getActiveGroups();

        dbHelper.close();
        for (Iterator<GroupInfo> i = qList.iterator(); i.hasNext(); ) {
            GroupInfo g = i.next();
            spinnerArray.add(new GroupInfo(g.getGroupInfoId(), g.getGroupInfoName(), g.getGroupInfoStatus()));
        }

        ArrayAdapter<GroupInfo> spinnerArrayAdapter = new ArrayAdapter<GroupInfo>(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray);

        groupSpinner.setAdapter(spinnerArrayAdapter);
        groupSpinner.setSelection(spinnerArrayAdapter.getCount() - 1);
    }

    /**
     * Always returns true, so every search tap continues with whatever was entered.
     */
    boolean validateInput() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * The activity-level click and date callbacks are empty; the anonymous listeners above do the
     * work.
     */
    @Override
    public void onClick(View v) {

    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
    }


    /**
     * The toolbar up arrow closes this screen and then returns false.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }


}

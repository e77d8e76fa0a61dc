/*
 * Runs the screen that registers a person under test or edits an existing one, keyed by the
 * integer extra TRIABLE_ID, where 0 means a new record. onCreate binds the views and seeds the
 * form with the next person identifier from ExamDao and today's Persian date. It then loads the
 * spinners and, in edit mode, overwrites those defaults from the stored row and swaps the insert
 * button for the edit button. Both button handlers run validateInput first and then build a
 * PersonInfo from the form. Insert saves at once and opens ExamDetailActivity with the returned
 * id, while edit asks for confirmation before updating. Every ExamDao use is wrapped in
 * openReadableDatabase and close.
 */
package ir.elmevel.neoexam.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.database.ExamDao;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import fr.ganfra.materialspinner.MaterialSpinner;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.GroupInfo;
import ir.elmevel.neoexam.model.PersonInfo;
import ir.elmevel.neoexam.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TriableActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Shared DAO; each method that uses it opens it, reads or writes, and closes it again before
     * going on.
     */
    private ExamDao dataAccess;
    private Toolbar toolbar;
    /**
     * Reused holder for each adapter built in setupSpinners; afterwards it refers only to the last
     * one built, while each spinner keeps the adapter it was given.
     */
    private ArrayAdapter<CharSequence> spinnerAdapter;
    private EditText personIdentify;
    private MaterialSpinner groupSpinner;
    private EditText firstName;
    private EditText lastName;
    private MaterialSpinner sexSpinner;
    private EditText age;
    private MaterialSpinner marriedSpinner;
    private MaterialSpinner educationSpinner;
    private EditText jobTitle;
    private MaterialSpinner sickStatusSpinner;
    private MaterialSpinner sickPeriodSpinner;
    private EditText operationPlace;
    private EditText persianDate;
    private TextInputLayout personIdentifyLayout;
    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout ageLayout;
    private TextInputLayout jobTitleLayout;
    private TextInputLayout operationPlaceLayout;
    private TextInputLayout persianDateLayout;
    private Button insertButton;
    private Button editButton;
    private MaterialRippleLayout insertRipple;
    private MaterialRippleLayout editRipple;
    /**
     * Rows returned for triableId by fillForm; only the first element is read.
     */
    private List<PersonInfo> triables;
    /**
     * Id of the record being edited; the default 0 keeps the screen in insert mode, and a nonzero
     * value is written as the PersonInfo id when editing.
     */
    private int triableId = 0;

    /**
     * Turns on the up arrow and title, then finds the toolbar TextView showing the placeholder
     * title and gives it the font file from assets. It must run after setSupportActionBar, because
     * getSupportActionBar returns null until a bar is set.
     */
    private void setupToolbar(Toolbar toolbar) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        String sampleTitle = getString(R.string.search_menu_title);
        // A placeholder title lets the title TextView be found so its font can be set
        toolbar.setTitle("title");
        // Matching on the placeholder text, rather than on a child index, is what picks out the
        // title view among the toolbar's children.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof TextView) {
                TextView toolbar_title = (TextView) v;
                if (toolbar_title.getText().equals("title")) {
                    toolbar_title.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), "fonts/IRANSansMobile_FaNum_.ttf"));
                }
            }
            toolbar.setTitle(sampleTitle);
        }
    }

    /**
     * Loads the stored person for triableId and copies it into the fields, overwriting the
     * defaults placed by showNextPersonIdentify and setTodayDate. It needs setupSpinners to have
     * run first, because it reads the group spinner's adapter to find the matching position.
     */
    private void fillForm() {
        dataAccess.openReadableDatabase();
        triables = dataAccess.getTriablesById(triableId);
        dataAccess.close();
        PersonInfo personInfo = triables.get(0);
        personIdentify.setText(String.valueOf(personInfo.getPersonIdentify()));
        firstName.setText(String.valueOf(personInfo.getfName()));
        lastName.setText(String.valueOf(personInfo.getlName()));
        age.setText(String.valueOf(personInfo.getAge()));
        jobTitle.setText(String.valueOf(personInfo.getJobTitle()));
        operationPlace.setText(String.valueOf(personInfo.getOperationPlace()));
        // The date is stored as an integer and goes through DateUtils.formatDate before it is
        // shown.
        persianDate.setText(String.valueOf(DateUtils.formatDate(personInfo.getPersianDate())));
        dataAccess.openReadableDatabase();
        // The group comes back as a separate GroupInfo object, so the loop below compares ids
        // rather than references against the adapter items.
        GroupInfo groupInfo = dataAccess.getGroupInfo(personInfo.getGroupIdentify());
        dataAccess.close();
        ArrayAdapter<GroupInfo> spinnerAdapter = (ArrayAdapter<GroupInfo>) groupSpinner.getAdapter();
        for (int position = 0; position < spinnerAdapter.getCount(); position++) {
            GroupInfo groupitem = spinnerAdapter.getItem(position);
            if (groupitem.getGroupInfoId() == groupInfo.getGroupInfoId()) {
                // The spinner's first position is taken by its hint
                groupSpinner.setSelection(position+1);
                break;
            }
        }
        // Each enum spinner is set straight to the stored integer, which the button handlers wrote
        // from that spinner's getSelectedItemId; unlike the group spinner, no hint offset is added
        // here.
        sexSpinner.setSelection(personInfo.getSex());
        marriedSpinner.setSelection(personInfo.getMarried());
        educationSpinner.setSelection(personInfo.getEducation());
        sickStatusSpinner.setSelection(personInfo.getSickStatus());
        sickPeriodSpinner.setSelection(personInfo.getSickPeriod());
    }

    /**
     * Looks up every view from the layout, so it must follow setContentView. It also attaches
     * watchers that clear a field's error once the field holds text. Two listeners on the date
     * field open a Persian date picker, one on a click and one when the field gains focus.
     */
    private void bindViews() {
        personIdentify = findViewById(R.id.txt_personIdentify);
        groupSpinner = findViewById(R.id.spinner_groupIdentify);
        firstName = findViewById(R.id.txt_fName);
        lastName = findViewById(R.id.txt_lName);
        sexSpinner = findViewById(R.id.spinner_sex);
        age = findViewById(R.id.txt_age);
        marriedSpinner = findViewById(R.id.spinner_married);
        educationSpinner = findViewById(R.id.spinner_education);
        sickStatusSpinner = findViewById(R.id.spinner_sickStatus);
        sickPeriodSpinner = findViewById(R.id.spinner_sickPeriod);
        jobTitle = findViewById(R.id.txt_jobTitle);
        operationPlace = findViewById(R.id.txt_operationPlace);
        persianDate = findViewById(R.id.txt_persianDate);
        personIdentifyLayout= findViewById(R.id.layout_personIdentify);
        ageLayout= findViewById(R.id.layout_age);
        firstNameLayout= findViewById(R.id.layout_fName);
        jobTitleLayout= findViewById(R.id.layout_jobTitle);
        lastNameLayout= findViewById(R.id.layout_lName);
        operationPlaceLayout= findViewById(R.id.layout_operationPlace);
        persianDateLayout= findViewById(R.id.layout_persianDate);
        insertButton = findViewById(R.id.button_inserttriable);
        editButton = findViewById(R.id.button_edit_triable);
        insertRipple=findViewById(R.id.btn_insert_triable_ripple);
        editRipple=findViewById(R.id.btn_edit_triable_ripple);
        toolbar = findViewById(R.id.toolbar);
        // Clears the error set by validateInput as soon as the field is non-empty; emptying the
        // field again shows no error until the next validation.
        personIdentify.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() != 0) {
                    personIdentifyLayout.setError(null);
                }
            }
        });
        age.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() != 0) {
                    ageLayout.setError(null);
                }
            }
        });
        // The date field gets the same watcher, so text written by the picker also clears its
        // error.
        persianDate.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() != 0) {
                    persianDateLayout.setError(null);
                }
            }
        });
        // Opens a picker that starts at today's Persian year, month and day.
        persianDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersianCalendar now = new PersianCalendar();
                // The activity's own onDateSet is empty, so the chosen date reaches the field
                // through the listener set on the next lines.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(TriableActivity.this, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
                datePickerDialog.setThemeDark(false);
                datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog persianCalendarDatePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        String monthStr;
                        String dayStr;
                        // monthOfYear is zero-based, so one is added before padding. For example,
                        // month index 2 and day 7 become "03" and "07", giving the year followed
                        // by /03/07. The fixed two-digit parts let the buttons later strip the
                        // slashes and parse the result as one yyyyMMdd-shaped integer.
                        if (monthOfYear + 1 < 10)
                            monthStr = "0" + (monthOfYear + 1);
                        else monthStr = String.valueOf(monthOfYear + 1);
                        if (dayOfMonth < 10)
                            dayStr = "0" + dayOfMonth;
                        else dayStr = String.valueOf(dayOfMonth);
                        persianDate.setText(year + "/" + monthStr + "/" + dayStr);
                    }
                });
                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            }
        });
        // Opens the same picker when the field gains focus, so focus that arrives without a click,
        // such as a requestFocus from validateInput, also shows it.
        persianDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    PersianCalendar now = new PersianCalendar();
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(TriableActivity.this, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
                    datePickerDialog.setThemeDark(false);
                    datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog persianCalendarDatePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                            String monthStr;
                            String dayStr;
                            if (monthOfYear + 1 < 10)
                                monthStr = "0" + (monthOfYear + 1);
                            else monthStr = String.valueOf(monthOfYear + 1);
                            if (dayOfMonth < 10)
                                dayStr = "0" + dayOfMonth;
                            else dayStr = String.valueOf(dayOfMonth);
                            persianDate.setText(year + "/" + monthStr + "/" + dayStr);
                        }
                    });
                    datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
                }
            }
        });
    }

    /**
     * Must run before any method that touches dataAccess; onCreate calls it ahead of
     * showNextPersonIdentify, setupSpinners and fillForm.
     */
    private void initDataAccess() {
        dataAccess = new ExamDao(this);
    }

    /**
     * Pre-fills the identifier with the value the DAO proposes for a new person; in edit mode
     * fillForm replaces it.
     */
    private void showNextPersonIdentify() {
        dataAccess.openReadableDatabase();
        personIdentify.setText(String.valueOf(dataAccess.getNextPersonIdentify()));
        dataAccess.close();
    }

    /**
     * Up navigation only finishes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    /**
     * setStatusBarColor and the system-bar flag exist only from Lollipop on, so older versions
     * keep their default status bar.
     */
    private void setupStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    /**
     * Default date for a new record; fillForm overwrites it in edit mode.
     */
    private void setTodayDate() {
        persianDate.setText(DateUtils.getPersianDate());
    }

    /**
     * Fills the group spinner from the DAO's active groups and the other five spinners from
     * string-array resources.
     */
    private void setupSpinners() {
        ArrayList<GroupInfo> groupInfos = new ArrayList<>();
        dataAccess.openReadableDatabase();
        List<GroupInfo> groupInfoList = dataAccess.getActiveGroups();
        dataAccess.close();
        // Each group is copied into a new GroupInfo carrying its id, name and status before it
        // goes into the adapter.
        for (GroupInfo groupInfo : groupInfoList) {
            groupInfos.add(new GroupInfo(groupInfo.getGroupInfoId(), groupInfo.getGroupInfoName(), groupInfo.getGroupInfoStatus()));
        }
        ArrayAdapter<GroupInfo> groupAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, groupInfos);
        groupSpinner.setAdapter(groupAdapter);
        groupSpinner.setSelection(groupAdapter.getCount());
        // Each enum spinner uses simple_spinner_item for its closed view and
        // simple_spinner_dropdown_item for its open list.
        spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.sp_Sex, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.sp_married, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        marriedSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.sp_education, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.sp_sickStatus, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sickStatusSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.sp_sickPeriod, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sickPeriodSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Checks the identifier, group, sex, age, marital, education and date fields, and returns
     * false if any is missing. Names, job title, place and the two sickness spinners are not
     * checked. It does not stop at the first failure, so every bad field shows its error at once.
     * Because each failure requests focus, the last failing field in this order is the last to ask
     * for it.
     */
    boolean validateInput() {
        boolean result = true;
        String txtInput = personIdentify.getText().toString();
        if (txtInput.equals("")) {
            result = false;
            personIdentifyLayout.setError(getString(R.string.error_dataentry_personIdentify));
            personIdentify.setFocusableInTouchMode(true);
            personIdentify.requestFocus();
        }
        // A selected id of 0 is treated as no choice, which is how an untouched spinner is caught
        // here.
        if (groupSpinner.getSelectedItemId() == 0) {
            result = false;
            groupSpinner.setError(getString(R.string.error_dataentry_groupIdentify));
            groupSpinner.setFocusableInTouchMode(true);
            groupSpinner.requestFocus();
        }
        if (sexSpinner.getSelectedItemId() == 0) {
            result = false;
            sexSpinner.setError(getString(R.string.error_dataentry_spinner_sex));
            sexSpinner.setFocusableInTouchMode(true);
            sexSpinner.requestFocus();
        }
        txtInput = age.getText().toString();
        if (txtInput.equals("")) {
            result = false;
            ageLayout.setError(getString(R.string.error_dataentry_txt_age));
            age.setFocusableInTouchMode(true);
            age.requestFocus();
        }
        if (marriedSpinner.getSelectedItemId() == 0) {
            result = false;
            marriedSpinner.setError(getString(R.string.error_dataentry_spinner_married));
            marriedSpinner.setFocusableInTouchMode(true);
            marriedSpinner.requestFocus();
        }
        if (educationSpinner.getSelectedItemId() == 0) {
            result = false;
            educationSpinner.setError(getString(R.string.error_dataentry_spinner_education));
            educationSpinner.setFocusableInTouchMode(true);
            educationSpinner.requestFocus();
        }
        // If the empty date field gains focus here, its focus listener also opens the date picker.
        txtInput = persianDate.getText().toString();
        if (txtInput.equals("")) {
            result = false;
            persianDateLayout.setError(getString(R.string.error_dataentry_txt_persianDate));
            persianDate.setFocusableInTouchMode(true);
            persianDate.requestFocus();
        }
        return result;
    }

    /**
     * Reached only in edit mode, where the edit button is visible. After validation it builds the
     * PersonInfo with triableId as its id, then asks for confirmation; nothing is written until
     * the confirm button is pressed.
     */
    public void button_edit_triable_onClick(View view) {
        if (!validateInput())
            return;
        // Subtracts one because the hint takes spinner position 0, matching the +1 in fillForm;
        // for example, the group at adapter index 2 sits at spinner position 3.
        GroupInfo groupInfo = (GroupInfo) groupSpinner.getItemAtPosition(groupSpinner.getSelectedItemPosition()-1);
        final PersonInfo person = new PersonInfo();
        person.setId(triableId);
        person.setGroupIdentify(groupInfo.getGroupInfoId());
        person.setPersonIdentify(Integer.parseInt((personIdentify.getText().toString())));
        person.setfName(firstName.getText().toString());
        person.setlName(lastName.getText().toString());
        person.setSex((int) sexSpinner.getSelectedItemId());
        person.setAge(Integer.parseInt(age.getText().toString()));
        person.setMarried((int) marriedSpinner.getSelectedItemId());
        person.setEducation((int) educationSpinner.getSelectedItemId());
        person.setJobTitle(jobTitle.getText().toString());
        person.setSickStatus((int) sickStatusSpinner.getSelectedItemId());
        person.setSickPeriod((int) sickPeriodSpinner.getSelectedItemId());
        person.setOperationPlace(operationPlace.getText().toString());
        // The slashes are removed and the digits parsed as one integer, so a yyyy/MM/dd text
        // becomes yyyyMMdd as a number.
        person.setPersianDate(Integer.parseInt(persianDate.getText().toString().replace("/", "")));
        SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.options_edit))
                .setContentText(getString(R.string.triable_info_edit))
                .setConfirmText(getString(R.string.caption_yes))
                .setCancelText(getString(R.string.caption_no))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // updateTriable returns the affected row count; exactly 1 counts as
                        // success, and any other count turns the same dialog into the failure
                        // message.
                        dataAccess.openReadableDatabase();
                        int affectedcount = dataAccess.updateTriable(person);
                        dataAccess.close();
                        if (affectedcount == 1) {
                            // The open dialog is changed in place into a success message, and its
                            // close button then opens MainActivity.
                            sDialog.setTitleText(getApplicationContext().getString(R.string.options_edit))
                                    .setContentText(getApplicationContext().getString(R.string.info_edit_caption))
                                    .setConfirmText(getApplicationContext().getString(R.string.Caption_ButtClose))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .showCancelButton(false)
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        } else {
                            sDialog.setTitleText(getApplicationContext().getString(R.string.options_edit))
                                    .setContentText(getApplicationContext().getString(R.string.info_edit_caption_fail))
                                    .setConfirmText(getApplicationContext().getString(R.string.Caption_ButtClose))
                                    .setConfirmClickListener(null)
                                    .showCancelButton(false)
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                });
        sDialog.show();
    }

    /**
     * Unlike edit, this saves right after validation with no confirmation, and it leaves the
     * PersonInfo id unset.
     */
    public void button_inserttriable_onClick(View view) {
        if (!validateInput())
            return;
        GroupInfo groupInfo = (GroupInfo) groupSpinner.getItemAtPosition(groupSpinner.getSelectedItemPosition()-1);
        final PersonInfo person = new PersonInfo();
        person.setGroupIdentify(groupInfo.getGroupInfoId());
        person.setPersonIdentify(Integer.parseInt(personIdentify.getText().toString()));
        person.setfName(firstName.getText().toString());
        person.setlName(lastName.getText().toString());
        person.setSex((int) sexSpinner.getSelectedItemId());
        person.setAge(Integer.parseInt(age.getText().toString()));
        person.setMarried((int) marriedSpinner.getSelectedItemId());
        person.setEducation((int) educationSpinner.getSelectedItemId());
        person.setJobTitle(jobTitle.getText().toString());
        person.setSickStatus((int) sickStatusSpinner.getSelectedItemId());
        person.setSickPeriod((int) sickPeriodSpinner.getSelectedItemId());
        person.setOperationPlace(operationPlace.getText().toString());
        person.setPersianDate(Integer.parseInt(persianDate.getText().toString().replace("/", "")));
        dataAccess.openReadableDatabase();
        // The id returned here is passed on as a string extra named examheaderId when
        // ExamDetailActivity is opened.
        final long examHeaderId = dataAccess.insertTriable(person);
        dataAccess.close();
        SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.Create_ExamDetail_Title))
                .setContentText(getString(R.string.Create_ExamDetail_Content))
                .setConfirmText(getString(R.string.Caption_ButtClose))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Intent intent = new Intent(TriableActivity.this, ExamDetailActivity.class);
                        intent.putExtra("examheaderId", String.valueOf(examHeaderId));
                        startActivity(intent);
                        // Finishing removes this form from the back stack, so going back from the
                        // detail screen does not return to it.
                        finish();
                    }
                });
        sDialog.show();


    }

    /**
     * Order matters here. setContentView must come before bindViews, and setSupportActionBar
     * before setupToolbar. setupSpinners must come before fillForm, which needs the group adapter
     * and overwrites the defaults set just before it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent, so extras without TRIABLE_ID also leave the
            // screen in insert mode.
            triableId = extras.getInt("TRIABLE_ID");
        }
        setupStatusBar();
        setContentView(R.layout.triable_registeration_cardview);
        initDataAccess();
        bindViews();
        setSupportActionBar(toolbar);
        setupToolbar(toolbar);
        showNextPersonIdentify();
        setTodayDate();
        setupSpinners();
        // Edit mode hides the insert button and its ripple and shows the edit pair in their place.
        if (triableId != 0) {
            fillForm();
            insertButton.setVisibility(View.GONE);
            insertRipple.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            editRipple.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Required by DatePickerDialog.OnDateSetListener and left empty; each picker opened from the
     * date field gets its own listener that fills in the text.
     */
    @Override
    public void onDateSet(DatePickerDialog persianCalendarDatePickerDialog, int year, int monthOfYear, int dayOfMonth) {

    }
}

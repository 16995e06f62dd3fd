/*
 * Screen for searching documents by a date range and a keyword, listing the results in a
 * RecyclerView through DocumentInAdapter. onCreate reads the stored account list from shared
 * preferences with Gson and starts a permission request whose result string is later pushed to the
 * adapter. Every document request uses the first account's token, user and department ids.
 * onResume resets the range to the current month and loads data, and the filter menu item reloads
 * with the typed keyword. The two date pickers write startDate/endDate in send format while the
 * text views show dd/MM/yyyy, and each picker is bounded by the other's shown date.
 */
package vn.bribevio.vOffice.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.DocumentInAdapter;
import vn.bribevio.vOffice.nets.document.RequestCheckPermisstionAPI;
import vn.bribevio.vOffice.nets.document.RequestDocumentAPI;
import vn.bribevio.vOffice.nets.document.RequestHistoryDocumentAPI;
import vn.bribevio.vOffice.nets.document.modle.DataDocument;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.VLALog;

public class FilterDocumentActivity extends AppCompatActivity {

    public static final String TAG = "FilterDocumentActivity";

    private LinearLayout linear_from_date, linear_to_date;
    private TextView  textView_from_date, textView_to_date;
    private EditText editText_filter_document;
    private RecyclerView recyclerView_filter_document;

    private DocumentInAdapter mDocumentAdapter;
    private Calendar mCalendar;
    /**
     * Send format is used for startDate/endDate passed to the API, while the show format is what
     * the text views hold and what dialogPicker splits back apart on '/'.
     */
    private DateFormat formaterDateSend = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private DateFormat formaterDateShow = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Filled from shared preferences in onCreate; only element 0 is ever read, so at least one
     * stored account must exist before any request.
     */
    private List<UserAccount> obj = new ArrayList<>();
    private UserAccountSharePreference userAccountSharePreference = new UserAccountSharePreference();
    private ArrayList<DataDocument> listDocumnet = new ArrayList<>();

    private String startDate = "";
    private String endDate = "";
    private String keyword = "";
    private int requestSeq = 0;
    /**
     * Permission string from the check request; it starts empty and reaches the adapter later
     * through setValue in the success callback.
     */
    private String value = "";
    private ActionBar actionBar;

    /**
     * Passed as dialogPicker's check argument; the code compares it with the literal 0, so 0 must
     * stay the from-date value.
     */
    private static final int IS_FROM_DATE = 0;
    private static final int IS_TO_DATE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_document);

        actionBar = getSupportActionBar();
        actionBar.setTitle("Tìm kiếm văn bản");
        actionBar.setDisplayHomeAsUpEnabled(true);

        getView();
        // The from picker receives the to date's current text so it can cap its selectable range,
        // and the to picker below does the reverse.
        linear_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicker("Từ ngày", textView_from_date,textView_to_date.getText().toString(),IS_FROM_DATE);
            }
        });
        linear_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicker("Đến ngày", textView_to_date,textView_from_date.getText().toString(),IS_TO_DATE);
            }
        });

        // The stored JSON is turned into a List<UserAccount> with a TypeToken so Gson keeps the
        // generic element type.
        String string_User = userAccountSharePreference.getAccount(getApplicationContext());
        Type type = new TypeToken<List<UserAccount>>() {
        }.getType();
        obj = new Gson().fromJson(string_User, type);

        RequestCheckPermisstionAPI requestCheckPermisstionAPI = new RequestCheckPermisstionAPI();
        // This request sends the access token with a "bearer " prefix and the first account's user
        // id.
        requestCheckPermisstionAPI.getPermisstion("bearer " + obj.get(0).getAccessToken(), obj.get(0).getUserId())
                .setDocumentListener(new RequestCheckPermisstionAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String data) {
                        RequestHistoryDocumentAPI requestSuccess = new RequestHistoryDocumentAPI();
                        String success = requestSuccess.parseSuccess(data);
                        // The permission is parsed and applied only when the response's success
                        // field reads "true"; otherwise value stays as it was.
                        if (success.equals("true")) {
                            RequestCheckPermisstionAPI permisstionAPI = new RequestCheckPermisstionAPI();
                            value = permisstionAPI.parsePermisstion(data);
                            mDocumentAdapter.setValue(value);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });

        VLALog.d(TAG, "value adapter: " + value);
        // The adapter shares the listDocumnet instance, which getData clears and refills in place,
        // so that field must never be reassigned.
        mDocumentAdapter = new DocumentInAdapter(listDocumnet, this, obj, value);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView_filter_document.setLayoutManager(mLayoutManager);
        recyclerView_filter_document.setItemAnimator(new DefaultItemAnimator());
        recyclerView_filter_document.setAdapter(mDocumentAdapter);

        // If a view already has focus, the soft keyboard is hidden so the screen opens without it.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    private void getView() {
        linear_from_date = (LinearLayout) findViewById(R.id.linear_from_date);
        linear_to_date = (LinearLayout) findViewById(R.id.linear_to_date);
        textView_from_date = (TextView) findViewById(R.id.textView_from_date);
        textView_to_date = (TextView) findViewById(R.id.textView_to_date);
        editText_filter_document = (EditText) findViewById(R.id.edit_filter_document);
        recyclerView_filter_document = (RecyclerView) findViewById(R.id.recycler_document_filter);
    }

    /**
     * Opens a date picker titled msg and preset from text; edt is the opposite bound's shown date;
     * check 0 means a from date, which caps the maximum, and any other value sets the minimum.
     */
    public void dialogPicker(String msg, final TextView text, String edt, int check) {
        final int fCheck = check;

        // A fresh Calendar holds the current moment; onDateSet sets the picked day with the start
        // of that day for a from date and its last second for a to date.
        mCalendar = Calendar.getInstance();

        final SimpleDateFormat dft = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mCalendar.set(year, monthOfYear, dayOfMonth, fCheck == 0 ? 0 : 23, fCheck == 0 ? 0 : 59, fCheck == 0 ? 0 : 59);
                Log.e("cal ", dft.format(mCalendar.getTime()));
                text.setText(dft.format(mCalendar.getTime()));
                // The chosen date goes to startDate or endDate in send format, while the text view
                // gets the dd/MM/yyyy form.
                if (fCheck == 0) {
                    startDate = formaterDateSend.format(mCalendar.getTime());
                } else {
                    endDate = formaterDateSend.format(mCalendar.getTime());
                }

            }
        };

        // When the view is empty, the picker falls back to today's date in the same dd/MM/yyyy
        // form, so the split below always sees three parts.
        String txt = "" + text.getText();
        if (txt == "") {
            txt = dft.format(mCalendar.getTime());
        }

        // For shown text 15/3/y, the parts give day 15 and month index 2, because Calendar months
        // start at 0.
        String[] arrDate = txt.split("/");
        int day = Integer.parseInt(arrDate[0]);
        int month = Integer.parseInt(arrDate[1]) - 1;
        int year = Integer.parseInt(arrDate[2]);
        final DatePickerDialog dialog = new DatePickerDialog(FilterDocumentActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, callBack, year, month, day);

        // The bound is the other date at midnight: the from picker cannot go past the to date, and
        // the to picker cannot go before the from date.
        if (edt != "") {
            String[] arrDate2 = edt.split("/");
            int day2 = Integer.parseInt(arrDate2[0]);
            int month2 = Integer.parseInt(arrDate2[1]) - 1;
            int year2 = Integer.parseInt(arrDate2[2]);
            Calendar calendar = Calendar.getInstance();
            calendar.set(year2, month2, day2, 0, 0, 0);
            if (check == 0) {
                dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            } else {
                dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            }
        }
        dialog.setTitle(msg);
        // The dialog is its own click listener, so the positive button commits the picked date to
        // callBack and the negative button dismisses it.
        dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "ĐỒNG Ý", dialog);
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "HỦY BỎ", dialog);

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //set date mặc định theo tháng.
        textView_from_date.setText(formaterDateShow.format(getFirstDayOfMonth(new Date())));
        textView_to_date.setText(formaterDateShow.format(getLastDayOfMonth(new Date())));

        // Runs on every resume, so a range picked before leaving the screen is replaced by the
        // current month, while the keyword field is kept.
        startDate = formaterDateSend.format(getFirstDayOfMonth(new Date()));
        endDate = formaterDateSend.format(getLastDayOfMonth(new Date()));

        getData(startDate, endDate, keyword);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_document, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Hides the keyboard if a text field has focus, then reloads with the typed keyword and
        // the current range.
        if (id == R.id.filter_document) {
            if (getCurrentFocus()!= null && getCurrentFocus() instanceof EditText) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            keyword = "" + editText_filter_document.getText();
            getData(startDate,endDate,keyword);
        }

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The day is set to 1 and the time to midnight.
     */
    public Date getFirstDayOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTime();
    }

    public Date getLastDayOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // getActualMaximum gives the real length of that month, such as 30 for a 30-day month or
        // 29 for February in a leap year; the time is set to the last second of that day.
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTime();
    }

    /**
     * Clears the shared list at once, then on success appends the parsed documents and refreshes
     * the adapter; the first account supplies the token, user id and department ids.
     */
    public void getData(final String startDate, final String endDate, String keyword) {
        listDocumnet.clear();
        final int seq = ++requestSeq;
        final RequestDocumentAPI requestDocumentAPI = new RequestDocumentAPI();
        requestDocumentAPI.getDocument(
                obj.get(0).getAccessToken()
                , "0"
                , startDate
                , endDate
                , obj.get(0).getUserId()
                , obj.get(0).getListSubDepartmentId()
                , obj.get(0).getDepartmentId()
                , "1000"
                , 1 + ""
                , keyword
        ).setDocumentListener(new RequestDocumentAPI.DocumentListener() {
            @Override
            public void onSuccess(String document) {
                if (seq != requestSeq) {
                    return;
                }
                listDocumnet.addAll(requestDocumentAPI.parseDocument(document));
                VLALog.d(TAG, "size: " + listDocumnet.size());
                mDocumentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                if (seq == requestSeq) {
                    Toast.makeText(FilterDocumentActivity.this, "Có lỗi xảy ra", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

/*
 * Shows one department's weekly schedule as an expandable list, lets the user step between weeks,
 * switch department and export the shown week to a PDF. onCreate reads the stored account list and
 * takes the department name, id and access token from its first entry. getData then requests the
 * schedule for that department and stateDate; on success initView wires the toolbar, week arrows
 * and dialogs, and initExpand builds the list from mScheduleList. The arrow, name-dialog and
 * filter-dialog loads each replace mScheduleList, update the week label and rebuild the adapter
 * through initExpand. mProgressDialogDT is one shared field that each load or print replaces and
 * its callback cancels, and PrintSchema writes the PDF from the same mScheduleList on a background
 * thread before offering it to a viewer.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.NameCompanyAdapter;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.nets.schedule.RequestDepartmentAPI;
import vn.bribevio.vOffice.nets.schedule.RequestScheduleAPI;
import vn.bribevio.vOffice.nets.schedule.model.Department;
import vn.bribevio.vOffice.nets.schedule.model.Schedule;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.AnimatedExpandableListView;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.StringUtils;
import vn.bribevio.vOffice.utils.autofittext.AutofitHelper;

public class SchemaInFragment extends Fragment {
    public static final String TAG = "SchemaInFragment";
    /**
     * Set only when the host is MainActivity; onCreate's progress dialog, the account lookup and
     * every dialog build on it, so it must be set before onCreate runs.
     */
    private Activity mActivity;
    private AnimatedExpandableListView listView;
    /**
     * Recreated by each initExpand call; callers run notifyDataSetChanged on the new instance
     * right after.
     */
    private ExampleAdapter adapter;

    private ImageView mImageExpand;
    private TextView mTextTitle;
    private LinearLayout mLinearFilter;
    private View view;
    private String title;
    /**
     * Parsed rows of the shown week; the list, week label and PDF index it directly, reading up to
     * entry 8, so a response needs at least nine rows.
     */
    private List<Schedule> mScheduleList = new ArrayList<>();
    private ImageButton mImageBack;
    /**
     * Stored accounts; only entry 0 is read, for the starting department name and id and for the
     * bearer token of every request.
     */
    private List<UserAccount> obj = new ArrayList<>();
    /**
     * Name shown in the header and printed in the PDF; both department dialogs change it.
     */
    private String nameDepartment;
    private LinearLayout mLinearHeaderSchedule;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView mTextWeek;

    private DialogPlus dialogFilter;
    private Dialog dialog;
    private String type;
    /**
     * Department that getData and the week arrows request; it starts from the account and is later
     * matched by name in the dialogs.
     */
    private String idDepartment;
    private LinearLayout mLinearPrint;
    /**
     * One shared progress dialog: each load or print stores a new one here, and the matching
     * callback cancels whatever this field holds at that moment.
     */
    private ProgressDialog mProgressDialogDT;
    /**
     * Written by the background print step and read in onPostExecute on the UI thread.
     */
    private boolean printFailed;
    /**
     * Built for the department picker and dismissed through this field by the picker's item click
     * and close text, and by the buttons in initDialogPrint.
     */
    private DialogPlus dialogPrint;
    TextView textNameCompany;
    /**
     * Today in MM/dd/yyyy, the date form the schedule request takes; computed once when the
     * fragment object is created.
     */
    String currentDate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    /**
     * Today as dd/MM, compared with each group title to mark today's row.
     */
    String currentDate2 = new SimpleDateFormat("dd/MM").format(new Date());
    /**
     * Date the week arrows step from and the refresh reloads; every assignment is output of an
     * MM/dd/yyyy formatter, so the arrow handlers can always parse it back.
     */
    private String stateDate = currentDate;
    /**
     * departments is replaced by each department fetch and backs the name list and the id lookups;
     * constanceDepartment is the source the search box filters.
     */
    List<Department> departments = new ArrayList<>();
    List<Department> constanceDepartment = new ArrayList<>();
    /**
     * Items for the filter dialog's autocomplete suggestions.
     */
    final List<String> strings = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity)
            mActivity = (Activity) context;
    }

    /**
     * Builds a fresh fragment carrying the title under "TITLE"; it is an instance method, so it is
     * called on an existing object, and the returned object is the one to add. onCreate requires
     * that argument bundle.
     */
    public SchemaInFragment newInstance(String title) {
        SchemaInFragment schemaInFragment = new SchemaInFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        schemaInFragment.setArguments(args);
        return schemaInFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("TITLE");

        // Shown here and cancelled by the first getData callback, whether it succeeds or fails.
        mProgressDialogDT = new ProgressDialog(mActivity);
        mProgressDialogDT.setMessage("Đang tải dữ liệu");
        mProgressDialogDT.show();

        // The stored account is a JSON array of UserAccount; Gson needs the TypeToken to keep the
        // List element type, which erasure would otherwise lose.
        UserAccountSharePreference userAccountSharePreference = new UserAccountSharePreference();
        String data = userAccountSharePreference.getAccount(mActivity);
        Type type = new TypeToken<List<UserAccount>>() {
        }.getType();
        obj = new Gson().fromJson(data, type);
        nameDepartment = obj.get(0).getDepartmentName();
        idDepartment = obj.get(0).getDepartmentId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_schema_in, container, false);
        mLinearHeaderSchedule = (LinearLayout) view.findViewById(R.id.linear_header_schedule);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull-to-refresh reloads the current stateDate through getData, which rebuilds the
        // whole view on success.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // First load; the header, arrows and list are only set up once this request succeeds.
        getData();
        return view;
    }

    /**
     * Requests the schedule for idDepartment and stateDate. On success it parses the rows and runs
     * initView, which reattaches all listeners, refetches departments and rebuilds the list; on
     * failure it only stops the spinners and keeps what was shown.
     */
    private void getData() {
        new RequestScheduleAPI().getSchedule("bearer " + obj.get(0).getAccessToken(), idDepartment, stateDate)
                .setDocumentListener(new RequestScheduleAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String document) {
                        mScheduleList = new RequestScheduleAPI().parseSchedule(document);

                        mProgressDialogDT.cancel();
                        initView(view);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail() {
                        mProgressDialogDT.cancel();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void initView(View view) {
        mTextWeek = (TextView) view.findViewById(R.id.text_week);

        // Strips the words around the range and turns the separator into a dash: an input such as
        // "từ ngày A đến B" loses "ngày", then "từ", then gets "-" for "đến", giving "  A - B"
        // with the leftover spaces. The week text is read from row 1.
        mTextWeek.setText(mScheduleList.get(1).getmWeek().replaceAll("ngày", "").replaceAll("từ","").replaceAll("đến","-"));

        // mLinearFilter is reused for three toolbar views: the document and schedule bars are
        // shown, and the last assignment leaves it holding the filter button, which is hidden and
        // gets the filter listener below.
        mLinearFilter = (LinearLayout) mActivity.findViewById(R.id.linear_document);
        mLinearFilter.setVisibility(View.VISIBLE);
        mLinearFilter = (LinearLayout) mActivity.findViewById(R.id.linear_schema);
        mLinearFilter.setVisibility(View.VISIBLE);


        mTextTitle = (TextView) mActivity.findViewById(R.id.text_title_schema);
        mTextTitle.setText(title);

        mLinearFilter = (LinearLayout) mActivity.findViewById(R.id.image_filter_schema);
        mLinearFilter.setVisibility(View.GONE);

        mLinearPrint = (LinearLayout) mActivity.findViewById(R.id.linear_print);

        // Header showing nameDepartment, auto-fitted to its width; tapping it opens the department
        // picker.
        textNameCompany = (TextView) view.findViewById(R.id.text_name_company);
        textNameCompany.setText(nameDepartment);
        AutofitHelper.create(textNameCompany);

        // A new picker dialog is built on each tap and stored in dialogPrint, through which its
        // item click and close text dismiss it.
        textNameCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = new ViewHolder(R.layout.dialog_name_company);
                dialogPrint = DialogPlus.newDialog(mActivity)
                        .setContentHolder(holder)
                        .setCancelable(true)
                        .setGravity(Gravity.CENTER)
                        .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();
                dialogPrint.show();
                initDialogNameComany(holder);
            }
        });

        // Print starts PDF generation at once, with no confirmation step.
        mLinearPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrintSchema().execute();

            }
        });

        // Builds the filter dialog at the top of the screen and fills it in initDialogFilter.
        mLinearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = new ViewHolder(R.layout.dialog_filter_schema);
                dialogFilter = DialogPlus.newDialog(mActivity)
                        .setContentHolder(holder)
                        .setCancelable(true)
                        .setGravity(Gravity.TOP)
                        .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();
                dialogFilter.show();
                initDialogFilter(holder);
            }
        });

        LinearLayout linearNextWeek = (LinearLayout) view.findViewById(R.id.linear_next_week);
        LinearLayout linearPrevWeek = (LinearLayout) view.findViewById(R.id.linear_prev_week);

        linearNextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves stateDate forward seven days and reloads. Calendar.add on DAY_OF_YEAR
                // carries into the next month and year, so stepping from the last days of December
                // gives early January of the following year.
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                Date date = null;
                String startDate = stateDate;
                try {
                    date = formatter.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.DAY_OF_YEAR, 7);
                String newDate = formatter.format(cal.getTime());

                // Saved before the request, so a refresh or a further press starts from this week.
                stateDate = newDate;
                mProgressDialogDT = new ProgressDialog(mActivity);
                mProgressDialogDT.setMessage("Đang tải dữ liệu");
                mProgressDialogDT.show();

                // Unlike getData this path does not call initView; it refreshes only the week
                // label and rebuilds the list.
                new RequestScheduleAPI().getSchedule("bearer " + obj.get(0).getAccessToken(), idDepartment, stateDate)
                        .setDocumentListener(new RequestScheduleAPI.DocumentListener() {
                            @Override
                            public void onSuccess(String document) {
                                mScheduleList = new RequestScheduleAPI().parseSchedule(document);
                                Debug.log(mScheduleList.size() + "đfd");
                                mProgressDialogDT.cancel();
                                mTextWeek.setText(mScheduleList.get(1).getmWeek().replaceAll("ngày", "").replaceAll("từ","").replaceAll("đến","-"));
                                initExpand(view);
                                // Acts on the adapter that initExpand has just created.
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFail() {
                                mProgressDialogDT.cancel();
                            }
                        });
            }
        });

        linearPrevWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the next-week handler with minus seven days; the same carry works
                // backwards across month and year starts.
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                Date date = null;
                String startDate = stateDate;
                try {
                    date = formatter.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.DAY_OF_YEAR, -7);
                String newDate = formatter.format(cal.getTime());

                stateDate = newDate;

                mProgressDialogDT = new ProgressDialog(mActivity);
                mProgressDialogDT.setMessage("Đang tải dữ liệu");
                mProgressDialogDT.show();

                new RequestScheduleAPI().getSchedule("bearer " + obj.get(0).getAccessToken(), idDepartment, stateDate)
                        .setDocumentListener(new RequestScheduleAPI.DocumentListener() {
                            @Override
                            public void onSuccess(String document) {
                                mScheduleList = new RequestScheduleAPI().parseSchedule(document);
                                    Debug.log(mScheduleList.size() + "đfd");
                                mProgressDialogDT.cancel();
                                mTextWeek.setText(mScheduleList.get(1).getmWeek().replaceAll("ngày", "").replaceAll("từ","").replaceAll("đến","-")); initExpand(view);
                                adapter.notifyDataSetChanged();

                            }

                            @Override
                            public void onFail() {
                                mProgressDialogDT.cancel();
                            }
                        });
            }
        });

        listView = (AnimatedExpandableListView) view.findViewById(R.id.listView);
        // The department list is fetched on every initView call. constanceDepartment is refilled
        // with each result, so repeated calls do not add duplicates to the search source.
        new RequestDepartmentAPI().getDepartment("bearer " + obj.get(0).getAccessToken(), "", "0", "true").setDocumentListener(new RequestDepartmentAPI.DocumentListener() {
            @Override
            public void onSuccess(String document) {
                RequestDepartmentAPI requestDepartmentAPI = new RequestDepartmentAPI();
                departments = requestDepartmentAPI.parseDepartment(document);

                constanceDepartment.clear();
                constanceDepartment.addAll(departments);
            }

            @Override
            public void onFail() {

            }
        });
        // Builds the list from the rows getData just parsed; it does not wait for the department
        // fetch above.
        initExpand(view);

    }

    /**
     * Fills the department picker: the list shows departments, typing filters constanceDepartment
     * by accent-free lowercase substring, and choosing an item loads that department's current
     * week.
     */
    private void initDialogNameComany(Holder holder) {
        final ListView listNameCompany = (ListView) holder.getInflatedView().findViewById(R.id.list_name_company);
        final EditText editSearch = (EditText) holder.getInflatedView().findViewById(R.id.edit_search);
        TextView textClose = (TextView) holder.getInflatedView().findViewById(R.id.text_close);
        ImageView imageClose = (ImageView) holder.getInflatedView().findViewById(R.id.image_close_search);
        // Clearing the text fires onTextChanged with an empty string, which every name contains,
        // so the full list comes back.
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
            }
        });


        // The adapter gets the departments list held when the dialog opens; a later fetch assigns
        // a new list to the field rather than changing this one.
        final NameCompanyAdapter nameCompanyAdapter = new NameCompanyAdapter(mActivity, 1, departments);

        listNameCompany.setAdapter(nameCompanyAdapter);

        listNameCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                dialogPrint.dismiss();
                nameDepartment = departments.get(position).getName();
                textNameCompany.setText(departments.get(position).getName());
                mProgressDialogDT = new ProgressDialog(mActivity);
                mProgressDialogDT.setMessage("Đang tải dữ liệu");
                mProgressDialogDT.show();

                // Loads the chosen department with currentDate, so the view jumps back to the
                // current week. stateDate is reset to match for the next arrow press.
                stateDate = currentDate;
                new RequestScheduleAPI().getSchedule("bearer " + obj.get(0).getAccessToken(), departments.get(position).getId(), currentDate)
                        .setDocumentListener(new RequestScheduleAPI.DocumentListener() {
                            @Override
                            public void onSuccess(String document) {
                                mScheduleList = new RequestScheduleAPI().parseSchedule(document);

                                mProgressDialogDT.cancel();
                                // Matches the chosen name exactly. If nothing matches,
                                // idDepartment keeps its old value.
                                for (int i = 0; i < departments.size(); i++) {
                                    if (departments.get(i).getName().equals(nameDepartment)) {
                                        idDepartment = departments.get(i).getId();
                                    }
                                }

                                mTextWeek.setText(mScheduleList.get(1).getmWeek().replaceAll("ngày", "").replaceAll("từ","").replaceAll("đến","-"));

                                // The qualified name is needed because the view parameter of
                                // onItemClick shadows the field; the list lives in the fragment's
                                // root view.
                                initExpand(SchemaInFragment.this.view);
                                adapter.notifyDataSetChanged();
                                mProgressDialogDT.cancel();
                            }

                            @Override
                            public void onFail() {
                                mProgressDialogDT.cancel();
                            }
                        });
            }
        });

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPrint.dismiss();
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Query and names go through the same removeAccent and toLowerCase steps, so
                // accents and capitals do not affect the match; an empty query keeps every
                // department.
                final String text = StringUtils.removeAccent("" + s).toLowerCase();
                List<Department> filterList = new ArrayList<>();
                for (Department document :
                        constanceDepartment) {
                    if (StringUtils.removeAccent("" + document.getName()).toLowerCase().contains(text)) {
                        filterList.add(document);
                    }
                }
                if (nameCompanyAdapter != null) {
                    // The cast holds because filterList is created as an ArrayList just above.
                    nameCompanyAdapter.setFilter((ArrayList<Department>) filterList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Confirm step for printing on dialogPrint: Print dismisses it and starts PrintSchema, Cancel
     * only dismisses.
     */
    private void initDialogPrint(Holder holder) {
        TextView textPrint = (TextView) holder.getInflatedView().findViewById(R.id.text_print);
        TextView textCancel = (TextView) holder.getInflatedView().findViewById(R.id.text_cancel);

        textPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler mHandler = new Handler();

                // postDelayed with 0 queues the work on this thread's looper, so it runs after the
                // click handler returns instead of inside it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogPrint.dismiss();
                        new PrintSchema().execute();
                    }
                }, 0);
            }
        });

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler mHandler = new Handler();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogPrint.dismiss();
                    }
                }, 0);
            }
        });
    }

    /**
     * Runs the PDF build off the UI thread: onPreExecute and onPostExecute run on the UI thread,
     * doInBackground on a worker, and printFailed carries the outcome between them.
     */
    class PrintSchema extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progress dialog; onPostExecute cancels this one.
            mProgressDialogDT = new ProgressDialog(getActivity());
            mProgressDialogDT.setMessage("Đang tạo");
            mProgressDialogDT.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads mScheduleList and nameDepartment from the worker thread while the UI thread
            // keeps running.
            printSchemaDocument();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialogDT.cancel();
            // On failure only a toast is shown and no viewer is opened.
            if (printFailed) {
                Toast.makeText(mActivity, "Không tạo được tệp!", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(mActivity, "Đã tạo xong!", Toast.LENGTH_SHORT).show();
            //open file
            File file = new File("/storage/emulated/0/vOffice/LichCoQuan.pdf");
            // View intent for the PDF at a fixed path, offered through a chooser;
            // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the user leaves
            // it.
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(Uri.fromFile(file), "application/pdf");
            target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            Intent intent = Intent.createChooser(target, "Mở bằng");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app available to open the PDF
            }
        }
    }

    /**
     * Writes the PDF to vOffice/LichCoQuan.pdf under external storage, replacing any earlier file.
     * The folder is created first because FileOutputStream fails when the parent directory is
     * missing; mkdirs leaves an existing folder as it is.
     */
    private void printSchemaDocument() {
        String path = Environment.getExternalStorageDirectory().toString() + "/vOffice/LichCoQuan.pdf";
        // A4 page; iText takes the margins as left, right, top and bottom in points, so the left
        // margin is 56 and the others 36.
        Document document = new Document(PageSize.A4, 56, 36, 36, 36);

        String pathVOffice = Environment.getExternalStorageDirectory().toString();
        new File(pathVOffice + "/vOffice").mkdirs();
        // Reset on every run so a failure from an earlier print does not carry over.
        printFailed = false;
        try {
            // The writer must be attached before open(), and content can only be added between
            // open() and close().
            PdfWriter.getInstance(document, new FileOutputStream(path));
            document.open();
            addMetaData(document);
            addTitlePage(document);
        } catch (FileNotFoundException e) {
            printFailed = true;
            e.printStackTrace();
        } catch (com.itextpdf.text.DocumentException e) {
            printFailed = true;
            e.printStackTrace();
        }
        // Runs whether or not an exception was caught, finishing the document.
        document.close();
    }

    // iText allows to add metadata to the PDF which can be viewed in your Adobe
    // Reader
    // under File -> Properties
    public void addMetaData(Document document) {
        // Called right after open() in printSchemaDocument.
        document.addTitle("RESUME");
        document.addSubject("Person Info");
        document.addKeywords("Personal,\tEducation, Skills");
        document.addAuthor("TAG");
        document.addCreator("TAG");
    }

    public void addTitlePage(Document document)
            throws DocumentException {
        BaseFont unicode = null;
        try {
            // The TTF is loaded with Identity-H encoding and embedded, so the Vietnamese text with
            // diacritics in headings and schedule bodies renders in any viewer.
            unicode = BaseFont.createFont("assets/utf8.ttf", BaseFont.IDENTITY_H, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Four fonts from the one face: 18 normal for the department line, 30 bold for the
        // heading, 13 bold for section heads and 13 normal for body text.
        Font Stitle = new Font(unicode, 18, Font.NORMAL);
        Font title = new Font(unicode, 30, Font.BOLD, BaseColor.BLACK);
        Font introduce = new Font(unicode, 13, Font.BOLD);
        Font Content = new Font(unicode, 13, Font.NORMAL);

        Paragraph preface = new Paragraph();
        // A Paragraph uses the font set at the time of each add(String), so this one paragraph
        // mixes the 30-point heading with the 18-point department line added after
        // setFont(Stitle).
        preface.setFont(title);
        preface.add("\n\nLịch cơ quan\n");


        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);
        PdfPCell cell;
        cell = new PdfPCell(new Paragraph(""));
        cell.setBorder(Rectangle.BOTTOM);
        table.addCell(cell);

        preface.setFont(Stitle);
        preface.add("\n" + nameDepartment + "\n");
        preface.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(preface);

        Paragraph paragraph_week = new Paragraph();
        paragraph_week.setFont(introduce);
        // Week text from row 1, then key tasks from row 0 with <br /> as newlines; a field holding
        // the text "null" prints as nothing.
        paragraph_week.add("\n" + mScheduleList.get(1).getmWeek());
        paragraph_week.add("\n\nNhiệm vụ trọng tâm:\n");
        paragraph_week.setFont(Content);
        String important = mScheduleList.get(0).getmImportantJobString().replaceAll("<br />", "\n");
        paragraph_week.add(important.equals("null") ? "" : important);
        paragraph_week.setAlignment(Paragraph.ALIGN_CENTER);

        document.add(paragraph_week);

        Paragraph paragraph_h1 = new Paragraph();
        paragraph_h1.setFont(introduce);
        // Entry 0 is the week's key-tasks row, so the five days are entries 1 to 5, and their
        // morning and afternoon HTML is printed as the screen renders it.
        paragraph_h1.add("\n\n" + mScheduleList.get(1).getmTitle().replaceAll("<br />", "-"));
        document.add(paragraph_h1);

        Paragraph paragraph_h1_1 = new Paragraph();
        paragraph_h1_1.setIndentationLeft(20);
        paragraph_h1_1.setFont(Content);
        paragraph_h1_1.add("- Buổi sáng:");
        // Html.fromHtml drops the markup, and string concatenation keeps only the plain text.
        paragraph_h1_1.add("\n" + Html.fromHtml(mScheduleList.get(1).getmMorning()));
        paragraph_h1_1.add("\n" + "- Buổi chiều:");
        paragraph_h1_1.add("\n" + Html.fromHtml(mScheduleList.get(1).getmAfternoon()));

        document.add(paragraph_h1_1);

        // Days two to five repeat the same heading-and-body pattern with rows 2 to 5, without the
        // leading blank lines.
        Paragraph paragraph_h2 = new Paragraph();
        paragraph_h2.setFont(introduce);
        paragraph_h2.add(mScheduleList.get(2).getmTitle().replaceAll("<br />", "-"));
        document.add(paragraph_h2);

        Paragraph paragraph_h2_2 = new Paragraph();
        paragraph_h2_2.setIndentationLeft(20);
        paragraph_h2_2.setFont(Content);
        paragraph_h2_2.add("- Buổi sáng:");
        paragraph_h2_2.add("\n" + Html.fromHtml(mScheduleList.get(2).getmMorning()));
        paragraph_h2_2.add("\n" + "- Buổi chiều:");
        paragraph_h2_2.add("\n" + Html.fromHtml(mScheduleList.get(2).getmAfternoon()));

        document.add(paragraph_h2_2);

        Paragraph paragraph_h3 = new Paragraph();
        paragraph_h3.setFont(introduce);
        paragraph_h3.add(mScheduleList.get(3).getmTitle().replaceAll("<br />", "-"));
        document.add(paragraph_h3);

        Paragraph paragraph_h3_3 = new Paragraph();
        paragraph_h3_3.setIndentationLeft(20);
        paragraph_h3_3.setFont(Content);
        paragraph_h3_3.add("- Buổi sáng:");
        paragraph_h3_3.add("\n" + Html.fromHtml(mScheduleList.get(3).getmMorning()));
        paragraph_h3_3.add("\n" + "- Buổi chiều:");
        paragraph_h3_3.add("\n" + Html.fromHtml(mScheduleList.get(3).getmAfternoon()));

        document.add(paragraph_h3_3);

        Paragraph paragraph_h4 = new Paragraph();
        paragraph_h4.setFont(introduce);
        paragraph_h4.add(mScheduleList.get(4).getmTitle().replaceAll("<br />", "-"));
        document.add(paragraph_h4);

        Paragraph paragraph_h4_4 = new Paragraph();
        paragraph_h4_4.setIndentationLeft(20);
        paragraph_h4_4.setFont(Content);
        paragraph_h4_4.add("- Buổi sáng:");
        paragraph_h4_4.add("\n" + Html.fromHtml(mScheduleList.get(4).getmMorning()));
        paragraph_h4_4.add("\n" + "- Buổi chiều:");
        paragraph_h4_4.add("\n" + Html.fromHtml(mScheduleList.get(4).getmAfternoon()));

        document.add(paragraph_h4_4);

        Paragraph paragraph_h5 = new Paragraph();
        paragraph_h5.setFont(introduce);
        paragraph_h5.add(mScheduleList.get(5).getmTitle().replaceAll("<br />", "-"));
        document.add(paragraph_h5);

        Paragraph paragraph_h5_5 = new Paragraph();
        paragraph_h5_5.setIndentationLeft(20);
        paragraph_h5_5.setFont(Content);
        paragraph_h5_5.add("- Buổi sáng:");
        paragraph_h5_5.add("\n" + Html.fromHtml(mScheduleList.get(5).getmMorning()));
        paragraph_h5_5.add("\n" + "- Buổi chiều:");
        paragraph_h5_5.add("\n" + Html.fromHtml(mScheduleList.get(5).getmAfternoon()));

        document.add(paragraph_h5_5);

        Paragraph paragraph_note = new Paragraph();
        paragraph_note.setFont(introduce);
        paragraph_note.add("Ghi chú");

        paragraph_note.setFont(Content);
        // Note from row 0; the text "null" prints as "Không có", the same placeholder the
        // on-screen list uses.
        String note = mScheduleList.get(0).getmNote().replaceAll("<br />", "\n");
        paragraph_note.add("\n" + (note.equals("null") ? "Không có" : note));

        document.add(paragraph_note);

        document.newPage();

    }

    /**
     * Builds nine groups from rows 0 to 8, each with one child holding the morning text as title
     * and the afternoon text as hint, then replaces the adapter and expands every group.
     */
    private void initExpand(View view) {

        final List<GroupItem> items = new ArrayList<GroupItem>();

        // Titles 1 to 7 turn <br /> into a dash; titles 0 and 8 keep their raw text.
        String[] titleSchema = {mScheduleList.get(0).getmTitle(),
                mScheduleList.get(1).getmTitle().replace("<br />", "-"),
                mScheduleList.get(2).getmTitle().replace("<br />", "-"),
                mScheduleList.get(3).getmTitle().replace("<br />", "-"),
                mScheduleList.get(4).getmTitle().replace("<br />", "-"),
                mScheduleList.get(5).getmTitle().replace("<br />", "-"),
                mScheduleList.get(6).getmTitle().replace("<br />", "-"),
                mScheduleList.get(7).getmTitle().replace("<br />", "-"),
                mScheduleList.get(8).getmTitle()};
        List<String> title = Arrays.asList(titleSchema);

        Log.d(TAG, "title 0 " + title.get(0));

        // Populate our list with groups and it's children
        for (int i = 0; i < title.size(); i++) {
            GroupItem item = new GroupItem();

            item.title = title.get(i);

            ChildItem child = new ChildItem();
            // A null morning or afternoon becomes an empty string so the adapter's Html.fromHtml
            // always gets text.
            child.title = mScheduleList.get(i).getmMorning() == null ? "" : mScheduleList.get(i).getmMorning();
            child.hint = mScheduleList.get(i).getmAfternoon() == null ? "" : mScheduleList.get(i).getmAfternoon();
            // Group 0 shows the key tasks in place of a morning text, with <br /> as newlines and
            // the text "null" as "Không có".
            if (i == 0) {
                Log.d(TAG, "important " + mScheduleList.get(i).getmImportantJobString());
                child.title = mScheduleList.get(i).getmImportantJobString().equals("null") ? "Không có" : mScheduleList.get(i).getmImportantJobString().replaceAll("<br />", "\n");
            }
            // Compared with the row count, not with nine: with exactly nine rows group 8 shows the
            // note, while with more rows no group does, since only rows 0 to 8 become groups.
            if (i == mScheduleList.size() - 1) {
                child.title = mScheduleList.get(i).getmNote().equals("null") ? "Không có" : mScheduleList.get(i).getmNote().replaceAll("<br />", "\n");
            }
            item.items.add(child);

            items.add(item);
        }
        adapter = new ExampleAdapter(mActivity);
        adapter.setData(items);
        listView.setAdapter(adapter);

        // Expand all
        for (int i = 0; i < title.size(); i++) {
            // expandGroup opens groups without animation; only taps animate.
            listView.expandGroup(i);
        }

        // Returning true consumes the tap, so the list's default toggle does not run on top of the
        // animated one.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                imageArrowDropDown = (ImageView) v.findViewById(R.id.image_expand);
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);
                } else {
                    listView.expandGroupWithAnimation(groupPosition);
                }

                return true;
            }

        });
    }

    /**
     * One list header with its single child row.
     */
    private static class GroupItem {
        String title;
        List<ChildItem> items = new ArrayList<ChildItem>();
    }

    private static class ChildItem {
        String title;
        String hint;
    }

    /**
     * Cached views of an item_schema row, kept in the row's tag.
     */
    private static class ChildHolder {
        LinearLayout viewHint;
        TextView title;
        TextView hint;
        TextView textWatchMo;
        TextView textWatchAf;
    }

    private static class GroupHolder {
        TextView title;
        ImageView imageExpand;
    }

    /**
     * Set to the tapped group's arrow image on each group click.
     */
    ImageView imageArrowDropDown;

    /**
     * Serves GroupItem headers and their one child each; rows are recycled through holders kept in
     * the view tag.
     */
    private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;

        private List<GroupItem> items;

        public ExampleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions and hasStableIds reports true; setData is only called right after
            // construction, so each instance's positions never shift.
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            ChildItem item = getChild(groupPosition, childPosition);
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.item_schema, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.text_schema_morning);
                holder.hint = (TextView) convertView.findViewById(R.id.text_schema_afternoon);
                holder.viewHint = (LinearLayout) convertView.findViewById(R.id.linear_afternoon);

                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // The last row hides the afternoon block and group 0 hides it for the key tasks. The
            // note set here is then replaced by the HTML rendering of item.title, which initExpand
            // filled from the same note.
            if (groupPosition == mScheduleList.size() - 1) {
                holder.viewHint.setVisibility(View.GONE);
                holder.title.setText(mScheduleList.get(groupPosition).getmNote());
            } else if (groupPosition == 0) {
                holder.viewHint.setVisibility(View.GONE);
            } else {
                holder.viewHint.setVisibility(View.VISIBLE);
            }
            // From API 24 the flagged fromHtml overload is used; FROM_HTML_MODE_LEGACY keeps the
            // block spacing of the older single-argument call.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                holder.title.setText(Html.fromHtml(item.title, Html.FROM_HTML_MODE_LEGACY));
                holder.hint.setText(Html.fromHtml(item.hint, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.title.setText(Html.fromHtml(item.title));
                holder.hint.setText(Html.fromHtml(item.hint));
            }
            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            GroupItem item = getGroup(groupPosition);
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.group_item_schema, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.text_title);
                holder.imageExpand = (ImageView) convertView.findViewById(R.id.image_expand);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            holder.title.setText(item.title);
            Debug.log(TAG, StringUtils.formatDay(item.title) + " thứ " + currentDate2);
            // Today's group turns red and the others black; the else branch is needed because a
            // recycled view keeps its previous colour.
            if (StringUtils.formatDay(item.title).equals(currentDate2)) {
                holder.title.setTextColor(Color.parseColor("#ffF44336"));

            } else {
                holder.title.setTextColor(Color.parseColor("#ff000000"));
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

    }

    /**
     * Fills the filter dialog: the field starts with nameDepartment and suggests from strings
     * after one typed character.
     */
    private void initDialogFilter(Holder holder) {
        final AutoCompleteTextView autoTextView = (AutoCompleteTextView) holder.getInflatedView().findViewById(R.id.autocompleteEditTextView);
        autoTextView.setText(nameDepartment);
        autoTextView.setThreshold(1);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_dropdown_item_1line, strings);
        autoTextView.setAdapter(arrayAdapter);

        TextView textFilter = (TextView) holder.getInflatedView().findViewById(R.id.text_filter);
        TextView textCancel = (TextView) holder.getInflatedView().findViewById(R.id.text_cancel);

        textFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first; the load runs 300 ms later on the main thread.
                dialogFilter.dismiss();
                Handler mHandler = new Handler();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialogDT = new ProgressDialog(mActivity);
                        mProgressDialogDT.setMessage("Đang tải dữ liệu");
                        mProgressDialogDT.show();
                        nameDepartment = autoTextView.getText().toString();

                        for (int i = 0; i < departments.size(); i++) {
                            // Unlike the name dialog, which matches exactly: the last department
                            // whose name contains the typed text wins. This also runs on an empty string,
                            // which matches every department.
                            if (departments.get(i).getName().contains(nameDepartment)) {
                                idDepartment = departments.get(i).getId();
                            }
                        }
                        autoTextView.setText(nameDepartment);
                        Debug.log("id department " + idDepartment);
                        // Requests currentDate but leaves stateDate as it was, so the arrows keep
                        // stepping from the week they last loaded.
                        new RequestScheduleAPI().getSchedule("bearer " + obj.get(0).getAccessToken(), idDepartment, currentDate)
                                .setDocumentListener(new RequestScheduleAPI.DocumentListener() {
                                    @Override
                                    public void onSuccess(String document) {
                                        mScheduleList = new RequestScheduleAPI().parseSchedule(document);

                                        mProgressDialogDT.cancel();
                                        mTextWeek.setText(mScheduleList.get(1).getmWeek().replaceAll("ngày", "").replaceAll("từ","").replaceAll("đến","-"));

                                        initExpand(view);
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFail() {
                                        mProgressDialogDT.cancel();
                                    }
                                });

                    }
                }, 300);

            }
        });

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler mHandler = new Handler();

                // Cancel closes the dialog after the same 300 ms delay.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogFilter.dismiss();
                    }
                }, 300);
            }
        });
    }

    /**
     * Shows a centered, cancelable dialog with the given title and body; the cancel text dismisses
     * it.
     */
    public void initDialogPlus(String title, String body) {
        ViewHolder holder = new ViewHolder(R.layout.dialog_watch_schedule);
        final DialogPlus dialogPlus = DialogPlus.newDialog(mActivity)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialogPlus.show();

        TextView textCancel = (TextView) holder.getInflatedView().findViewById(R.id.text_cancel);
        TextView textOk = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        TextView textTitle = (TextView) holder.getInflatedView().findViewById(R.id.text_title);
        TextView textBody = (TextView) holder.getInflatedView().findViewById(R.id.text_body);

        textTitle.setText(title);
        textBody.setText(body);

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}

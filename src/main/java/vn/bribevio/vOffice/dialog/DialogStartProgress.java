/*
 * Shows a dialog for starting work on a task. It loads the task's detail from the server by id,
 * fills in the start and expected-finish dates, and lets the user pick dates within bounds and add
 * a comment. The host builds it with newInstance, registers a DialogStartProgressOnClick, and
 * receives the check code, loaded TaskDetail, both dates and the comment when Update is pressed,
 * after which the dialog dismisses itself. Dates are shown as dd/MM/yyyy and converted from the
 * server's yyyy-MM-dd. The Update button's listener is attached only once the detail request
 * returns non-empty data.
 */
package vn.bribevio.vOffice.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.task.PostAddActivityAPI;
import vn.bribevio.vOffice.nets.task.PutUpdateTaskAPI;
import vn.bribevio.vOffice.nets.task.RequestTaskDetailAPI;
import vn.bribevio.vOffice.nets.task.model.BrokenRule;
import vn.bribevio.vOffice.nets.task.model.TaskDetail;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;

/**
 * Dialog fragment whose arguments must come from newInstance, since onCreate reads them without a
 * null check.
 */
public class DialogStartProgress extends DialogFragment {
    public static final String TAG = "DialogStartProgress";
    private TextView textViewDialogTitle;
    private TextView textButtonUpdate;
    private TextView textButtonCancel;
    private TextView textDateStart;
    private TextView textDateFinish;
    private LinearLayout linearDateStart;
    private LinearLayout linearDateFinish;
    private EditText editComment;
    private String title;
    private String taskId;
    private int checkTask;
    /**
     * Must be set through the setter before the user presses Update, because the click handler
     * calls it without a null check.
     */
    private DialogStartProgressOnClick dialogStartProgressOnClick;
    /**
     * Reset on every dialogPicker call and written by that picker's listener when a date is
     * chosen.
     */
    private Calendar mCalendar;
    /**
     * Display format dd/MM/yyyy, used for the on-screen dates and the picker parsing; created in
     * onCreateView before the task request starts.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Server format yyyy-MM-dd, used to parse the task's start and due dates before reformatting
     * them for display.
     */
    private SimpleDateFormat format;
    private String token;
    /**
     * Today's date in display format, shown as the start date when the loaded task has none.
     */
    private String currentDate;

    public static DialogStartProgress newInstance(String title,String taskId, int check) {
        DialogStartProgress dialogStartProgress = new DialogStartProgress();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        // Stored with putSerializable but read back with getString in onCreate, which works
        // because a String is Serializable.
        bundle.putSerializable("TASK", taskId);
        // Opaque code handed back unchanged as the first argument of onClickUpdate.
        bundle.putInt("CHECKTASK",check);
        dialogStartProgress.setArguments(bundle);
        return dialogStartProgress;
    }

    public void setDialogStartProgressOnClick(DialogStartProgressOnClick dialogStartProgressOnClick) {
        this.dialogStartProgressOnClick = dialogStartProgressOnClick;
    }

    public interface DialogStartProgressOnClick {
        void onClickUpdate(int checkTask, TaskDetail task, String dateStart, String date, String comment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogFragmentTheme);
        title = getArguments().getString("TITLE");
        taskId =  getArguments().getString("TASK");
        checkTask = getArguments().getInt("CHECKTASK");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_fragment);
        View view = inflater.inflate(R.layout.dialog_start_progress, container, false);
        // The token must be read before getTaskById runs at the end of this method, since the
        // request sends it.
        token = new TokenSharePreference().getAccount(this.getContext());
        textViewDialogTitle = view.findViewById(R.id.textView_dialog_title);
        textDateStart = view.findViewById(R.id.text_date_start);
        textDateFinish = view.findViewById(R.id.text_date_finish);
        textButtonCancel = view.findViewById(R.id.button_cancel);
        textButtonUpdate = view.findViewById(R.id.button_update);
        linearDateStart = view.findViewById(R.id.linear_date_start);
        linearDateFinish = view.findViewById(R.id.linear_date_end);
        editComment = view.findViewById(R.id.edit_comment);

        textViewDialogTitle.setText(title);
        //Ngày hiện tại, dùng khi công việc chưa có ngày bắt đầu
        Calendar mCalendar = Calendar.getInstance();
        Date mDate = mCalendar.getTime();
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
         format = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = simpleDateFormat.format(mDate);

        linearDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the start picker caps it at the current finish date (mode 1 sets a
                // maximum), so the start cannot be chosen after the finish.
                dialogPicker("Ngày bắt đầu", textDateStart, textDateFinish.getText().toString(), 1);
            }
        });
        linearDateFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the finish picker floors it at the current start date (mode 0 sets a
                // minimum), so the finish cannot precede the start.
                dialogPicker("Ngày dự kiến hoàn thành", textDateFinish, textDateStart.getText().toString(), 0);

            }
        });
        textButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Started last, because its callback writes to the views and uses both formats and
        // currentDate set above.
        getTaskById(taskId);
        return view;
    }

    /**
     * Opens a date picker preset to the date in text, or today if text is empty, and writes the
     * chosen date back into text in dd/MM/yyyy. Both text and a non-empty limitText must be in
     * that format, otherwise the split and parseInt calls throw.
     */
    public void dialogPicker(String title, final TextView text, String limitText, int dayMinMax) {
        mCalendar = Calendar.getInstance();
        final int day;
        final int month;
        final int year;
        final SimpleDateFormat dft = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the date fields change; the time of day from getInstance remains but is
                // dropped by the dd/MM/yyyy formatting.
                mCalendar.set(year, month, dayOfMonth);
                Log.e("cal ", dft.format(mCalendar.getTime()));
                text.setText(dft.format(mCalendar.getTime()));
            }
        };
        // Concatenation turns the CharSequence into a String so that the empty check and split can
        // be applied.
        String textdatepick = "" + text.getText();
        if (textdatepick.isEmpty()) {
            textdatepick = dft.format(mCalendar.getTime());
        }
        // Splits into day, month and year parts; the month is reduced by one because Calendar
        // months start at 0, so a month part of 12 becomes 11.
        String[] ngaythang = textdatepick.split("/");
        day = Integer.parseInt(ngaythang[0]);
        month = Integer.parseInt(ngaythang[1]) - 1;
        year = Integer.parseInt(ngaythang[2]);
        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT, listener, year, month, day);

        // dayMinMax == 0: limitText is the lower bound, otherwise the upper bound
        if (!limitText.isEmpty()) {
            String[] ngaythanglimit = limitText.split("/");

            int daylimit = Integer.parseInt(ngaythanglimit[0]);
            int monthlimit = Integer.parseInt(ngaythanglimit[1]) - 1;
            int yearlimit = Integer.parseInt(ngaythanglimit[2]);

            Calendar cal = Calendar.getInstance();
            // The limit is set to midnight of the limit day, so that day itself stays selectable
            // at either bound.
            cal.set(yearlimit, monthlimit, daylimit, 0, 0, 0);
            if (dayMinMax == 0) {
                datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
            } else {
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            }
        }
        datePickerDialog.setTitle(title);
        // DatePickerDialog acts as its own button listener: the positive button delivers the date
        // to onDateSet and the negative one closes without a change.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ĐỒNG Ý", datePickerDialog);
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "HỦY BỎ", datePickerDialog);
        datePickerDialog.show();

    }

    /**
     * Forwards every task field to PutUpdateTaskAPI and reports the outcome only through logs and
     * toasts; nothing in the dialog's views changes.
     */
    private void updateInprogress(String categoryId, String createdBy, String createdDate, String createdIP,
                                  String customer, String customerName,
                                  String description, String dueDate, String dueDateDisplay, String editBy, String editDate, String editIP,
                                  String owner, String ownerName, String parentTaskId, String priorityDefault, String startDate,
                                  String startDateDisplay, String statusDefault, String taskCreator, String taskCreatorName,
                                  String taskId, String taskName, String taskNum, String token, String capacity, String codeCapacity, String proTran) {
        PutUpdateTaskAPI putUpdateTaskAPI = new PutUpdateTaskAPI();
        putUpdateTaskAPI.putUpdateTaskAPI(categoryId, createdBy, createdDate, createdIP,
                customer, customerName,
                description, dueDate, dueDateDisplay, editBy, editDate, editIP,
                owner, ownerName, parentTaskId, priorityDefault, startDate,
                startDateDisplay, statusDefault, taskCreator, taskCreatorName,
                taskId, taskName, taskNum, token, capacity, codeCapacity, proTran)
                .setUpdateTaskListener(new PutUpdateTaskAPI.UpdateTaskListener() {
            @Override
            public void onSuccess(String data) {
                // A response body of "NO" is treated as a failed update; any other body counts as
                // success.
                if (data.equals("NO")) {
                    Log.d(TAG, "Fail to update status inprogress");
                } else {
                    Log.d(TAG, "update status success");
                }
            }

            @Override
            public void onBrokenRules(String brokenRules) {
                // Broken rules are parsed into a list and joined one per line into a single toast;
                // an empty string shows nothing.
                if (brokenRules.length() > 0){
                    ArrayList<BrokenRule> brokenRule = BrokenRule.paserBrokenRules(brokenRules);
                    String view = "";
                    for (int i = 0; i < brokenRule.size(); i++) {
                        view += brokenRule.get(i).getRule() + "\n";
                    }
                    Toast.makeText(getContext(), view, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMessageError(String messageError) {
                Toast.makeText(getContext(), messageError, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail() {
                Log.d(TAG, "Fail to update status inprogress");
            }
        });
    }

    /**
     * Sends a new activity record for the task through PostAddActivityAPI, reporting the result
     * the same way as updateInprogress.
     */
    private void postAddActivityTask(String categoryId, String startDate, String startDateDisplay, String finishDate,
                                     String finishDateDisplay, String performerId, String result, String taskId, String title, String type,
                                     String colleague, String dueDate, String dueDateDisplay, String token, String category) {

        PostAddActivityAPI postAddActivityAPI = new PostAddActivityAPI();
        postAddActivityAPI.postAddActivity(categoryId, startDate, startDateDisplay, finishDate,
                finishDateDisplay, performerId, result, taskId, title, type, colleague, dueDate, dueDateDisplay, token, category)
                .setAddActivityListener(new PostAddActivityAPI.AddActivityListener() {
            @Override
            public void onSuccess(String data) {
                // As with the update call, "NO" marks failure.
                if (data.equals("NO")) {
                    Log.d(TAG, "Fail to post activity");
                } else {
                    Log.d(TAG, "Post activity success");
                }
            }

            @Override
            public void onBrokenRules(String brokenRules) {
                if (brokenRules.length() > 0){
                    ArrayList<BrokenRule> brokenRule = BrokenRule.paserBrokenRules(brokenRules);
                    String view = "";
                    for (int i = 0; i < brokenRule.size(); i++) {
                        view += brokenRule.get(i).getRule() + "\n";
                    }
                    Toast.makeText(getContext(), view, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMessageError(String messageError) {
                Toast.makeText(getContext(), messageError, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail() {
                Log.d(TAG, "Fail to post activity");
            }
        });
    }

    /**
     * Fetches the task detail and, on success, fills both date rows and wires the Update button
     * with the parsed TaskDetail.
     */
    private void getTaskById(String task) {
        RequestTaskDetailAPI requestTaskDetailAPI = new RequestTaskDetailAPI();
        requestTaskDetailAPI.getTaskDetail(token, task).setTaskDetailListener(new RequestTaskDetailAPI.TaskDetailListener() {
            @Override
            public void onSuccess(String data) {
                // The response may arrive after the fragment is detached; with no context there
                // are no views or resources to update.
                if (getContext() == null) return;
                if(!data.equals("")) {
                    final TaskDetail taskDetail = requestTaskDetailAPI.parseTaskDetail(data);
                    // A missing due date comes back as the text "null"; the finish row is then
                    // cleared and stays editable.
                    if (taskDetail.getDueDate().equals("null")) {
                        textDateFinish.setText("");
                    } else {

                        try {
                            Date date = format.parse(taskDetail.getDueDate());
                            String dueDate = simpleDateFormat.format(date);
                            textDateFinish.setText(dueDate);
                            // An existing due date locks the finish row and greys it, so only
                            // tasks without a due date let the user pick one.
                            linearDateFinish.setEnabled(false);
                            linearDateFinish.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorBorderGray));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (taskDetail.getStartDate().equals("null")) {
                        // With no start date the dialog proposes today, which also becomes the
                        // upper bound's counterpart when the finish picker opens.
                        textDateStart.setText(currentDate);
                    } else {

                        try {
                            Date date = format.parse(taskDetail.getStartDate());
                            String startDate = simpleDateFormat.format(date);
                            textDateStart.setText(startDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // The listener captures this TaskDetail and reads the date and comment views
                    // at click time, so edits made after loading are what gets passed back.
                    textButtonUpdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogStartProgressOnClick.onClickUpdate(checkTask,taskDetail,textDateStart.getText().toString(),textDateFinish.getText().toString(),editComment.getText().toString());
                            dismiss();
                        }
                    });
                }

            }

            @Override
            public void onBrokenRules(String brokenRules) {
                // Both an empty string and a detached fragment suppress the toast.
                if (!brokenRules.equals("") && getContext() != null) {
                    ArrayList<BrokenRule> brokenRule = BrokenRule.paserBrokenRules(brokenRules);
                    String rule = "";
                    for (int i = 0; i < brokenRule.size(); i++) {
                        rule += brokenRule.get(i).getRule() + "\n";
                    }
                    Toast.makeText(getContext(), rule, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMessageError(String brokenRules) {
                // The parameter carries a plain error message despite its name; it is shown as is
                // when non-empty.
                if (!brokenRules.equals("") && getContext() != null){
                    Toast.makeText(getContext(), brokenRules, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFail() {
                // A connection failure is reported with a fixed toast only while the fragment is
                // attached.
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

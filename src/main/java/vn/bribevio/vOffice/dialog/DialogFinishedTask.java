/*
 * A dialog built only through newInstance, which puts title, task id, start date and checkTask
 * into the arguments; onCreate reads them back. onCreateView sets up the finish-date row and the
 * opinion box, then starts the shared detail fetch in TaskDetailDialog. Once the detail arrives, a
 * tap on update calls onClickUpdate, which passes checkTask, the detail, the shown date text and
 * the opinion to the listener. The listener must be set with setDialogFinishTaskOnClick before
 * that tap, because the call goes to it directly.
 */
package vn.bribevio.vOffice.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.task.model.Task;
import vn.bribevio.vOffice.nets.task.model.TaskDetail;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;

/**
 * Asks for the actual finish date (dd/MM/yyyy, today by default) and an optional opinion, then
 * hands them back with the task's detail, fetched when the dialog opens.
 */
public class DialogFinishedTask extends TaskDetailDialog {
    private TextView textDateFinish;
    private EditText editComment;
    private String title;
    private String taskId;
    private String startDate;
    private int checkTask;
    private String token;
    /**
     * Kept only in a field, not in the arguments, so a recreated dialog has no listener until the
     * caller sets it again.
     */
    private DialogFinishTaskOnClick dialogFinishTaskOnClick;

    /**
     * Only the task id and start date are kept; checkTask is passed back unchanged through onClickUpdate.
     */
    public static DialogFinishedTask newInstance(String title, Task task, int checkTask) {
        // Values go into the arguments Bundle because the framework restores the arguments when it
        // recreates the fragment, and onCreate reads them from there.
        DialogFinishedTask dialogFinishedTask = new DialogFinishedTask();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("TASK", task.getId());
        bundle.putString("START", task.getStartDate());
        bundle.putInt("CHECKTASK", checkTask);
        dialogFinishedTask.setArguments(bundle);
        return dialogFinishedTask;
    }

    public void setDialogFinishTaskOnClick(DialogFinishTaskOnClick dialogFinishTaskOnClick) {
        this.dialogFinishTaskOnClick = dialogFinishTaskOnClick;
    }

    /**
     * finishDate is the dd/MM/yyyy text shown; content is the opinion, "" when none.
     */
    public interface DialogFinishTaskOnClick {
        void onClickUpdate(int checkTask, TaskDetail taskDetail, String finishDate, String content);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it is here and not
        // in onCreateView.
        setStyle(STYLE_NORMAL, R.style.DialogFragmentTheme);
        title = getArguments().getString("TITLE");
        taskId = getArguments().getString("TASK");
        startDate = getArguments().getString("START");
        checkTask = getArguments().getInt("CHECKTASK");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_fragment);
        View view = inflater.inflate(R.layout.dialog_finished_task, container, false);
        // The token is read from preferences each time the view is built and is used only for the
        // detail request below.
        token = new TokenSharePreference().getAccount(this.getContext());
        TextView textViewDialogTitle = view.findViewById(R.id.textView_dialog_title);
        textDateFinish = view.findViewById(R.id.text_date_finish);
        LinearLayout linearDateFinish = view.findViewById(R.id.linear_date_end);
        editComment = view.findViewById(R.id.edit_comment);
        TextView textButtonCancel = view.findViewById(R.id.button_cancel);
        TextView textButtonUpdate = view.findViewById(R.id.button_update);

        textViewDialogTitle.setText(title);
        // One formatter and one calendar are shared by the date text and the picker. The calendar
        // starts at now, and every pick writes into it, so reopening the picker starts at the last
        // chosen date. The picker's month is zero-based (0 is January), and so is calendar.set, so
        // no offset is needed.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        final Calendar calendar = Calendar.getInstance();
        textDateFinish.setText(simpleDateFormat.format(calendar.getTime()));

        linearDateFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the calendar's current year, month and day, so the first
                // time it shows today.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(year, month, dayOfMonth);
                        textDateFinish.setText(simpleDateFormat.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The finish date may not be earlier than the task's start date (yyyy-MM-dd); a task
                // with no start date ("null") leaves the picker unbounded.
                try {
                    datePickerDialog.getDatePicker().setMinDate(new SimpleDateFormat("yyyy-MM-dd").parse(startDate).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePickerDialog.setTitle("Ngày hoàn thành thực tế");
                // The relabelled buttons use the picker dialog itself as their click listener, so
                // the positive button still delivers the chosen date through onDateSet.
                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ĐỒNG Ý", datePickerDialog);
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "HỦY BỎ", datePickerDialog);
                datePickerDialog.show();
            }
        });
        textButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Until the detail reply arrives, the update button has no listener and taps on it do
        // nothing.
        getTaskById(token, taskId, textButtonUpdate);
        return view;
    }

    @Override
    void onClickUpdate(TaskDetail taskDetail) {
        // The date is handed back as the displayed dd/MM/yyyy text, read at the moment of the tap,
        // not as a Calendar.
        dialogFinishTaskOnClick.onClickUpdate(checkTask, taskDetail, textDateFinish.getText().toString(), editComment.getText().toString());
    }
}

package vn.bribevio.vOffice.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.task.RequestTaskDetailAPI;
import vn.bribevio.vOffice.nets.task.model.BrokenRule;
import vn.bribevio.vOffice.nets.task.model.Task;
import vn.bribevio.vOffice.nets.task.model.TaskDetail;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;

/**
 * Asks for the actual finish date (dd/MM/yyyy, today by default) and an optional opinion, then
 * hands them back with the task's detail, fetched when the dialog opens.
 */
public class DialogFinishedTask extends DialogFragment {
    private TextView textDateFinish;
    private TextView textButtonUpdate;
    private EditText editComment;
    private String title;
    private String taskId;
    private int checkTask;
    private String token;
    private DialogFinishTaskOnClick dialogFinishTaskOnClick;

    /**
     * Only the task id is kept; checkTask is passed back unchanged through onClickUpdate.
     */
    public static DialogFinishedTask newInstance(String title, Task task, int checkTask) {
        DialogFinishedTask dialogFinishedTask = new DialogFinishedTask();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("TASK", task.getId());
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
        setStyle(STYLE_NORMAL, R.style.DialogFragmentTheme);
        title = getArguments().getString("TITLE");
        taskId = getArguments().getString("TASK");
        checkTask = getArguments().getInt("CHECKTASK");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_fragment);
        View view = inflater.inflate(R.layout.dialog_finished_task, container, false);
        token = new TokenSharePreference().getAccount(this.getContext());
        TextView textViewDialogTitle = view.findViewById(R.id.textView_dialog_title);
        textDateFinish = view.findViewById(R.id.text_date_finish);
        LinearLayout linearDateFinish = view.findViewById(R.id.linear_date_end);
        editComment = view.findViewById(R.id.edit_comment);
        TextView textButtonCancel = view.findViewById(R.id.button_cancel);
        textButtonUpdate = view.findViewById(R.id.button_update);

        textViewDialogTitle.setText(title);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        final Calendar calendar = Calendar.getInstance();
        textDateFinish.setText(simpleDateFormat.format(calendar.getTime()));

        linearDateFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(year, month, dayOfMonth);
                        textDateFinish.setText(simpleDateFormat.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        textButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getTaskById(taskId);
        return view;
    }

    // The update button gets its listener only once the task detail has arrived.
    private void getTaskById(String task) {
        final RequestTaskDetailAPI requestTaskDetailAPI = new RequestTaskDetailAPI();
        requestTaskDetailAPI.getTaskDetail(token, task).setTaskDetailListener(new RequestTaskDetailAPI.TaskDetailListener() {
            @Override
            public void onSuccess(String data) {
                if (!data.equals("")) {
                    final TaskDetail taskDetail = requestTaskDetailAPI.parseTaskDetail(data);
                    textButtonUpdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogFinishTaskOnClick.onClickUpdate(checkTask, taskDetail, textDateFinish.getText().toString(), editComment.getText().toString());
                            dismiss();
                        }
                    });
                }
            }

            @Override
            public void onBrokenRules(String brokenRules) {
                if (!brokenRules.equals("")) {
                    ArrayList<BrokenRule> brokenRule = BrokenRule.paserBrokenRules(brokenRules);
                    String rule = "";
                    for (int i = 0; i < brokenRule.size(); i++) {
                        rule += brokenRule.get(i).getRule() + "\n";
                    }
                    Toast.makeText(getContext(), rule, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMessageError(String message) {
                if (!message.equals("")) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(getContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

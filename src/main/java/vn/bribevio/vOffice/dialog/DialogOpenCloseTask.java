package vn.bribevio.vOffice.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.task.RequestTaskDetailAPI;
import vn.bribevio.vOffice.nets.task.model.BrokenRule;
import vn.bribevio.vOffice.nets.task.model.Task;
import vn.bribevio.vOffice.nets.task.model.TaskDetail;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;

/**
 * Closes (option 0, the text is the task's result) or reopens (option 1, the text is an opinion)
 * a task. The task's detail is fetched when the dialog opens and handed back with the text.
 */
public class DialogOpenCloseTask extends DialogFragment {
    private TextView textButtonUpdate;
    private EditText editComment;
    private String title;
    private String taskId;
    private int optionCheck;
    private int checkTask;
    private String token;
    private DialogOpenCloseTaskOnClick dialogOpenCloseTaskOnClick;

    /**
     * Only the task id is kept; optionCheck and checkTask are passed back unchanged.
     */
    public static DialogOpenCloseTask newInstance(String title, Task task, int optionCheck, int checkTask) {
        DialogOpenCloseTask dialogOpenCloseTask = new DialogOpenCloseTask();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("TASK", task.getId());
        bundle.putInt("OPTIONCHECK", optionCheck);
        bundle.putInt("CHECKTASK", checkTask);
        dialogOpenCloseTask.setArguments(bundle);
        return dialogOpenCloseTask;
    }

    public void setDialogOpenCloseTaskOnClick(DialogOpenCloseTaskOnClick dialogOpenCloseTaskOnClick) {
        this.dialogOpenCloseTaskOnClick = dialogOpenCloseTaskOnClick;
    }

    public interface DialogOpenCloseTaskOnClick {
        void onClickUpdate(int checkTask, TaskDetail taskDetail, int optionCheck, String content);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogFragmentTheme);
        title = getArguments().getString("TITLE");
        taskId = getArguments().getString("TASK");
        optionCheck = getArguments().getInt("OPTIONCHECK");
        checkTask = getArguments().getInt("CHECKTASK");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_fragment);
        View view = inflater.inflate(R.layout.dialog_open_close_task, container, false);
        token = new TokenSharePreference().getAccount(this.getContext());
        TextView textViewDialogTitle = view.findViewById(R.id.textView_dialog_title);
        editComment = view.findViewById(R.id.edit_comment);
        TextView textButtonCancel = view.findViewById(R.id.button_cancel);
        textButtonUpdate = view.findViewById(R.id.button_update);

        textViewDialogTitle.setText(title);
        editComment.setHint(optionCheck == 0 ? "Kết quả" : "Ý kiến");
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
                            dialogOpenCloseTaskOnClick.onClickUpdate(checkTask, taskDetail, optionCheck, editComment.getText().toString());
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

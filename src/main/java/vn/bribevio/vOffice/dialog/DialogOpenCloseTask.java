/*
 * A dialog that carries the task id, optionCheck and checkTask in its arguments and reads them
 * back in onCreate. onCreateView sets the hint by option and starts the shared detail fetch from
 * TaskDetailDialog. After the detail arrives, a tap on update passes checkTask, the detail,
 * optionCheck and the typed text to the listener set through setDialogOpenCloseTaskOnClick, which
 * must be set before that tap.
 */
package vn.bribevio.vOffice.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.task.model.Task;
import vn.bribevio.vOffice.nets.task.model.TaskDetail;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;

/**
 * Closes (option 0, the text is the task's result) or reopens (option 1, the text is an opinion)
 * a task. The task's detail is fetched when the dialog opens and handed back with the text.
 */
public class DialogOpenCloseTask extends TaskDetailDialog {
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
        // setStyle must run before the dialog is created, hence onCreate.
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
        TextView textButtonUpdate = view.findViewById(R.id.button_update);

        textViewDialogTitle.setText(title);
        // Only option 0 gets the first hint; any other value, not just 1, gets the second.
        editComment.setHint(optionCheck == 0 ? "Kết quả" : "Ý kiến");
        textButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Until the detail arrives, the update button has no listener. The text is read only when
        // the button is tapped, so anything typed while waiting is kept.
        getTaskById(token, taskId, textButtonUpdate);
        return view;
    }

    @Override
    void onClickUpdate(TaskDetail taskDetail) {
        // The content is the raw text in the box, "" if nothing was typed; it is not trimmed or
        // checked here.
        dialogOpenCloseTaskOnClick.onClickUpdate(checkTask, taskDetail, optionCheck, editComment.getText().toString());
    }
}

/*
 * The shared base of two package-private task dialogs. getTaskById requests a task's detail. A
 * non-empty reply is parsed, and the update button is given a listener that hands that detail to
 * the subclass's onClickUpdate and then dismisses. Server rules, error messages and connection
 * failures are shown as toasts, and the button stays inert.
 */
package vn.bribevio.vOffice.dialog;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import vn.bribevio.vOffice.nets.task.RequestTaskDetailAPI;
import vn.bribevio.vOffice.nets.task.model.BrokenRule;
import vn.bribevio.vOffice.nets.task.model.TaskDetail;

/**
 * The part DialogFinishedTask and DialogOpenCloseTask share: the task's detail is fetched when the
 * dialog opens, and the update button gets its listener only once it has arrived.
 */
abstract class TaskDetailDialog extends DialogFragment {

    /** Hands the fetched detail back to the caller's listener; the dialog then closes. */
    abstract void onClickUpdate(TaskDetail taskDetail);

    /**
     * The click listener keeps the detail parsed from this reply. An empty reply sets no listener,
     * so the button does nothing; calling this again replaces any earlier listener.
     */
    void getTaskById(String token, String task, final View buttonUpdate) {
        final RequestTaskDetailAPI requestTaskDetailAPI = new RequestTaskDetailAPI();
        requestTaskDetailAPI.getTaskDetail(token, task).setTaskDetailListener(new RequestTaskDetailAPI.TaskDetailListener() {
            @Override
            public void onSuccess(String data) {
                if (!data.equals("")) {
                    final TaskDetail taskDetail = requestTaskDetailAPI.parseTaskDetail(data);
                    buttonUpdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickUpdate(taskDetail);
                            dismiss();
                        }
                    });
                }
            }

            @Override
            public void onBrokenRules(String brokenRules) {
                // The reply can arrive after the dialog has been detached, and then getContext is
                // null and no toast is shown.
                if (!brokenRules.equals("") && getContext() != null) {
                    ArrayList<BrokenRule> brokenRule = BrokenRule.paserBrokenRules(brokenRules);
                    String rule = "";
                    // Each rule ends with a newline, so rules "A" and "B" give "A\nB\n" in one
                    // toast.
                    for (int i = 0; i < brokenRule.size(); i++) {
                        rule += brokenRule.get(i).getRule() + "\n";
                    }
                    Toast.makeText(getContext(), rule, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMessageError(String message) {
                if (!message.equals("") && getContext() != null) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                // As with the other callbacks, nothing is shown once the dialog has no context.
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

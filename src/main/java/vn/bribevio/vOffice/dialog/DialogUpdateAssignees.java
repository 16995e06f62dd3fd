/*
 * A dialog lets the user pick users by typing their full names as tags, then hands the matching
 * User objects back through DialogUpdateAssigneeListener. newInstance packs the user list, current
 * assignees, a mode flag, title and content into arguments, and onCreate reads them back.
 * onCreateView then wires the tag field by mode: 0 allows exactly one main assignee, prefilled
 * from assignees, and 1 allows any number of co-processors. In both modes each tag change rebuilds
 * the suggestion adapter without the already-tagged users, and OK maps tags back to users by exact
 * full-name match against usersAll. The listener must be set before OK is pressed, since both OK
 * handlers call it without a null check.
 */
package vn.bribevio.vOffice.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import mabbas007.tagsedittext.TagsEditText;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.UserTagsAdapter;
import vn.bribevio.vOffice.nets.account.modle.User;
import vn.bribevio.vOffice.utils.VLALog;

public class DialogUpdateAssignees extends DialogFragment{
    public static final String TAG = "DialogUpdateAssignees";
    /**
     * Collects the users matched on OK and is the list passed to the listener; it is never
     * cleared, so it keeps matches from earlier OK presses.
     */
    private ArrayList<User> userChoise = new ArrayList<>();
    private TagsEditText tagsEditAssignees;
    private UserTagsAdapter userTagsAdapter;
    /**
     * Only the first element is read, as the prefilled tag in mode 0.
     */
    private ArrayList<User> assignees;
    /**
     * 0 means a single main assignee and 1 means several co-processors; any other value attaches
     * neither a tag listener nor an OK action.
     */
    private int checkAssigneeOrCoprocessor;
    /**
     * Last tag seen while exactly one tag was present; mode 0 restores it when a second tag is
     * added.
     */
    private String tagAssignee;
    private String title;
    private String content;
    /**
     * OK removes each matched user from this list, so within one dialog instance a user can be
     * matched at most once.
     */
    private ArrayList<User> usersAll;
    private ArrayList<User> users;
    private ArrayList<User> usersForAdaper;
    private DialogUpdateAssigneeListener dialogUpdateAssigneeListener;
    private boolean checkNew = false;

    public void setDialogUpdateAssigneeListener(DialogUpdateAssigneeListener dialogUpdateAssigneeListener) {
        this.dialogUpdateAssigneeListener = dialogUpdateAssigneeListener;
    }

    /**
     * Both lists are stored as Serializable values, and the mode is stored as an int under the key
     * onCreate reads.
     */
    public static DialogUpdateAssignees newInstance(ArrayList<User> users, final ArrayList<User> assignees, int checkAssigneeOrCoprocessor, String title, String content) {
        DialogUpdateAssignees fragment = new DialogUpdateAssignees();
        Bundle args = new Bundle();
        args.putInt("CHECKASSIGNEEORCOPROCESSOR", checkAssigneeOrCoprocessor);
        args.putSerializable("USERS", users);
        args.putSerializable("ASSIGNEE", assignees);
        args.putString("TITLE", title);
        args.putString("CONTENT", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
        // Requires arguments from newInstance, and users must be non-null because it is cloned on
        // the next line.
        users = (ArrayList<User>) getArguments().getSerializable("USERS");
        // ArrayList.clone is a shallow copy: it is a new list sharing the same User objects, so
        // removals from usersAll leave users unchanged.
        usersAll = (ArrayList<User>) users.clone();
        assignees = (ArrayList<User>) getArguments().getSerializable("ASSIGNEE");
        checkAssigneeOrCoprocessor = getArguments().getInt("CHECKASSIGNEEORCOPROCESSOR");
        title = getArguments().getString("TITLE");
        content = getArguments().getString("CONTENT");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_fragment);
        View rootView = inflater.inflate(R.layout.dialog_update_assignees, container, false);

        //mapping layout
        final TextView tvTitle = (TextView) rootView.findViewById(R.id.text_title_update_assignee);
        final TextView tvContent = (TextView) rootView.findViewById(R.id.text_content_update_assignee);
        final TextView btnOk = (TextView) rootView.findViewById(R.id.text_button_ok);
        TextView btnCancle = (TextView) rootView.findViewById(R.id.text_button_cancel);
        tagsEditAssignees = (TagsEditText) rootView.findViewById(R.id.tags_edit_update_assignee);

        tvTitle.setText(title);
        tvContent.setText(content);

        //set up the suggestion adapter for the assignee tags
        usersForAdaper = (ArrayList<User>) users.clone();
        userTagsAdapter = new UserTagsAdapter(getContext(), R.layout.item_user_tag, usersForAdaper);
        tagsEditAssignees.setAdapter(userTagsAdapter);
        // Suggestions appear after a single typed character.
        tagsEditAssignees.setThreshold(1);

        //btn cancel
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // hide soft keyboard
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }

        // View.OnScrollChangeListener requires API level 23 or higher.
        tagsEditAssignees.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                hideKeyboard();
            }
        });

        // Picking a suggestion closes the keyboard.
        tagsEditAssignees.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
            }
        });

        switch (checkAssigneeOrCoprocessor) {
            case 0:
                tagsEditAssignees.setTagsListener(new TagsEditText.TagsEditListener() {
                    @Override
                    public void onTagsChanged(Collection<String> tags) {
                        // Example: tags [A] store A; adding B gives two tags, so the field is
                        // reset to just A.
                        if (tags.size() == 1) {
                            tagAssignee = tagsEditAssignees.getTags().get(0);
                        }
                        if (tags.size() > 1) {
                            tagsEditAssignees.setTags(tagAssignee);
                        }

                        // temp starts as every user, and the loop records the index of the first
                        // user whose name equals each tag, skipping repeated indices. Removing
                        // those indices leaves only untagged users as suggestions.
                        ArrayList<User> temp = new ArrayList<User>();
                        ArrayList<Integer> value = new ArrayList<Integer>();
                        temp.addAll(users);
                        VLALog.d(TAG, "user list all size: " + users.size());

                        for (int i = 0; i < tagsEditAssignees.getTags().size(); i++) {
                            for (int j = 0; j < users.size(); j++) {
                                VLALog.e(TAG, "tag:" + tagsEditAssignees.getTags().get(i));
                                VLALog.e(TAG, "user:" + users.get(j).getFullName());
                                if (tagsEditAssignees.getTags().get(i).equals(users.get(j).getFullName())) {
                                    if (!value.contains(j)) value.add(j);
                                    break;
                                }
                            }
                        }
                        VLALog.e(TAG, "value int size:" + value.size());
                        if (value.size() > 0) {
                            for (int i = 0; i < value.size(); i++) {
                                // The int cast selects remove(int index) rather than
                                // remove(Object).
                                temp.remove((int) value.get(i));
                            }
                        }
                        VLALog.d(TAG, "temp size: " + temp.size());
                        // Each change builds and installs a fresh adapter over temp, replacing the
                        // previous one.
                        userTagsAdapter = new UserTagsAdapter(getContext(), R.layout.item_user_tag, temp);
                        tagsEditAssignees.setAdapter(userTagsAdapter);
                    }

                    @Override
                    public void onEditingFinished() {
                    }
                });
                VLALog vlaLog = new VLALog();
                // An empty assignees (the current assignee is not among users) leaves the field blank.
                if (!assignees.isEmpty()) {
                    vlaLog.d(TAG,"assignee " + assignees.get(0).getFullName());
                    tagsEditAssignees.setTags(new String[]{assignees.get(0).getFullName()});
                }

                //functional click button ok
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // More than one tag shows a toast and leaves the dialog open; zero tags
                        // shows a different toast in the else branch below.
                        if (tagsEditAssignees.getTags().size() > 1) {
                            Toast.makeText(getActivity(), "Chỉ có 1 người xử lý chính", Toast.LENGTH_SHORT).show();
                        } else {
                            if (tagsEditAssignees.getTags().size() != 0) {
                                VLALog vlaLog = new VLALog();
                                vlaLog.d(TAG, "users size " + usersAll.size());
                                vlaLog = new VLALog();
                                vlaLog.d(TAG, "tags " + tagsEditAssignees.getTags().get(0).toString());
                                for (int i = 0; i < usersAll.size(); i++) {
                                    // Takes the first user whose full name equals the single tag.
                                    // If no name matches, userChoise stays empty and nothing is sent.
                                    if (tagsEditAssignees.getTags().get(0).equals(usersAll.get(i).getFullName())) {
                                        // Removal from usersAll means a later OK press cannot
                                        // match this user again, while userChoise still holds it.
                                        userChoise.add(usersAll.get(i));
                                        usersAll.remove(i);
                                        break;
                                    }
                                }
                                if (userChoise.isEmpty()) {
                                    Toast.makeText(getActivity(), "Chọn người xử lý chính", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The listener receives userChoise with mode 0, and only then does
                                // the dialog close.
                                dialogUpdateAssigneeListener.onClickUpdate(userChoise, checkAssigneeOrCoprocessor);
                                dismiss();
                            } else {
                                Toast.makeText(getActivity(), "Chọn người xử lý chính", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                break;

            case 1:
                tagsEditAssignees.setTagsListener(new TagsEditText.TagsEditListener() {
                    @Override
                    public void onTagsChanged(Collection<String> tags) {


                        ArrayList<User> temp = new ArrayList<User>();
                        ArrayList<Integer> value = new ArrayList<Integer>();
                        temp.addAll(users);
                        VLALog.d(TAG, "user list all size: " + users.size());

                        for (int i = 0; i < tagsEditAssignees.getTags().size(); i++) {
                            for (int j = 0; j < users.size(); j++) {
                                VLALog.e(TAG, "tag:" + tagsEditAssignees.getTags().get(i));
                                VLALog.e(TAG, "user:" + users.get(j).getFullName());
                                if (tagsEditAssignees.getTags().get(i).equals(users.get(j).getFullName())) {
                                    if (!value.contains(j)) {
                                        value.add(j);
                                    }
                                    break;
                                }
                            }
                        }
                        VLALog.e(TAG, "value int size:" + value.size());
                        // The two sorts leave the indices in descending order, so each removal
                        // leaves the lower indices still to be removed where they were. Example:
                        // with users [a,b,c,d,e] and tags for b and d, the indices become [3,1];
                        // removing 3 then 1 leaves [a,c,e].
                        Collections.sort(value);
                        Collections.sort(value, Collections.reverseOrder());

                        if (value.size() > 0) {
                            for (int i = 0; i < value.size(); i++) {
                                temp.remove((int) value.get(i));
                            }
                        }
                        VLALog.d(TAG, "temp size: " + temp.size());
                        userTagsAdapter = new UserTagsAdapter(getContext(), R.layout.item_user_tag, temp);
                        tagsEditAssignees.setAdapter(userTagsAdapter);
                    }

                    @Override
                    public void onEditingFinished() {

                    }
                });
                // The hint is set only in this mode.
                tagsEditAssignees.setHint("Chọn người phối phợp");

                //functional click button ok
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tagsEditAssignees.getTags().size() == 0) {
                            Toast.makeText(getActivity(), "Chọn người phối hợp", Toast.LENGTH_SHORT).show();
                        } else {
                            // Each tag is trimmed before comparison, unlike in mode 0, and takes
                            // the first remaining user with that name. Because matches are removed
                            // from usersAll, a repeated name moves on to another user of the same
                            // name or matches nothing. Tags that match no user are skipped without
                            // a message.
                            for (int i = 0; i < tagsEditAssignees.getTags().size(); i++) {
                                for (int j = 0; j < usersAll.size(); j++) {
                                    if (usersAll.get(j).getFullName().equals(tagsEditAssignees.getTags().get(i).toString().trim())) {
                                        userChoise.add(usersAll.get(j));
                                        usersAll.remove(j);
                                        break;
                                    }
                                }
                            }
                            // If no tag matched, userChoise may be empty and is still sent to the
                            // listener.
                            dialogUpdateAssigneeListener.onClickUpdate(userChoise, checkAssigneeOrCoprocessor);
                            dismiss();
                        }
                    }
                });
                break;
        }
        return rootView;
    }

    /**
     * Implemented by the caller to receive the chosen users together with the mode the dialog ran
     * in.
     */
    public interface DialogUpdateAssigneeListener {
        void onClickUpdate(ArrayList<User> userChoiseUpdate, int checkAssigneeOrCoprocessor);
    }

    public void hideKeyboard() {
        // The null checks make this a no-op when the fragment has no activity, for example once it
        // is detached.
        if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}

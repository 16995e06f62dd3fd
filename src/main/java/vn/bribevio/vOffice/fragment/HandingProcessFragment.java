/*
 * An activity that shows one document's number, title, date and recipient division, and lets the
 * user tag people from a department user list into three TagsEditText fields: xuLyChinh, giamSat
 * and phoiHop. onCreate reads the TYPE and ID intent extras and calls initView. initView reads the
 * stored account, starts the document request and the user-list request, and wires tag listeners
 * that keep the idXyLyChinh, idGiamSat and idPhoiHop lists in step with the tags. Either update
 * button calls giaoXuLy, which sends AddTask, ListTaskAssinee, TaskDocument and TaskActivity
 * requests in a chain, each only after the previous one reports "true". Results and errors appear
 * through initDialogPlus, whose OK button closes the screen.
 */
package vn.bribevio.vOffice.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import mabbas007.tagsedittext.TagsEditText;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.UserTagsAdapter;
import vn.bribevio.vOffice.nets.account.modle.User;
import vn.bribevio.vOffice.nets.document.RequestAddTaskAPI;
import vn.bribevio.vOffice.nets.document.RequestDocumentDeliveredAPI;
import vn.bribevio.vOffice.nets.document.RequestDocumentReceivedAPI;
import vn.bribevio.vOffice.nets.document.RequestGetByDepartmentIdAPI;
import vn.bribevio.vOffice.nets.document.RequestListTaskAssineeAPI;
import vn.bribevio.vOffice.nets.document.RequestTaskActivityAPI;
import vn.bribevio.vOffice.nets.document.RequestTaskDocumentAPI;
import vn.bribevio.vOffice.nets.document.modle.DocumentReceived;
import vn.bribevio.vOffice.nets.document.modle.ListTaskAssinee;
import vn.bribevio.vOffice.nets.document.modle.TaskActivity;
import vn.bribevio.vOffice.nets.document.modle.TaskDocument;
import vn.bribevio.vOffice.nets.document.modle.UserByDepartmentID;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.StringUtils;

/**
 * Although it extends AppCompatActivity, it is started with an intent carrying TYPE and ID extras,
 * and all of its state lives in the fields below.
 */
public class HandingProcessFragment extends AppCompatActivity {
    public static final String TAG = "HandingProcessFragment";

    /**
     * Kept as a field rather than a local because giaoXuLy checks its tags before submitting, and
     * the tag listener reads it back.
     */
    TagsEditText xuLyChinh;
    /**
     * userTagsAdapter is reassigned by all three tag listeners, so after any tag change it refers
     * to the adapter most recently built, whichever field that was for.
     */
    private UserTagsAdapter userTagsAdapter, userTagsAdapter2, userTagsAdapter3;
    private ProgressDialog mProgressDialogDT;
    /**
     * Filled by the document request. giaoXuLy and the activity text read index 0, so the document
     * must have loaded before a submit.
     */
    private List<DocumentReceived> documentReceiveds = new ArrayList<>();
    /**
     * Parsed from the JSON in UserAccountSharePreference. Only element 0 is ever used, for the
     * token, user id, department and full name.
     */
    List<UserAccount> userAccounts = new ArrayList<>();
    /**
     * type holds "true" or "false" after onCreate, id is the document ID extra, and idTask is set
     * only once AddTask succeeds.
     */
    private String departmentId, type, id, idTask;
    /**
     * userList, userList2 and userList3 back the first adapters of xuLyChinh, phoiHop and giamSat.
     * The later lists come in pairs for the tag listeners: 6/7 for xuLyChinh, 4/5 for giamSat and
     * 8/9 for phoiHop.
     */
    private ArrayList<User> userList = new ArrayList<>();

    private ArrayList<User> userList2 = new ArrayList<>();
    private ArrayList<User> userList3 = new ArrayList<>();
    private ArrayList<User> userList4 = new ArrayList<>();
    private ArrayList<User> userList5 = new ArrayList<>();
    private ArrayList<User> userList6 = new ArrayList<>();
    private ArrayList<User> userList7 = new ArrayList<>();
    private ArrayList<User> userList8 = new ArrayList<>();
    private ArrayList<User> userList9 = new ArrayList<>();
    private List<UserByDepartmentID> userByDepartmentIDs = new ArrayList<>();
    private ArrayList<User> usersChoised = new ArrayList<>();
    private ListTaskAssinee[] listTaskAssinees = new ListTaskAssinee[100];
    /**
     * Assignee entries built in giaoXuLy. The list is rebuilt for each new task and also cleared
     * after the final TaskActivity step reports success.
     */
    private List<ListTaskAssinee> listTaskAssineeList = new ArrayList<>();
    /**
     * The first tag chosen in xuLyChinh. It is restored whenever more than one tag appears, so the
     * field holds one person at most.
     */
    String aXuLyChinh;
    /**
     * User ids matching the current tags of each field. Each list is rebuilt on every tag change
     * and read by giaoXuLy to build assignee entries.
     */
    List <String> idXyLyChinh = new ArrayList<>();
    List<String> idGiamSat = new ArrayList<>();
    List<String> idPhoiHop = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The enter animation runs only on a fresh start, not when the activity is recreated from
        // saved state.
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            this.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        setContentView(R.layout.fragment_handing_process);
        // The intent must carry a TYPE extra, because calling equals on a missing value would
        // throw here.
        type = getIntent().getExtras().getString("TYPE");
        Debug.log("TYPE " + type);
        // TYPE "1" becomes "true" and any other value becomes "false". This string selects the
        // received or delivered document request and is sent as a flag in the assignee and
        // task-document requests.
        if (type.equals("1")) {
            type = "true";
        }else {
            type = "false";
        }
        // The document id is used to fetch the document, to build each ListTaskAssinee entry and
        // to build the TaskDocument.
        id = getIntent().getExtras().getString("ID");
        Debug.log("id " + id);
        initView();

    }

    private void initView() {
        ImageButton imageButton = (ImageButton) findViewById(R.id.image_back);
        TextView textView1 = (TextView) findViewById(R.id.text_1);
        TextView textView2 = (TextView) findViewById(R.id.text_2);
        TextView textCancel = (TextView) findViewById(R.id.text_cancel);
        TextView textUpdate = (TextView) findViewById(R.id.text_update);
        TextView textCancel2 = (TextView) findViewById(R.id.text_cancel2);
        TextView textUpdate2 = (TextView) findViewById(R.id.text_update2);
        xuLyChinh = (TagsEditText) findViewById(R.id.tags_edit_xu_ly_chinh);
        TagsEditText giamSat = (TagsEditText) findViewById(R.id.edit_giam_sat);
        TagsEditText phoiHop = (TagsEditText) findViewById(R.id.edit_phoi_hop);
        EditText content = (EditText) findViewById(R.id.edit_body);
        // Lets the body text wrap across several lines instead of one scrolling line.
        content.setSingleLine(false);
        // Full names contain spaces, so tags must be allowed to hold spaces for a whole name to
        // stay one tag.
        xuLyChinh.setTagsWithSpacesEnabled(true);
        xuLyChinh.setMaxEms(1);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        textCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The stored account JSON is read as a list of UserAccount. The list must be non-empty,
        // because every later step uses get(0).
        String result = new UserAccountSharePreference().getAccount(HandingProcessFragment.this);
        Type listType = new TypeToken<List<UserAccount>>() {
        }.getType();
        userAccounts = new Gson().fromJson(result, listType);
        departmentId = userAccounts.get(0).getDepartmentId();
        // For a super leader, the user lookup below is sent with department "0" instead of the
        // account's own. giaoXuLy still sends getDepartmentId from the account.
        if (userAccounts.get(0).getSuperLeader().equals("true")) {
            departmentId = "0";
        }
        // One progress dialog is shared by the document request and the user-list request, so the
        // first callback to finish closes it.
        mProgressDialogDT = new ProgressDialog(HandingProcessFragment.this);
        mProgressDialogDT.setMessage("Đang tải dữ liệu");
        mProgressDialogDT.show();
        // After onCreate, type is "false" for any TYPE other than "1", so this branch fetches the
        // delivered document and the else branch fetches the received one.
        if (type.equals("0")|| type.equals("false")) {
            new RequestDocumentDeliveredAPI().getDocumentDelivered(userAccounts.get(0).getAccessToken(), id).setDocumentListener(new RequestDocumentDeliveredAPI.DocumentListener() {
                @Override
                public void onSuccess(String result) {
                    // The literal "No" marks a failed request. The progress dialog stays open here
                    // until the user-list callback closes it.
                    if (result.equals("No")) {
                        initDialogPlus("Thông báo", "Lỗi request");
                    } else {
                        List<String> dataSuccess = new ArrayList<>();
                        // parseSuccess returns the success flag at index 0 and any server messages
                        // after it.
                        dataSuccess = new RequestDocumentDeliveredAPI().parseSuccess(result);
                        if (dataSuccess.get(0).equals("true")) {
                            Debug.log("appdev", "get success" + result);
                            documentReceiveds = new RequestDocumentDeliveredAPI().parseDocument(result);
                            Debug.log("hi deliver" +documentReceiveds.get(0).getTitle());
                            mProgressDialogDT.cancel();
                            // The header reads "number: title (date)", without the date part for a
                            // "null" date. Only the first ten characters of the document date go
                            // to formatParamsDate, so a shorter date string would throw.
                            String s =   documentReceiveds.get(0).getDocumentNumber() + ": " + documentReceiveds.get(0).getTitle() + (documentReceiveds.get(0).getDocumentDate().equals("null") ? "" : " (" + StringUtils.formatParamsDate(documentReceiveds.get(0).getDocumentDate().substring(0, 10)) + ")");
                            textView1.setText(s);
                            textView2.setText("Nơi nhận: " + documentReceiveds.get(0).getRecipientsDivision());
                        } else {
                            // Joins elements from index 1 onward, each followed by a newline. For
                            // ["false","A","B"] the message is "A\nB\n". For ["false"] the loop
                            // adds nothing and the fallback text is used.
                            String message = "";
                            for (int i = 1; i < dataSuccess.size(); i++) {
                                message += dataSuccess.get(i) + "\n";
                            }
                            if (message.equals("")) {
                                message = "Lỗi request";
                            }
                            initDialogPlus("Thông báo", message);
                        }
                    }
                }

                @Override
                public void onFail() {
                    Debug.log("appdev", "not exist");
                    mProgressDialogDT.cancel();
                }
            });
        } else {
            // Same handling as the delivered branch, but through RequestDocumentReceivedAPI.
            new RequestDocumentReceivedAPI().getDocumentReceived(userAccounts.get(0).getAccessToken(), id).setDocumentListener(new RequestDocumentReceivedAPI.DocumentListener() {
                @Override
                public void onSuccess(String result) {
                    if (result.equals("No")) {
                        initDialogPlus("Thông báo", "Lỗi request");
                    } else {
                        List<String> dataSuccess = new ArrayList<>();
                        dataSuccess = new RequestDocumentReceivedAPI().parseSuccess(result);
                        if (dataSuccess.get(0).equals("true")) {
                            Debug.log("appdev", "get success" + result);
                            documentReceiveds = new RequestDocumentReceivedAPI().parseDocument(result);
                            Debug.log("hi f" +documentReceiveds.get(0).getTitle());
                            mProgressDialogDT.cancel();

                            String s = documentReceiveds.get(0).getDocumentNumber() + ": " + documentReceiveds.get(0).getTitle() + (documentReceiveds.get(0).getDocumentDate().equals("null") ? "" : " (" + StringUtils.formatParamsDate(documentReceiveds.get(0).getDocumentDate().substring(0, 10)) + ")");
                            textView1.setText(s);
                            textView2.setText("Nơi nhận: " + documentReceiveds.get(0).getRecipientsDivision());
                        } else {
                            String message = "";
                            for (int i = 1; i < dataSuccess.size(); i++) {
                                message += dataSuccess.get(i) + "\n";
                            }
                            if (message.equals("")) {
                                message = "Lỗi request";
                            }
                            initDialogPlus("Thông báo", message);
                        }
                    }
                }

                @Override
                public void onFail() {
                    Debug.log("appdev", "not exist");
                    mProgressDialogDT.cancel();

                }
            });
        }
        // Loads the candidate users for all three tag fields, for departmentId as set above.
        new RequestGetByDepartmentIdAPI().getByDepartment(userAccounts.get(0).getAccessToken(), departmentId).setDocumentListener(new RequestGetByDepartmentIdAPI.DocumentListener() {
            @Override
            public void onSuccess(String result) {
                if (!result.equals("No")) {
                    Debug.log("appdev", "get success" + result);
                    // The response is parsed separately for each list, so each field's suggestions
                    // and removal scans have a list of their own. The same response gives every
                    // list the same user order.
                    userList = (ArrayList<User>) new RequestGetByDepartmentIdAPI().parseGetByDepartmentID(result);
                    userList2 = (ArrayList<User>) new RequestGetByDepartmentIdAPI().parseGetByDepartmentID(result);
                    userList3 = (ArrayList<User>) new RequestGetByDepartmentIdAPI().parseGetByDepartmentID(result);

                    userList4 = (ArrayList<User>) new RequestGetByDepartmentIdAPI().parseGetByDepartmentID(result);
                    userList5 = (ArrayList<User>) new RequestGetByDepartmentIdAPI().parseGetByDepartmentID(result);

                    userList6 = (ArrayList<User>) new RequestGetByDepartmentIdAPI().parseGetByDepartmentID(result);
                    userList7 = (ArrayList<User>) new RequestGetByDepartmentIdAPI().parseGetByDepartmentID(result);

                    userList8 = (ArrayList<User>) new RequestGetByDepartmentIdAPI().parseGetByDepartmentID(result);
                    userList9 = (ArrayList<User>) new RequestGetByDepartmentIdAPI().parseGetByDepartmentID(result);
                    // Suggestions start from the full user list in all three fields. Note that
                    // giamSat takes the adapter on userList3 and phoiHop the one on userList2.
                    userTagsAdapter = new UserTagsAdapter(HandingProcessFragment.this, R.layout.item_user_tag, userList);
                    userTagsAdapter2 = new UserTagsAdapter(HandingProcessFragment.this, R.layout.item_user_tag, userList2);
                    userTagsAdapter3 = new UserTagsAdapter(HandingProcessFragment.this, R.layout.item_user_tag, userList3);
                    xuLyChinh.setAdapter(userTagsAdapter);
                    giamSat.setAdapter(userTagsAdapter3);
                    phoiHop.setAdapter(userTagsAdapter2);

                    // A threshold of 1 makes suggestions appear after the first typed character.
                    xuLyChinh.setThreshold(1);
                    giamSat.setThreshold(1);
                    phoiHop.setThreshold(1);
                }
                // Runs on both outcomes of the user-list request, so the shared progress dialog
                // closes even when the result is "No".
                mProgressDialogDT.cancel();
            }

            @Override
            public void onFail() {
                Debug.log("appdev", "not exist");
                mProgressDialogDT.cancel();
            }
        });
        // Captured once when the screen is built, so every request sent by giaoXuLy carries this
        // time and not the time of the button press. The pattern gives the date, then "T", then
        // HH:mm:ss, in local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd");
        String currentDateandTime = sdf.format(new Date());
        Calendar now = Calendar.getInstance();
        String strDate = currentDateandTime + "T" + new SimpleDateFormat("HH:mm:ss").format(now.getTime());


        // The chosen user is read but not stored. Tags come from TagsEditText itself, and this
        // listener only hides the keyboard.
        xuLyChinh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = (User) xuLyChinh.getAdapter().getItem(position);
                hideKeyboard();
            }
        });
        giamSat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = (User) giamSat.getAdapter().getItem(position);
                hideKeyboard();
            }
        });
        phoiHop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = (User) phoiHop.getAdapter().getItem(position);
                hideKeyboard();
            }
        });

        xuLyChinh.setTagsListener(new TagsEditText.TagsEditListener() {
            @Override
            public void onTagsChanged(Collection<String> tags) {
                // Only one main handler is allowed: keep the first tag
                if (tags.size() == 1) {
                   // Stores the single tag so it can be restored if more tags are added later.
                   aXuLyChinh = xuLyChinh.getTags().get(0);
               }
                // With a second name added, the tags are reset to the saved first one, which keeps
                // the earlier choice and drops the newer.
                if (tags.size() > 1) {
                    xuLyChinh.setTags(aXuLyChinh);
                }

                // Builds the remaining suggestions. Every index in userList7 whose full name
                // equals a current tag is collected, then removed from a copy of userList6. The
                // two lists came from the same response, so their indices match.
                List<Integer> itemRemove = new ArrayList<Integer>();
                ArrayList<User> remain = new ArrayList<>(userList6);
                for (int i = 0; i < xuLyChinh.getTags().size(); i++) {
                    for (int j = 0; j < userList7.size(); j++) {
                        // Matching is by full name, so two users who share a name are both removed
                        // from suggestions once that name is tagged.
                        if (userList7.get(j).getFullName().equals(xuLyChinh.getTags().get(i))) {
                            if (!itemRemove.contains(j)) itemRemove.add(j);
                        }
                    }
                }
                // The net effect of the two sorts is descending order. Removing from the highest
                // index down keeps the lower indices valid. Removing [1,3] in ascending order
                // would instead drop index 1 and then the element that was at index 4.
                Collections.sort(itemRemove);
                Collections.sort(itemRemove, Collections.<Integer>reverseOrder());
                for (int i = 0; i < itemRemove.size(); i++) {
                    // The cast to int selects remove(int index). Passing an Integer would call
                    // remove(Object) and look for an equal element instead.
                    remain.remove((int) itemRemove.get(i));
                }
                // A fresh adapter over the remaining users stops tagged names from being suggested
                // again. It also stops a tag that is later deleted from coming back into
                // suggestions in this field until another change rebuilds the list.
                userTagsAdapter = new UserTagsAdapter(HandingProcessFragment.this, R.layout.item_user_tag, remain);
                xuLyChinh.setAdapter(userTagsAdapter);
                xuLyChinh.setThreshold(1);

                // Rebuilt from the field's own tags, which hold only the kept main handler, so a
                // deleted tag drops its id. Every user in userList6 whose full name matches adds
                // an id, so a shared name yields more than one id.
                idXyLyChinh=new ArrayList<>();
                List<String> list = new ArrayList<String>(xuLyChinh.getTags());
                for (int i = 0; i < list.size(); i++) {
                    Debug.log("list", list.get(i) + " user");
                    for (User user : userList6) {
                        if (user.getFullName().equals(list.get(i))) {
                            idXyLyChinh.add(user.getUserId());
                        }
                    }
                }
            }
            public void onEditingFinished () {

            }
        });
        // Same removal and id rebuilding as xuLyChinh, with no limit on the number of tags:
        // userList4 is the base for suggestions and ids, and userList5 is scanned for indices.
        giamSat.setTagsListener(new TagsEditText.TagsEditListener() {
            @Override
            public void onTagsChanged(Collection<String> tags) {
                List<Integer> itemRemove = new ArrayList<Integer>();
                ArrayList<User> remain = new ArrayList<>(userList4);
                for (int i = 0; i < giamSat.getTags().size(); i++) {
                    for (int j = 0; j < userList5.size(); j++) {
                        if (userList5.get(j).getFullName().equals(giamSat.getTags().get(i))) {
                            if (!itemRemove.contains(j)) itemRemove.add(j);
                        }
                    }
                }
                // Descending order keeps the remaining removal indices valid, as in the xuLyChinh
                // listener.
                Collections.sort(itemRemove);
                Collections.sort(itemRemove, Collections.<Integer>reverseOrder());
                for (int i = 0; i < itemRemove.size(); i++) {
                    remain.remove((int) itemRemove.get(i));
                }
                userTagsAdapter = new UserTagsAdapter(HandingProcessFragment.this, R.layout.item_user_tag, remain);
                giamSat.setAdapter(userTagsAdapter);
                giamSat.setThreshold(1);
                // Holds the ids whose full names match the current giamSat tags. giaoXuLy reads
                // them as entries with the last flag set.
                idGiamSat=new ArrayList<>();
                List<String> list = new ArrayList<String>(tags);
                for (int i = 0; i < list.size(); i++) {
                    Debug.log("list", list.get(i) + " user");
                    for (User user : userList4) {
                        if (user.getFullName().equals(list.get(i))) {
                            idGiamSat.add(user.getUserId());
                        }
                    }
                }
            }
            public void onEditingFinished () {

            }
        });
        // Same removal and id rebuilding as giamSat: userList8 is the base for suggestions and
        // ids, and userList9 is scanned for indices.
        phoiHop.setTagsListener(new TagsEditText.TagsEditListener() {
            @Override
            public void onTagsChanged(Collection<String> tags) {

                List<Integer> itemRemove = new ArrayList<Integer>();
                ArrayList<User> remain = new ArrayList<>(userList8);
                for (int i = 0; i < phoiHop.getTags().size(); i++) {
                    for (int j = 0; j < userList9.size(); j++) {
                        if (userList9.get(j).getFullName().equals(phoiHop.getTags().get(i))) {
                            if (!itemRemove.contains(j)) itemRemove.add(j);
                        }
                    }
                }
                Collections.sort(itemRemove);
                Collections.sort(itemRemove, Collections.<Integer>reverseOrder());
                for (int i = 0; i < itemRemove.size(); i++) {
                    remain.remove((int) itemRemove.get(i));
                }
                userTagsAdapter = new UserTagsAdapter(HandingProcessFragment.this, R.layout.item_user_tag, remain);
                phoiHop.setAdapter(userTagsAdapter);
                phoiHop.setThreshold(1);
                // Holds the ids whose full names match the current phoiHop tags. giaoXuLy reads
                // them as entries with the second flag set.
                idPhoiHop = new ArrayList<>();
                List<String> list = new ArrayList<String>(tags);
                for (int i = 0; i < list.size(); i++) {
                    Debug.log("list", list.get(i) + " user");
                    for (User user : userList8) {
                        if (user.getFullName().equals(list.get(i))) {
                            idPhoiHop.add(user.getUserId());
                        }
                    }
                }
            }
            public void onEditingFinished () {

            }
        });
        // Both update buttons submit the same way: with strDate fixed in initView and the body
        // text read at the moment of the click.
        textUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giaoXuLy(strDate,content.getText().toString());
            }
        });
        textUpdate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giaoXuLy(strDate,content.getText().toString());
            }
        });
    }
    /**
     * Submits the assignment as four requests in a chain. AddTask creates a task and returns its
     * id, ListTaskAssinee records the tagged people, TaskDocument links the task to document id,
     * and TaskActivity logs an "ASSIGN" entry. A step runs only when the previous response is not
     * "No" and its parsed flag at index 0 is "true". Otherwise the joined messages, or the
     * fallback text, are shown in a dialog.
     */
    public void giaoXuLy(String strDate, final String content){
        // At least one xuLyChinh tag is required. giamSat and phoiHop may be empty, which simply
        // adds no entries for them.
        if (xuLyChinh.getText().toString().equals("") || xuLyChinh.getTags().size() == 0) {
            Toast.makeText(this, "Chọn người xử lý chính", Toast.LENGTH_SHORT).show();
        } else if (documentReceiveds.isEmpty()) {
            Toast.makeText(this, "Lỗi request", Toast.LENGTH_SHORT).show();
        } else {
            // The task title is the loaded document's title, so submitting waits until the
            // document request has succeeded. The department sent is the account's own, even for a
            // super leader.
            new RequestAddTaskAPI().postAddTask("bearer " + userAccounts.get(0).getAccessToken(), userAccounts.get(0).getUserId(), strDate, userAccounts.get(0).getDepartmentId(), content, documentReceiveds.get(0).getTitle()).setDocumentListener(new RequestAddTaskAPI.DocumentListener() {
                @Override
                public void onSuccess(String result) {
                    Debug.log("good" + result);
                    if (result.equals("No")) {
                        Toast.makeText(HandingProcessFragment.this, "Lỗi request", Toast.LENGTH_SHORT).show();
                    } else {
                        List<String> dataSuccess = new ArrayList<>();
                        dataSuccess = new RequestAddTaskAPI().parseSuccessAddTask(result);

                        if (dataSuccess.get(0).equals("true")) {
                            // The new task id is used by every later request in the chain.
                            idTask = new RequestAddTaskAPI().parseAddTask(result);
                            Debug.log("idTask " + idTask);
                            Debug.log("id xu ly", idXyLyChinh.size() + " " + idPhoiHop.size() + " " + idGiamSat.size() );
                            // Entries differ only by their flag arguments: xuLyChinh ids set the
                            // first flag, phoiHop ids the second, and giamSat ids the eighth. Type
                            // and document id are the same in all of them.
                            listTaskAssineeList = new ArrayList<>();
                            for (int i = 0; i < idXyLyChinh.size(); i ++) {
                                listTaskAssineeList.add(new ListTaskAssinee("true", "false", userAccounts.get(0).getUserId(), strDate, id, "false", type, "false", idTask, idXyLyChinh.get(i) ));
                            }
                            for (int i = 0; i < idPhoiHop.size(); i ++) {
                                listTaskAssineeList.add(new ListTaskAssinee("false", "true", userAccounts.get(0).getUserId(), strDate, id, "false", type, "false", idTask, idPhoiHop.get(i) ));
                            }
                            for (int i = 0; i < idGiamSat.size(); i ++) {
                                listTaskAssineeList.add(new ListTaskAssinee("false", "false", userAccounts.get(0).getUserId(), strDate, id, "false", type, "true", idTask, idGiamSat.get(i) ));
                            }
                            // All entries go in one request, and the chain continues only if it
                            // reports "true".
                            new RequestListTaskAssineeAPI().postListTaskAssinee("bearer " + userAccounts.get(0).getAccessToken(), listTaskAssineeList).setDocumentListener(new RequestListTaskAssineeAPI.DocumentListener() {
                                @Override
                                public void onSuccess(String result) {
                                    if (result.equals("No")) {

                                       initDialogPlus("Thông báo", "Lỗi request");
                                    } else {
                                        Debug.log("good add list task"+ result);
                                        List<String> dataSuccess = new ArrayList<>();
                                        dataSuccess = new RequestListTaskAssineeAPI().parseSuccess(result);

                                        if (dataSuccess.get(0).equals("true")) {
                                            // Links the task to document id, with type as its
                                            // flag, once the assignees are stored.
                                            new RequestTaskDocumentAPI().postTaskDocument("bearer " +userAccounts.get(0).getAccessToken(), new TaskDocument(userAccounts.get(0).getUserId(), strDate, id, type, idTask )).setDocumentListener(new RequestTaskDocumentAPI.DocumentListener() {

                                                @Override
                                                public void onSuccess(String result) {
                                                    if (result.equals("No")) {
                                                        initDialogPlus("Thông báo", "Lỗi request");
                                                    } else {
                                                        Debug.log("good add task document"+ result);
                                                        List<String> dataSuccess = new ArrayList<>();
                                                        dataSuccess = new RequestTaskDocumentAPI().parseSuccess(result);

                                                        if (dataSuccess.get(0).equals("true")) {

                                                            // Records the assignment in the task activity, using
                                                            // the document title and the typed content as text
                                                            // and the account's user id and full name as the
                                                            // actor.
                                                            new RequestTaskActivityAPI().postTaskActivity("bearer " +userAccounts.get(0).getAccessToken(), new TaskActivity("ASSIGN", userAccounts.get(0).getUserId(), strDate, "giao xử lý văn bản: " + documentReceiveds.get(0).getTitle(), "true", userAccounts.get(0).getUserId(), strDate, "giao xử lý văn bản", "Nội dung: " + content, userAccounts.get(0).getFullName(), idTask,"Description","1" )).setDocumentListener(new RequestTaskActivityAPI.DocumentListener() {
                                                            @Override
                                                            public void onSuccess(String result) {
                                                                if (result.equals("No")) {
                                                                    initDialogPlus("Thông báo", "Lỗi request");
                                                                } else {
                                                                    Debug.log("good add task activity"+ result);
                                                                    List<String> dataSuccess = new ArrayList<>();
                                                                    dataSuccess = new RequestTaskActivityAPI().parseSuccess(result);

                                                                    if (dataSuccess.get(0).equals("true")) {
                                                                        // Cleared after the last step succeeds, so the
                                                                        // next submit starts from an empty entry list.
                                                                        listTaskAssineeList = new ArrayList<>();
                                                                        initDialogPlus("Thông báo", "Giao xử lý thành công");
                                                                    } else {
                                                                        String message = "";
                                                                        for (int i = 1; i < dataSuccess.size(); i++) {
                                                                            message += dataSuccess.get(i) + "\n";
                                                                        }
                                                                        if (message.equals("")) {
                                                                            message = "Lỗi request";
                                                                        }
                                                                        initDialogPlus("Thông báo", message);
                                                                    }

                                                                }
                                                                // Hides the keyboard whether the activity step
                                                                // succeeded or not, so the dialog that follows is
                                                                // not covered.
                                                                hideKeyboard();
                                                            }

                                                            @Override
                                                            public void onFail() {
                                                                Debug.log("fail");
                                                                hideKeyboard();
                                                                initDialogPlus("Thông báo", "Giao xử lý lỗi");
                                                            }
                                                        });
                                                        } else {
                                                            String message = "";
                                                            for (int i = 1; i < dataSuccess.size(); i++) {
                                                                message += dataSuccess.get(i) + "\n";
                                                            }
                                                            if (message.equals("")) {
                                                                message = "Lỗi request";
                                                            }
                                                            initDialogPlus("Thông báo", message);
                                                        }

                                                    }
                                                }

                                                @Override
                                                public void onFail() {
                                                    Debug.log("fail");
                                                    initDialogPlus("Thông báo", "Giao xử lý lỗi");
                                                }
                                            });
                                        } else {
                                            String message = "";
                                            for (int i = 1; i < dataSuccess.size(); i++) {
                                                message += dataSuccess.get(i) + "\n";
                                            }
                                            if (message.equals("")) {
                                                message = "Lỗi request";
                                            }
                                            initDialogPlus("Thông báo", message);
                                        }

                                    }
                                }

                                // A failed assignee request shows an error. The task created by
                                // AddTask stays, and no later step runs.
                                @Override
                                public void onFail() {
                                    Debug.log("fail");
                                    initDialogPlus("Thông báo", "Giao xử lý lỗi");
                                }
                            });
                        } else {
                            String message = "";
                            for (int i = 1; i < dataSuccess.size(); i++) {
                                message += dataSuccess.get(i) + "\n";
                            }
                            if (message.equals("")) {
                                message = "Lỗi request";
                            }
                            initDialogPlus("Thông báo", message);
                        }

                    }
                }

                @Override
                public void onFail() {
                    Debug.log("fail");
                    initDialogPlus("Thông báo", "Giao xử lý lỗi");
                }
            });
        }
    }
    /**
     * Shows a centred dialog with cont as the title and i as the body. Pressing OK dismisses it
     * and calls onBackPressed, so every message, success or error, ends the screen once
     * acknowledged.
     */
    public void initDialogPlus(String cont, String i){
        Holder holderDE = new ViewHolder(R.layout.dialog_login_fail);
        final DialogPlus dialogPlus = DialogPlus.newDialog(HandingProcessFragment.this).setContentHolder(holderDE).setCancelable(true).setGravity(Gravity.CENTER).setExpanded(true, WindowManager.LayoutParams.WRAP_CONTENT).create();
        dialogPlus.show();
        // Views are looked up through the holder's inflated view after create and show have built
        // it.
        TextView textView = (TextView) holderDE.getInflatedView().findViewById(R.id.text_title);
        TextView textOK = (TextView) holderDE.getInflatedView().findViewById(R.id.text_ok);
        TextView errorBody = (TextView) holderDE.getInflatedView().findViewById(R.id.text_body_error);
        errorBody.setText(i);
        textView.setText(cont);
        textOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                onBackPressed();


            }
        });
    }
    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever field has
     * focus.
     */
    public void hideKeyboard() {
        if (HandingProcessFragment.this != null) {
            if (HandingProcessFragment.this.getWindow() != null && HandingProcessFragment.this.getWindow().getDecorView() != null) {
                InputMethodManager imm = (InputMethodManager)HandingProcessFragment.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(HandingProcessFragment.this.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the animation used on entry, then finish makes sure the activity
        // closes after the back handling.
        this.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }



}

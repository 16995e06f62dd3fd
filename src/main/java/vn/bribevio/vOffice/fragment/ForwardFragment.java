/*
 * Screen for forwarding a document to users of the signed-in user's department. On creation it
 * loads the stored account list from shared preferences. initView then fires two requests: one
 * fetches the document detail to show its recipient division, the other fetches the department's
 * users to feed the tag field's suggestions. Each tag change rebuilds the suggestions without the
 * names already chosen and rebuilds the forwards list, which the confirm button posts in one
 * request. Replies are handled alike: the literal "No" marks a failed request, and otherwise
 * parseSuccess yields a list whose first entry "true" means success.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import vn.bribevio.vOffice.nets.document.RequestDocumentDetailAPI;
import vn.bribevio.vOffice.nets.document.RequestDocumentForwardAPI;
import vn.bribevio.vOffice.nets.document.RequestGetByDepartmentIdAPI;
import vn.bribevio.vOffice.nets.document.modle.DocumentDetail;
import vn.bribevio.vOffice.nets.document.modle.Forward;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Debug;

public class ForwardFragment extends AppCompatActivity implements TagsEditText.TagsEditListener {
    TagsEditText xuLyChinh;
    /**
     * Parsed from the JSON saved in shared preferences; every request uses only the first account,
     * for its access token, department id and user id.
     */
    List<UserAccount> userAccounts = new ArrayList<>();
    private UserTagsAdapter userTagsAdapter;
    /**
     * The three lists come from separate parses of the same department reply, so they hold equal
     * users in equal order. userList gives the first suggestions, and its adapter's filter cuts it
     * down to the matches. userList2 is the master copy each filtered suggestion list starts from
     * and the name-to-user lookup for forwards. userList3 is where the indices of chosen names are
     * found.
     */
    private ArrayList<User> userList = new ArrayList<>();
    private ArrayList<User> userList2 = new ArrayList<>();
    private ArrayList<User> userList3 = new ArrayList<>();
    /**
     * id is the document id from the intent; createOn is set once in initView and stamped on every
     * Forward built later.
     */
    String id, createOn;
    /**
     * "true" for a received document, "false" for a delivered one, empty for any other flag; it is
     * copied into each Forward.
     */
    String finalReceivedDocument1;
    /**
     * Rebuilt from scratch on each tag change; the confirm button posts it as is and refuses to
     * send when it is empty.
     */
    List<Forward> forwards = new ArrayList<>();
    private List<DocumentDetail> documentDetails;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation runs only on first creation, not when the activity is restored.
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        }
        setContentView(R.layout.fragment_forward);

        String jsonUserAccount = new UserAccountSharePreference().getAccount(ForwardFragment.this);
        Type type = new TypeToken<List<UserAccount>>() {
        }.getType();
        // Must come before initView, which reads userAccounts.get(0) for every request.
        userAccounts = new Gson().fromJson(jsonUserAccount, type);
        initView();
    }

    private void initView() {
        // Extras TITLE, ID and ReceivedDocument are read without defaults, so the launching intent
        // must supply them.
        String string = getIntent().getExtras().getString("TITLE");
        id = getIntent().getExtras().getString("ID");
        final String receivedDocument = getIntent().getExtras().getString("ReceivedDocument");
        Debug.log("receivedDocument " + receivedDocument);

        TextView back = (TextView) findViewById(R.id.text_cancel2);
        TextView next = (TextView) findViewById(R.id.text_update2);
        TextView textTitle = (TextView) findViewById(R.id.text_1);
        final TextView textNoiNhan = (TextView) findViewById(R.id.text_2);
        LinearLayout linear_back = (LinearLayout) findViewById(R.id.linear_back);
        ImageView imageView = (ImageView) findViewById(R.id.image_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        linear_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Debug.log("back");
            }
        });
        textTitle.setText(string);
        String type = "";
        String checkType = "";
        // Maps the flag to the detail request's type and to the Forward flag: "1" gives received
        // and "true", "0" gives delivered and "false", and anything else leaves both empty.
        if (receivedDocument.equals("1")) {
            checkType = "true";
            type = "received";
        } else if (receivedDocument.equals("0")) {
            checkType = "false";
            type = "delivered";
        }
        Debug.log("log ", " " + id + " " + type);
        new RequestDocumentDetailAPI()
                .getDocumentDetail(userAccounts.get(0).getAccessToken(), id, type)
                .setDocumentListener(new RequestDocumentDetailAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String stringSuccess) {
                        // A "No" reply leaves the recipient label untouched; only the first parsed
                        // detail is read.
                        if (!stringSuccess.equals("No")) {
                            documentDetails = new RequestDocumentDetailAPI().parseDocument(stringSuccess);
                            // An empty division, or the literal text "null", clears the label
                            // instead of showing the prefix with nothing after it.
                            if (documentDetails.get(0).getRecipientsDivision().equals("") ||
                                    documentDetails.get(0).getRecipientsDivision().equals("null")) {
                                textNoiNhan.setText("");
                            } else {
                                textNoiNhan.setText("Nơi nhận: " + documentDetails.get(0).getRecipientsDivision());
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        Debug.log("huent", "not exist");
                    }
                });

        // create time
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyy-MM-dd");
        // Builds createOn from the current date, a literal T, then the 24-hour time, so a time of
        // 14:05:09 ends in "T14:05:09". It is fixed when the screen opens, not when forwarding is
        // confirmed.
        Date dateString = new Date();
        String dateCurrent = simpleDate.format(dateString);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String currentTime = sdf.format(cal.getTime());
        createOn = dateCurrent + "T" + currentTime;

        xuLyChinh = (TagsEditText) findViewById(R.id.tags_edit_xu_ly_chinh);
        // This activity receives onTagsChanged, which keeps the suggestions and forwards in step
        // with the chosen names.
        xuLyChinh.setTagsListener(this);
        xuLyChinh.setTagsWithSpacesEnabled(true);
        xuLyChinh.setMaxEms(1);
        // Loads the users of the signed-in user's department; until this succeeds the tag field
        // has no adapter and offers no suggestions.
        new RequestGetByDepartmentIdAPI()
                .getByDepartment(userAccounts.get(0).getAccessToken(), userAccounts.get(0).getDepartmentId())
                .setDocumentListener(new RequestGetByDepartmentIdAPI.DocumentListener() {
                    @Override
                    public void onSuccess(String stringSuccess) {
                        if (stringSuccess.equals("No")) {
                            initDialogPlus("Thông báo", "Lỗi request");
                        } else {
                            String erro = "";
                            List<String> arrayList = new ArrayList<String>();
                            arrayList = new RequestDocumentForwardAPI().parseSuccess(stringSuccess);
                            // On success the lists are filled. Otherwise the entries from index 1
                            // onward are joined, one per line, into the dialog text, with a fixed
                            // fallback message when there are none.
                            if (arrayList.get(0).equals("true")) {
                                Debug.log("huent", "get success" + stringSuccess);
                                // Parsed three times so that onTagsChanged can copy userList2 and
                                // find indices in userList3 without altering userList.
                                userList = (ArrayList<User>) new RequestGetByDepartmentIdAPI().parseGetByDepartmentID(stringSuccess);
                                userList2 = (ArrayList<User>) new RequestGetByDepartmentIdAPI().parseGetByDepartmentID(stringSuccess);
                                userList3 = (ArrayList<User>) new RequestGetByDepartmentIdAPI().parseGetByDepartmentID(stringSuccess);
                                userTagsAdapter = new UserTagsAdapter(ForwardFragment.this, R.layout.item_user_tag, userList);
                                xuLyChinh.setAdapter(userTagsAdapter);
                                // Suggestions appear after a single typed character.
                                xuLyChinh.setThreshold(1);
                            } else {
                                for (int i = 1; i < arrayList.size(); i++) {
                                    erro = erro + arrayList.get(i) + "\n";
                                }
                                if (erro.equals("")) {
                                    erro = "Lỗi request";
                                }
                                initDialogPlus("Thông báo", erro);
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        Debug.log("huent", "not exist");
                        initDialogPlus("Thông báo", "Lỗi request");
                    }

                });
        Debug.log(id + " " + userAccounts.get(0).getDepartmentId() + " " + userAccounts.get(0).getUserId());

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.log("forwards", forwards.size() + " size");
                // forwards is filled only by onTagsChanged, so nothing is sent until at least one
                // tag matches a user's full name.
                if (forwards.size() == 0) {
                    Toast.makeText(ForwardFragment.this, "Chưa chọn người chuyển tiếp", Toast.LENGTH_SHORT).show();
                } else {
                    new RequestDocumentForwardAPI()
                            .postForward("bearer " + userAccounts.get(0).getAccessToken(), forwards)
                            .setDocumentListener(new RequestDocumentForwardAPI.DocumentListener() {
                                @Override
                                public void onSuccess(String stringSuccess) {
                                    if (stringSuccess.equals("No")) {
                                        initDialogPlus("Thông báo", "Lỗi request");
                                    } else {
                                        String erro = "";
                                        List<String> arrayList = new ArrayList<String>();
                                        arrayList = new RequestDocumentForwardAPI().parseSuccess(stringSuccess);
                                        if (arrayList.get(0).equals("true")) {
                                            Debug.log("good add task activity" + stringSuccess);
                                            initDialogPlus("Thông báo", "Chuyển tiếp thành công");

                                        } else {
                                            for (int i = 1; i < arrayList.size(); i++) {
                                                erro = erro + arrayList.get(i) + "\n";
                                            }
                                            if (erro.equals("")) {
                                                erro = "Lỗi request";
                                            }
                                            initDialogPlus("Thông báo", erro);
                                        }
                                    }
                                    // The keyboard is hidden after every server reply, success or
                                    // error, once the dialog has opened.
                                    hideKeyboard();
                                }

                                @Override
                                public void onFail() {
                                    Debug.log("fail");
                                    hideKeyboard();
                                    initDialogPlus("Thông báo", "Chuyển tiếp lỗi");

                                }
                            });
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Kept in a field because onTagsChanged, which runs outside this method, needs it for each
        // Forward.
        finalReceivedDocument1 = checkType;
        xuLyChinh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                User user = (User) xuLyChinh.getAdapter().getItem(position);
                // Picking a suggestion only hides the keyboard here.
                hideKeyboard();
            }
        });
    }

    /**
     * Shows a centered, cancelable dialog with the given title and body. The views are found
     * through the holder's inflated view after show, and OK dismisses the dialog.
     */
    public void initDialogPlus(String title, String body) {
        Holder holder = new ViewHolder(R.layout.dialog_login_fail);
        final DialogPlus dialogPlus = DialogPlus.newDialog(ForwardFragment.this).
                setContentHolder(holder).
                setCancelable(true).
                setGravity(Gravity.CENTER).
                setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT).
                create();
        dialogPlus.show();
        TextView textTitle = (TextView) holder.getInflatedView().findViewById(R.id.text_title);
        TextView textOk = (TextView) holder.getInflatedView().findViewById(R.id.text_ok);
        TextView textError = (TextView) holder.getInflatedView().findViewById(R.id.text_body_error);
        textError.setText(body);
        textTitle.setText(title);
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
    }

    /**
     * Hides the soft keyboard using the decor view's window token; it does nothing when there is
     * no window or decor view.
     */
    public void hideKeyboard() {
        if (this != null) {
            if (this.getWindow() != null) {
                if (this.getWindow().getDecorView() != null) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onTagsChanged(Collection<String> tags) {
        // For each current tag, collects every index in userList3 whose full name equals it. These
        // indices are valid in userList1 because both lists come from the same parse order.
        List<Integer> removePosition = new ArrayList<Integer>();
        // A fresh copy on each change, so a name comes back into the suggestions once its tag is
        // deleted.
        final ArrayList<User> userList1 = new ArrayList<>(userList2);
        for (int i = 0; i < xuLyChinh.getTags().size(); i++) {
            for (int j = 0; j < userList3.size(); j++) {
                if ((userList3.get(j).getFullName()).equals(xuLyChinh.getTags().get(i))
                        && !removePosition.contains(j)) {
                    removePosition.add(j);
                }
            }
        }
        Collections.sort(removePosition);
        // Removing from the highest index down keeps the lower indices valid. With users [A, B, C]
        // and tags A and C, indices [0, 2] become [2, 0], and removing C then A leaves [B]. In
        // ascending order, removing A first would shift C to index 1, and index 2 would then be
        // out of range.
        Collections.sort(removePosition, Collections.reverseOrder());
        for (int i = 0; i < removePosition.size(); i++) {
            userList1.remove((int) removePosition.get(i));
        }
        // A new adapter replaces the old one, so the suggestions list only users not yet chosen.
        userTagsAdapter = new UserTagsAdapter(ForwardFragment.this, R.layout.item_user_tag, userList1);
        xuLyChinh.setAdapter(userTagsAdapter);
        xuLyChinh.setThreshold(1);

        // Replaced, not appended to, so the list always matches exactly the current tags.
        forwards = new ArrayList<>();
        Forward forward;
        List<String> listTag = new ArrayList<>(tags);
        for (int i = 0; i < listTag.size(); i++) {
            Debug.log("list", listTag.get(i) + " user");
            // Every user whose full name equals the tag gets a Forward, so two users who share a
            // name both receive the document.
            for (User user : userList2) {
                if (user.getFullName().equals(listTag.get(i))) {
                    // Each Forward carries the document id, the target user, the sender's
                    // department and user id, the received flag and createOn; the remaining
                    // literal flags are passed unchanged.
                    forward = new Forward(id, user.getUserId(), userAccounts.get(0).getDepartmentId(),
                            finalReceivedDocument1, "true", "false", "true", createOn, userAccounts.get(0).getUserId(), "false");
                    forwards.add(forward);
                }
            }
        }
    }

    @Override
    public void onEditingFinished() {

    }

    @Override
    public void onBackPressed() {
        // Plays the reverse slide pair after leaving, mirroring the animation used on entry.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
}

/*
 * Builds a form for creating a schedule event and posts it to the server. On view setup it parses
 * the stored user accounts from shared preferences. It uses the first account's bearer token to
 * load meeting rooms into an autocomplete field and leaders into a tag editor, then wires the
 * date, time and checkbox controls. Picks made in those controls land in fields and in lists local
 * to initView: the room id, the parallel leader id and name lists, and timeStart and timeEnd. The
 * save handler reads these to build one postEventSchedule call, shows the reply in a DialogPlus
 * popup and then hides the soft keyboard.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mabbas007.tagsedittext.TagsEditText;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.UserTagsAdapter;
import vn.bribevio.vOffice.base.BaseFragment;
import vn.bribevio.vOffice.nets.account.modle.User;
import vn.bribevio.vOffice.nets.document.RequestAddTaskAPI;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.nets.schedule.RequestEventScheduleAPI;
import vn.bribevio.vOffice.nets.schedule.RequestLeaderAPI;
import vn.bribevio.vOffice.nets.schedule.RequestMeetingRoomAPI;
import vn.bribevio.vOffice.nets.schedule.model.Leader;
import vn.bribevio.vOffice.nets.schedule.model.LeaderEvent;
import vn.bribevio.vOffice.nets.schedule.model.MeetingRoom;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Debug;
import vn.bribevio.vOffice.utils.StringUtils;

/**
 * Fragment holding the add-event form. It registers itself as the leader tag editor's
 * TagsEditListener, whose callbacks here only log or do nothing.
 */
public class AddEventFragment extends BaseFragment implements TagsEditText.TagsEditListener {

    public static final String TAG = "AddEventFragment";
    /**
     * Title read from the TITLE argument and shown in the host activity's title text.
     */
    private String title;
    /**
     * Host activity, assigned in onAttach only when the context is a MainActivity; initView, the
     * request callbacks, the dialogs and the keyboard helper all use it.
     */
    private Activity mActivity;
    /**
     * Recreated on each dialogPicker call; the date listener sets the picked day on it before
     * formatting.
     */
    private Calendar mCalendar;
    private TagsEditText mTagEditLanhDao;
    private TagsEditText mTagsEditMeetingRoom;
    private UserTagsAdapter userTagsAdapter;
    /**
     * Leaders from the leader reply, replaced whole on each successful reply; it backs the tag
     * editor's adapter.
     */
    private ArrayList<User> userList = new ArrayList<>();
    /**
     * Meeting rooms in reply order. Index i matches index i of meetingRoomtitle, and the
     * autocomplete click relies on that to find the room id.
     */
    private List<MeetingRoom> meetingRooms = new ArrayList<>();
    AutoCompleteTextView autoTextView;
    /**
     * Id of the picked meeting room as text. Empty means none was picked, which save sends as room
     * 0; cancel resets it to empty.
     */
    private String idMeetingRoom = "";
    List<Integer> idLanhDao = new ArrayList<>();
    private List<Leader> leader = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.fragment_add_event;
    }

    @Override
    public void initView(View view) {
        // getArguments must carry the TITLE key set by newInstance. The title and chrome
        // visibility are applied to views owned by the host activity, so onAttach must already
        // have set mActivity.
        title = getArguments().getString("TITLE");
        ((LinearLayout) mActivity.findViewById(R.id.linear_document)).setVisibility(View.VISIBLE);
        ((TextView) mActivity.findViewById(R.id.text_title)).setText(title);
        ((LinearLayout) mActivity.findViewById(R.id.image_filter)).setVisibility(View.GONE);
        ((LinearLayout) mActivity.findViewById(R.id.image_search)).setVisibility(View.GONE);
        ((LinearLayout) mActivity.findViewById(R.id.linear_schema)).setVisibility(View.GONE);
        final TextView textUpdate = (TextView) view.findViewById(R.id.text_update);
        autoTextView = (AutoCompleteTextView) view.findViewById(R.id.autocompleteEditTextView);
        // --> tag lãnh đạo
        mTagEditLanhDao = (TagsEditText) view.findViewById(R.id.tags_edit_lanh_dao);
        mTagEditLanhDao.setHint("Lãnh đạo");
        mTagEditLanhDao.setTagsListener(this);
        mTagEditLanhDao.setTagsWithSpacesEnabled(true);
        // Titles of meetingRooms in the same order. The room callback fills this list and nothing
        // clears it, so the adapter sees every title added.
        final List<String> meetingRoomtitle = new ArrayList<>();
        // --> lấy meeting room
        UserAccountSharePreference sharePreference = new UserAccountSharePreference();
        // The stored accounts come back as JSON and are parsed into the userAccounts field; only
        // the first account's token and department are used by both requests below.
        String str = sharePreference.getAccount(mActivity);
        Type type = new TypeToken<List<UserAccount>>() {}.getType();
        final Gson gson = new Gson();
        userAccounts = gson.fromJson(str, type);
        final RequestMeetingRoomAPI meetingRoomAPI = new RequestMeetingRoomAPI();
        // The request is asynchronous. Its listener fills the room list and the autocomplete
        // adapter when the reply arrives, so until then the field offers no suggestions.
        meetingRoomAPI.getMeetingRoom("bearer " + userAccounts.get(0).getAccessToken())
                .setDocumentListener(new RequestMeetingRoomAPI.DocumentListener() {
            @Override
            public void onSuccess(String result) {
                Debug.log("devlog", "get meeting room" + result);

                meetingRooms = new RequestMeetingRoomAPI().parseMeetingRoom(result);
                // The first title is only logged when the parsed list is not empty.
                if (!meetingRooms.isEmpty()) {
                    Debug.log(meetingRooms.get(0).getTitle());
                }

                for (int i = 0; i < meetingRooms.size(); i++) {
                    meetingRoomtitle.add(meetingRooms.get(i).getTitle());
                }
                ArrayAdapter adapter = new ArrayAdapter(mActivity, android.R.layout.simple_expandable_list_item_1, meetingRoomtitle);
                // A threshold of 1 makes suggestions appear after one typed character.
                autoTextView.setThreshold(1);
                autoTextView.setAdapter(adapter);
                autoTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // vị trí trong danh sách đã lọc, tìm lại phòng họp theo tên
                        int index = meetingRoomtitle.indexOf(adapterView.getItemAtPosition(i));
                        // Example: with rooms A, B and C, typing B leaves only B at filtered
                        // position 0, indexOf gives 1, and meetingRooms.get(1)'s id is kept. With
                        // duplicate titles indexOf returns the first, so that room's id is used.
                        if (index >= 0) {
                            Debug.log("pos "+ meetingRooms.get(index).getId());
                            idMeetingRoom = meetingRooms.get(index).getId();
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                Debug.log("devlog", "not exist");
            }
        });
        // --> adapter cho tags lãnh đạo
        RequestLeaderAPI leaderAPI = new RequestLeaderAPI();
        // The leader request is scoped to the first account's department id and runs alongside the
        // room request, so the two replies can arrive in either order.
        leaderAPI.getLeader("bearer " + userAccounts.get(0).getAccessToken(), userAccounts.get(0).getDepartmentId())
                .setDocumentListener(new RequestLeaderAPI.DocumentListener() {
            @Override
            public void onSuccess(String result) {
                Debug.log("devlog", "get meeting room" + result);
                RequestLeaderAPI leaderAPI = new RequestLeaderAPI();
                // parseLeader's result is cast to ArrayList, so it must return that concrete type
                // or the cast throws.
                userList = (ArrayList<User>) leaderAPI.parseLeader(result);

                // The adapter is built only after the reply, so leader suggestions are not
                // available until then.
                userTagsAdapter = new UserTagsAdapter(mActivity, R.layout.item_user_tag, userList);
                mTagEditLanhDao.setAdapter(userTagsAdapter);
                mTagEditLanhDao.setThreshold(1);
            }

            @Override
            public void onFail() {
                Debug.log("devlog", "not exist");
            }
        });

        final TextView textDate = (TextView) view.findViewById(R.id.text_date);
        final TextView textCancel = (TextView) view.findViewById(R.id.text_cancel);
        final EditText editBody = (EditText) view.findViewById(R.id.edit_body);
        editBody.setSingleLine(false);
        final EditText editPar = (EditText) view.findViewById(R.id.edit_par);
        editPar.setSingleLine(false);
        final EditText editAddress = (EditText) view.findViewById(R.id.edit_address);
        editAddress.setSingleLine(false);
        final CheckBox checkBoxD = (CheckBox) view.findViewById(R.id.checkbox_lich_noi_bo);
        final CheckBox ckbSKQT = (CheckBox) view.findViewById(R.id.checkbox_su_kien_quan_trong);
        ImageView imageCalendar = (ImageView) view.findViewById(R.id.image_calendar);
        final LinearLayout linearTimeStart = (LinearLayout) view.findViewById(R.id.linear_time_start);
        final LinearLayout linearTimeEnd = (LinearLayout) view.findViewById(R.id.linear_time_end);
        final CheckBox checkBoxThoiGianKhongXacDinh = (CheckBox) view.findViewById(R.id.checkbox_thoi_gian_khong_xac_dinh);
        final CheckBox checkBoxKhongBietDiemKetThuc = (CheckBox) view.findViewById(R.id.checkbox_khong_biet_diem_ket_thuc);
        final RadioButton radioButtonMorning = (RadioButton) view.findViewById(R.id.radioButton_morning);
        final RadioButton radioButtonAfternoon = (RadioButton) view.findViewById(R.id.radioButton_afternoon);
        final TextView textHourStart = (TextView) view.findViewById(R.id.text_hour_start);
        final TextView textMinutesStart = (TextView) view.findViewById(R.id.text_min_start);
        final TextView textHourEnd = (TextView) view.findViewById(R.id.text_hour_end);
        final TextView textMinutesEnd = (TextView) view.findViewById(R.id.text_min_end);
        final LinearLayout linearHourStart = (LinearLayout) view.findViewById(R.id.linear_1);
        final LinearLayout linearMinutesStart = (LinearLayout) view.findViewById(R.id.linear_2);
        final LinearLayout linearHourEnd = (LinearLayout) view.findViewById(R.id.linear_3);
        final LinearLayout linearMinutesEnd = (LinearLayout) view.findViewById(R.id.linear_4);
        // --> set view khi chưa check ckb thời gian không xác định
        linearTimeEnd.setClickable(false);
        radioButtonAfternoon.setClickable(false);
        radioButtonMorning.setClickable(false);
        linearHourEnd.setBackgroundResource(R.drawable.bg_time_hour_disable);
        linearMinutesEnd.setBackgroundResource(R.drawable.bg_time_disable);
        linearTimeEnd.setClickable(false);
        radioButtonMorning.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorDisable));
        radioButtonAfternoon.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorDisable));


        // The date text starts as today in dd/MM/yyyy. dialogPicker parses this exact pattern
        // back, so any other text in textDate makes its split or parseInt fail.
        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
        String date = formatDate.format(new Date());
        textDate.setText(date);
        // --> chọn ngày
        imageCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPicker("Chọn ngày", textDate);
            }
        });
        linearTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Argument 0 opens the picker for the start time and 1 for the end time. Save
                // reads the times from the hour and minute text views, not from the picker
                // objects.
                TimePickerFragment timePickerFragmentStart = TimePickerFragment.newInstance(0);
                timePickerFragmentStart.show(mActivity.getFragmentManager(),"TimePicker");
            }
        });

        linearTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerFragment timePickerFragmentEnd = TimePickerFragment.newInstance(1);
                timePickerFragmentEnd.show(mActivity.getFragmentManager(),"TimePicker");
            }
        });

        linearHourEnd.setBackgroundResource(R.drawable.bg_time_hour_disable);
        linearMinutesEnd.setBackgroundResource(R.drawable.bg_time_disable);
        linearTimeEnd.setClickable(false);


        checkBoxThoiGianKhongXacDinh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Ticking the undefined-time box disables the exact start block and enables the
                // morning and afternoon radios. Unticking re-enables the start block, clears and
                // greys the radios and rebuilds timeStart from the text, so hour 08 and minute 30
                // give 08:30:00.
                if(checkBoxThoiGianKhongXacDinh.isChecked()==false) {
                    linearTimeStart.setClickable(true);
                    radioButtonMorning.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorDisable));
                    radioButtonAfternoon.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorDisable));
                    linearHourStart.setBackgroundResource(R.drawable.bg_time_hour);
                    linearMinutesStart.setBackgroundResource(R.drawable.bg_time);
                    radioButtonAfternoon.setClickable(false);
                    radioButtonMorning.setClickable(false);
                    radioButtonAfternoon.setChecked(false);
                    radioButtonMorning.setChecked(false);
                    timeStart = textHourStart.getText().toString() +":"+ textMinutesStart.getText().toString() + ":00";
                } else {
                    linearTimeStart.setClickable(false);
                    radioButtonAfternoon.setClickable(true);
                    radioButtonMorning.setClickable(true);
                    radioButtonMorning.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorWhite));
                    radioButtonAfternoon.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorWhite));
                    linearHourStart.setBackgroundResource(R.drawable.bg_time_hour_disable);
                    linearMinutesStart.setBackgroundResource(R.drawable.bg_time_disable);
                    // The null here is only interim, because save rebuilds timeStart from the text
                    // in both of its branches.
                    timeStart = null;
                }

            }
        });

        // --> ckb không biết điểm kết thúc
        checkBoxKhongBietDiemKetThuc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Ticking disables the end block and sets timeEnd to null, which save sends as a
                // null end. Unticking re-enables the block and rebuilds timeEnd from the end text.
                if(checkBoxKhongBietDiemKetThuc.isChecked()==true) {
                    linearHourEnd.setBackgroundResource(R.drawable.bg_time_hour_disable);
                    linearMinutesEnd.setBackgroundResource(R.drawable.bg_time_disable);
                    linearTimeEnd.setClickable(false);
                    timeEnd = null;
                } else {
                    linearHourEnd.setBackgroundResource(R.drawable.bg_time_hour);
                    linearMinutesEnd.setBackgroundResource(R.drawable.bg_time);
                    linearTimeEnd.setClickable(true);
                    timeEnd = textHourEnd.getText().toString() +":"+ textMinutesEnd.getText().toString() + ":00";
                }
            }
        });
        // add id lãnh đạo vào
        final List<String> userIds = new ArrayList<>();
        // These three lists are parallel: entry i of each belongs to the same picked leader and
        // save walks them by index, so they must always be added to and cleared together. Picking
        // one leader twice adds two entries, and both pass the tag check at save.
        final List<String> leaderIds = new ArrayList<>();
        final List<String> leaderNames = new ArrayList<>();
        mTagEditLanhDao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                User user = (User) mTagEditLanhDao.getAdapter().getItem(i);
                // Ids are added here with the tag's name; save skips those whose tag was removed,
                // and cancel clears them.
                leaderIds.add(user.getId());
                userIds.add(user.getUserId());
                leaderNames.add(user.getFullName());

            }
        });
        // --> sự kiện cho button hủy
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the text fields, the picked room id and the leader ids; the date
                // and times are kept.
                editBody.setText("");
                idMeetingRoom = "";
                leaderIds.clear();
                userIds.clear();
                leaderNames.clear();
                editAddress.setText("");
                editPar.setText("");
                mTagEditLanhDao.setText("");
                autoTextView.setText("");

            }
        });
        // Both lists live as long as this view setup. listUserNotify is passed to the request with
        // no entries added in this class, and leaderEventList is rebuilt on every save.
        final List<vn.bribevio.vOffice.nets.schedule.model.EventUserNotify> listUserNotify = new ArrayList<>();
        final List<LeaderEvent> leaderEventList = new ArrayList<>();
        // --> sự kiện cho button lưu
        textUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The accounts are re-read on each save into a local list that shadows the field,
                // so the token used is the one stored at click time.
                UserAccountSharePreference sharePreference = new UserAccountSharePreference();
                String str = sharePreference.getAccount(mActivity);
                Type type = new TypeToken<List<UserAccount>>() {}.getType();
                Gson gson = new Gson();
                List<UserAccount> userAccounts = new ArrayList<>();
                userAccounts = gson.fromJson(str, type);
                // An empty body stops the save with a toast; no other field is checked before the
                // request.
                if (editBody.getText().length()==0){
                    Toast.makeText(mActivity, "Trường nội dung không để trống", Toast.LENGTH_SHORT).show();
                } else {
                    // The picked dd/MM/yyyy text is converted by StringUtils.formatDate and then
                    // prefixed to each time with a T separator, giving the converted date, T and
                    // then 08:30:00.
                    String time = StringUtils.formatDate(textDate.getText().toString());
                    Debug.log(time);
                    // Both branches build the same start time from the hour and minute text; with
                    // the checkbox ticked the start is sent as undefined, with the half-day radios.
                    if(checkBoxThoiGianKhongXacDinh.isChecked()==true){
                        timeStart = textHourStart.getText().toString() +":"+ textMinutesStart.getText().toString() + ":00";
                    } else {
                        Debug.log("co vao day ko");
                        timeStart = textHourStart.getText().toString() +":"+ textMinutesStart.getText().toString() + ":00";
                    }

                    String stimeStart = time + "T" + timeStart;
                    // The end time is read from the end hour and minute text as the picker last set
                    // it, and is sent as null while "Không biết điểm kết thúc" is ticked.
                    if (!checkBoxKhongBietDiemKetThuc.isChecked()) {
                        timeEnd = textHourEnd.getText().toString() +":"+ textMinutesEnd.getText().toString() + ":00";
                    }
                    String stimeEnd = timeEnd == null ? null : time + "T" + timeEnd;
                    Debug.log(stimeStart + " and " + stimeEnd);
                    // --> lấy id của phòng họp
                    int idhop = 0;
                    // No room picked gives 0. Otherwise the stored id must be a decimal integer,
                    // or parseInt throws NumberFormatException and nothing is sent.
                    if (idMeetingRoom.equalsIgnoreCase("")){
                        idhop = 0;
                    } else {
                        idhop = Integer.parseInt(idMeetingRoom);
                    }

                    // add lãnh đạo vào danh sách lanh đạo
                    leaderEventList.clear();
                    for (int i = 0; i < leaderIds.size(); i++){
                        // Each kept leader carries the start time as its event time, paired with
                        // the user id picked at the same index.
                        if (!mTagEditLanhDao.getTags().contains(leaderNames.get(i))) continue;
                        LeaderEvent leaderEvent = new LeaderEvent(leaderIds.get(i), "", stimeStart, userIds.get(i));
                        leaderEventList.add(leaderEvent);
                    }
                    String lanhDaos = "";
                    // lanhDaos carries only the first kept leader's id, or an empty string when
                    // none remain; the full set travels in leaderEventList.
                    if (leaderEventList.size() == 0 ) {
                        lanhDaos = "";
                    }else {
                        lanhDaos = leaderEventList.get(0).getLeaderId();
                        Debug.log("list leaderEvents" + lanhDaos);
                    }


                    // The internal-schedule checkbox is sent negated, the half-day flag is the
                    // morning radio's state, and the undefined-time flag is that checkbox's state.
                    RequestEventScheduleAPI request = new RequestEventScheduleAPI();
                    // The department id must parse as an int. stimeStart is passed in several date
                    // slots, stimeEnd in the end-time slot and the current user id in both user slots.
                    request.postEventSchedule("bearer " + userAccounts.get(0).getAccessToken(), listUserNotify, leaderEventList, Integer.parseInt(userAccounts.get(0).getDepartmentId()),
                            stimeStart,
                            editBody.getText().toString(), editAddress.getText().toString(),
                            idhop, editPar.getText().toString(),
                            stimeStart, checkBoxThoiGianKhongXacDinh.isChecked(), stimeEnd, false, radioButtonMorning.isChecked(), !checkBoxD.isChecked(), ckbSKQT.isChecked(),
                            0, lanhDaos, true, null, null, false, "", "", true, false, stimeStart, userAccounts.get(0).getUserId(), stimeStart, userAccounts.get(0).getUserId())
                            .setDocumentListener(new RequestEventScheduleAPI.DocumentListener() {
                        @Override
                        public void onSuccess(String result) {
                            Debug.log("good" + result);
                            // A reply of exactly No counts as a request error. Any other body is
                            // parsed for a success flag whose first element must be the text true;
                            // any other value shows the error dialog.
                            if (result.equals("No" )){
                                Toast.makeText(mActivity, "Lỗi request", Toast.LENGTH_SHORT).show();
                            } else {
                                List<String> succes = new ArrayList<>();
                                RequestAddTaskAPI taskAPI = new RequestAddTaskAPI();
                                succes = taskAPI.parseSuccessAddTask(result);
                                // parseSuccessAddTask must return at least one element, since
                                // get(0) is read without a size check.
                                if (succes.get(0).equals("true")){
                                    initDialogPlus("Thông báo", "Thêm sự kiện thành công");
                                } else {
                                    initDialogPlus("Thông báo", "Thêm sự kiện lỗi");
                                }
                            }
                            // The keyboard is hidden after every outcome: success, server refusal
                            // or request failure.
                            hideKeyboard(mActivity);
                        }

                        @Override
                        public void onFail() {
                            Debug.log("fail");
                            initDialogPlus("Thông báo", "Thêm sự kiện lỗi");
                            hideKeyboard(mActivity);
                        }
                    });
                }

            }
        });

    }
    /**
     * Accounts parsed in initView. Both list requests read element 0, so the stored JSON must hold
     * at least one account.
     */
    List<UserAccount> userAccounts = new ArrayList<>();
    /**
     * Shows a centered, cancelable popup from the dialog_login_fail layout. Its text views are
     * looked up from the holder's inflated view after show and filled, and OK only dismisses the
     * popup.
     */
    public void initDialogPlus(String title, String body){

        Holder viewHolder = new ViewHolder(R.layout.dialog_login_fail);
        final DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setContentHolder(viewHolder)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialog.show();
        TextView titles = (TextView) viewHolder.getInflatedView().findViewById(R.id.text_title);
        TextView ok = (TextView) viewHolder.getInflatedView().findViewById(R.id.text_ok);
        TextView content = (TextView) viewHolder.getInflatedView().findViewById(R.id.text_body_error);
        content.setText(body);
        titles.setText(title);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onEditingFinished() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment expects MainActivity as host; only then is mActivity set, which initView
        // and every callback use.
        if (context instanceof MainActivity) {
            this.mActivity = (Activity)context;
        }
    }

    /**
     * An instance method that ignores its receiver and returns a new fragment whose arguments hold
     * the title under TITLE, the key initView reads.
     */
    public AddEventFragment newInstance(String title) {
        AddEventFragment fragment = new AddEventFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTagsChanged(Collection<String> collection) {
        // Tag changes are only logged; save reconciles the leader lists with the current tags
        // instead.
        Debug.log(collection.toString() + "tag ");
    }

    /**
     * Opens a date picker seeded from the dd/MM/yyyy text in sdate and writes the picked date back
     * in the same pattern.
     */
    public void dialogPicker(String title, final TextView sdate) {
        mCalendar = Calendar.getInstance();
        final SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The listener's month is zero-based too, so it goes straight into Calendar.set
                // without adjustment.
                mCalendar.set(year, month, dayOfMonth);
                Log.e("cal ", formatDate.format(mCalendar.getTime()));
                sdate.setText(formatDate.format(mCalendar.getTime()));
            }
        };
        String stringArS = sdate.getText() + "";

        String[] arrString = stringArS.split("/");
        // The split gives day, month and year parts in that order. The month is decremented
        // because DatePickerDialog takes zero-based months, so month text 03 becomes 2.
        int dayInt = Integer.parseInt(arrString[0]);
        int monthInt = Integer.parseInt(arrString[1]);
        monthInt--;
        int yearInt = Integer.parseInt(arrString[2]);
        DatePickerDialog dpd;
        dpd = new DatePickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT, myDateListener, yearInt, monthInt, dayInt);

        dpd.setTitle(title);
        // Both buttons use the dialog itself as handler, so positive passes the date to the
        // listener and negative only closes the dialog.
        dpd.setButton(Dialog.BUTTON_POSITIVE, "ĐỒNG Ý", dpd);
        dpd.setButton(Dialog.BUTTON_NEGATIVE, "HỦY BỎ", dpd);
        dpd.show();

    }
    /**
     * Start and end times as HH:mm:ss text, shared by the checkbox handlers and the save handler;
     * save sends a null timeEnd as no end time.
     */
    String timeStart = null;
    String timeEnd  = null;


    /**
     * Hides the soft keyboard using the decor view's window token, and does nothing when the
     * activity, its window or its decor view is missing.
     */
    public void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }

    }
}

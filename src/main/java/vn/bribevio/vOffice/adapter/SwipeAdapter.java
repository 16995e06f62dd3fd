/*
 * Shows a contact directory as swipeable rows. Each row displays the name, the contact's address
 * in the position field, the phone number and an avatar. Its actions call the number, open an
 * email composer, open the system insert-contact screen prefilled with phone, name and email, or
 * open the account detail screen for the user id. Click handlers look up contactList by the
 * captured position when they run, so they read whichever list setFilter last installed.
 */
package vn.bribevio.vOffice.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.fragment.InfoAccountDetailsFragment;
import vn.bribevio.vOffice.nets.account.modle.Contact;
import vn.bribevio.vOffice.utils.Constance;
import vn.bribevio.vOffice.utils.Debug;

/**
 * Each row is a SwipeLayout. generateView inflates it once, and fillValues binds the row's
 * data and actions each time it is shown.
 */
public class SwipeAdapter extends BaseSwipeAdapter {
    /**
     * Used to inflate rows, to load avatars with Glide and to start every activity this adapter
     * launches.
     */
    private Context mContext;
    private List<Contact> contactList;

    boolean isClicked = true;


    public SwipeAdapter(Context mContext, List<Contact> contactList) {
        this.mContext = mContext;
        this.contactList = contactList;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // BaseSwipeAdapter uses this id to find the SwipeLayout inside each row. Every row uses
        // the same id because all rows come from one layout.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        // Called only when a new row view is needed; per-position data is bound later in
        // fillValues.
        View v = LayoutInflater.from(mContext).inflate(R.layout.swipe_item, null);
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });

        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });


        return v;
    }

    /**
     * Uses ACTION_SENDTO with a mailto URI so that only mail apps match. If no app resolves the
     * intent, nothing starts and the call returns silently.
     */
    public void composeEmail(String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + address)); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, address);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer. It needs the CALL_PHONE
     * permission already granted; without it the method returns with no prompt and no message.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mContext.startActivity(intent);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        LinearLayout linearSave = (LinearLayout) convertView.findViewById(R.id.linear_save_phone);
        TextView textName = (TextView) convertView.findViewById(R.id.text_name);
        TextView textPosition = (TextView) convertView.findViewById(R.id.text_position);
        TextView textPhone = (TextView) convertView.findViewById(R.id.text_phone);
        TextView textContact = (TextView) convertView.findViewById(R.id.text_contact);
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.linear_item);
        final CircleImageView imageCover = (CircleImageView) convertView.findViewById(R.id.image_cover);
        // The second line of the row shows the contact's address, read from the same list entry as
        // the name and phone.
        textName.setText(contactList.get(position).getFullName());
        textPosition.setText(contactList.get(position).getAddress());
        textPhone.setText(contactList.get(position).getPhoneNumber());

        // Bound with the row's current position, as the save action and the row tap are.
        convertView.findViewById(R.id.linear_contact_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(contactList.get(position).getPhoneNumber());
            }
        });

        // The email comes from the list at click time and is passed to composeEmail, which does
        // nothing if no mail app is installed.
        convertView.findViewById(R.id.linear_contact_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                composeEmail(contactList.get(position).getEmail());
            }
        });

        //khởi tạo popup
        LayoutInflater layoutInflater
                = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_menu_contact, null);
        // A new PopupWindow is built on each bind and stored in the single popupWindow field. The
        // field therefore holds the popup from the most recently bound row.
        popupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Opens the system insert-contact screen with the contact's phone, name and email
        // prefilled; the user still confirms the save there.
        linearSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.log("poss" + position);
                Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

                Debug.log("phone " + contactList.get(position).getPhoneNumber());

                intent.putExtra(ContactsContract.Intents.Insert.PHONE,
                        contactList.get(position).getPhoneNumber());

                intent.putExtra(ContactsContract.Intents.Insert.NAME, contactList.get(position).getFullName());

                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contactList.get(position).getEmail());
                mContext.startActivity(intent);
            }
        });

        LinearLayout linearSavePopup = (LinearLayout) popupView.findViewById(R.id.linear_save);

        // The background is a fully transparent ColorDrawable, and touches outside the popup are
        // allowed to reach it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // A touch outside the popup dismisses it and is consumed. Every other event returns false
        // so the popup's own views still handle it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Does the same as the row's save action, but from the popup's save entry.
        linearSavePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.log("poss" + position);
                Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

                Debug.log("phone " + contactList.get(position).getPhoneNumber());

                intent.putExtra(ContactsContract.Intents.Insert.PHONE,
                        contactList.get(position).getPhoneNumber());

                intent.putExtra(ContactsContract.Intents.Insert.NAME, contactList.get(position).getFullName());

                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contactList.get(position).getEmail());
                mContext.startActivity(intent);
            }
        });

        // An empty or literal "null" avatar shows the placeholder. Otherwise Glide loads
        // Constance.url plus the path into the round image, half-size first, with disk caching.
        if (!contactList.get(position).getAvatar().equals("") && !contactList.get(position).getAvatar().equals("null")) {
            Glide.with(mContext)
                    .load(Constance.url + contactList.get(position).getAvatar())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageCover);
        } else {
            imageCover.setImageResource(R.drawable.ic_avatar);
        }
        // Tapping the row body starts InfoAccountDetailsFragment by class, passing the contact's
        // user id as "ID" and the string "2" as "CHECK".
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.log("poss item" + position);
                Intent intent = new Intent(mContext, InfoAccountDetailsFragment.class);
                intent.putExtra("ID", contactList.get(position).getUserId());
                intent.putExtra("CHECK", "2");
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getCount() {
        // The row count follows whichever list setFilter last installed, or the constructor's list
        // before that.
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    private PopupWindow popupWindow;

    /**
     * Copies the given entries into a fresh list, so later changes to the argument do not reach
     * the adapter. A null argument throws in addAll.
     */
    public void setFilter(ArrayList<Contact> contactArrayList) {
        contactList = new ArrayList<>();
        contactList.addAll(contactArrayList);
        notifyDataSetChanged();
    }
}

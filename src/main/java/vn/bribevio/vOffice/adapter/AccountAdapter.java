/*
 * Shows each Contact as a card in a list. getView inflates a row only when no recycled one is
 * offered, caches the row's views in a Holder kept in the view tag, writes name, email, phone and
 * address, and loads the avatar through Glide from Constance.url plus the avatar path, or falls
 * back to a default drawable. setFilter replaces the backing list with a copy of a search result
 * and redraws the list. composeEmail and callPhone build intents from a raw address or number and
 * start them through the adapter's context.
 */
package vn.bribevio.vOffice.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.account.modle.Contact;
import vn.bribevio.vOffice.utils.Constance;
import vn.bribevio.vOffice.utils.Debug;

public class AccountAdapter extends BaseAdapter {
    public Context context;
    /**
     * Read by getCount, getItem and getView on every call; setFilter replaces this reference
     * instead of editing the list given to the constructor.
     */
    public List<Contact> accountList;

    public AccountAdapter(Activity activity, List<Contact> contacts) {
        context = activity;
        accountList = contacts;
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public Object getItem(int i) {
        return accountList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled row already carries its Holder in the tag, so only a freshly inflated row
        // pays for the findViewById lookups.
        Holder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_account_user, viewGroup, false);
            holder = new Holder();
            holder.name = (TextView) view.findViewById(R.id.text_name);
            holder.textPhone = (TextView) view.findViewById(R.id.text_phone);
            holder.textEmail = (TextView) view.findViewById(R.id.text_email);
            holder.textPosition = (TextView) view.findViewById(R.id.text_position);
            holder.imageAvatar = (CircleImageView) view.findViewById(R.id.image_cover);
            holder.phone = (LinearLayout) view.findViewById(R.id.linear_phone);
            holder.email = (LinearLayout) view.findViewById(R.id.linear_email);
            holder.savePhone = (LinearLayout) view.findViewById(R.id.linear_save_phone);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Every field is rewritten on each call because a recycled row still shows the previous
        // contact's values; the position text is filled from the address.
        holder.name.setText(accountList.get(i).getFullName());
        holder.textEmail.setText(accountList.get(i).getEmail());
        holder.textPhone.setText(accountList.get(i).getPhoneNumber());
        holder.textPosition.setText(accountList.get(i).getAddress());
        // A new listener is attached on each bind and replaces the one left from the row's
        // previous contact.
        holder.savePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "click", Toast.LENGTH_SHORT).show();
            }
        });
        Debug.log(accountList.get(i).getAvatar() + " ");
        // Both an empty string and the literal text "null" count as no avatar; the else branch
        // also resets a recycled row that had shown another contact's picture.
        if (!accountList.get(i).getAvatar().equals("") && !accountList.get(i).getAvatar().equals("null")) {
            Glide.with(context)
                    .load(Constance.url + accountList.get(i).getAvatar())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageAvatar);
        } else {
            holder.imageAvatar.setImageResource(R.drawable.ic_avatar);
        }

        return view;
    }

    /**
     * Holds the row's views so rebinding skips lookups; the email and phone layouts are looked up
     * but get no listeners in this class.
     */
    public class Holder {
        CircleImageView imageAvatar;
        TextView name, textEmail, textPhone, textPosition;
        LinearLayout email, phone, savePhone;

    }

    /**
     * Uses ACTION_SENDTO with a mailto: URI and starts it only when resolveActivity finds an app,
     * since startActivity with no matching app throws ActivityNotFoundException.
     */
    public void composeEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));

        intent.putExtra(Intent.EXTRA_EMAIL, email);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Without the CALL_PHONE grant it returns silently without asking for the permission, so
     * nothing is dialled.
     */
    private void callPhone(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        context.startActivity(callIntent);
    }

    public interface ProcessCallPhone {
        void callPhone(String number, ImageView call);
    }

    /**
     * Copies searchUser into a new list, so later changes to searchUser do not reach the adapter,
     * then notifyDataSetChanged redraws the rows.
     */
    public void setFilter(ArrayList<Contact> searchUser) {
        accountList = new ArrayList<>();
        accountList.addAll(searchUser);
        notifyDataSetChanged();
    }
}

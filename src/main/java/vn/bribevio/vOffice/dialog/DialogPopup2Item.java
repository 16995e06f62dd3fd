/*
 * A list-row action picker. newInstance stores two labels and the row position in the arguments,
 * onCreate restores them, and onCreateView shows the labels. A tap calls the listener with the
 * position and the chosen index, then closes the dialog. The listener comes from setOnClickItem
 * and must be set before the first tap.
 */
package vn.bribevio.vOffice.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vn.bribevio.vOffice.R;

/**
 * Two-entry chooser for the row at position: tapping the first label reports item 0, the second
 * item 1, then the dialog closes.
 */
public class DialogPopup2Item extends DialogFragment {
    private String item0;
    private String item1;
    /**
     * Passed back unchanged, so one listener can serve many rows and still know which row the
     * choice is for.
     */
    private int position;
    private OnClickItem onClickItem;

    public static DialogPopup2Item newInstance(String item0, String item1, int position) {
        DialogPopup2Item dialogPopup2Item = new DialogPopup2Item();
        Bundle bundle = new Bundle();
        bundle.putString("ITEM0", item0);
        bundle.putString("ITEM1", item1);
        bundle.putInt("POSITION", position);
        dialogPopup2Item.setArguments(bundle);
        return dialogPopup2Item;
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface OnClickItem {
        void onItemSelected(int position, int item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to happen before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.DialogFragmentTheme);
        item0 = getArguments().getString("ITEM0");
        item1 = getArguments().getString("ITEM1");
        position = getArguments().getInt("POSITION");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_fragment);
        View view = inflater.inflate(R.layout.dialog_popup_2_item, container, false);
        TextView textItem0 = view.findViewById(R.id.text_item_0);
        TextView textItem1 = view.findViewById(R.id.text_item_1);

        textItem0.setText(item0);
        textItem1.setText(item1);
        textItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss. Back or an outside touch closes the dialog
                // without reporting any item.
                onClickItem.onItemSelected(position, 0);
                dismiss();
            }
        });
        textItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.onItemSelected(position, 1);
                dismiss();
            }
        });
        return view;
    }
}

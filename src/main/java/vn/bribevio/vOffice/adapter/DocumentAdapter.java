/*
 * Lists documents in a RecyclerView, one row per DataDocument with its title, document number and
 * a delete icon. The adapter does not change dataDocuments itself: a tap on the icon calls the
 * registered ButtonClick with the row's position, and the owner acts on it. setButtonClick has to
 * be called before any icon is tapped, because onClick calls the callback directly.
 */
package vn.bribevio.vOffice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.document.modle.DataDocument;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> {
    private ArrayList<DataDocument> dataDocuments;
    /**
     * Receives the position of each delete tap; it stays null until setButtonClick is called.
     */
    private ButtonClick buttonClick;

    public void setButtonClick(ButtonClick buttonClick){
        this.buttonClick = buttonClick;
    }

    public DocumentAdapter(ArrayList<DataDocument> data) {
        dataDocuments = data;
    }

    @Override
    public DocumentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document, parent, false);
        return new DocumentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DocumentAdapter.ViewHolder holder, final int position) {
        DataDocument data = dataDocuments.get(position);
        // A null entry skips binding, so the holder keeps the texts and listener from its last
        // bind.
        if (data != null) {
            holder.textNameDocument.setText(data.getTitle());
            holder.textIdDocument.setText(data.getDocumentNumber());
            holder.imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index passed is the position captured when this row was bound.
                    buttonClick.onClickButton(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataDocuments.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textNameDocument;
        TextView textIdDocument;
        ImageView imageDelete;

        public ViewHolder(View itemView) {

            super(itemView);
            textNameDocument = (TextView) itemView.findViewById(R.id.text_name_document);
            textIdDocument = (TextView) itemView.findViewById(R.id.text_id_document);
            imageDelete= (ImageView) itemView.findViewById(R.id.image_delete);

        }
    }

    /**
     * Implemented by the owner to handle a delete tap for the given position.
     */
    public interface ButtonClick {
        void onClickButton(int Position);
    }
}

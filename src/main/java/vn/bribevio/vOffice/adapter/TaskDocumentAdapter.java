/*
 * Lists the documents attached to a task, showing title, document number and a read count whose
 * wording depends on whether the document is marked deleted or retrieved. Only rows with neither
 * flag forward a tap to TaskDocumentAdapterListener, with the position held when the row was
 * bound.
 */
package vn.bribevio.vOffice.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.nets.task.model.DocumentInTaskDetail;
import vn.bribevio.vOffice.utils.Constance;

public class TaskDocumentAdapter extends RecyclerView.Adapter<TaskDocumentAdapter.TaskDocumentHolder> {

    private ArrayList<DocumentInTaskDetail> documentInTaskDetails;
    private Context mContext;
    /**
     * Set through setTaskDocumentAdapterListener; it must be set before any active row is tapped,
     * since onClick calls it directly.
     */
    private TaskDocumentAdapterListener taskDocumentAdapterListener;
    public interface TaskDocumentAdapterListener{
        void onClickItem(int pos);
    }

    /**
     * Can be called after construction; rows bound earlier still reach the new listener because
     * onClick reads the field at tap time.
     */
    public void setTaskDocumentAdapterListener(TaskDocumentAdapterListener taskDocumentAdapterListener) {
        this.taskDocumentAdapterListener = taskDocumentAdapterListener;
    }

    public TaskDocumentAdapter(ArrayList<DocumentInTaskDetail> documentInTaskDetails) {
        this.documentInTaskDetails = documentInTaskDetails;
    }

    @Override
    public TaskDocumentAdapter.TaskDocumentHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_document_task_detail, parent, false);
        return new TaskDocumentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TaskDocumentHolder holder, final int position) {
        // A null entry leaves the row's texts as they were from any earlier bind and, with the
        // listener just cleared, not clickable.
        final DocumentInTaskDetail item = documentInTaskDetails.get(position);
        holder.itemView.setOnClickListener(null);
        if (item != null) {
            holder.textNameDocument.setText(item.getTitle());
            holder.textNumberDocumnet.setText(item.getDocumentNumber());

            // The flags are strings compared with "true"; deleted is checked first, so a document
            // marked both deleted and retrieved shows the deleted wording. Any other value,
            // including "false", counts as not set.
            if (item.getDeleted().equals("true")){
                // The text is the read count followed by a fixed phrase, plus a parenthesised note
                // for deleted or retrieved documents.
                holder.textCountReadDocument.setText(item.getCountRead() + " người đã đọc văn bản (văn bản đã bị xóa)");
            }else if (item.getRetrieved().equals("true")){
                holder.textCountReadDocument.setText(item.getCountRead() + " người đã đọc văn bản (văn bản đã bị thu hồi)");
            }else {
                holder.textCountReadDocument.setText(item.getCountRead() + " người đã đọc văn bản");
                // Rows are recycled, so the listener is cleared at the start of each bind and
                // only documents with neither flag get a handler here.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position held when this row was last bound.
                        taskDocumentAdapterListener.onClickItem(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return documentInTaskDetails.size();
    }

    private void clickFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constance.url + path));
        mContext.startActivity(intent);
    }


    public class TaskDocumentHolder extends RecyclerView.ViewHolder {
        private TextView textNameDocument;
        private TextView textNumberDocumnet;
        private TextView textCountReadDocument;

        public TaskDocumentHolder(View itemView) {
            super(itemView);
            textNameDocument = (TextView) itemView.findViewById(R.id.text_task_document_name);
            textNumberDocumnet = (TextView) itemView.findViewById(R.id.text_task_document_number);
            textCountReadDocument = (TextView) itemView.findViewById(R.id.text_task_document_count_read);
        }
    }

}

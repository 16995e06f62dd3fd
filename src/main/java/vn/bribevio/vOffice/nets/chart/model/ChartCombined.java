/*
 * Holds four series of integer counts that Gson reads from a JSON object, one list per key named
 * in the annotations, each reachable through a getter and setter pair. No computing happens here:
 * Gson or the constructor fills the lists and chart code reads them. The lists are kept and
 * returned by reference, so editing a returned list edits the model.
 */
package vn.bribevio.vOffice.nets.chart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChartCombined {

    @SerializedName("numberDocumentReceived")
    @Expose
    private List<Integer> numberDocumentReceived = null;
    @SerializedName("numberDocumentDelivered")
    @Expose
    private List<Integer> numberDocumentDelivered = null;
    @SerializedName("numberDocumentHaveNotRead")
    @Expose
    private List<Integer> numberDocumentHaveNotRead = null;
    @SerializedName("numberDocumentHaventAddedDocumentBook")
    @Expose
    private List<Integer> numberDocumentHaventAddedDocumentBook = null;

    /**
     * All four parameters share one type, so passing them out of order still compiles but
     * mislabels the series.
     */
    public ChartCombined(List<Integer> numberDocumentReceived,
                         List<Integer> numberDocumentDelivered,
                         List<Integer> numberDocumentHaveNotRead,
                         List<Integer> numberDocumentHaventAddedDocumentBook) {
        this.numberDocumentReceived = numberDocumentReceived;
        this.numberDocumentDelivered = numberDocumentDelivered;
        this.numberDocumentHaveNotRead = numberDocumentHaveNotRead;
        this.numberDocumentHaventAddedDocumentBook = numberDocumentHaventAddedDocumentBook;
    }

    public List<Integer> getNumberDocumentReceived() {
        return numberDocumentReceived;
    }

    public void setNumberDocumentReceived(List<Integer> numberDocumentReceived) {
        this.numberDocumentReceived = numberDocumentReceived;
    }

    public List<Integer> getNumberDocumentDelivered() {
        return numberDocumentDelivered;
    }

    public void setNumberDocumentDelivered(List<Integer> numberDocumentDelivered) {
        this.numberDocumentDelivered = numberDocumentDelivered;
    }

    public List<Integer> getNumberDocumentHaveNotRead() {
        return numberDocumentHaveNotRead;
    }

    public void setNumberDocumentHaveNotRead(List<Integer> numberDocumentHaveNotRead) {
        this.numberDocumentHaveNotRead = numberDocumentHaveNotRead;
    }

    public List<Integer> getNumberDocumentHaventAddedDocumentBook() {
        return numberDocumentHaventAddedDocumentBook;
    }

    public void setNumberDocumentHaventAddedDocumentBook(List<Integer> numberDocumentHaventAddedDocumentBook) {
        this.numberDocumentHaventAddedDocumentBook = numberDocumentHaventAddedDocumentBook;
    }
}

/*
 * Carries six counts for a pie chart as Gson maps them from JSON, one String per key in the
 * annotations, with a getter and setter for each. The counts stay text: nothing here parses them,
 * so callers convert each one, for example with Integer.parseInt, before drawing.
 */
package vn.bribevio.vOffice.nets.chart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChartPie {

    /**
     * Each value is kept as the raw string from the response. A key missing from the JSON leaves
     * the field null, which Integer.parseInt rejects with a NumberFormatException.
     */
    @SerializedName("defaultNumber")
    @Expose
    private String defaultNumber;
    @SerializedName("inprocessNumber")
    @Expose
    private String inprocessNumber;
    @SerializedName("resolvedNumber")
    @Expose
    private String resolvedNumber;
    @SerializedName("closedNumber")
    @Expose
    private String closedNumber;
    @SerializedName("reopenNumber")
    @Expose
    private String reopenNumber;
    @SerializedName("expriedNumber")
    @Expose
    private String expriedNumber;

    /**
     * Six String parameters in field order; swapping any two compiles silently, so keep the
     * argument order matched to the fields.
     */
    public ChartPie(String defaultNumber, String inprocessNumber, String resolvedNumber, String closedNumber, String reopenNumber, String expriedNumber) {
        this.defaultNumber = defaultNumber;
        this.inprocessNumber = inprocessNumber;
        this.resolvedNumber = resolvedNumber;
        this.closedNumber = closedNumber;
        this.reopenNumber = reopenNumber;
        this.expriedNumber = expriedNumber;
    }

    public String getDefaultNumber() {
        return defaultNumber;
    }

    public void setDefaultNumber(String defaultNumber) {
        this.defaultNumber = defaultNumber;
    }

    public String getInprocessNumber() {
        return inprocessNumber;
    }

    public void setInprocessNumber(String inprocessNumber) {
        this.inprocessNumber = inprocessNumber;
    }

    public String getResolvedNumber() {
        return resolvedNumber;
    }

    public void setResolvedNumber(String resolvedNumber) {
        this.resolvedNumber = resolvedNumber;
    }

    public String getClosedNumber() {
        return closedNumber;
    }

    public void setClosedNumber(String closedNumber) {
        this.closedNumber = closedNumber;
    }

    public String getReopenNumber() {
        return reopenNumber;
    }

    public void setReopenNumber(String reopenNumber) {
        this.reopenNumber = reopenNumber;
    }

    public String getExpriedNumber() {
        return expriedNumber;
    }

    public void setExpriedNumber(String expriedNumber) {
        this.expriedNumber = expriedNumber;
    }
}

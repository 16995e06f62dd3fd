/*
 * Holds one rule violation as three strings, and turns JSON array text into a list of them. Gson
 * fills the fields from the annotated keys, while paserBrokenRules reads the same keys through
 * org.json, so renaming a key means changing both places.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrokenRule {
    @SerializedName("propertyName")
    String propertyName;
    @SerializedName("rule")
    String rule;
    @SerializedName("regularExpression")
    String regularExpression;

    public BrokenRule() {
    }

    public BrokenRule(String propertyName, String rule, String regularExpression) {
        this.propertyName = propertyName;
        this.rule = rule;
        this.regularExpression = regularExpression;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getRule() {
        return rule;
    }

    public String getRegularExpression() {
        return regularExpression;
    }


    /**
     * Every array element must have all three keys. getString throws on a missing key, which ends
     * the loop, so the list keeps only the earlier elements. Example: a valid first element and a
     * second element without "rule" give a one-item list. Text that is not a JSON array is caught
     * and gives an empty list.
     */
    public static ArrayList<BrokenRule> paserBrokenRules(String data){
        ArrayList<BrokenRule>brokenRules = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String propertyName = jsonObject.getString("propertyName");
                String rule = jsonObject.getString("rule");
                String regularExpression = jsonObject.getString("regularExpression");
                brokenRules.add(new BrokenRule(propertyName,rule,regularExpression));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  brokenRules;

    }



}

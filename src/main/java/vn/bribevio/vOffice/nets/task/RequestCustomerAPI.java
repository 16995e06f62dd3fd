/*
 * Loads a list of customers and parses it into Customer objects. getListCustomer queues a request
 * with the bearer token, sortOrder and maxResultCount, then reports the reply to the
 * CustomerListener field, which is read when the reply arrives. A clean success hands the full
 * body to onSuccess. parseListCustomer takes that body and builds one Customer per entry of its
 * "data" array.
 */
package vn.bribevio.vOffice.nets.task;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.task.model.Customer;

public class RequestCustomerAPI {
    public static final String TAG = "RequestCustomerAPI";
    /**
     * This field is read inside the callback, so setCustomerListener can be called after
     * getListCustomer as long as the reply has not arrived.
     */
    private CustomerListener customerListener;

    public interface CustomerListener {
        void onSuccess(String body);
        void onFail();
        void onBrokenRules(String brokenRules);
        void onMessageError(String message);
    }

    /**
     * Returns this as soon as the call is queued; the outcome comes only through the listener.
     */
    public RequestCustomerAPI getListCustomer (String token, String sortOrder, String maxResultCount) {
        TaskAPI taskAPI = BaseAPI.getClient().create(TaskAPI.class);
        Call<ResponseBody> call = taskAPI.getCustomer("bearer "+token, sortOrder, maxResultCount);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    if(customerListener!=null) {
                        // Any status other than 200 skips parsing and passes the HTTP reason text
                        // on.
                        if(response.code() == 200) {
                            String body = response.body().string();

                            JSONObject jsonObject = new JSONObject(body);
                            // getString gives "null" for JSON null, and a missing key throws, so
                            // onFail fires.
                            String isSuccess = jsonObject.getString("isSuccess");
                            String brokenRules = jsonObject.getString("brokenRules");
                            String message = jsonObject.getString("message");
                            // Only the text "false" takes this path. The raw rules and message are
                            // passed on, so "[]" or "null" can reach the listener.
                            if (isSuccess.equals("false")) {
                                customerListener.onBrokenRules(brokenRules);
                                customerListener.onMessageError(message);
                                customerListener.onSuccess("");
                            } else {
                                // Example: a brokenRules of [] and a message of null read as "[]"
                                // and "null", so the whole body goes to onSuccess.
                                if(brokenRules.equals("[]") && (message.equals("null") || message.equals(""))) {
                                    customerListener.onBrokenRules("");
                                    customerListener.onMessageError("");
                                    customerListener.onSuccess(body);
                                }else  {
                                    if(!brokenRules.equals("[]")) {
                                        customerListener.onBrokenRules(brokenRules);
                                    }else {
                                        customerListener.onBrokenRules("");
                                    }
                                    if(!message.equals("null")&&!message.equals("")) {
                                        customerListener.onMessageError(message);
                                    }else {
                                        customerListener.onMessageError("");
                                    }
                                    customerListener.onSuccess("");
                                }
                            }
                        }else {
                            // Here onSuccess("") is called before the rules and the reason text,
                            // the reverse of the order in the branches above.
                            customerListener.onSuccess("");
                            customerListener.onBrokenRules("");
                            customerListener.onMessageError(response.message());
                        }
                    }
                }catch (IOException e) {
                    // Read and parse errors are printed and reported through onFail.
                    e.printStackTrace();
                    // These catches are reached only after the listener check passed, because the
                    // try body does nothing when the listener is null.
                    customerListener.onFail();
                }catch (JSONException e) {
                    e.printStackTrace();
                    customerListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "Fail to load customer");
                t.printStackTrace();
                // onFail signals transport failure and unreadable replies.
                if (customerListener != null) {
                    customerListener.onFail();
                }
            }
        });

        return this;
    }

    /**
     * Returns the entries parsed before any failure. For example, if the third entry lacks "fax",
     * the list holds the first two and the error is printed. Text that is not JSON, such as "", or
     * that has no "data" array, gives an empty list, never null.
     */
    public ArrayList<Customer> parseListCustomer(String json) {
        ArrayList<Customer> customers = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("data");
            for (int i=0; i<array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                String id = object.getString("id");
                String code = object.getString("code");
                String title = object.getString("title");
                String shortTitle = object.getString("shortTitle");
                String departmentId = object.getString("departmentId");
                String order = object.getString("order");
                String address = object.getString("address");
                String phoneNumber = object.getString("phoneNumber");
                String fax = object.getString("fax");
                String taxNumber = object.getString("taxNumber");
                String bankName = object.getString("bankName");
                String bankAccountnumber = object.getString("bankAccountNumber");
                String active = object.getString("active");
                String deleted = object.getString("deleted");
                String createdOn = object.getString("createdOn");
                String createdBy = object.getString("createdBy");
                String editedOn = object.getString("editedOn");
                String editedBy = object.getString("editedBy");

                // The values are kept as text, with JSON null stored as "null", and are passed in
                // the order they were read.
                customers.add(new Customer(id, code, title, shortTitle, departmentId, order, address, phoneNumber,
                        fax, taxNumber, bankName, bankAccountnumber, active, deleted, createdOn, createdBy, editedOn, editedBy));
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return customers;
    }

    public void setCustomerListener(CustomerListener customerListener) {
        this.customerListener = customerListener;
    }

}

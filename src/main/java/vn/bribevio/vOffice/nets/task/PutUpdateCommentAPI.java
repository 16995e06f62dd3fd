/*
 * Sends a PUT that updates a task comment, with a bearer token, and interprets the server's JSON
 * reply through a listener. A caller sets the listener and calls updateCommentAPI, which forwards
 * every comment field to TaskAPI, enqueues the call and returns at once. A clean 200 reply hands
 * the raw body to onSuccess. A rejection, a partial error or a non-200 status gives onSuccess an
 * empty string next to onBrokenRules and onMessageError. Parse errors, read errors and transport
 * failures call onFail.
 */
package vn.bribevio.vOffice.nets.task;

import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;

public class PutUpdateCommentAPI {
    public static final String TAG = PutUpdateCommentAPI.class.getSimpleName();

    public PutUpdateCommentAPI() {
    }

    public interface PutUpdateCommentListener{
        void onSuccess(String result);
        void onFail();
        void onBrokenRules(String s);
        void onMessageError(String s);
    }

    /**
     * Only one listener is kept. It is checked when the reply arrives, and a null listener means
     * the body is not read.
     */
    private PutUpdateCommentListener putUpdateCommentListener;

    public void setPutUpdateCommentListener(PutUpdateCommentListener putUpdateCommentListener) {
        this.putUpdateCommentListener = putUpdateCommentListener;
    }

    /**
     * The eleven strings are passed to putUpdateComment in this exact order after the prefixed
     * token, so swapping two arguments here would send them under each other's fields. The method
     * returns this before any callback runs.
     */
    public PutUpdateCommentAPI updateCommentAPI(String token, String taskCommentID, String messageID, String senderAvatar,
                                                String notificationID, String eventID, String senderID, String senderLoginName,
                                                String senderName, String content, String sendDate) {
        TaskAPI taskAPI = BaseAPI.getClient().create(TaskAPI.class);
        // The header value is "bearer " plus the token, so "abc" becomes "bearer abc".
        Call<ResponseBody> call = taskAPI.putUpdateComment("bearer " + token,
                taskCommentID, messageID, senderAvatar, notificationID, eventID, senderID, senderLoginName,
                senderName, content, sendDate);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A missing isSuccess, brokenRules or message key, or a failed read, is
                // printed and reported through onFail.
                try {
                    if (putUpdateCommentListener != null) {
                        // Any status except 200 skips parsing and reports the HTTP reason phrase
                        // as the message.
                        if (response.code() == 200) {
                            String body = response.body().string();

                            JSONObject object = new JSONObject(body);
                            String isSuccess = object.getString("isSuccess");
                            // getString gives an empty array as "[]" and a JSON null as "null".
                            // Those texts are what the checks below look for.
                            String brokenRules = object.getString("brokenRules");
                            String messageError = object.getString("message");

                            // A rejection forwards the raw rules and message, then signals with
                            // onSuccess("") that no body follows.
                            if (isSuccess.equals("false")) {
                                putUpdateCommentListener.onBrokenRules(brokenRules);
                                putUpdateCommentListener.onMessageError(messageError);
                                putUpdateCommentListener.onSuccess("");
                            } else {
                                // A clean reply such as
                                // {"isSuccess":true,"brokenRules":[],"message":null} clears both
                                // error callbacks and passes the full body on.
                                if (brokenRules.equals("[]") && (messageError.equals("null") || messageError.equals(""))) {
                                    putUpdateCommentListener.onBrokenRules("");
                                    putUpdateCommentListener.onMessageError("");
                                    putUpdateCommentListener.onSuccess(body);
                                } else {
                                    // The flag is true, but rules or a message came back. Empty
                                    // values become "" before being forwarded, and onSuccess gets
                                    // "".
                                    if (brokenRules.equals("[]")) {
                                        putUpdateCommentListener.onBrokenRules("");
                                    } else {
                                        putUpdateCommentListener.onBrokenRules(brokenRules);
                                    }

                                    if (messageError.equals("null") || messageError.equals("")) {
                                        putUpdateCommentListener.onMessageError("");
                                    } else {
                                        putUpdateCommentListener.onMessageError(messageError);
                                    }

                                    putUpdateCommentListener.onSuccess("");
                                }
                            }

                        } else {
                            // Here onSuccess("") precedes the error callbacks, reversing the order
                            // used when the status is 200.
                            putUpdateCommentListener.onSuccess("");
                            putUpdateCommentListener.onBrokenRules("");
                            putUpdateCommentListener.onMessageError(response.message());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (putUpdateCommentListener != null) {
                        putUpdateCommentListener.onFail();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (putUpdateCommentListener != null) {
                        putUpdateCommentListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure is logged and printed, and the listener gets only onFail,
                // without the cause.
                Log.d(TAG, "Fail to update comment");
                t.printStackTrace();
                if (putUpdateCommentListener != null) {
                    putUpdateCommentListener.onFail();
                }
            }
        });
        return this;
    }
}

/*
 * Uploads a single local file as a multipart request to the task opinion attachment endpoint and
 * reports the outcome through a listener. A caller sets the listener, calls
 * postUploadTaskOpinionAttachment, and can turn the body that onSuccess delivers into FileResponse
 * objects with paserFileResponse. The call is enqueued, so results arrive later through the
 * callbacks. A clean 200 reply passes the raw body to onSuccess. Rejections and non-200 replies
 * pass an empty string to onSuccess next to the error callbacks, and transport or parse failures
 * call onFail.
 */
package vn.bribevio.vOffice.nets.task;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.nets.task.model.FileResponse;
import vn.bribevio.vOffice.utils.VLALog;

public class PostUploadTaskOpinionAttachment {
    public static final String TAG = PostUploadTaskOpinionAttachment.class.getSimpleName();

    /**
     * One listener at a time. It is read only when the reply arrives, and a null listener means
     * the body is left unread.
     */
    private UploadTaskOpinionAttachmentListener uploadTaskOpinionAttachmentListener;

    public PostUploadTaskOpinionAttachment() {
    }

    public void setUploadTaskOpinionAttachmentListener(UploadTaskOpinionAttachmentListener uploadTaskOpinionAttachmentListener) {
        this.uploadTaskOpinionAttachmentListener = uploadTaskOpinionAttachmentListener;
    }

    /**
     * files is a single path, not a list. The method returns this straight after enqueueing,
     * before the server has answered.
     */
    public PostUploadTaskOpinionAttachment postUploadTaskOpinionAttachment(String types, String files) {

        TaskAPI taskAPI = BaseAPI.getClient().create(TaskAPI.class);

        File file = new File(files);

        // The media type is the text after the last dot: "note.docx" gives "docx", and a name with
        // no dot gives the whole name.
        String[] fileTypes = file.getName().split("\\.");
        RequestBody requestBody = RequestBody.create(MediaType.parse(fileTypes[fileTypes.length - 1]), file);
        // The form name is types plus "/TaskOpinion-" with no index, so types "doc" gives
        // "doc/TaskOpinion-". The file part keeps the original file name.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(types + "/" + "TaskOpinion-", file.getName(), requestBody);

        RequestBody requestBodyData = RequestBody.create(MultipartBody.FORM, "send file form client android");
        Call<ResponseBody> call =  taskAPI.postAssyncTaskOpinionAttachment(requestBodyData, filePart);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Read and parse errors, including a missing isSuccess, brokenRules or message
                // key, are printed and reported through onFail.
                try {
                    if (uploadTaskOpinionAttachmentListener != null) {
                        // Only status 200 is parsed. Other codes go to onMessageError with the
                        // HTTP reason phrase.
                        if (response.code() == 200) {
                            String body = response.body().string();

                            JSONObject object = new JSONObject(body);
                            String isSuccess = object.getString("isSuccess");
                            // getString turns a JSON array into its text and a JSON null into
                            // "null", which is what the comparisons with "[]" and "null" below
                            // rely on.
                            String brokenRules = object.getString("brokenRules");
                            String messageError = object.getString("message");

                            new VLALog();
                            // These debug lines log the raw rules, message and full body before
                            // any of them are sent on to the listener.
                            VLALog.d(TAG, "brokenRules " + brokenRules);

                            new VLALog();
                            VLALog.d(TAG, "messageError " + messageError);

                            new VLALog();
                            VLALog.d(TAG, "body " + body);

                            // On a server rejection the raw rules and message are forwarded
                            // unchanged, and onSuccess("") tells the caller that no body follows.
                            if (isSuccess.equals("false")) {
                                uploadTaskOpinionAttachmentListener.onBrokenRules(brokenRules);
                                uploadTaskOpinionAttachmentListener.onMessageError(messageError);
                                uploadTaskOpinionAttachmentListener.onSuccess("");
                            } else {
                                // A clean success reads brokenRules as "[]" and message as "null"
                                // or "", so both error callbacks get "" and onSuccess gets the
                                // whole body.
                                if (brokenRules.equals("[]") && (messageError.equals("null") || messageError.equals(""))) {
                                    uploadTaskOpinionAttachmentListener.onBrokenRules("");
                                    uploadTaskOpinionAttachmentListener.onMessageError("");
                                    uploadTaskOpinionAttachmentListener.onSuccess(body);
                                } else {
                                    // The success flag is set, but rules or a message came back.
                                    // Each value is made "" when it is empty, and onSuccess still
                                    // gets no body.
                                    if (brokenRules.equals("[]")) {
                                        uploadTaskOpinionAttachmentListener.onBrokenRules("");
                                    } else {
                                        uploadTaskOpinionAttachmentListener.onBrokenRules(brokenRules);
                                    }

                                    if (messageError.equals("null") || messageError.equals("")) {
                                        uploadTaskOpinionAttachmentListener.onMessageError("");
                                    } else {
                                        uploadTaskOpinionAttachmentListener.onMessageError(messageError);
                                    }

                                    uploadTaskOpinionAttachmentListener.onSuccess("");
                                }
                            }
                        } else {
                            // In this branch onSuccess("") comes first and the error callbacks
                            // follow, unlike the 200 path.
                            uploadTaskOpinionAttachmentListener.onSuccess("");
                            uploadTaskOpinionAttachmentListener.onBrokenRules("");
                            uploadTaskOpinionAttachmentListener.onMessageError(response.message());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (uploadTaskOpinionAttachmentListener != null) uploadTaskOpinionAttachmentListener.onFail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (uploadTaskOpinionAttachmentListener != null) uploadTaskOpinionAttachmentListener.onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response exists, for example when there is no connection.
                // Only onFail is reported, and the Throwable is not passed on.
                if (uploadTaskOpinionAttachmentListener != null) {
                    uploadTaskOpinionAttachmentListener.onFail();
                }
            }
        });

        return this;
    }

    public interface UploadTaskOpinionAttachmentListener{
        void onSuccess(String s);
        void onBrokenRules(String s);
        void onMessageError(String s);
        void onFail();
    }

    /**
     * Maps each object in the "data" array to a FileResponse(fileName, filePath), keeping array
     * order. A missing "data" key yields an empty list. An entry without one of the keys ends
     * parsing and returns what was collected so far.
     */
    public ArrayList<FileResponse> paserFileResponse(String data) {
        ArrayList<FileResponse> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String fileName = object.getString("fileName");
                    String filePath = object.getString("filePath");
                    list.add(new FileResponse(fileName, filePath));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}

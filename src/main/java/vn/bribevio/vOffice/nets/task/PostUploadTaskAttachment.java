/*
 * Uploads a list of local files as one multipart request to the task attachment endpoint and
 * reports the server's JSON verdict through a listener. A caller sets the listener, calls
 * postUploadTaskAttachment, and can pass the body that onSuccess delivers to paserFileResponse to
 * get the stored file names and paths. The request is enqueued, so the method returns before any
 * callback fires. On a clean 200 reply onSuccess gets the raw body; every other reply calls
 * onSuccess with an empty string next to the error callbacks.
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

public class PostUploadTaskAttachment {
    public static final String TAG = PostUploadTaskAttachment.class.getSimpleName();

    /**
     * Only one listener is held, and a later set replaces it. The field is read when the reply
     * arrives, and if it is null then the body is never read and nothing is reported.
     */
    private UploadTaskAttachmentListener uploadTaskAttachmentListener;

    public PostUploadTaskAttachment() {
    }

    public void setUploadTaskAttachmentListener(UploadTaskAttachmentListener uploadTaskAttachmentListener) {
        this.uploadTaskAttachmentListener = uploadTaskAttachmentListener;
    }

    /**
     * Builds one part per path, in list order, then enqueues a single call and returns this at
     * once for chaining. An empty list still sends the request, carrying only the fixed form text.
     */
    public PostUploadTaskAttachment postUploadTaskAttachment(String types, ArrayList<String> files) {

        TaskAPI taskAPI = BaseAPI.getClient().create(TaskAPI.class);

        ArrayList<MultipartBody.Part> partsList = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i));
            // The media type comes from the text after the last dot: "report.pdf" splits to
            // [report, pdf] and gives "pdf". A name with no dot gives the whole name.
            String[] fileTypes = file.getName().split("\\.");
            RequestBody requestBody = RequestBody.create(MediaType.parse(fileTypes[fileTypes.length - 1]), file);
            // Each part's form name is types, a slash, "Task-" and the loop index. So types
            // "image" with two files gives "image/Task-0" and "image/Task-1", and each file keeps
            // its own name.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData(types + "/" + "Task-" + i, file.getName(), requestBody);
            partsList.add(filePart);
        }

        RequestBody requestBodyData = RequestBody.create(MultipartBody.FORM, "send file form client android");

        Call<ResponseBody> call =  taskAPI.postAssyncTaskAttachment(requestBodyData, partsList);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any IOException or JSONException, including a missing isSuccess, brokenRules or
                // message key, is printed and reported to the listener through onFail.
                try {
                    if (uploadTaskAttachmentListener != null) {
                        // Only status 200 is parsed. Any other code is reported with the HTTP
                        // reason phrase as the message.
                        if (response.code() == 200) {
                            String body = response.body().string();

                            JSONObject object = new JSONObject(body);
                            String isSuccess = object.getString("isSuccess");
                            // getString renders a JSON array or a JSON null as text, which is why
                            // brokenRules is compared with "[]" and message with "null" below.
                            String brokenRules = object.getString("brokenRules");
                            String messageError = object.getString("message");

                            if (isSuccess.equals("false")) {
                                uploadTaskAttachmentListener.onBrokenRules(brokenRules);
                                uploadTaskAttachmentListener.onMessageError(messageError);
                                uploadTaskAttachmentListener.onSuccess("");
                            } else {
                                // A clean success such as
                                // {"isSuccess":true,"brokenRules":[],"message":null} reads as "[]"
                                // and "null", so the listener gets empty errors and then the full
                                // body.
                                if (brokenRules.equals("[]") && (messageError.equals("null") || messageError.equals(""))) {
                                    uploadTaskAttachmentListener.onBrokenRules("");
                                    uploadTaskAttachmentListener.onMessageError("");
                                    uploadTaskAttachmentListener.onSuccess(body);
                                } else {
                                    // The success flag is set but rules or a message are present.
                                    // Empty values are turned into "" before each one is passed
                                    // on, and onSuccess still gets no body.
                                    if (brokenRules.equals("[]")) {
                                        uploadTaskAttachmentListener.onBrokenRules("");
                                    } else {
                                        uploadTaskAttachmentListener.onBrokenRules(brokenRules);
                                    }

                                    if (messageError.equals("null") || messageError.equals("")) {
                                        uploadTaskAttachmentListener.onMessageError("");
                                    } else {
                                        uploadTaskAttachmentListener.onMessageError(messageError);
                                    }

                                    uploadTaskAttachmentListener.onSuccess("");
                                }
                            }
                        } else {
                            // Here onSuccess("") fires before the error callbacks, the reverse of
                            // the order used on the 200 path.
                            uploadTaskAttachmentListener.onSuccess("");
                            uploadTaskAttachmentListener.onBrokenRules("");
                            uploadTaskAttachmentListener.onMessageError(response.message());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (uploadTaskAttachmentListener != null) {
                        uploadTaskAttachmentListener.onFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (uploadTaskAttachmentListener != null) {
                        uploadTaskAttachmentListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (uploadTaskAttachmentListener != null) {
                    uploadTaskAttachmentListener.onFail();
                }
            }
        });

        return this;
    }

    public interface UploadTaskAttachmentListener{
        void onSuccess(String s);
        void onBrokenRules(String s);
        void onMessageError(String s);
        void onFail();
    }

    /**
     * Reads the "data" array of a body into FileResponse objects, in array order. A missing "data"
     * key gives an empty list. A bad entry stops parsing and returns the entries read before it.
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

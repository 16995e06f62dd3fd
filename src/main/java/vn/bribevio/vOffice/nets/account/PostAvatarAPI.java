/*
 * Uploads a local image as a multipart POST through the shared Retrofit client and reports the
 * outcome asynchronously to a registered listener; parseAvatarOnline then pulls the message field
 * out of the reply text. postAvatar returns at once with the call queued, so results arrive only
 * through the listener.
 */
package vn.bribevio.vOffice.nets.account;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.bribevio.vOffice.nets.BaseAPI;

public class PostAvatarAPI {
    private DocumentListener documentListener;

    public PostAvatarAPI postAvatar(String folder, String path) {
        AccountAPI mAccountAPI = BaseAPI.getClient().create(AccountAPI.class);

        File imageFile = new File(path);
        // The extension is the part after the last dot, e.g. "me.photo.png" gives "png"; a name
        // with no dot yields the whole name.
        String[] list = imageFile.getName().split("\\.");
        RequestBody surveyBody = RequestBody.create(MediaType.parse(list[list.length - 1]), imageFile);
        // The form field name is built from the folder, e.g. folder "u7" gives "u7/Avatar-", while
        // the file name is sent unchanged.
        MultipartBody.Part vFile = MultipartBody.Part.createFormData(folder + "/Avatar-", imageFile.getName(), surveyBody);
        RequestBody vBody = RequestBody.create(MultipartBody.FORM, "send file form client android");


        mAccountAPI.postAvatar(vBody, vFile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (documentListener != null) {
                        // Only status 200 counts as success here; any other code, including other
                        // 2xx codes, goes to onFail.
                        if (response.code() == 200) {
                            documentListener.onSuccess(response.body().string());
                        } else {
                            documentListener.onFail();
                        }

                    }
                } catch (IOException e) {
                    // Reading the body can throw IOException; that case is also reported as
                    // onFail.
                    e.printStackTrace();
                    documentListener.onFail();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                documentListener.onFail();
            }
        });
        return this;
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    public interface DocumentListener {
        void onSuccess(String result);

        void onFail();
    }

    /**
     * Returns the message value, or an empty string when the text is not JSON or has no message
     * key.
     */
    public String parseAvatarOnline(String s) {
        JSONObject jsonObject = null;
        String string = "";
        try {
            jsonObject = new JSONObject(s);
            string = jsonObject.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;

    }
}

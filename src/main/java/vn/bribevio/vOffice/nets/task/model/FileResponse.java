package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

/**
 * Name and stored path of an uploaded file, as returned by the upload.
 */
public class FileResponse {
    @SerializedName("fileName")
    String fileName;
    @SerializedName("filePath")
    String filePath;

    public FileResponse(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}

package vn.bribevio.vOffice.model;

/**
 * One image of the picker grid: the local file path of a media-store image.
 */
public class SampleModel {
    private String url;

    public SampleModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

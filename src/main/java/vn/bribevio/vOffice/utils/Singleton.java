package vn.bribevio.vOffice.utils;

/**
 * In-memory holder of the signed-in user's avatar, name and position, set by MyInfoFragment after
 * the profile is loaded or saved. Values are null until something sets them.
 */
public class Singleton {
    private static Singleton instance;
    private String image;
    private String name;
    private String pos;

    private Singleton() {
    }

    public static Singleton getInstance() {
        if (instance == null)
            instance = new Singleton();
        return instance;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}

/*
 * Pairs a java.io.File with a boolean flag read through isChooser. The no-argument constructor
 * leaves the flag false and the file null.
 */
package vn.bribevio.vOffice.model;

import java.io.File;

public class MyFile {
    private boolean chooser;
    private File file;

    public MyFile() {
    }

    public MyFile(boolean chooser, File file) {
        this.chooser = chooser;
        this.file = file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setChooser(boolean chooser) {
        this.chooser = chooser;
    }

    public boolean isChooser() {
        return chooser;
    }

    public File getFile() {
        return file;
    }
}

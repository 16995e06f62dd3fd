/*
 * Holds the custom permission name string as a nested constant.
 */
package vn.bribevio.vOffice;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "vn.bribevio.vOffice.permission.C2D_MESSAGE";
    }
}

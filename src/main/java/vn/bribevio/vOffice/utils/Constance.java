/*
 * Holds one shared, mutable static base address for server requests.
 */
package vn.bribevio.vOffice.utils;

public class Constance {
    public static String url = "http://api.office-backend.example/";
}

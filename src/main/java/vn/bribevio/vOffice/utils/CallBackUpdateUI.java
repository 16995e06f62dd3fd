/*
 * Callback contract that hands one String name to its implementer.
 */
package vn.bribevio.vOffice.utils;

public interface CallBackUpdateUI {
    void onClick(String name);
}

/*
 * Callbacks from RequestHomeScheduleAPI: data on success, a message on a bad response, onFail when
 * the call fails.
 */
package vn.bribevio.vOffice.nets.chart;

public interface HomeListener {
    void onSuccess(String json);

    void onMessageError(String message);

    void onFail();
}

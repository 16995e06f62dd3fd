package vn.bribevio.vOffice.nets.schedule.model;

/**
 * An entry of the eventUserNotifys list of an event; the app always sends that list empty.
 */
public class EventUserNotify {
}

package vn.bribevio.vOffice.nets.schedule.model;

/**
 * One row of the leader schedule: the leader's title and the morning and afternoon entries, all as
 * HTML text.
 */
public class LeaderSchedule {
    private String name;
    private String morning;
    private String afternoon;

    public LeaderSchedule(String name, String morning, String afternoon) {
        this.name = name;
        this.morning = morning;
        this.afternoon = afternoon;
    }

    public String getAfternoon() {
        return afternoon;
    }

    public String getMorning() {
        return morning;
    }

    public String getName() {
        return name;
    }
}

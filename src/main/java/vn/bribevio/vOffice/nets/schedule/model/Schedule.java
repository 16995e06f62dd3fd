/*
 * Groups the data for one schedule view: a title and a week label, free-text morning, afternoon,
 * important-job and note strings, and either two lists of Morning entries or a list of
 * LeaderSchedule entries. Unlike Morning and Task, it has no Gson annotations, so code builds it
 * through one of its two constructors and then reads it through getters. Each list field starts as
 * an empty ArrayList, so any list a constructor does not receive stays empty rather than null.
 */
package vn.bribevio.vOffice.nets.schedule.model;

import java.util.ArrayList;
import java.util.List;

public class Schedule {

    /**
     * Neither constructor sets mLeader, so it stays null unless setmLeader is called.
     */
    private String mLeader;
    private String mWeek;
    private String mTitle;
    private String mMorning;
    private String mAfternoon;
    private String mImportantJobString;
    private String mNote;
    /**
     * The empty-list defaults hold only for lists a constructor does not replace. A constructor or
     * setter stores the caller's reference itself, so passing null makes the field null, and later
     * changes to the caller's list show up here.
     */
    private List<Morning> morningList = new ArrayList<>();
    private List<Morning> afternoonList = new ArrayList<>();
    private List<LeaderSchedule> leaderSchedules = new ArrayList<>();

    /**
     * construct with title, week, morning, afternoon, important_job and note.
     */
    public Schedule(String mTitle, String mWeek, String mMorning, String mAfternoon, String mImportant,
                    String mNote, List<Morning> morningList,  List<Morning> afternoonList) {
        // The mImportant argument is stored in mImportantJobString. mLeader is left null and
        // leaderSchedules stays an empty list.
        this.mWeek = mWeek;
        this.mTitle = mTitle;
        this.mMorning = mMorning;
        this.mAfternoon = mAfternoon;
        this.mImportantJobString = mImportant;
        this.mNote = mNote;
        this.morningList = morningList;
        this.afternoonList = afternoonList;
    }

    /**
     * construct with title, week and leaderSchedule.
     */
    public Schedule(String mTitle, String mWeek, List<LeaderSchedule> leaderSchedule) {
        // Leaves mMorning, mAfternoon, mImportantJobString, mNote and mLeader null, and both
        // Morning lists empty.
        this.mWeek = mWeek;
        this.mTitle = mTitle;
        this.leaderSchedules = leaderSchedule;
    }


    public List<Morning> getMorningList() {
        return morningList;
    }

    public void setMorningList(List<Morning> morningList) {
        this.morningList = morningList;
    }

    public List<Morning> getAfternoonList() {
        return afternoonList;
    }

    public void setAfternoonList(List<Morning> afternoonList) {
        this.afternoonList = afternoonList;
    }

    public String getmImportantJobString() {
        return mImportantJobString;
    }

    public void setmImportantJobString(String mImportantJobString) {
        this.mImportantJobString = mImportantJobString;
    }

    public String getmNote() {
        return mNote;
    }

    public void setmNote(String mNote) {
        this.mNote = mNote;
    }

    public String getmLeader() {
        return mLeader;
    }

    public void setmLeader(String mLeader) {
        this.mLeader = mLeader;
    }

    public String getmWeek() {
        return mWeek;
    }

    public void setmWeek(String mWeek) {
        this.mWeek = mWeek;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmMorning() {
        return mMorning;
    }

    public void setmMorning(String mMorning) {
        this.mMorning = mMorning;
    }

    public String getmAfternoon() {
        return mAfternoon;
    }

    public void setmAfternoon(String mAfternoon) {
        this.mAfternoon = mAfternoon;
    }

    public List<LeaderSchedule> getLeaderSchedules() {
        return leaderSchedules;
    }

    public void setLeaderSchedules(List<LeaderSchedule> leaderSchedules) {
        this.leaderSchedules = leaderSchedules;
    }
}

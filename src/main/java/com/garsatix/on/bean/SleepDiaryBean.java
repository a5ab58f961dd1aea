/*
 * Holds one sleep-diary entry as public text fields plus a list of image strings, all set and read
 * directly by other code. Times, durations, night-waking frequency and efficiency are stored as
 * strings, so any arithmetic must parse them first, and nothing here validates them.
 */
package com.garsatix.on.bean;

import java.io.Serializable;
import java.util.List;

public class SleepDiaryBean implements Serializable {

    public String id;
    public String date;
    public String content;
    public String location;
    public String user_drugs;
    public String wake_mood;
    public String go_bed_time;
    /**
     * go_bed_time, fall_sleep_time, wake_up_time and bed_up_time are separate strings; no order
     * between them is enforced.
     */
    public String fall_sleep_time;
    public String wake_up_time;
    public String bed_up_time;
    public String wake_up_duration;
    public String wake_of_night_frequency;
    public String sleep_duration;
    public String sleep_efficient;
    public String snooze_time;
    public String breakfast_before;
    public String breakfast_to_lunch;
    public String lunch_to_dinner;
    public String dinner_after;
    public String sleep_before;
    public String sleep_before_ext;
    /**
     * May be null or empty; toString prints it with the list's own toString.
     */
    public List<String> img;

    @Override
    public String toString() {
        // Covers all 22 fields, but prints img right after content instead of in declaration
        // order.
        return "SleepDiaryBean{" +
                "id='" + id + '\'' +
                ", date='" + date + '\'' +
                ", content='" + content + '\'' +
                ", img=" + img +
                ", location='" + location + '\'' +
                ", user_drugs='" + user_drugs + '\'' +
                ", wake_mood='" + wake_mood + '\'' +
                ", go_bed_time='" + go_bed_time + '\'' +
                ", fall_sleep_time='" + fall_sleep_time + '\'' +
                ", wake_up_time='" + wake_up_time + '\'' +
                ", bed_up_time='" + bed_up_time + '\'' +
                ", wake_up_duration='" + wake_up_duration + '\'' +
                ", wake_of_night_frequency='" + wake_of_night_frequency + '\'' +
                ", sleep_duration='" + sleep_duration + '\'' +
                ", sleep_efficient='" + sleep_efficient + '\'' +
                ", snooze_time='" + snooze_time + '\'' +
                ", breakfast_before='" + breakfast_before + '\'' +
                ", breakfast_to_lunch='" + breakfast_to_lunch + '\'' +
                ", lunch_to_dinner='" + lunch_to_dinner + '\'' +
                ", dinner_after='" + dinner_after + '\'' +
                ", sleep_before='" + sleep_before + '\'' +
                ", sleep_before_ext='" + sleep_before_ext + '\'' +
                '}';
    }
}

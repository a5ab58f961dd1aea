/*
 * Models the body of a sleep-data upload: a token plus two sections, silence and sleep, each
 * holding device metadata and a list of per-record summaries. The public fields are named to match
 * the JSON keys in the sample comments, so a name-based JSON mapper pairs each field with the key
 * of the same name. Both summary classes share the timing, score, stage, flip and movement keys.
 * Silence records add turn fields and add_time_date, while sleep records add heart, AHI and SpO2
 * values.
 */
package com.garsatix.on.bean;

import java.io.Serializable;
import java.util.List;

public class SleepDataUploadBean implements Serializable {

    /**
     * silence : {"device_sn":"","summary":[{"ss_time":"","ss_score":0,"ss_start_time":"","ss_end_time":"","ss_bed_active":0,"ss_in_bed":0,"ss_bed_sleep":0,"ss_state_raw":"","ss_rem":0,"ss_n1":0,"ss_n2":0,"ss_n3":0,"ss_n4":0,"ss_sport_raw":"","ss_turn_1":"","ss_turn_2":"","ss_turn_3":"","ss_turn_4":"","ss_turn_5":"","ss_turn_raw":"","ss_turn_count":0,"ss_turn_times":"","ss_flip_count":0,"ss_flip_times":"","add_time_date":""}],"add_time":"","firmware_version_num":"","device_num":""}
     * sleep : {"device_sn":"","summary":[{"ss_time":"","ss_score":0,"ss_start_time":"","ss_end_time":"","ss_bed_active":0,"ss_in_bed":0,"ss_bed_sleep":0,"ss_state_raw":"","ss_rem":0,"ss_n1":0,"ss_n2":0,"ss_n3":0,"ss_n4":0,"ss_sport_raw":"","ss_flip_count":0,"ss_flip_times":"","ss_heart_avg":0,"ss_heart_min":0,"ss_heart_max":0,"ss_heart_raw":"","ss_ahi_count":0,"ss_ahi_times":"","ss_spo2_avg":0,"ss_spo2_max":0,"ss_spo2_min":0,"ss_spo2_raw":""}],"add_time":"","firmware_version_num":"","device_num":""}
     * token : <token>
     */

    public SilenceBean silence;
    /**
     * Either section may be left null; nothing in this class requires both to be present.
     */
    public SleepBean sleep;
    /**
     * Travels in the same object as the two sections, as the top-level sample comment shows.
     */
    public String token;

    /**
     * Holds the silence section. Its device_sn and firmware_version_num also appear on each
     * SummaryBeanX record.
     */
    public static class SilenceBean {
        /**
         * summary : [{"ss_time":"2022-02-15","ss_score":2,"ss_start_time":"2022-02-15T21:59:39","ss_end_time":"2022-02-15T22:35:30","ss_bed_active":25,"ss_in_bed":1,"ss_bed_sleep":540,"ss_state_raw":"0201010202010202020200010202020200010202","ss_rem":40,"ss_n1":40,"ss_n2":40,"ss_n3":40,"ss_n4":40,"ss_sport_raw":"000001010200000100000100000200000000000100","ss_turn_1":"1636477379","ss_turn_2":"1636477380","ss_turn_3":"1636477379","ss_turn_4":"1636477380","ss_turn_5":"1636477379","ss_turn_raw":"11111111111111111111","ss_turn_count":12,"ss_turn_times":"11111111","ss_flip_count":22,"ss_flip_times":"22222222","add_time_date":"2022-02-15"}]
         * device_sn : ON_A
         * firmware_version_num : string
         * add_time : 2022-02-16T17:00:16.097Z
         * device_num : string
         */

        public String device_sn;
        /**
         * firmware_version_num, add_time and device_num are plain text; this class does no parsing
         * or formatting of them.
         */
        public String firmware_version_num;
        public String add_time;
        public String device_num;
        /**
         * Holds one entry per summary record; the sample shows a single element, but the list can
         * hold any number, each with its own ss_time.
         */
        public List<SummaryBeanX> summary;

        /**
         * Holds one silence summary record. Every int field stays 0 and every String field stays
         * null until it is set, so an unset number looks the same as a real zero.
         */
        public static class SummaryBeanX {
            /**
             * ss_time : 2022-02-15
             * ss_score : 2
             * ss_start_time : 2022-02-15T21:59:39
             * ss_end_time : 2022-02-15T22:35:30
             * ss_bed_active : 25
             * ss_in_bed : 1
             * ss_bed_sleep : 540
             * ss_state_raw : 0201010202010202020200010202020200010202
             * ss_rem : 40
             * ss_n1 : 40
             * ss_n2 : 40
             * ss_n3 : 40
             * ss_n4 : 40
             * ss_sport_raw : 000001010200000100000100000200000000000100
             * ss_turn_1 : 1636477379
             * ss_turn_2 : 1636477380
             * ss_turn_3 : 1636477379
             * ss_turn_4 : 1636477380
             * ss_turn_5 : 1636477379
             * ss_turn_raw : 11111111111111111111
             * ss_turn_count : 12
             * ss_turn_times : 11111111
             * ss_flip_count : 22
             * ss_flip_times : 22222222
             * add_time_date : 2022-02-15
             */

            public String ss_time;
            public int ss_score;
            public String ss_start_time;
            public String ss_end_time;
            public int ss_bed_active;
            public int ss_in_bed;
            public int ss_bed_sleep;
            /**
             * The raw series fields hold digit strings exactly as given; nothing here parses them
             * or checks their length.
             */
            public String ss_state_raw;
            /**
             * ss_rem and ss_n1 to ss_n4 are ints, so only whole numbers can be carried.
             */
            public int ss_rem;
            public int ss_n1;
            public int ss_n2;
            public int ss_n3;
            public int ss_n4;
            public String ss_sport_raw;
            /**
             * ss_turn_1 to ss_turn_5 are declared as Strings even though the sample values are all
             * digits, so they are sent as JSON strings, not numbers.
             */
            public String ss_turn_1;
            public String ss_turn_2;
            public String ss_turn_3;
            public String ss_turn_4;
            public String ss_turn_5;
            public String ss_turn_raw;
            /**
             * ss_turn_count and ss_flip_count are ints, while their matching ss_turn_times and
             * ss_flip_times are Strings.
             */
            public int ss_turn_count;
            public String ss_turn_times;
            public int ss_flip_count;
            public String ss_flip_times;
            /**
             * Only the silence records have add_time_date; SleepBean.SummaryBean has no such
             * field.
             */
            public String add_time_date;
            /**
             * These two per-record fields are missing from the sample comment above, and they
             * repeat the section-level fields of the same names.
             */
            public String device_sn;
            public String firmware_version_num;
        }
    }

    /**
     * Holds the sleep section; it has the same metadata layout as SilenceBean but uses SummaryBean
     * records.
     */
    public static class SleepBean {
        /**
         * summary : [{"ss_time":"2022-02-15","ss_score":88,"ss_start_time":"2022-02-15T21:59:39","ss_end_time":"2022-02-15T22:35:30","ss_bed_active":8,"ss_bed_sleep":482,"ss_state_raw":"0201010302020202010502040202020201010103","ss_n1":10,"ss_n2":259,"ss_n3":182,"ss_n4":0,"ss_rem":33,"ss_sport_raw":"000000000000000000000000000000000000000000","ss_flip_count":4,"ss_flip_times":"02488917","ss_heart_avg":88,"ss_heart_min":86,"ss_heart_max":89,"ss_heart_raw":"060606050505050705040607050505050505050606050605070705051310","ss_ahi_count":99,"ss_ahi_times":"05544817","ss_spo2_avg":99,"ss_spo2_min":88,"ss_spo2_max":100,"ss_spo2_raw":"040404040404040804040404040404040505040407120811"}]
         * device_sn : ON_A
         * firmware_version_num : string
         * add_time : 2022-02-16T17:00:16.097Z
         * device_num : string
         */

        public String device_sn;
        public String firmware_version_num;
        public String add_time;
        public String device_num;
        /**
         * A null or empty list sends no sleep records; nothing here enforces a minimum.
         */
        public List<SummaryBean> summary;

        /**
         * Holds one sleep summary record. It has no turn fields and no add_time_date, but it adds
         * heart, AHI and SpO2 values.
         */
        public static class SummaryBean {
            /**
             * ss_time : 2022-02-15
             * ss_score : 88
             * ss_start_time : 2022-02-15T21:59:39
             * ss_end_time : 2022-02-15T22:35:30
             * ss_bed_active : 8
             * ss_bed_sleep : 482
             * ss_state_raw : 0201010302020202010502040202020201010103
             * ss_n1 : 10
             * ss_n2 : 259
             * ss_n3 : 182
             * ss_n4 : 0
             * ss_rem : 33
             * ss_sport_raw : 000000000000000000000000000000000000000000
             * ss_flip_count : 4
             * ss_flip_times : 02488917
             * ss_heart_avg : 88
             * ss_heart_min : 86
             * ss_heart_max : 89
             * ss_heart_raw : 060606050505050705040607050505050505050606050605070705051310
             * ss_ahi_count : 99
             * ss_ahi_times : 05544817
             * ss_spo2_avg : 99
             * ss_spo2_min : 88
             * ss_spo2_max : 100
             * ss_spo2_raw : 040404040404040804040404040404040505040407120811
             */

            public String ss_time;
            public int ss_score;
            public String ss_start_time;
            public String ss_end_time;
            public int ss_bed_active;
            /**
             * ss_in_bed is declared here although the sample comment above omits it, so it stays 0
             * unless it is set.
             */
            public int ss_in_bed;
            public int ss_bed_sleep;
            public String ss_state_raw;
            public int ss_n1;
            public int ss_n2;
            public int ss_n3;
            public int ss_n4;
            public int ss_rem;
            /**
             * Holds a digit string, like the other raw fields; it is kept as given.
             */
            public String ss_sport_raw;
            public int ss_flip_count;
            public String ss_flip_times;
            /**
             * Heart rate and SpO2 each come as avg, min and max ints plus one raw String; nothing
             * ties the three summary values to each other or to the raw string.
             */
            public int ss_heart_avg;
            public int ss_heart_min;
            public int ss_heart_max;
            public String ss_heart_raw;
            /**
             * Follows the same count-plus-times pattern as the flip fields: an int count and a
             * String of times.
             */
            public int ss_ahi_count;
            public String ss_ahi_times;
            public int ss_spo2_avg;
            public int ss_spo2_min;
            public int ss_spo2_max;
            public String ss_spo2_raw;
        }
    }
}

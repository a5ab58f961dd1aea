/*
 * Sleep scoring and text summaries for two kinds of source, called ring and ball in the comments.
 * getDayScore scores one record: spo2 of 0 selects the ball formula and any other value selects
 * the ring formula. Both formulas share the duration and sleep-onset rules and then add points for
 * stage shares, toss rate and device-specific measures, capped at 100. The tips methods get
 * aggregates from Simulate, collect good and bad phrases into two strings, then open with a
 * sentence for the score band. getSummaryTips chooses ball tips when the first value of
 * getHrSpo2Arr is 0.
 */
package com.garsatix.on.bean;

import android.content.Context;
import android.text.TextUtils;

import com.garsatix.on.R;
import com.garsatix.on.db.DbFormat;

import java.util.List;

public class Algorithm {
    /**
     * The ball path ignores wake and spo2, the ring path ignores rest and breath, and neither uses
     * context.
     */
    public static int getDayScore(Context context, int deep, int light, int rem, int awake, int other, int wake, int toss, int spo2, int rest, int breath, String time) {
        if (spo2 == 0) {/* 大球 */
            return getBallScore(deep, light, rem, awake, other, toss, rest, breath, time);
        } else {/* 戒指 */
            return getRingScore(deep, light, rem, awake, other, wake, toss, spo2, time);
        }
    }

    /* 戒指睡眠评分 */
    public static int getRingScore(int deep, int light, int rem, int awake, int other, int wake, int toss, int spo2, String time) {
        // total is in minutes, as the 420 equals 7 hours comment shows; the zero check also keeps
        // the later divisions by total safe.
        int total = deep + light + rem + awake + other;
        int sleepTimeScoreMinScore = 0;
        if (total == 0) {/* 睡眠无数据 */
            return 0;
        }
        int scoreTotal = 56;//睡眠时长 满分56
        // Duration examples: 390 minutes is under 420 and gives 390/30*4 = 52. 600 minutes is two
        // full 30-minute steps over 540 and gives 56-8 = 48. From 960 minutes the step count
        // reaches 14 or more and the part drops to 0.
        if (total < 420 || total > 540) {//7-9小时内取满分
            if (total < 420) {//时长不足 每30分钟得4分
                sleepTimeScoreMinScore = total / 30 * 4;
            }
            if (total > 540) {//时长过长 每多30分钟扣4分
                int score = (total - 540) / 30;
                if (score <= 14) {
                    scoreTotal = 56 - score * 4 + sleepTimeScoreMinScore;
                } else {
                    scoreTotal = sleepTimeScoreMinScore;
                }
            } else {
                scoreTotal = sleepTimeScoreMinScore;
            }
        }
        //入睡时间（小时）
        int timeInt = Integer.parseInt(DbFormat.long2String(DbFormat.string2Long(time, "yyyy-MM-dd HH:mm:ss") / 1000L, "HH"));
        // Hours 21 to 23 give 10. Hours 16 to 20 give 10-2*(21-h), so 20 gives 8 and 16 gives 0.
        // Hours 0 to 4 give 10-2*(h+1), so 0 gives 8 and 4 gives 0. Hours 5 to 15 add nothing.
        if (timeInt >= 21 && timeInt <= 23) {
            scoreTotal += 10;
        } else {
            if (timeInt < 21 && timeInt >= 16) {
                scoreTotal += 10 - (21 - timeInt) * 2;
            }
            int nextHour = timeInt + 1;
            if (nextHour >= 1 && timeInt <= 4) {
                scoreTotal += 10 - nextHour * 2;
            }
        }
        //睡眠结构 各阶段占比在范围内加1分
        int deepPert = deep * 100 / total;
        int lightPert = light * 100 / total;
        int remPert = rem * 100 / total;
        int awakePert = awake * 100 / total;
        int otherPert = other * 100 / total;
        if (deepPert >= 2 && deepPert <= 5) {
            scoreTotal++;
        }
        if (lightPert >= 45 && lightPert <= 55) {
            scoreTotal++;
        }
        if (remPert >= 3 && remPert <= 8) {
            scoreTotal++;
        }
        if (awakePert >= 10 && awakePert <= 15) {
            scoreTotal++;
        }
        if (otherPert >= 20 && otherPert <= 25) {
            scoreTotal++;
        }
        //每小时清醒次数
        int wakeRate = wake * 60 / total;
        if (wakeRate <= 5) {
            scoreTotal += 14;
        } else if (wakeRate <= 33) {
            scoreTotal += 14 - (wakeRate - 5) / 2;
        }
        //每小时翻身次数
        int tossRate = toss * 60 / total;
        if (tossRate <= 8) {
            scoreTotal += 10;
        } else if (tossRate <= 28) {
            scoreTotal += 10 - (tossRate - 8) / 2;
        }
        //血氧
        if (spo2 >= 94) {
            scoreTotal += 5;
        }
        return scoreTotal < 100 ? scoreTotal : 100;//分数封顶
    }

    /* 大球睡眠评分 */
    public static int getBallScore(int deep, int light, int rem, int awake, int other, int toss, int rest, int breath, String time) {
        int total = deep + light + rem + awake + other;
        int sleepTimeScoreMinScore = 0;
        if (total == 0) {/* 睡眠无数据 */
            return 0;
        }
        int scoreTotal = 56;//睡眠时长 满分56
        if (total < 420 || total > 540) {//7-9小时内取满分
            if (total < 420) {//时长不足 每30分钟得4分
                sleepTimeScoreMinScore = total / 30 * 4;
            }
            if (total > 540) {//时长过长 每多30分钟扣4分
                int score = (total - 540) / 30;
                if (score <= 14) {
                    scoreTotal = 56 - score * 4 + sleepTimeScoreMinScore;
                } else {
                    scoreTotal = sleepTimeScoreMinScore;
                }
            } else {
                scoreTotal = sleepTimeScoreMinScore;
            }
        }
        //入睡时间（小时）
        int timeInt = Integer.parseInt(DbFormat.long2String(DbFormat.string2Long(time, "yyyy-MM-dd HH:mm:ss") / 1000L, "HH"));
        if (timeInt >= 21 && timeInt <= 23) {
            scoreTotal += 10;
        } else {
            if (timeInt < 21 && timeInt >= 16) {
                scoreTotal += 10 - (21 - timeInt) * 2;
            }
            int nextHour = timeInt + 1;
            if (nextHour >= 1 && timeInt <= 4) {
                scoreTotal += 10 - nextHour * 2;
            }
        }
        //睡眠结构 各阶段占比在范围内加2分
        int deepPert = deep * 100 / total;
        int lightPert = light * 100 / total;
        int remPert = rem * 100 / total;
        int awakePert = awake * 100 / total;
        int otherPert = other * 100 / total;
        if (deepPert >= 2 && deepPert <= 5) {
            scoreTotal += 2;
        }
        if (lightPert >= 45 && lightPert <= 55) {
            scoreTotal += 2;
        }
        if (remPert >= 3 && remPert <= 8) {
            scoreTotal += 2;
        }
        if (awakePert >= 10 && awakePert <= 15) {
            scoreTotal += 2;
        }
        if (otherPert >= 20 && otherPert <= 25) {
            scoreTotal += 2;
        }
        //每小时翻身次数
        int tossRate = toss * 60 / total;
        if (tossRate <= 8) {
            scoreTotal += 10;
        } else if (tossRate <= 28) {
            scoreTotal += 10 - (tossRate - 8) / 2;
        }
        //心率
        if (rest >= 0 && rest <= 10) {
            scoreTotal += 10;
        }
        //呼吸
        if (breath >= 0 && breath <= 40) {
            scoreTotal += 4;
        }
        return scoreTotal < 100 ? scoreTotal : 100;//分数封顶
    }

    /* 获取睡眠总结报告，无心率数据时按大球处理 */
    public static String getSummaryTips(Context context, boolean isDay, List<Summary> list) {
        // The same first value is read later as the average heart rate, so 0 means no heart data.
        int[] arr = Simulate.getHrSpo2Arr(list);
        if (arr[0] == 0) {
            return getBallTips(context, isDay, list);
        }
        return getRingTips(context, isDay, list);
    }

    /* 获取戒指总结报告 */
    public static String getRingTips(Context context, boolean isDay, List<Summary> list) {
        // Index 6 of the sums is used as total minutes, indices 0 to 5 as stage minutes, and 2
        // plus 3 count as deep.
        int[] sleep = Simulate.doDataSum(!isDay, list);
        String good = "";
        String bad = "";
        int total = sleep[6];
        //睡眠时长建议
        if (total <= 300) {//5小时
            bad = bad + context.getString(R.string.time_short_tips);
        } else if (total > 300 && total < 420) {//5-7小时
            bad = bad + context.getString(R.string.time_poor_tips);
        } else if (total >= 420 && total < 540) {//7-9小时
            good = good + context.getString(R.string.time_normal_tips);
        } else {
            bad = bad + context.getString(R.string.time_long_tips);
        }
        //深睡比例
        int deepMinute = sleep[2] + sleep[3];
        int sum = sleep[0] + sleep[1] + sleep[4] + deepMinute + sleep[5];
        int pert = 0;
        // With no stage minutes the share stays 0 and falls into the short-deep tip. Otherwise up
        // to 13 is bad, 14 to 22 normal and 23 or more good.
        if (sum != 0) {
            pert = deepMinute * 100 / sum;
        }
        //深睡比例建议
        if (pert <= 13) {
            bad = bad + context.getString(R.string.stage_short_tips);
        } else if (pert > 13 && pert < 23) {
            good = good + context.getString(R.string.stage_normal_tips);
        } else {
            good = good + context.getString(R.string.stage_good_tips);
        }
        //呼吸暂停建议
        float ahi = Simulate.getSleepAhi(list);
        // The AHI value is put into the message with one decimal place; 5.0 counts as normal, 15.0
        // as mild, and 30 or more as severe.
        if (ahi <= 5f) {//正常
            good = good + String.format(context.getString(R.string.ahi_normal_tips), String.format("%.1f", ahi));
        } else if (ahi > 5f && ahi <= 15f) {//轻
            bad = bad + String.format(context.getString(R.string.ahi_mild_tips), String.format("%.1f", ahi));
        } else if (ahi > 15f && ahi < 30f) {//中
            bad = bad + String.format(context.getString(R.string.ahi_moderate_tips), String.format("%.1f", ahi));
        } else {//重
            bad = bad + String.format(context.getString(R.string.ahi_severe_tips), String.format("%.1f", ahi));
        }
        //60分钟翻身次数
        int toss = Simulate.getSleepTossAvg(list, false) * 60;
        int hour = total == 0 ? 1 : total;
        toss = toss / hour;
        if (toss <= 8) {//优
            good = good + context.getString(R.string.flip_good_tips);
        } else if (toss > 8 && toss <= 15) {//良
            bad = bad + context.getString(R.string.flip_much_tips);
        } else {//差
            bad = bad + context.getString(R.string.flip_bad_tips);
        }
        // 心率
        int hr = Simulate.getHrSpo2Arr(list)[0];
        // 50 or less is slow, 51 to 90 normal, above 90 fast.
        if (hr <= 50) {
            bad = bad + context.getString(R.string.heart_slow_tips);
        } else if (hr > 50 && hr <= 90) {
            good = good + context.getString(R.string.heart_normal_tips);
        } else {
            bad = bad + context.getString(R.string.heart_fast_tips);
        }
        float week = Simulate.getWeekDebtValue(context, list);
        // Debt bands: -120 or less is lacking, above -120 up to -60 poor, above -60 up to 60
        // normal, above 60 good.
        if (week <= 4 * -30f) {//差
            bad = bad + context.getString(R.string.debt_lack_tips);
        } else if (week > 4 * -30f && week <= 2 * -30f) {//较差
            bad = bad + context.getString(R.string.debt_poor_tips);
        } else if (week > 2 * -30f && week <= 2 * 30f) {//一般
            good = good + context.getString(R.string.debt_normal_tips);
        } else {//优
            good = good + context.getString(R.string.debt_good_tips);
        }
        //去掉末尾字符
        if (bad.length() > 1) {
            bad = bad.substring(0, bad.length() - 1);
        }
        if (good.length() > 1) {
            good = good.substring(0, good.length() - 1);
        }
        String tips;
        String but = context.getString(R.string.score_but);
        String however = context.getString(R.string.score_however);
        //睡眠得分建议
        int score = Simulate.getSleepScoreAvg(list);
        // Scores 0 to 39 and 40 to 59 open with the bad list and add the but word and good list if
        // any. Scores 60 to 79 and 80 to 89 open with the good list and add the however word and
        // bad list. Scores of 90 or more use the excellent text.
        if (score <= (40 - 1)) {
            tips = context.getString(R.string.score_bad) + bad;
            if (!TextUtils.isEmpty(good)) {
                tips = tips + but + good;
            }
        } else if (score > (40 - 1) && score <= (60 - 1)) {
            tips = context.getString(R.string.score_low) + bad;
            if (!TextUtils.isEmpty(good)) {
                tips = tips + but + good;
            }
        } else if (score > (60 - 1) && score <= (80 - 1)) {
            tips = context.getString(R.string.score_moderate) + good;
            if (!TextUtils.isEmpty(bad)) {
                tips = tips + however + bad;
            }
        } else if (score > (80 - 1) && score <= (90 - 1)) {
            tips = context.getString(R.string.score_good) + good;
            if (!TextUtils.isEmpty(bad)) {
                tips = tips + however + bad;
            }
        } else {
            // The percentage put into the excellent text is always the fixed 90%.
            String percent = String.valueOf(45 * 2) + "%";
            tips = String.format(context.getString(R.string.score_excellent), percent) + good;
            if (!TextUtils.isEmpty(bad)) {
                tips = tips + however + bad;
            }
        }
        // The closing text is appended in every band.
        tips = tips + context.getString(R.string.score_more);
        return tips;
    }

    /* 获取大球总结报告 */
    public static String getBallTips(Context context, boolean isDay, List<Summary> list) {
        int[] sleep = Simulate.doDataSum(!isDay, list);
        String good = "";
        String bad = "";
        int total = sleep[6];
        //睡眠时长建议
        if (total <= 300) {//5小时
            bad = bad + context.getString(R.string.time_short_tips);
        } else if (total > 300 && total < 420) {//5-7小时
            bad = bad + context.getString(R.string.time_poor_tips);
        } else if (total >= 420 && total < 540) {//7-9小时
            good = good + context.getString(R.string.time_normal_tips);
        } else {
            bad = bad + context.getString(R.string.time_long_tips);
        }
        //深睡比例
        int deepMinute = sleep[2] + sleep[3];
        int sum = sleep[0] + sleep[1] + sleep[4] + deepMinute + sleep[5];
        int pert = 0;
        if (sum != 0) {
            pert = deepMinute * 100 / sum;
        }
        //深睡比例建议
        if (pert <= 13) {
            bad = bad + context.getString(R.string.stage_short_tips);
        } else if (pert > 13 && pert < 23) {
            good = good + context.getString(R.string.stage_normal_tips);
        } else {
            good = good + context.getString(R.string.stage_good_tips);
        }
        //平均睡姿
        int sleepPosition = Simulate.doPositionIndex(Simulate.doSleepPosition(false, list));
        // Only position indexes 2 to 5 add a tip; any other index adds nothing to either list.
        if (sleepPosition == 5) {//朝右
            good = good + context.getString(R.string.tips_position_right);
        } else if (sleepPosition == 4) {//朝左
            good = good + context.getString(R.string.tips_position_left);
        } else if (sleepPosition == 3) {//朝下
            good = good + context.getString(R.string.tips_position_down);
        } else if (sleepPosition == 2) {//朝上
            good = good + context.getString(R.string.tips_position_up);
        }
        //60分钟翻身次数
        int toss = Simulate.getSleepTossAvg(list, false) * 60;
        int hour = total == 0 ? 1 : total;
        toss = toss / hour;
        if (toss <= 8) {//优
            good = good + context.getString(R.string.flip_good_tips);
        } else if (toss > 8 && toss <= 15) {//良
            bad = bad + context.getString(R.string.flip_much_tips);
        } else {//差
            bad = bad + context.getString(R.string.flip_bad_tips);
        }
        float week = Simulate.getWeekDebtValue(context, list);
        if (week <= 4 * -30f) {//差
            bad = bad + context.getString(R.string.debt_lack_tips);
        } else if (week > 4 * -30f && week <= 2 * -30f) {//较差
            bad = bad + context.getString(R.string.debt_poor_tips);
        } else if (week > 2 * -30f && week <= 2 * 30f) {//一般
            good = good + context.getString(R.string.debt_normal_tips);
        } else {//优
            good = good + context.getString(R.string.debt_good_tips);
        }
        //去掉末尾字符
        if (bad.length() > 1) {
            bad = bad.substring(0, bad.length() - 1);
        }
        if (good.length() > 1) {
            good = good.substring(0, good.length() - 1);
        }
        String tips;
        String but = context.getString(R.string.score_but);
        String however = context.getString(R.string.score_however);
        //睡眠得分建议
        int score = Simulate.getSleepScoreAvg(list);
        if (score <= (40 - 1)) {
            tips = context.getString(R.string.score_bad) + bad;
            if (!TextUtils.isEmpty(good)) {
                tips = tips + but + good;
            }
        } else if (score > (40 - 1) && score <= (60 - 1)) {
            tips = context.getString(R.string.score_low) + bad;
            if (!TextUtils.isEmpty(good)) {
                tips = tips + but + good;
            }
        } else if (score > (60 - 1) && score <= (80 - 1)) {
            tips = context.getString(R.string.score_moderate) + good;
            if (!TextUtils.isEmpty(bad)) {
                tips = tips + however + bad;
            }
        } else if (score > (80 - 1) && score <= (90 - 1)) {
            tips = context.getString(R.string.score_good) + good;
            if (!TextUtils.isEmpty(bad)) {
                tips = tips + however + bad;
            }
        } else {
            String percent = String.valueOf(45 * 2) + "%";
            tips = String.format(context.getString(R.string.score_excellent), percent) + good;
            if (!TextUtils.isEmpty(bad)) {
                tips = tips + however + bad;
            }
        }
        tips = tips + context.getString(R.string.score_more);
        return tips;
    }

}

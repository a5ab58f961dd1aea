/*
 * Turns a fixed table of English country names and calling codes into the data for the country
 * picker. getAreaCodeList builds AreaCode objects and sorts them by name. getAreaCodeItemList
 * expects that sorted list and marks the first row of each first-letter run as a head.
 * getIndexList derives the index letters from those heads, so they match the group names the rows
 * report.
 */
package com.garsatix.on.widget.area;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Common countries with their calling codes, in English, for the area code list.
 */
public class DataSource {

    /**
     * Each entry is a name followed by its code; the order here does not matter because
     * getAreaCodeList sorts.
     */
    private static final String[][] COUNTRIES = {
            {"Argentina", "+54"}, {"Australia", "+61"}, {"Austria", "+43"}, {"Belgium", "+32"},
            {"Brazil", "+55"}, {"Canada", "+1"}, {"Chile", "+56"}, {"China", "+86"},
            {"Colombia", "+57"}, {"Czech Republic", "+420"}, {"Denmark", "+45"}, {"Egypt", "+20"},
            {"Finland", "+358"}, {"France", "+33"}, {"Germany", "+49"}, {"Greece", "+30"},
            {"Hong Kong (China)", "+852"}, {"Hungary", "+36"}, {"India", "+91"}, {"Indonesia", "+62"},
            {"Ireland", "+353"}, {"Israel", "+972"}, {"Italy", "+39"}, {"Japan", "+81"},
            {"Kenya", "+254"}, {"Macau (China)", "+853"}, {"Malaysia", "+60"}, {"Mexico", "+52"},
            {"Netherlands", "+31"}, {"New Zealand", "+64"}, {"Nigeria", "+234"}, {"Norway", "+47"},
            {"Pakistan", "+92"}, {"Peru", "+51"}, {"Philippines", "+63"}, {"Poland", "+48"},
            {"Portugal", "+351"}, {"Romania", "+40"}, {"Russia", "+7"}, {"Saudi Arabia", "+966"},
            {"Singapore", "+65"}, {"South Africa", "+27"}, {"South Korea", "+82"}, {"Spain", "+34"},
            {"Sweden", "+46"}, {"Switzerland", "+41"}, {"Taiwan (China)", "+886"}, {"Thailand", "+66"},
            {"Turkey", "+90"}, {"Ukraine", "+380"}, {"United Arab Emirates", "+971"},
            {"United Kingdom", "+44"}, {"United States", "+1"}, {"Vietnam", "+84"},
    };

    /**
     * The countries sorted by name. The names are English in every language.
     */
    public static List<AreaCode> getAreaCodeList(Context context) {
        List<AreaCode> list = new ArrayList<>();
        for (String[] country : COUNTRIES) {
            list.add(new AreaCode(country[0], country[1]));
        }
        // The case-insensitive sort keeps names with the same first letter next to each other,
        // which the head marking depends on.
        Collections.sort(list, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return list;
    }

    /**
     * The rows of the sorted list, each group's first one marked as its head.
     */
    public static List<AreaCodeItem> getAreaCodeItemList(List<AreaCode> codeList) {
        List<AreaCodeItem> items = new ArrayList<>();
        for (AreaCode code : codeList) {
            // For the first row previous is null, and equalsIgnoreCase(null) is false, so that row
            // is always a head. For Canada, Chile, China, Colombia and Czech Republic only Canada
            // is a head; Denmark then starts the D group.
            String previous = items.isEmpty() ? null : items.get(items.size() - 1).getGroupName();
            items.add(new AreaCodeItem(code, !code.getName().substring(0, 1).equalsIgnoreCase(previous)));
        }
        return items;
    }

    /**
     * The group letters of the sorted list, each once, in order.
     */
    public static List<String> getIndexList(List<AreaCode> codeList) {
        List<String> index = new ArrayList<>();
        // A letter with no country, such as L here, gets no entry.
        for (AreaCodeItem item : getAreaCodeItemList(codeList)) {
            if (item.isHead()) {
                index.add(item.getGroupName());
            }
        }
        return index;
    }
}

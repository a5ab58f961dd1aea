/*
 * Pairs a Friend with a Summary so that both travel as one item, with package-visible fields plus
 * getters and setters; toString nests each object's own toString output.
 */
package com.garsatix.on.bean;

public class FriendReport {
    Friend friend;
    Summary summary;

    /**
     * Stores both references as given; if either is null, toString prints "null" for it.
     */
    public FriendReport(Friend friend, Summary summary) {
        this.friend = friend;
        this.summary = summary;
    }

    public Friend getFriend() {
        return friend;
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    @Override
    public String toString() {
        return "FriendReport{" +
                "friend=" + friend +
                ", summary=" + summary +
                '}';
    }
}

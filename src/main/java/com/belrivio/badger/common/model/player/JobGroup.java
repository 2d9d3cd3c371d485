/*
 * Groups the jobs of one group id as a serialized list whose elements are read as Job through the
 * ListItem annotation; getJobs returns that same list.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

public class JobGroup {
    @SerializedName(value = "t")
    private int groupId;
    @ListItem(value = Job.class)
    @SerializedName(value = "p")
    private ArrayList<Job> jobs;

    public int getGroupId() {
        return groupId;
    }

    public ArrayList<Job> getJobs() {
        return jobs;
    }
}

/*
 * Feeds two levels of MedicineModel objects to an ExpandableListView. The list supplies the groups
 * in order, and the map supplies each group's children, keyed by the group object itself. The
 * counts and lookups go through getGroup and getChild, which return null instead of throwing when
 * the group position is out of range. getGroupView and getChildView return the convertView handed
 * in by the list unchanged, whether or not an item is found. IDs are plain positions, matching
 * hasStableIds returning false.
 */
package com.norsadex.connect2mydoctorpatientbmh.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.norsadex.connect2mydoctorpatientbmh.Models.MedicineModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MedicinesAdapter extends BaseExpandableListAdapter {

    private Activity context;
    /**
     * Children are keyed by the group model, so a lookup depends on MedicineModel's equals and
     * hashCode matching the object stored in the group list.
     */
    private HashMap<MedicineModel, List<MedicineModel>> listDataChild;
    public List<MedicineModel> lists = new ArrayList<>();

    public MedicinesAdapter(Activity context, List<MedicineModel> lstTitle, HashMap<MedicineModel,
            List<MedicineModel>> listDataChild) {

        this.context = context;
        this.lists = lstTitle;
        this.listDataChild = listDataChild;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {

        return lists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // The guard compares the map's entry count with groupPosition rather than checking the
        // key. For example, with 3 groups and 3 map entries, group 2 is looked up by its model,
        // and that model must be a key in the map or get returns null and size() fails.
        if (listDataChild != null && listDataChild.size() > groupPosition)
            return listDataChild.get(lists.get(groupPosition)).size();
        else
            return 0;
    }

    @Override
    public MedicineModel getGroup(int groupPosition) {
        if (lists != null && lists.size() > groupPosition)
            return lists.get(groupPosition);
        else
            return null;
    }

    @Override
    public MedicineModel getChild(int groupPosition, int childPosition) {
        // Only the group position is range-checked; childPosition goes straight to the child
        // list's get, so it must be below that group's child count.
        if (listDataChild != null
                && listDataChild.size() > groupPosition &&
                lists.size() > groupPosition)
            return listDataChild.get(lists.get(groupPosition)).get(childPosition);
        else
            return null;
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Whether getGroup returns null or an item, the method returns the convertView supplied by
        // the list as it was given.
        LayoutInflater inflater = context.getLayoutInflater();
        MedicineModel item = getGroup(groupPosition);
        if (item == null)
            return convertView;

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // Both branches return the convertView passed in, without changing it.
        MedicineModel item = getChild(groupPosition, childPosition);
        if (item == null)
            return convertView;

        return convertView;
    }


}

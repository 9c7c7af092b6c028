/*
 * Shows one row per School in a RecyclerView, each row inflated from the platform's single-line
 * list item layout. The row count follows the list passed to the constructor, and onBindViewHolder
 * sets no content, so each row stays as inflated.
 */
package com.dev.com.advisorguest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.com.advisorguest.model.School;

import java.util.ArrayList;

public class GroupeAdapter extends RecyclerView.Adapter<GroupeAdapter.GroupeHolder> {
    ArrayList<School> schools;
    private final Context context;
    public GroupeAdapter( ArrayList<School> schools, Context context) {
        // A null list is replaced by an empty one, so getItemCount can call size directly and
        // reports 0.
        this.schools = schools==null?new ArrayList<School>():schools ;
        this.context = context ;
    }

    @Override
    public GroupeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupeHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public int getItemCount() {
        return schools.size();
    }
    @Override
    public void onBindViewHolder(GroupeHolder holder, int position) {
    }

    class GroupeHolder extends RecyclerView.ViewHolder {
        public GroupeHolder(View itemView) {
            super(itemView);
        }
    }
}

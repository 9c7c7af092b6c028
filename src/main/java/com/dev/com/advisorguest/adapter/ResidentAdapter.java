/*
 * Lists residents in a RecyclerView with single-choice selection and a name search. Two lists are
 * held: residentList is the full set that the filter reads from, and residentListFiltered is the
 * list rows are bound from and counted from; addAll and clear update both. Clicking a resident who
 * has not yet answered toggles the selection, records its id and the static selected resident, and
 * reports it to the ResidentClickListener, passing null on deselection. findAndUpdate later marks
 * a shown resident as answered, which swaps its radio button for the answered badge.
 */
package com.dev.com.advisorguest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.com.advisorguest.R;
import com.dev.com.advisorguest.model.Resident;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ResidentAdapter extends RecyclerView.Adapter<ResidentAdapter.ResidentViewHolder> implements Filterable {
    private ArrayList<Resident> residentList;
    private    ArrayList<Resident> residentListFiltered ;
    private ResidentClickListener listener;
    /**
     * Id of the selected resident, or -1 for none; each bound row compares it with its resident's
     * id to decide whether to show the check mark.
     */
    public int selectedid  = -1;
    /**
     * Static, so the last selected resident is shared by every instance of this adapter; it is
     * null when nothing is selected.
     */
    public static Resident selected ;
    private Context context;
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on the filter's own thread: the shown list is only replaced in
                // publishResults. An empty query restores the full list; otherwise matching is a
                // case-insensitive substring test on last or first name.
                List<Resident> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    filteredList.addAll(residentList);
                } else {
                    for (Resident row : residentList) {
                        // match on last name or first name
                        if (row.getLastname().toLowerCase().contains(charString.toLowerCase()) || row.getFirstname().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList in values.
                residentListFiltered = (ArrayList<Resident>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Receives the newly selected resident, or null when the current selection is tapped again.
     */
    public interface ResidentClickListener {
        void onResidentSelected(Resident resident);

    }

    /**
     * Both lists are kept by reference, so clear and addAll change the caller's lists; filtering
     * replaces the shown list with a new one.
     */
    public ResidentAdapter( Context context,ArrayList<Resident> residentList,ArrayList<Resident> residentListFiltered, ResidentClickListener listener ) {
        this.context = context;
        this.residentList = residentList;
        this.residentListFiltered = residentListFiltered;
        this.listener = listener ;
    }

    @NonNull
    @Override
    public ResidentAdapter.ResidentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_resident, parent, false);
        return new ResidentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResidentAdapter.ResidentViewHolder holder, final int position) {
        // Positions outside the shown list bind nothing.
        if (position<0 || position>=residentListFiltered.size())  return;
        Resident currentResident = residentListFiltered.get(position);
        // Answered residents show the badge in place of the radio button, and the click handler
        // below also ignores them, so they cannot be selected.
        if (currentResident.allready_anwser    ){
            holder.anwsered.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.GONE);
        }
        else{
            holder.anwsered.setVisibility(View.INVISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
        }
        // Selection is matched by id, not by position, so a selected resident that is filtered out
        // and back in is shown checked again.
        if ( selectedid ==currentResident.getId() )
        {
            holder.selected.setVisibility(View.VISIBLE);
            holder.radioButton.setChecked(true);
        }
        else {
            holder.selected.setVisibility(View.INVISIBLE);
            holder.radioButton.setChecked(false);
        }
        if (currentResident != null) {
            holder.name.setText(currentResident.getLastname()+" "+currentResident.firstname);
            Picasso.get().load(currentResident.avatar)
                    .fit()
                    .centerCrop()
                    .into(holder.avatar);
        }
        // One listener serves both the radio button and the whole row. The position is captured at
        // bind time, so it is the resident's index in the shown list as it was when bound.
        View.OnClickListener listener = v -> {
            if (!currentResident.allready_anwser )
                handleSelectionChange(currentResident, position);
        };
        holder.radioButton.setOnClickListener(listener);
        holder.itemView.setOnClickListener(listener);
    }
    /**
     * Tapping the selected resident again clears the selection and redraws only that row. Picking
     * a different resident redraws every row, because the previously checked row's position is not
     * kept.
     */
    void  handleSelectionChange(Resident currentResident,int position){
        if (currentResident.id==selectedid) {
            listener.onResidentSelected(null);
            selectedid = -1;
            selected = null;
            notifyItemChanged(position);
        } else {
            selectedid = currentResident.id;
            selected = currentResident;
            listener.onResidentSelected(currentResident);

            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemCount() {
        return residentListFiltered.size();
    }
    /**
     * Missing lists are created first, so clearing also works on an adapter that was built with
     * null lists.
     */
    public void clear() {
        if (residentListFiltered ==null)
            residentListFiltered =   new  ArrayList<Resident> ();
        if (residentList==null
        )
            residentList =  new  ArrayList<Resident> ();
        residentList.clear();
        residentListFiltered.clear();
        notifyDataSetChanged();
    }

    /**
     * Both lists grow together, so new residents appear at once even while a query is active, and
     * they are considered again by the next filter run.
     */
    public void addAll(ArrayList<Resident> residents) {
        if (residentListFiltered ==null)
            residentListFiltered =  new  ArrayList<Resident> ();
        if (residentList==null
        )
            residentList =   new  ArrayList<Resident> ();
        residentListFiltered.addAll(residents);
        residentList.addAll(residents);
        notifyDataSetChanged();
    }

    /**
     * Searches the shown list only, so a resident hidden by the current filter is not found and
     * nothing changes. The counter is incremented before each test, so on a match position is one
     * past the index: a match at index 2 leaves position 3, and the update uses position-1 = 2.
     */
    public void findAndUpdate(int resident_id, boolean answered) {
        int position=0;
        boolean find = false;
        while(position<residentListFiltered.size() && !find) {
            position ++;
            find = residentListFiltered.get(position-1).id==resident_id;
        }
        if(find){
            residentListFiltered.get(position-1).allready_anwser = answered;
            notifyItemChanged(position-1);
        }

    }

    public class ResidentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar,selected,anwsered;
        TextView name;
        RadioButton radioButton;
        public ResidentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            radioButton = itemView.findViewById(R.id.radioButton);
            selected =  itemView.findViewById(R.id.selected);
            anwsered =  itemView.findViewById(R.id.anwsered);
        }
    }
}

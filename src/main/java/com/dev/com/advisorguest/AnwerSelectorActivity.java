/*
 * Fetches the residents of the user's selected school, filters them as the user types and opens
 * AwnserActivity with the chosen name. onCreate builds an adapter with no residents and starts the
 * fetch, so the list fills only when the answer arrives. onResume reads the static
 * ResidentAdapter.selected and asks the server whether that resident still has questions; an empty
 * answer marks the row as answered. School id and app type are Strings passed through
 * Integer.parseInt, so a non-numeric value throws NumberFormatException before any request is
 * made.
 */
package com.dev.com.advisorguest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.com.advisorguest.Global.Global;
import com.dev.com.advisorguest.adapter.ResidentAdapter;
import com.dev.com.advisorguest.model.Resident;
import com.dev.com.advisorguest.model.advisor.QuestionPublicationV2;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the selected school's residents with a search field. Choosing a resident, or the
 * anonymous button, opens AwnserActivity with that name.
 */
public class AnwerSelectorActivity extends AppCompatActivity implements ResidentAdapter.ResidentClickListener {

    /**
     * Built once in onCreate and then shared by the search watcher, the fetch callback and the
     * onResume callback.
     */
    ResidentAdapter adapter;
    EditText search;
    Button anonyme;
    RecyclerView residents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector);

        search = findViewById(R.id.search);
        anonyme = findViewById(R.id.anonyme);
        residents = findViewById(R.id.residents);

        // Starts with two empty lists; the residents are added later by the fetch callback.
        adapter = new ResidentAdapter(this, new ArrayList<Resident>(), new ArrayList<Resident>(), this);
        residents.setLayoutManager(new LinearLayoutManager(this));
        residents.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit hands the whole current text to the adapter's filter, so clearing the
                // field passes an empty sequence.
                adapter.getFilter().filter(s);
            }
        });

        anonyme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous choice sends a localized string in place of a resident's name, so
                // AwnserActivity always receives some name.
                openAnswers(getResources().getString(R.string.anonyme_selector));
            }
        });

        // A non-2xx answer, a null body and a network failure all end in the same toast, and the
        // list keeps whatever it already showed.
        Global.getInstance().getRestClientAdvisor(this).getResidentList(Integer.parseInt(Global.getInstance().getUser().getSelectedSchool().getId())).enqueue(new Callback<ArrayList<Resident>>() {
            @Override
            public void onResponse(Call<ArrayList<Resident>> call, Response<ArrayList<Resident>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Clearing first means the list holds only this response, with no rows carried
                    // over.
                    adapter.clear();
                    adapter.addAll(response.body());
                } else {
                    Toast.makeText(AnwerSelectorActivity.this, getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Resident>> call, Throwable t) {
                Log.e("RESIDENTS FAILED", String.valueOf(t.getMessage()));
                Toast.makeText(AnwerSelectorActivity.this, getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Back from the answers: a selected resident with no question left is marked answered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The selection is a static field, so its value does not depend on this activity instance;
        // while it is null, no request is sent.
        final Resident resident = ResidentAdapter.selected;
        if (resident == null) {
            return;
        }
        // The app type and the school id are both parsed here, so either one being non-numeric
        // throws before the call is enqueued.
        Global.getInstance().getRestClientAdvisor(this).AllreadyRespond(Integer.parseInt(Global.getInstance().getAppType()), Integer.parseInt(Global.getInstance().getUser().getSelectedSchool().getId()), resident.id).enqueue(new Callback<ArrayList<QuestionPublicationV2>>() {
            @Override
            public void onResponse(Call<ArrayList<QuestionPublicationV2>> call, Response<ArrayList<QuestionPublicationV2>> response) {
                // Only an empty list flips the flag to true. A non-empty list, an error answer or
                // a failure leaves the row unchanged.
                if (response.isSuccessful() && response.body() != null && response.body().isEmpty()) {
                    adapter.findAndUpdate(resident.id, true);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<QuestionPublicationV2>> call, Throwable t) {
                Log.e("ALLREADY RESPOND", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onResidentSelected(Resident resident) {
        if (resident != null) {
            // The name is the last name, a space, then the first name, for example "Martin Anne".
            openAnswers(resident.getLastname() + " " + resident.getFirstname());
        }
    }

    void openAnswers(String name) {
        Intent intent = new Intent(AnwerSelectorActivity.this, AwnserActivity.class);
        // AwnserActivity receives the name under the "name" extra, whether it is a resident's name
        // or the anonymous string.
        intent.putExtra("name", name);
        startActivity(intent);
    }
}

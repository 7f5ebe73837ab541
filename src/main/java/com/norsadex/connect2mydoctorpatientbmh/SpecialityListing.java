/*
 * Lists every speciality from three resource arrays in a RecyclerView and opens SearchResult for
 * the one tapped. onCreate builds one News item per array entry, hands the list to
 * SpecialityAdapterList and registers the click listener on it. The home arrow closes the screen.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatientbmh.Adapters.SpecialityAdapterList;
import com.norsadex.connect2mydoctorpatientbmh.Models.News;

import java.util.ArrayList;
import java.util.List;

/**
 * Every speciality, from the app's speciality arrays; a tap searches the doctors of that
 * speciality.
 */
public class SpecialityListing extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speciality_listing);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_specialities);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The arrays are read in parallel by index. The loop runs over ids, so names and
        // descriptions need at least as many entries as ids, or building the list throws.
        String[] ids = getResources().getStringArray(R.array.speciality_ids);
        String[] names = getResources().getStringArray(R.array.speciality_names);
        String[] descriptions = getResources().getStringArray(R.array.speciality_descriptions);
        List<News> items = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            News obj = new News();
            obj.speciality_id = ids[i];
            obj.speciality_name = names[i];
            obj.speciality_description = descriptions[i];
            // Every entry shows the same icon; only the texts differ.
            obj.image = R.drawable.ic_speciality;
            items.add(obj);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SpecialityAdapterList mAdapter = new SpecialityAdapterList(this, items, R.layout.item_speciality);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SpecialityAdapterList.OnItemClickListener() {
            @Override
            public void onItemClick(View view, News obj, int pos) {
                Intent intent = new Intent(SpecialityListing.this, SearchResult.class);
                // The search is by speciality alone: the name and partner hospital are sent empty,
                // and the speciality goes by its name, not its id.
                intent.putExtra("name", "");
                intent.putExtra("partnerHospital", "");
                intent.putExtra("speciality", obj.speciality_name);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closes this screen and returns to the one beneath it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lists every tag from DBManager in a ListView through TagAdaptor. Tapping a tag opens TagFragment
 * with that tag selected; the Add button opens it with none. When the dialog finishes,
 * onFinishEditDialog queries all tags again and installs a fresh adapter. Screen actions are
 * logged to Firebase Analytics as "Event" entries.
 */
package apps.mohit.com.expansediary;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;

import apps.mohit.com.expansediary.bo.Tag;
import apps.mohit.com.expansediary.helper.DBManager;
import apps.mohit.com.expansediary.helper.TagAdaptor;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class ManageTags extends AppCompatActivity implements TagFragment.TagFragmentListener, TagAdaptor.TagAdaptorListener {
    ListView listView;
    Button btnAdd;
    List<Tag> tags;
    private FirebaseAnalytics mFirebaseAnalytics;

    private void  logEvent(String event){
        if(mFirebaseAnalytics != null){
            Bundle bundle = new Bundle();
            bundle.putString("Screen_Name", "TagActivity");
            bundle.putString("Event", event);
            mFirebaseAnalytics.logEvent("Event", bundle);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_tags);
        // Hides the soft keyboard, but only if some view already has focus at this point.
        if(getCurrentFocus() != null){
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // This must run after mFirebaseAnalytics is assigned; before that, logEvent silently logs
        // nothing.
        logEvent("Tag Screen Loaded");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tag_tool);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Expense Diary");
        }

        listView = (ListView) findViewById(R.id.tagList);
        btnAdd = (Button) findViewById(R.id.btnNewtag);
        btnAdd.setOnClickListener(addTag);
        DBManager dbTagManage = new DBManager(this);
        tags = dbTagManage.getAllTags();
        // The adapter receives this activity, which implements TagAdaptorListener, so taps on list
        // rows come back to onItemSelected.
        listView.setAdapter(new TagAdaptor(this, tags));


    }

    @Override
    public void onFinishEditDialog() {
        // Rather than patching the old list, this re-reads the full tag list and replaces the
        // adapter, so additions, edits and deletions all show.
        DBManager dbTagManage = new DBManager(this);
        tags = dbTagManage.getAllTags();
        listView.setAdapter(new TagAdaptor(this, tags));
    }

    @Override
    public void onItemSelected(Tag tag) {
        logEvent("Tag Selected");
        FragmentManager fm = getSupportFragmentManager();
        TagFragment tagFragment = new TagFragment();
        tagFragment.setSelectedTag(tag);
        tagFragment.show(fm, "fragment_tag");
    }

    View.OnClickListener addTag = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            logEvent("Add New Tag Tapped");
            FragmentManager fm = getSupportFragmentManager();
            TagFragment tagFragment = new TagFragment();
            // No tag is set here, unlike onItemSelected, so the dialog opens without a selected
            // tag.
            tagFragment.show(fm, "fragment_tag");
        }
    };
}

/*
 * Shows tags in the platform's one-line row, whose text comes from Tag.toString. A click listener
 * bound on each getView reports the tapped tag.
 */
package apps.mohit.com.expansediary.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import apps.mohit.com.expansediary.bo.Tag;

import java.util.List;

/**
 * Lists tag names. Tapping a row hands its tag to the context, which must be a TagAdaptorListener.
 */
public class TagAdaptor extends ArrayAdapter<Tag> {

    public interface TagAdaptorListener {
        void onItemSelected(Tag tag);
    }

    public TagAdaptor(Context context, List<Tag> tags) {
        super(context, android.R.layout.simple_list_item_1, tags);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Rebinding on every getView keeps the captured position matched to a recycled row. The
        // cast throws ClassCastException on click if the context is not a TagAdaptorListener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TagAdaptorListener) getContext()).onItemSelected(getItem(position));
            }
        });
        return view;
    }
}

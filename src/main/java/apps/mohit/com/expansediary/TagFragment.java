/*
 * Dialog for adding, renaming or deleting one expense tag, backed by DBManager. The caller picks
 * the mode by calling setSelectedTag before the view is built; with no tag, OK adds a new one and
 * delete only shows a toast. Each path that changes data, and the close button, calls
 * onFinishEditDialog on the host, which must be a ManageTags activity, and then dismisses the
 * dialog. Names are trimmed and checked against existing tag names before they are saved.
 */
package apps.mohit.com.expansediary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import apps.mohit.com.expansediary.bo.Tag;
import apps.mohit.com.expansediary.helper.DBManager;

public class TagFragment extends DialogFragment {

    private EditText txvTag;
    private Button btnOk, btnDelete, btnClose;
    /**
     * Null means add mode; read in onCreateView for the title and the prefilled text, and by the
     * OK and delete listeners.
     */
    private Tag selectedTag;

    /**
     * Must be called before the view is created, since onCreateView reads it once to choose the
     * title and the prefill.
     */
    public void setSelectedTag(Tag tag) {
        this.selectedTag = tag;
    }

    View.OnClickListener delete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedTag != null) {
                // First confirmation asks whether to delete the tag at all; its "No" closes the
                // alert and changes nothing.
                new AlertDialog.Builder(getActivity()).setTitle("Delete?").setMessage("Are you sure, You want to delete tag?").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Second question sets the scope: "Yes" removes the tag with its expenses,
                        // "No" removes only the tag.
                        new AlertDialog.Builder(getActivity()).setTitle("Delete Records?").setMessage("Do you also want to delete records with tag?").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                new DBManager(getView().getContext()).deletetagAndExpenses(selectedTag);
                                ((ManageTags) getActivity()).onFinishEditDialog();
                                // Dismissed only after the host has been told to refresh, so its
                                // list reflects the deletion.
                                getDialog().dismiss();
                                Toast.makeText(getActivity(), "Records and tag deleted successfully.", Toast.LENGTH_SHORT).show();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                new DBManager(getView().getContext()).deletetag(selectedTag);
                                ((ManageTags) getActivity()).onFinishEditDialog();
                                getDialog().dismiss();
                                Toast.makeText(getActivity(), "Tag deleted successfully.", Toast.LENGTH_SHORT).show();
                            }
                        }).show();
                    }
                }).setNegativeButton("No", null).show();

            } else {
                Toast.makeText(getActivity(), "No Tag selected.", Toast.LENGTH_SHORT).show();
            }
        }

    };

    View.OnClickListener ok = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Whitespace-only names count as empty, e.g. "   " trims to length 0 and shows the
            // prompt.
            if (txvTag.getText().toString().trim().length() > 0) {
                if (selectedTag == null) {
                    Tag tag = new Tag(txvTag.getText().toString().trim());
                    DBManager dbManager = new DBManager(getView().getContext());
                    if (dbManager.isTagExist(txvTag.getText().toString().trim())) {
                        // On a duplicate the dialog stays open so the name can be changed.
                        Toast.makeText(getView().getContext(), "Tag already exist.", Toast.LENGTH_SHORT).show();
                    } else {
                        dbManager.addTag(tag);
                        ((ManageTags) getActivity()).onFinishEditDialog();
                        getDialog().dismiss();
                    }

                } else {
                    DBManager dbManager = new DBManager(getView().getContext());
                    // The tag's own unchanged name is no duplicate. The object takes the new name
                    // only once it is accepted, so a refused name leaves it as stored.
                    if (!txvTag.getText().toString().trim().equals(selectedTag.getTagName())
                            && dbManager.isTagExist(txvTag.getText().toString().trim())) {
                        Toast.makeText(getView().getContext(), "Tag already exist.", Toast.LENGTH_SHORT).show();
                    } else {

                        selectedTag.setTagName(txvTag.getText().toString().trim());
                        dbManager.updateTag(selectedTag);
                        Toast.makeText(getView().getContext(), "Tag updated.", Toast.LENGTH_SHORT).show();
                        ((ManageTags) getActivity()).onFinishEditDialog();
                        getDialog().dismiss();
                    }
                }
            } else {
                Toast.makeText(getView().getContext(), "Enter tag name.", Toast.LENGTH_SHORT).show();
            }
        }
    };

    View.OnClickListener close = new View.OnClickListener() {
        // Close also asks the host to refresh, even though nothing changed.
        @Override
        public void onClick(View v) {
            ((ManageTags) getActivity()).onFinishEditDialog();
            getDialog().dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tag, container);
        txvTag = (EditText) view.findViewById(R.id.txvTag);
        btnDelete = (Button) view.findViewById(R.id.btnDelete);
        btnOk = (Button) view.findViewById(R.id.btnOk);
        btnClose = (Button) view.findViewById(R.id.btnClose);
        btnDelete.setOnClickListener(delete);
        btnOk.setOnClickListener(ok);
        btnClose.setOnClickListener(close);
        // Edit mode titles the dialog for editing and prefills the current name; add mode leaves
        // the field empty.
        if (selectedTag != null) {
            getDialog().setTitle(view.getContext().getResources().getString(R.string.msg_edit_tag));
            txvTag.setText(selectedTag.getTagName());
        } else {
            getDialog().setTitle(view.getContext().getResources().getString(R.string.msg_add_tag_title));
        }

        // Looks up the platform's title divider by name; where the dialog has none, the view is
        // null and the recolouring is skipped.
        int dividerId = getResources().getIdentifier("titleDivider", "id", "android");
        View divider = getDialog().findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(getResources().getColor(android.R.color.black));
        }
        return view;
    }

    /**
     * Callback for the host; the listeners here cast the activity to ManageTags and call a method
     * of the same name on it.
     */
    public interface TagFragmentListener {
        void onFinishEditDialog();
    }
}

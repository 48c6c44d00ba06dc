/*
 * Lists the names of contacts stored under WhatsApp raw-contact accounts in a scrolling list.
 * loadContactNames queries the contacts provider and returns plain names. The nested adapter turns
 * those names into one row each, and VisitedFragment reuses both the loader and the adapter. The
 * query needs READ_CONTACTS, which the start screen requests before it opens the main screen.
 */
package com.velderix.whatstracker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ContactsFragment extends Fragment {

    ListView contactList;

    /**
     * Returns one name per raw contact whose account type matches, in cursor order. A person with
     * two such raw contacts therefore appears twice, and a raw contact without a display name adds
     * null. Every name is also written to the error log.
     */
    public static ArrayList<String> loadContactNames(Context context) {
        // Raw contacts that belong to WhatsApp accounts
        Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;
        Cursor rawContactCursor = context.getContentResolver().query(rawContactUri,
                new String[]{
                        ContactsContract.RawContacts.
                                CONTACT_ID,
                        ContactsContract.RawContacts.
                                DISPLAY_NAME_PRIMARY
                },
                ContactsContract.RawContacts.
                        ACCOUNT_TYPE + "= ?",
                new String[]{"com.whatsapp"},
                null);

        ArrayList<String> contacts = new ArrayList<>();

        // The column index is looked up on every pass, but it is the same for every row of this
        // two-column projection.
        while (rawContactCursor.moveToNext()) {
            int nameIdx = rawContactCursor.
                    getColumnIndex(ContactsContract.RawContacts.
                            DISPLAY_NAME_PRIMARY);

            contacts.add(rawContactCursor.getString(nameIdx));

            Log.e("Contact", rawContactCursor.getString(nameIdx));
        }
        // The cursor is closed once all rows are read; the names have already been copied into the
        // list.
        rawContactCursor.close();

        return contacts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact, container, false);

        this.contactList = v.findViewById(R.id.contact);

        // Contacts are read on the calling thread each time this view is built, not once per
        // fragment.
        ContactsAdapter adapter = new ContactsAdapter(getActivity(), loadContactNames(getActivity()));

        contactList.setAdapter(adapter);

        return v;
    }

    /**
     * Shows a list of names with one inflated row per entry; VisitedFragment also builds it
     * directly.
     */
    static class ContactsAdapter extends BaseAdapter {

        ArrayList<String> names;
        Context context;
        private LayoutInflater inflater = null;

        ContactsAdapter(Context context, ArrayList<String> names) {
            this.names = names;
            this.context = context;
            this.inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the name at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Each call inflates a new row and ignores the recycled view passed in. Only the name
            // text is set, so the image keeps whatever the row layout defines.
            ViewHolder vh = new ViewHolder();

            View vi = inflater.inflate(R.layout.list, null);

            vh.name = vi.findViewById(R.id.user_name);
            vh.icon = vi.findViewById(R.id.user_image);

            vh.name.setText(names.get(position));

            return vi;
        }

        class ViewHolder {
            TextView name;
            ImageView icon;
        }
    }

}

/*
 * Fills the visited list with ten contact names drawn at random from the WhatsApp contacts that
 * ContactsFragment loads. The names are shown through that fragment's adapter. If no such contacts
 * exist, it shows a toast and an empty list.
 */
package com.velderix.whatstracker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class VisitedFragment extends Fragment {

    ListView visitedList;

    /**
     * Draws with replacement, so a name can repeat: with 3 contacts, each of the 10 draws picks
     * index 0, 1 or 2. The isEmpty check also keeps randomIndex from receiving 0, for which
     * nextInt throws.
     */
    private ArrayList<String> loadRandomContacts() {

        ArrayList<String> allcontacts = ContactsFragment.loadContactNames(getActivity());
        ArrayList<String> list = new ArrayList<>();

        if (allcontacts.isEmpty()) {
            Toast.makeText(getActivity(), "Sorry We Couldn't find any WhatsApp", Toast.LENGTH_SHORT).show();
        } else {


            for (int i = 0; i < 10; i++) {

                String index = randomIndex(allcontacts.size());

                list.add(allcontacts.get(Integer.parseInt(index)));

            }

        }


        return list;
    }

    /**
     * Returns an index from 0 to size - 1 as a decimal string, which the caller parses back to an
     * int; size must be positive.
     */
    public static String randomIndex(int size) {
        return String.valueOf(new Random().nextInt(size));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_visited, container, false);

        this.visitedList = v.findViewById(R.id.visited_contact);

        // Contacts are loaded and sampled again each time the view is created, so the selection
        // changes between creations.
        ContactsFragment.ContactsAdapter adapter = new ContactsFragment.ContactsAdapter(getActivity(), loadRandomContacts());

        visitedList.setAdapter(adapter);

        return v;
    }


}

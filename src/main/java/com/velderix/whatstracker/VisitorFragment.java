/*
 * Shows a list of ten "visitors" drawn at random from the contact names that
 * ContactsFragment.loadContactNames returns, each with a random number of hours. Tapping rows 3 to
 * 9 opens a confirmation dialog that, on Agree, spends 100 coins stored through PrefsHelper and
 * shows a name in black or draws a new hour. onCreateView builds the list once and hands it to
 * VisitorAdapter, which draws the rows. The click listener and the adapter share two pieces of
 * fragment state: the revealed flags and the visitHours cache. Because of that sharing, a row that
 * is redrawn keeps its hour and its revealed look.
 */
package com.velderix.whatstracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class VisitorFragment extends Fragment {
    ListView visitorList;
    /**
     * These per-row flags live only in memory, so a new fragment instance starts with every row
     * unrevealed. Rows 0 to 2 have no click case, so their flags are never set to true. The flags
     * block a second paid reveal of the same row, and getView reads them for rows 4, 5, 6 and 8 to
     * choose the name colour.
     */
    boolean revealed0 = false;
    boolean revealed9 = false;
    boolean revealed1 = false;
    boolean revealed2 = false;
    boolean revealed3 = false;
    boolean revealed4 = false;
    boolean revealed5 = false;
    boolean revealed6 = false;
    boolean revealed7 = false;
    boolean revealed8 = false;
    // Each row's hour, kept so that a redrawn row shows the same hour
    String[] visitHours = new String[10];

    /**
     * Builds the visitor list by picking ten contact names at random with replacement, so the same
     * name can appear more than once. It returns an empty list when there are no contacts, and the
     * adapter then shows no rows.
     */
    private ArrayList<String> loadRandomContacts(){
        ArrayList<String>contactList = ContactsFragment.loadContactNames(getActivity());
        ArrayList<String>randomList = new ArrayList<>();
        // This check also keeps randomHours from being called with a bound of zero, which
        // Random.nextInt would reject.
        if(contactList.isEmpty()){
            Toast.makeText(getActivity(),"Sorry We Couldn't find any WhatsApp Contact on Your Phone",Toast.LENGTH_SHORT).show();
        }else{
            for(int i=0;i<10;i++){
               // randomHours returns a random index as a string, and it is parsed back to an int.
               // For example, with 25 contacts the bound is 25, so any index from 0 to 24 can be
               // picked.
               randomList.add(contactList.get(Integer.parseInt(randomHours(contactList.size()))));
            }}

        return randomList;
    }
    /**
     * Reads the saved balance, using 30 when no "coins" value exists yet. A new user therefore
     * starts below the 100-coin threshold and cannot reveal anything until the balance reaches
     * 100.
     */
    private boolean hasEnoughCoins(){
        if(PrefsHelper.getInt("coins",30)>=100){
            return true;
        }else{
            return false;
        }
    }
    /**
     * PrefsHelper is initialised before the list is built, because the click handlers read and
     * write "coins" through it. The visitor list is loaded fresh on each call, so recreating the
     * view picks a new set of names. The visitHours cache and the revealed flags are kept,
     * however, so the new names are shown next to the old hours and colours.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitor,container,false);
        PrefsHelper.init(getContext());
        visitorList = view.findViewById(R.id.visitor_contact);
        // This list is final because the Agree handlers capture it and read the name at their
        // row's index when the user agrees.
        final ArrayList<String>visitors = loadRandomContacts();


        visitorList.setAdapter(new VisitorAdapter(getActivity(),visitors));
        //Here i resolved which contact is clicked by using this listener
        visitorList.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // These views come from the clicked row and are changed in place. getView later
                // redraws that row from visitHours and the revealed flags, so both are updated
                // alongside the views.
                final TextView nameText = view.findViewById(R.id.visitor_name);
                final TextView hourText = view.findViewById(R.id.visit_hour);
                // Rows 3, 7 and 9 reveal a new hour, while rows 4, 5, 6 and 8 reveal a name. Any
                // other position falls through the switch and does nothing.
                switch (position){
                    case 3:
                        // The dialog opens only when this row has not been revealed yet and the
                        // balance is at least 100. Otherwise the tap is ignored without any
                        // message.
                        if(!revealed3&&hasEnoughCoins()) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirmation")
                                    .setMessage("If You Click on Agree option,than You can see hidden detail of contacts those are visit you recently.")
                                    .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Draws a fresh hour from 0 to 9 and stores it in
                                            // visitHours[3] in the same expression, so a later
                                            // redraw of this row shows the new hour instead of the
                                            // one first cached.
                                            hourText.setText(visitHours[3] = randomHours(10) + "\nhours ago");
                                            // Subtracts 100 from the current balance. For example,
                                            // a balance of 130 becomes 30, and hasEnoughCoins then
                                            // blocks any further reveals.
                                            PrefsHelper.putInt("coins",PrefsHelper.getInt("coins",30)-100);
                                            dialog.dismiss();
                                            // Setting the flag stops this row from opening the
                                            // dialog again.
                                            revealed3 = true;
                                        }
                                    })
                                    .setNegativeButton("Disagree", new DisagreeDismissListener()).show();
                        }
                        break;
                    case 4:
                        if(!revealed4&&hasEnoughCoins()) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirmation")
                                    .setMessage("If You Click on Agree option, than You can see hidden detail of contacts those are visit you recently.")
                                    .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Copies the name picked for row 4 into the row and
                                            // turns it black. getView applies the same black
                                            // colour on redraw through revealed4.
                                            nameText.setText("" + visitors.get(4));
                                            nameText.setTextColor(Color.BLACK);
                                            PrefsHelper.putInt("coins",PrefsHelper.getInt("coins",30)-100);
                                            dialog.dismiss();
                                            revealed4 = true;
                                        }
                                    })
                                    .setNegativeButton("Disagree", new DisagreeListener()).show();
                        }
                        break;
                    case 5:
                        if(!revealed5&&hasEnoughCoins()) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirmation")
                                    .setMessage("If You Click on Agree option, than You can see hidden detail of contacts those are visit you recently.")
                                    .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            nameText.setText("" + visitors.get(5));
                                            nameText.setTextColor(Color.BLACK);
                                            PrefsHelper.putInt("coins",PrefsHelper.getInt("coins",30)-100);
                                            dialog.dismiss();
                                            revealed5 = true;
                                        }
                                    })
                                    .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        break;
                    case 6:
                        if(!revealed6&&hasEnoughCoins()) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirmation")
                                    .setMessage("If You Click on Agree option, than You can see hidden detail of contacts those are visit you recently.")
                                    .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            nameText.setText("" + visitors.get(6));
                                            nameText.setTextColor(Color.BLACK);
                                            PrefsHelper.putInt("coins",PrefsHelper.getInt("coins",30)-100);
                                            dialog.dismiss();
                                            revealed6 = true;
                                        }
                                    })
                                    .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        break;
                    case 7:
                        if(!revealed7&&hasEnoughCoins()) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirmation")
                                    .setMessage("If You Click on Agree option,than You can see hidden detail of contacts those are visit you recently.")
                                    .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            hourText.setText(visitHours[7] = randomHours(10) + "\nhours ago");
                                            PrefsHelper.putInt("coins",PrefsHelper.getInt("coins",30)-100);
                                            dialog.dismiss();
                                            revealed7 = true;
                                        }
                                    })
                                    .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        break;
                    case 8:
                        if(!revealed8&&hasEnoughCoins()) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirmation")
                                    .setMessage("If You Click on Agree option, than You can see hidden detail of contacts those are visit you recently.")
                                    .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            nameText.setText("" + visitors.get(8));
                                            nameText.setTextColor(Color.BLACK);
                                            PrefsHelper.putInt("coins",PrefsHelper.getInt("coins",30)-100);
                                            dialog.dismiss();
                                            revealed8 = true;
                                        }
                                    })
                                    .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        break;
                    case 9:
                        // Row 9 uses the same check and charge as the other reveal rows.
                        if(!revealed9&&hasEnoughCoins()) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirmation")
                                    .setMessage("If You Click on Agree option,than You can see hidden detail of contacts those are visit you recently.")
                                    .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Here the bound is 9, so the newly shown hour is
                                            // between 0 and 8. The value is stored in
                                            // visitHours[9] so that redraws keep it.
                                            hourText.setText(visitHours[9] = randomHours(9) + "\nhours ago");
                                            PrefsHelper.putInt("coins",PrefsHelper.getInt("coins",30)-100);
                                            dialog.dismiss();
                                            revealed9 = true;
                                        }
                                    })
                                    .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        break;
                }
            }

            // Both local listener classes only close the dialog when Disagree is pressed, so no
            // coins are spent and no flag is set.
            class DisagreeListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }
            class DisagreeDismissListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }
        });
        return view;
    }
    /**
     * This also initialises PrefsHelper, so the helper is ready before onCreateView runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsHelper.init(getContext());

    }
    /**
     * The adapter draws one row per picked contact. Each row's text comes from the contact list,
     * the fragment's visitHours cache and the revealed flags.
     */
    private class VisitorAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        Context context;
        /**
         * A single holder is shared by all rows and is overwritten on every getView call. It
         * therefore only holds the views of the row that was drawn most recently.
         */
        ViewHolder holder = new ViewHolder();
        ArrayList<String> contacts;


        VisitorAdapter(Context context, ArrayList<String> contactList) {
            contacts = contactList;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // This is the number of picked names, which is 10 after a successful load and 0 when
            // there are no contacts.
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            // The row position itself is returned in place of the contact name.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           // A fresh row is inflated on every call and convertView is not used, so each row starts
           // from the layout's default text and colour.
           View vi = inflater.inflate(R.layout.item_visitors,null);
            holder.card = vi.findViewById(R.id.visitor_item);
            holder.avatar = vi.findViewById(R.id.image_visitor);
            holder.nameText = vi.findViewById(R.id.visitor_name);
            holder.hourText = vi.findViewById(R.id.visit_hour);
            // Every case shows the contact name for the position and a random hour from 0 to 9.
            // The hour is then replaced below by the cached value, if one exists.
            switch (position){
                case 0:
                    holder.hourText.setText(randomHours(10)+"\nhours ago");
                    holder.nameText.setText(contacts.get(position));
                    break;
                case 1:
                    holder.hourText.setText(randomHours(10)+"\nhours ago");
                    holder.nameText.setText(contacts.get(position));
                    break;
                case 2:
                    holder.hourText.setText(randomHours(10)+"\nhours ago");
                    holder.nameText.setText(contacts.get(position));
                    break;
                case 3:
                    holder.nameText.setText(contacts.get(position));
                    holder.hourText.setText(randomHours(10)+"\nhours ago");
                    break;
                case 4:
                    holder.hourText.setText(randomHours(10)+"\nhours ago");
                    holder.nameText.setText(contacts.get(position));
                    break;
                case 5:
                    holder.hourText.setText(randomHours(10)+"\nhours ago");
                    holder.nameText.setText(contacts.get(position));
                    break;
                case 6:
                    holder.hourText.setText(randomHours(10)+"\nhours ago");
                    holder.nameText.setText(contacts.get(position));
                    break;
                case 7:
                    holder.nameText.setText(contacts.get(position));
                    holder.hourText.setText(randomHours(10)+"\nhours ago");
                    break;
                case 8:
                    holder.hourText.setText(randomHours(10)+"\nhours ago");
                    holder.nameText.setText(contacts.get(position));
                    break;
                case 9:
                    holder.nameText.setText(contacts.get(position));
                    holder.hourText.setText(randomHours(10)+"\nhours ago");
                    break;

            }
            // The first hour drawn for a row is stored and reused from then on. For example, if
            // row 2 first shows 7 and a later redraw draws 3, the cache puts 7 back. A reveal on
            // rows 3, 7 or 9 writes its own value to the cache.
            if(visitHours[position]==null) visitHours[position] = holder.hourText.getText().toString();
            holder.hourText.setText(visitHours[position]);
            // Names that were revealed on rows 4, 5, 6 and 8 are drawn in black again after a
            // redraw. Rows 3, 7 and 9 rely on visitHours instead, because their reveals change the
            // hour.
            if((position==4&&revealed4)||(position==5&&revealed5)||(position==6&&revealed6)||(position==8&&revealed8)){
                holder.nameText.setTextColor(Color.BLACK);
            }
            return vi;
        }

        class ViewHolder{
            CardView card;
            ImageView avatar;
            TextView nameText;
            TextView hourText;
        }

    }
    /**
     * Returns a random whole number from 0 up to bound minus 1, as a string. A new Random is
     * created on each call, and Random.nextInt throws if the bound is zero or negative.
     */
    public String randomHours(int bound){
        return String.valueOf(new Random().nextInt(bound));
    }
}

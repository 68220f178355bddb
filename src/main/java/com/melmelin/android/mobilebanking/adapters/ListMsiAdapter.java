/*
 * Renders a message list with sender, subject, date, an attachment icon and an unread icon. The
 * mailbox type given at construction decides whether the unread icon can appear, since it shows
 * only in the Inbox. A message whose id equals one fixed literal has its content layout hidden
 * instead of filled. Rows are reused through a holder kept in the view tag.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessage;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.text.SimpleDateFormat;
import java.util.List;

public class ListMsiAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MSIMessage> messages;
    private Constantes.TypeMailBox mailBox;

    public ListMsiAdapter(Context context,
                          List<MSIMessage> listMsi, Constantes.TypeMailBox mailBox) {

        inflater = LayoutInflater.from(context);

        this.mailBox = mailBox;
        this.messages = listMsi;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int arg0) {
        return messages.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListMsiHolder holder;
        View v;

        if (convertView == null) {
            holder = new ListMsiHolder();

            v = inflater.inflate(R.layout.msi_messages_liste_view, parent, false);
            holder.expediteur = (TextView) v.findViewById(R.id.MsiExpediteur);
            holder.objet = (TextView) v.findViewById(R.id.MsiObjet);
            holder.date = (TextView) v.findViewById(R.id.MsiDate);
            holder.layout = (ConstraintLayout) v.findViewById(R.id.msi_view_layout);
            v.setTag(holder);

        } else {
            holder = (ListMsiHolder) convertView.getTag();
            v = convertView;
        }

        // Calling equals on the literal means a null message id does not throw and simply falls
        // through to the normal branch. The else branch sets VISIBLE again because a recycled row
        // may have been hidden.
        if ("99999999".equals(messages.get(position).getMessageId())){
            holder.layout.setVisibility(View.GONE);
        } else {
            holder.layout.setVisibility(View.VISIBLE);
            holder.expediteur.setText(messages.get(position).getFromName());
            holder.objet.setText(messages.get(position).getSubject());
            // A new formatter is created for each bound row, using the device's default locale.
            SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy");
            holder.date.setText(date_format.format(messages.get(position).getDate()));
            // INVISIBLE keeps the attachment icon's space in the layout, whereas the unread icon
            // uses GONE and gives its space up.
            if (messages.get(position).hasAttachment()) {
                v.findViewById(R.id.MsiImgPieceJointe).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.MsiImgPieceJointe).setVisibility(View.INVISIBLE);
            }
            // The unread icon appears only when both conditions hold. Any other mailbox type hides
            // it even for unread messages.
            if (!messages.get(position).isRead() && mailBox == Constantes.TypeMailBox.Inbox) {
                v.findViewById(R.id.MsiImgNonLu).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.MsiImgNonLu).setVisibility(View.GONE);
            }
        }
        return v;
    }

    private class ListMsiHolder {
        private TextView expediteur;
        private TextView objet;
        private TextView date;
        private ConstraintLayout layout;
    }
}

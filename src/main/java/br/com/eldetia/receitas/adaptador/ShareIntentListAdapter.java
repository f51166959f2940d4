/*
 * Shows a list of apps, one row each, with the label and icon read from the ResolveInfo at that
 * position. The constructor hands the array to ArrayAdapter for counting and keeps its own
 * reference for getView.
 */
package br.com.eldetia.receitas.adaptador;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.eldetia.receitas.R;

public class ShareIntentListAdapter extends ArrayAdapter {

    private final Activity context;
    Object[] items;

    public ShareIntentListAdapter(Activity context, Object[] items) {
        super(context, R.layout.social_share, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.social_share, null, true);
        TextView txtTitle = rowView.findViewById(R.id.shareName);
        ImageView imageView = rowView.findViewById(R.id.shareImage);

        // Every element must be a ResolveInfo, or this cast throws ClassCastException. Label and
        // icon come from the application, not the activity, so two activities of one app look
        // alike.
        txtTitle.setText(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
        imageView.setImageDrawable(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));

        return rowView;

    }
}

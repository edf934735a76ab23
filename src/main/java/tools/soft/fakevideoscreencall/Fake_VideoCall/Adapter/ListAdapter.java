/*
 * Fills a ListView with one list_item row per entry. getView reuses a recycled row when it is
 * given one and otherwise inflates a new one, then sets the name, the number and the photo loaded
 * from the stored URI string.
 */
package tools.soft.fakevideoscreencall.Fake_VideoCall.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tools.soft.fakevideoscreencall.Fake_VideoCall.Activity.RowItems;
import tools.soft.fakevideoscreencall.R;

/**
 * One row per saved entry: its photo, name and number.
 */
public class ListAdapter extends ArrayAdapter<RowItems> {

    public ListAdapter(Context context, ArrayList<RowItems> rowItems) {
        super(context, R.layout.list_item, rowItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        }
        RowItems item = getItem(position);
        ((TextView) convertView.findViewById(R.id.rowName)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.rowNumber)).setText(item.getNumber());
        ((ImageView) convertView.findViewById(R.id.rowPhoto)).setImageURI(Uri.parse(item.getPath()));
        return convertView;
    }
}

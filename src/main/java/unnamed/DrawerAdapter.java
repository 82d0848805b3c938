/*
 * Fills the rows of the left drawer menu, each with a label and an icon taken from a
 * LabelledValue. A row is inflated once, and later calls reuse it through a view holder stored in
 * the row's tag. Row and icon-circle sizes are recomputed on every bind from the list's current
 * height.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.ixdevex.jol.R;

/**
 * Array adapter for the left drawer (icons and strings of the main menu).
 *
 */
public class DrawerAdapter extends ArrayAdapter<LabelledValue> {

    LabelledValue[] items = null;
    int layoutResId;
    Context context;

    public DrawerAdapter(Context context, int layoutResourceId, LabelledValue[] items) {

        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        DrawerViewHolder holder;

        // A row is inflated only when no recycled view is passed in. The font is applied at that
        // moment, once per row, since a recycled row keeps its label view.
        if (row == null) {
            // The context is cast to Activity, so this adapter must be built with an Activity
            // context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new DrawerViewHolder();
            holder.icon = (ImageView) row.findViewById(R.id.drawerItemIcon);
            holder.label = (TextView) row.findViewById(R.id.drawerItemtext);

            AppUtils.applyFont(context, holder.label, "Asap-Regular.otf");
            row.setTag(holder);
        } else {
            holder = (DrawerViewHolder) row.getTag();
        }

        RelativeLayout circleLayout = (RelativeLayout) row.findViewById(R.id.relCircle); //For circular background

        //TODO magic numbers could become contants
        int elemHeight = (parent.getHeight() / 4) - 35;


        // elemHeight is a quarter of the parent's height minus 35 pixels. For example, a
        // 1000-pixel list gives 215, used as the row's minimum height and as both sides of the
        // square circle layout.
        row.setMinimumHeight(elemHeight);
        circleLayout.getLayoutParams().height = elemHeight;
        circleLayout.getLayoutParams().width = elemHeight;

        // position indexes the array given to the constructor.
        LabelledValue item = items[position];

        holder.label.setText(item.label);
        holder.icon.setImageResource(item.iconRes);

        return row;
    }


    /**
     * Caches the icon and label views so a recycled row skips findViewById for them.
     */
    static class DrawerViewHolder {

        ImageView icon;
        TextView label;
    }
}

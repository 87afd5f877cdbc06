/*
 * Shows stored notifications in a RecyclerView and handles taps on them. Each row shows title,
 * body, date and a fixed icon, and its background shows whether the notification has been opened.
 * A tap picks a target screen from the notification type and passes the notification's target id.
 * It then records the notification as opened, first in the database and then in memory, and
 * refreshes so the background changes. The context, list and database helper are static and shared
 * by every instance.
 */
package ua.mi.store;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ua.mi.store.models.Notification;

public class ContentAdapterForNotificatoins extends RecyclerView.Adapter<ContentAdapterForNotificatoins.ViewHolder>{
    /**
     * Static, so creating a new adapter replaces the context used by all instances.
     */
    static Context context;
    static List<Notification> dbList;
    static DBHelper dbHelper;

    ContentAdapterForNotificatoins(Context context, List<Notification> dbList) {
        this.dbList = new ArrayList<Notification>();
        this.context = context;
        // The adapter keeps the caller's list object itself, so the opened flags changed in the
        // click handler are seen by the caller as well.
        this.dbList = dbList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row gets default layout params instead of ones taken
        // from the RecyclerView.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification,null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        // A new helper is made for each created holder; the click handler uses it to store the
        // opened state.
        dbHelper = new DBHelper(context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.title.setText(dbList.get(position).getTitle());
        holder.body.setText(dbList.get(position).getBody());
        holder.date.setText(dbList.get(position).getNDate());
        holder.image.setImageResource(R.drawable.icon_notification);
        // getOpened() must not be null; only the exact string "false" gives the unread background,
        // and any other value gives white.
        if (dbList.get(position).getOpened().equals("false")){
            holder.fone.setBackgroundResource(R.color.main_background2);
        }else{
            holder.fone.setBackgroundResource(R.color.white);
        }
        // The listener keeps the position from bind time; the full refresh after a tap rebinds
        // every row and replaces it.
        holder.fone.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A switch on a null type throws, so the type must be set. An unknown type opens
                // no screen but still marks the notification as opened.
                switch (dbList.get(position).getType()){
                    case "product":
                        Intent intent = new Intent(context, ProductActivity.class);
                        intent.putExtra("numId", dbList.get(position).getGoTo());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case "category":
                        Intent subcategoryIntent = new Intent(context, SubcategoryActivity.class);
                        subcategoryIntent.putExtra("numId", dbList.get(position).getGoTo());
                        // Category targets also carry a "position" of "0" for the subcategory
                        // screen.
                        subcategoryIntent.putExtra("position", "0");
                        subcategoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(subcategoryIntent);
                        break;
                    case "action":
                        Intent shareIntent = new Intent(context, ShareActivity.class);
                        shareIntent.putExtra("numId", dbList.get(position).getGoTo());
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(shareIntent);
                        break;
                    case "share":
                        Intent linkIntent = new Intent(context, LinkActivity.class);
                        linkIntent.putExtra("numId", dbList.get(position).getGoTo());
                        linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(linkIntent);
                        break;
                }
                // The database is updated before the in-memory item, and the refresh then redraws
                // the row with the white background.
                dbHelper.updateNotificationView("true", dbList.get(position).getId());
                dbList.get(position).setOpened("true");
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dbList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView body;
        public TextView date;
        public RelativeLayout fone;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            this.title = (TextView) itemLayoutView.findViewById(R.id.titleNotification);
            this.body = (TextView) itemLayoutView.findViewById(R.id.bodyNotification);
            this.date = (TextView) itemLayoutView.findViewById(R.id.dateNotification);
            this.image = (ImageView) itemLayoutView.findViewById(R.id.iconNotification);
            this.fone = (RelativeLayout) itemLayoutView.findViewById(R.id.mainLayout);
        }
    }
}

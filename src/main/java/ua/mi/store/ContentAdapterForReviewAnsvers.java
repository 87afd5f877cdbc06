/*
 * Shows the answers to a product review in RecyclerView rows: author name and text decoded from
 * HTML, the date, and like and dislike counts. Signed-in users can vote on an answer. A click on
 * the like or dislike panel sends likeOrDisReview through the injected MyAppApi with "true" or
 * "false". A successful response raises the displayed count, writes it back into the ReviewAnswer
 * and disables both panels on that row. Users whose stored authorization_state is "false" see the
 * shared toast instead, and failed requests change nothing.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.ReviewAnswer;
import ua.mi.store.other.DecodeTextWithHtml;

public class ContentAdapterForReviewAnsvers extends RecyclerView.Adapter<ContentAdapterForReviewAnsvers.SingleItemRowHolder> {
    /**
     * Sent as two separate arguments of every vote request.
     */
    String productId;
    /**
     * One toast built in the constructor and shown by any row whose vote is refused for lack of
     * authorization.
     */
    Toast toastNeedAut;
    @Inject
    Context context;
    @Inject
    MyAppApi myAppApi;
    @Inject
    @Named("app_setting")
    SharedPreferences app_setting;
    /**
     * Kept by reference; successful votes write their new counts into its elements.
     */
    private ArrayList<ReviewAnswer> itemsList;

    public ContentAdapterForReviewAnsvers(ArrayList<ReviewAnswer> itemsList, String productId) {

        // This must run before the toast below is built from context.
        DaggerProjectApp.dataComponent().inject(this);

        this.itemsList = itemsList;
        this.productId = productId;
        toastNeedAut = Toast.makeText(context, context.getResources().getString(R.string.authorization_need), Toast.LENGTH_SHORT);
        toastNeedAut.setGravity(Gravity.CENTER, 0, 0);

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_review_ansver, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;

    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {

        // Name and answer text are decoded from HTML on each bind; the date is shown unchanged.
        holder.nameReview.setText(new DecodeTextWithHtml().startDecode(itemsList.get(i).getUserName()));
        holder.dateReview.setText(itemsList.get(i).getDate());
        holder.dataReview.setText(new DecodeTextWithHtml().startDecode(itemsList.get(i).getTextReview()));

        // The null check comes first, so the other tests never run on a null string. A count of
        // "3" shows "+ 3", while "0", empty or null shows blank text, which the vote handler
        // treats as zero.
        if (itemsList.get(i).getLike() != null && !itemsList.get(i).getLike().equals("0") && itemsList.get(i).getLike().length() > 0) {
            holder.likeReview.setText("+ " + itemsList.get(i).getLike());
        } else holder.likeReview.setText("");

        // Same rules for dislikes, with a "- " prefix.
        if (itemsList.get(i).getDislike() != null && !itemsList.get(i).getDislike().equals("0") && itemsList.get(i).getDislike().length() > 0) {
            holder.dislikeReview.setText("- " + itemsList.get(i).getDislike());
        } else holder.dislikeReview.setText("");

        // A recycled holder disabled by a vote on another answer takes votes again.
        holder.panelLikeReview.setEnabled(true);
        holder.panelDislikeReview.setEnabled(true);

        // The listener captures this bind's position and holder, so the vote names the answer
        // bound at that time.
        holder.panelLikeReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a stored "false" blocks voting; any other value, including a missing key,
                // sends the request.
                if (!app_setting.getString("authorization_state", "").equals("false")) {

                    // Arguments in order: the stored authorization state and id, productId twice,
                    // the answer's id, "true" for a like, and the request language string.
                    myAppApi.likeOrDisReview(
                            app_setting.getString("authorization_state", ""),
                            app_setting.getString("authorization_id", ""),
                            productId,
                            productId,
                            itemsList.get(i).getAnswerId(),
                            "true",
                            context.getResources().getString(R.string.language_for_api_request)
                    ).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {

                            // An unsuccessful response leaves the count and panels unchanged.
                            if (response.isSuccessful()) {
                                int count;

                                // The new count is read back from the displayed text. For example,
                                // "+ 4" strips to "4" and becomes "+ 5", while empty text becomes
                                // "+ 1". Changing the "+ " format breaks this parse.
                                if (holder.likeReview.getText().length() > 0) {
                                    count = Integer.parseInt(holder.likeReview.getText().toString().replace("+ ", "")) + 1;
                                    holder.likeReview.setText("+ " + String.valueOf(count));
                                } else {
                                    holder.likeReview.setText("+ 1");
                                }
                                // Kept in the answer too, so a rebind shows the new count.
                                itemsList.get(i).setLike(holder.likeReview.getText().toString().replace("+ ", ""));

                                // Both panels are disabled after one successful vote, until the row
                                // is bound again.
                                holder.panelLikeReview.setEnabled(false);
                                holder.panelDislikeReview.setEnabled(false);

                            }

                        }

                        // Network failures are ignored, and the panels stay enabled, so the user
                        // can vote again.
                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {

                        }

                    });

                } else toastNeedAut.show();

            }
        });

        // Mirrors the like handler, sending "false" and updating the "- " count.
        holder.panelDislikeReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!app_setting.getString("authorization_state", "").equals("false")) {

                    myAppApi.likeOrDisReview(
                            app_setting.getString("authorization_state", ""),
                            app_setting.getString("authorization_id", ""),
                            productId,
                            productId,
                            itemsList.get(i).getAnswerId(),
                            "false",
                            context.getResources().getString(R.string.language_for_api_request)
                    ).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {

                            if (response.isSuccessful()) {
                                int count;

                                if (holder.dislikeReview.getText().length() > 0) {
                                    // For example, "- 2" strips to "2" and becomes "- 3"; blank
                                    // text becomes "- 1" instead.
                                    count = Integer.parseInt(holder.dislikeReview.getText().toString().replace("- ", "")) + 1;
                                    holder.dislikeReview.setText("- " + String.valueOf(count));
                                } else {
                                    holder.dislikeReview.setText("- 1");
                                }
                                // The dislike count is kept in the answer the same way, so a
                                // rebind shows it.
                                itemsList.get(i).setDislike(holder.dislikeReview.getText().toString().replace("- ", ""));

                                holder.panelLikeReview.setEnabled(false);
                                holder.panelDislikeReview.setEnabled(false);

                            }

                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {

                        }

                    });

                } else toastNeedAut.show();

            }
        });

    }

    /**
     * Every answer is shown, with no cap; a null list gives zero rows.
     */
    @Override
    public int getItemCount() {
        int i = 0;
        if (itemsList != null)
            i = itemsList.size();
        return i;
    }

    /**
     * Caches the row's text views and vote panels once per inflated row.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        private TextView nameReview, dateReview, dataReview, likeReview, dislikeReview;
        private RelativeLayout panelLikeReview, panelDislikeReview;

        public SingleItemRowHolder(View view) {
            super(view);
            nameReview = (TextView) view.findViewById(R.id.textNameReview);
            dateReview = (TextView) view.findViewById(R.id.textDateReview);
            dataReview = (TextView) view.findViewById(R.id.textDataReview);

            likeReview = (TextView) view.findViewById(R.id.textLikeReview);
            dislikeReview = (TextView) view.findViewById(R.id.textDislikeReview);

            panelLikeReview = (RelativeLayout) view.findViewById(R.id.panelLikeReview);
            panelDislikeReview = (RelativeLayout) view.findViewById(R.id.panelDisikeReview);

        }

    }

}

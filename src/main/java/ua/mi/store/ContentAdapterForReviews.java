/*
 * Binds a list of product reviews into rows, and each row holds a nested list of that review's
 * answers shown a page at a time, plus reply, like and dislike actions. Each review's current
 * answer page lives in counters, found through counterIndex, which combines the page number in
 * parentCounter's first element with the row position. The more and back buttons change that page
 * and call notifyDataSetChanged, so every row is bound again with its new slice from
 * changeAnswersList. Votes go through myAppApi asynchronously; on success they raise the shown
 * count, store it back into the Review and disable both vote panels. The constructor runs the
 * Dagger injection before any holder exists, because holders read the injected context.
 */
package ua.mi.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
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
import ua.mi.store.models.Review;
import ua.mi.store.models.ReviewAnswer;
import ua.mi.store.other.CreateReviewOrAnswer;
import ua.mi.store.other.DecodeTextWithHtml;

public class ContentAdapterForReviews extends RecyclerView.Adapter<ContentAdapterForReviews.SingleItemRowHolder> {

    //Fields----------------------------------------------------------------------------------

    @Inject
    Context context;

    // initial objects
    private ArrayList<Review> itemsList;
    /**
     * Passed to every answer adapter, to the vote requests and to the answer form.
     */
    String productId;
    /**
     * Only the first element is read: the reviews' page number, with step reviews per page. It
     * must be at least 1 for the index formula to stay non-negative.
     */
    ArrayList<Integer> parentCounter;
    /**
     * Size of counters; every index computed from parentCounter and a row position must stay below
     * it.
     */
    int allCountReview;
    /**
     * Current answer page for each review, by global index; each entry starts at 1 and changes
     * only through the more and back buttons.
     */
    private int[] counters;
    /**
     * Answers per page, and also the number of reviews per parent page in the counterIndex
     * formula.
     */
    int step = 3;
    /**
     * Rebuilt on every bind, so this field only ever holds the adapter of the row bound last.
     */
    ContentAdapterForReviewAnsvers itemListDataAdapter;
    /**
     * Also replaced on every bind; each answer adapter keeps a reference to the list it was given.
     */
    ArrayList<ReviewAnswer> singleSectionAnswers;
    Context contextActivity;
    /**
     * Shared by all rows and overwritten by each bind, so click listeners recompute it for their
     * own position instead of reading it.
     */
    int counterIndex;
    @Inject
    @Named("app_setting")
    SharedPreferences app_setting;
    @Inject
    MyAppApi myAppApi;
    /**
     * Replaced each time a holder is created and shown when a vote is tried while
     * authorization_state is "false".
     */
    Toast toastNeedAut;

    //Constructor-----------------------------------------------------------------------------

    public ContentAdapterForReviews(Context contextActivity, ArrayList<Review> itemsList, String productId, ArrayList<Integer> parentCounter, int allCountReview) {

        // Fills context, myAppApi and app_setting; this must happen before any holder is built,
        // since the holder constructor makes a Toast from context.
        DaggerProjectApp.dataComponent().inject(this);

        this.itemsList = itemsList;
        this.productId = productId;
        this.parentCounter = parentCounter;
        this.allCountReview = allCountReview;
        this.contextActivity = contextActivity;

        // One slot per review, all starting on page 1; for example, allCountReview 5 gives
        // {1,1,1,1,1}.
        counters = new int[allCountReview];
        for (int i = 0; i < allCountReview; i++) {
            counters[i] = 1;
        }
    }

    //Methods---------------------------------------------------------------------------------

    @Override
    public ContentAdapterForReviews.SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_review, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        // Added once per created holder rather than per bind, so recycled rows do not stack extra
        // spacing.
        mh.answers.addItemDecoration(new SpacesItemDecoration(1));
        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {

        // Maps a row position to a global review index, (page-1)*step + position. Example: page 2,
        // step 3, position 1 gives 2*3 - (3-1) = 4.
        counterIndex = parentCounter.get(0) * step - (step - position);

        // item body
        holder.nameReview.setText(new DecodeTextWithHtml().startDecode(itemsList.get(position).getUserName()));
        holder.dateReview.setText(itemsList.get(position).getDate());
        holder.dataReview.setText(new DecodeTextWithHtml().startDecode(itemsList.get(position).getTextReview()));
        // A count is shown only when it is non-null, non-empty and not "0". Otherwise the text is
        // cleared so a recycled row shows nothing, and the vote callbacks read that empty text as
        // zero.
        if(itemsList.get(position).getLike()!=null && !itemsList.get(position).getLike().equals("0") && itemsList.get(position).getLike().length()>0) {
            holder.likeReview.setText("+ "+itemsList.get(position).getLike());
        }else{
            holder.likeReview.setText("");
        }
        if(itemsList.get(position).getDislike()!=null && !itemsList.get(position).getDislike().equals("0") && itemsList.get(position).getDislike().length()>0) {
            holder.dislikeReview.setText("- "+itemsList.get(position).getDislike());
        }else{
            holder.dislikeReview.setText("");
        }
        // A holder disabled by a vote on another review takes votes again.
        holder.panelLikeReview.setEnabled(true);
        holder.panelDislikeReview.setEnabled(true);

        // A fresh list per bind, so the answer adapter built for the previous row keeps its own
        // list.
        singleSectionAnswers = new ArrayList<>();

        // body answers
        if (itemsList.get(position).getAnswers().size() <= step) {
            // With step or fewer answers, the review's own list is shown whole and the paging
            // panel is hidden; the cast requires getAnswers to return an ArrayList.
            singleSectionAnswers = (ArrayList<ReviewAnswer>) itemsList.get(position).getAnswers();
            holder.paginationPanel.setVisibility(View.GONE);
        } else {
            holder.paginationPanel.setVisibility(View.VISIBLE);
            // Longer lists get only the current page's slice, copied into the fresh list.
            changeAnswersList(singleSectionAnswers, (ArrayList<ReviewAnswer>) itemsList.get(position).getAnswers(), counters[counterIndex]);
        }


        // A new answer adapter and layout manager are built on each bind for the nested list.
        itemListDataAdapter = new ContentAdapterForReviewAnsvers(singleSectionAnswers, productId);

        holder.answers.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.answers.setAdapter(itemListDataAdapter);

        // set visibility for navigation buttons
        int currentPage = counters[counterIndex];
        // More is hidden once the current page reaches the end. Example: with 7 answers, page 3
        // gives 9 >= 7, so it is hidden; page 2 gives 6 < 7, so it is shown.
        if ((step * currentPage) >= (itemsList.get(position).getAnswers().size())) {
            holder.moreAnswers.setVisibility(View.GONE);
        } else {
            holder.moreAnswers.setVisibility(View.VISIBLE);
        }

        // click listeners

        // more answers
        holder.moreAnswers.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      // Recomputed because, by the time of the click, the
                                                      // shared counterIndex may hold another row's index.
                                                      counterIndex = parentCounter.get(0) * step - (step - position);
                                                      holder.backAnswers.setVisibility(View.VISIBLE);
                                                      counters[counterIndex]++;
                                                      // Rebinding every row redraws this one with the next
                                                      // slice and fresh button visibility.
                                                      notifyDataSetChanged();
                                                  }
                                              }
        );

        // set visibility back panel
        if (counters[counterIndex] == 1) {
            // Back is shown only past page 1.
            holder.backAnswers.setVisibility(View.GONE);
        } else {
            holder.backAnswers.setVisibility(View.VISIBLE);
        }

        // back answers
        holder.backAnswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counterIndex = parentCounter.get(0) * step - (step - position);
                holder.moreAnswers.setVisibility(View.VISIBLE);
                // Keeps the page at 1 or above, so a click on page 1 changes nothing.
                if (counters[counterIndex] != 1) {
                    counters[counterIndex]--;
                    notifyDataSetChanged();
                }
            }
        });




        /*
        * Add answer
        * */
        holder.buttonCreateAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any authorization_state other than the literal "false" counts as logged in.
                if (!(app_setting.getString("authorization_state", "").equals("false"))) {

                    // Opens the answer form with the Activity context, tied to this product and to
                    // the review's id.
                    new CreateReviewOrAnswer()
                            .create(contextActivity, "answer", productId, itemsList.get(position).getReviewId());

                } else {
                    Intent loginIntent = new Intent(context, EnterInProfileActivity.class);
                    // The flag lets the start work from the injected context, which need not be an
                    // Activity.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(loginIntent);
                }


            }
        });





        /*
        * Add like review
        * */
        holder.panelLikeReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login test as for answers. The stored state itself is sent as the first
                // argument and the login id as the second; "true" marks a like.
                if (!(app_setting.getString("authorization_state", "").equals("false"))) {
                    myAppApi.likeOrDisReview(
                            app_setting.getString("authorization_state", ""),
                            app_setting.getString("authorization_id", ""),
                            productId,
                            productId,
                            itemsList.get(position).getReviewId(),
                            "true",
                            context.getResources().getString(R.string.language_for_api_request)
                    )
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    // Retrofit on Android delivers this callback on the main
                                    // thread, so the holder's views can be changed here directly.
                                    if (response.isSuccessful()) {
                                        // Parses the count back out of the shown text. Example: "+
                                        // 5" becomes 5, then 6, shown as "+ 6"; empty text stands
                                        // for zero and becomes "+ 1".
                                        if(holder.likeReview.getText().length() > 0){
                                            int countLike;
                                            int oldCount = Integer.parseInt(holder.likeReview.getText().toString().replace("+ ", ""));
                                            countLike = oldCount+1;
                                            holder.likeReview.setText("+ "+String.valueOf(countLike));
                                        }else {
                                            holder.likeReview.setText("+ 1");
                                        }
                                        // Kept in the review too, so a rebind shows the new count.
                                        itemsList.get(position).setLike(holder.likeReview.getText().toString().replace("+ ", ""));


                                        // After a successful vote both buttons are disabled until
                                        // the row is bound again.
                                        holder.panelLikeReview.setEnabled(false);
                                        holder.panelDislikeReview.setEnabled(false);
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                }
                            });
                }else{
                    // Shown instead of sending a request when authorization_state is "false".
                    toastNeedAut.show();
                }
            }
        });




        /*
        * Add dislike review review
        * */
        holder.panelDislikeReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(app_setting.getString("authorization_state", "").equals("false"))) {
                    // Mirrors the like handler, with "false" as the vote flag and "- " as the
                    // prefix.
                    myAppApi.likeOrDisReview(
                            app_setting.getString("authorization_state", ""),
                            app_setting.getString("authorization_id", ""),
                            productId,
                            productId,
                            itemsList.get(position).getReviewId(),
                            "false",
                            context.getResources().getString(R.string.language_for_api_request)
                    )
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (response.isSuccessful()) {
                                        if(holder.dislikeReview.getText().length() > 0){
                                            int countDislike;
                                            // Example: "- 2" is read as 2 and shown again as "-
                                            // 3".
                                            int oldCount = Integer.parseInt(holder.dislikeReview.getText().toString().replace("- ", ""));
                                            countDislike = oldCount+1;
                                            holder.dislikeReview.setText("- "+String.valueOf(countDislike));
                                        }else {
                                            holder.dislikeReview.setText("- 1");
                                        }
                                        itemsList.get(position).setDislike(holder.dislikeReview.getText().toString().replace("- ", ""));

                                        holder.panelLikeReview.setEnabled(false);
                                        holder.panelDislikeReview.setEnabled(false);
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                }
                            });
                }else{
                    toastNeedAut.show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Clears target and fills it with one page of allAnswers, step items long or shorter on the
     * last page; page is 1-based. Example with 7 answers and step 3: page 2 copies indices 3 to 5;
     * page 3 gives start 6 and lastIndexArray -2, so end falls to 7 and only index 6 is copied.
     */
    public void changeAnswersList(ArrayList<ReviewAnswer> target, ArrayList<ReviewAnswer> allAnswers, int page) {

        int lastIndexArray;// переменная для проверки существования следующего элемента в исходном массиве
        int end;// переменная в которой хранится конечное значение индекса элемента нового массива

        target.clear();

        // Page 1 gives 0, which the general formula step*page-step would also give.
        int start = (page == 1) ? 0 : (step * page - step);// переменная в которой хранится начальное значение индекса элемента нового массива

        lastIndexArray = (allAnswers.size() - step * page);
        // When the page runs past the list, the second expression reduces to allAnswers.size().
        end = (lastIndexArray >= 0) ? (step * page)
                : (step * page - (step * page - allAnswers.size())); // если сделали последнюю страницу с неполным массивом, то равно последнему элементу исходного массива + 1

        for (int i = start; i < end; i++) {
            target.add(allAnswers.get(i));
        }
    }

    /**
     * Looks up each row view once per holder, so binds only set text, visibility and listeners.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        private TextView nameReview;
        private TextView dateReview;
        private TextView dataReview;
        private TextView likeReview;
        private TextView dislikeReview;
        private RecyclerView answers;
        private TextView buttonCreateAnswer;
        private RelativeLayout panelLikeReview;
        private RelativeLayout panelDislikeReview;
        private RelativeLayout paginationPanel;
        private TextView backAnswers;
        private TextView moreAnswers;

        public SingleItemRowHolder(View view) {
            super(view);

            nameReview = (TextView) view.findViewById(R.id.textNameReview);
            dateReview = (TextView) view.findViewById(R.id.textDateReview);
            dataReview = (TextView) view.findViewById(R.id.textDataReview);
            likeReview = (TextView) view.findViewById(R.id.textLikeReview);
            dislikeReview = (TextView) view.findViewById(R.id.textDislikeReview);
            answers = (RecyclerView) view.findViewById(R.id.reviewsAnswers);
            buttonCreateAnswer = (TextView) view.findViewById(R.id.buttonCreateAnswer);
            panelLikeReview = (RelativeLayout) view.findViewById(R.id.panelLikeReview);
            panelDislikeReview = (RelativeLayout) view.findViewById(R.id.panelDisikeReview);
            paginationPanel = (RelativeLayout) view.findViewById(R.id.paginationPanel);
            backAnswers = (TextView) view.findViewById(R.id.backReviews);
            moreAnswers = (TextView) view.findViewById(R.id.moreReviews);

            // Rebuilds the adapter-wide toast every time a holder is made; the message and
            // centering are the same each time.
            toastNeedAut = Toast.makeText(context,
                    context.getResources().getString(R.string.authorization_need), Toast.LENGTH_SHORT);
            toastNeedAut.setGravity(Gravity.CENTER, 0, 0);

        }
    }

}

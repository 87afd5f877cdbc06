/*
 * Runs a product search screen with three parts: a text box with autocomplete, a list of popular
 * queries fetched from the server, and a history of past queries kept in the SQLite table
 * search_requests. Every way of asking ends in search: typed text with the keyboard's search
 * action, the OK view, an autocomplete pick, or a tap on a popular or past query. search hides the
 * keyboard, sends the query through MyAppApi and switches three frames between a starting view, a
 * result grid and a nothing-found view. Only typed text and autocomplete picks go into history.
 * The history panel is shown only while the table has rows.
 */
package ua.mi.store;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.PopularSearchRequest;
import ua.mi.store.models.ProductInList;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener{
    private Toolbar mToolbar;
    LinearLayout searchHistoryPanel;
    DBHelper dbHelper;
    @Inject MyAppApi myAppApi;

    //views for "progress Dialog"
    public Dialog askDellDialog;
    public TextView enterButton;
    public TextView dismissButton;
    public TextView progressText;

    /**
     * Snapshot of the history table from the last readSearchRequestInDB call; the requestList
     * adapter is built from this array.
     */
    String[] requestArray;
    ContentAdapterForSearshRequestsTextList itemListDataAdapter;
    RecyclerView requestList;

    //   POPULAR SEARCH REQUESTS
    ArrayList<PopularSearchRequest> requestsArray;
    /**
     * The popular-queries list; the server response fills its adapter, while its layout manager
     * and tap handler are set in onCreate.
     */
    RecyclerView popuralRequestList;

    //  RESULT SEARCHING
    ArrayList<ProductInList> posts;
    public AutoCompleteTextView serchTextView;
    ArrayAdapter<String> adapter;
    RecyclerView recycler_view_list;
    TextView nameRequest, nameRequest2, imageOk;
    Button clearButton;
    /**
     * searchFrame1 is the starting view that imageCancel2 returns to, searchFrame2 holds the
     * result grid, and searchFrame3 is shown for an empty, missing or failed answer. Each switch
     * shows one frame and hides the other two.
     */
    FrameLayout searchFrame1, searchFrame2, searchFrame3;
    /**
     * Starts at 5 in onCreate. It is set to 1 when a search returns products and to 0 when the
     * request fails; an empty or missing body leaves it unchanged.
     */
    int searchFullEptyIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Injection must happen before the popular-queries request further down, which calls
        // myAppApi.
        DaggerProjectApp.dataComponent().inject(this);
        // dbHelper must exist before visibilityHistoryPanel and readSearchRequestInDB run below,
        // since both read from it.
        dbHelper = new DBHelper(getApplicationContext());
        mToolbar = (Toolbar)findViewById(R.id.toolbar_search);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        //*****************************for result container
        imageOk = (TextView)findViewById(R.id.imageOk);
        imageOk.setOnClickListener(this);
        searchFullEptyIndicator=5;

        searchHistoryPanel =(LinearLayout)findViewById(R.id.historySearchPanel);
        // Needs searchHistoryPanel, found on the line above, and dbHelper; the panel starts hidden
        // when the history table is empty.
        visibilityHistoryPanel();

        searchFrame1= (FrameLayout)findViewById(R.id.searchFrame1);
        searchFrame2= (FrameLayout)findViewById(R.id.searchFrame2);
        searchFrame3= (FrameLayout)findViewById(R.id.searchFrame3);
        nameRequest = (TextView) findViewById(R.id.nameRequest);
        nameRequest2 = (TextView) findViewById(R.id.nameRequest2);

        recycler_view_list = (RecyclerView) findViewById(R.id.productsSearching);
        recycler_view_list.setHasFixedSize(true);
        // Search results are laid out in a two-column grid.
        recycler_view_list.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        recycler_view_list.addItemDecoration(new SpacesItemDecoration(1));



//Main search string**********************************************************************************
        serchTextView = (AutoCompleteTextView) findViewById(R.id.editText71);
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "my_font.ttf");
        serchTextView.setTypeface(font);
        serchTextView.setAdapter(new ContentAdapterForAutocompleteSearch(this));
        serchTextView.requestFocus();
        clearButton =(Button)findViewById( R.id.clear_search );
        serchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible and clickable while the box holds at least one
                // character. Emptying the box, for example by the clear_search click, both hides
                // it and makes it unclickable.
                if(s.length() >= 1){
                    clearButton.setVisibility(View.VISIBLE);
                    clearButton.setClickable(true);
                }
                else {
                    clearButton.setVisibility(View.GONE);
                    clearButton.setClickable(false);
                }
            }
        });
        serchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // The suggestion text is read from the row's countryName view, not from the
                // adapter, so the suggestion row layout must contain that view. Passing 1 saves
                // the pick to history. The text is then put in the box with the cursor moved to
                // its end.
                TextView tv = (TextView) v.findViewById(R.id.countryName);
                search(tv.getText().toString(), 1);
                serchTextView.setText(tv.getText().toString());
                serchTextView.setSelection(tv.getText().toString().length());
            }
        });
        serchTextView.setOnEditorActionListener(new DoneOnEditorActionListener());

//Popular search string ********************************************************
        requestsArray = new ArrayList<>();
        // The request is asynchronous. requestsArray is filled and the adapter attached only on a
        // successful response; a failure leaves the popular list empty with no message. The layout
        // manager below is set right away, before any answer arrives.
        myAppApi.getTopSearchRequest(getResources().getString(R.string.language_for_api_request)).enqueue(new Callback<List<PopularSearchRequest>>() {
            @Override
            public void onResponse(Call<List<PopularSearchRequest>> call, Response<List<PopularSearchRequest>> response) {
                if (response.isSuccessful()) {
                    requestsArray.addAll(response.body());
                    ContentAdapterForSearshPopularRequestsTextList adapterPopularSearch= new ContentAdapterForSearshPopularRequestsTextList(requestsArray);
                    popuralRequestList = (RecyclerView)findViewById(R.id.popularRequestList);
                    popuralRequestList.setAdapter(adapterPopularSearch);
                }
            }

            @Override
            public void onFailure(Call<List<PopularSearchRequest>> call, Throwable t) { }
        });
        popuralRequestList = (RecyclerView)findViewById(R.id.popularRequestList);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        popuralRequestList.setLayoutManager(flowLayoutManager);
        // Taps index requestsArray by position. Because the adapter was built on that same list,
        // the positions match. Passing 0 keeps popular queries out of history.
        popuralRequestList.addOnItemTouchListener(new RecyclerItemClickListener(this, popuralRequestList,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        search(requestsArray.get(position).getNameRequest(),0);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) { }
                }));



//latest SearchRequests*******************************************************************************
        requestList = (RecyclerView)findViewById(R.id.requestList);
        requestList.setHasFixedSize(true);
        requestList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        requestList.addItemDecoration(new SpacesItemDecoration(1));
        // Passes the fling on to a nested-scrolling parent and returns false, so the list still
        // runs its own fling as well.
        requestList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                requestList.dispatchNestedFling(velocityX, velocityY, false);
                return false;
            }
        });
        // Fills the history list before its tap handler is attached.
        readSearchRequestInDB();
        requestList.addOnItemTouchListener(new RecyclerItemClickListener(this, requestList,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // History is read again from the database at tap time and indexed by
                        // position. This matches the shown row as long as the table has not
                        // changed since readSearchRequestInDB last rebuilt the list; it is rebuilt
                        // after every saved search and after clearing. Passing 0 avoids saving the
                        // query a second time.
                        String[] arrayRequest = dbHelper.getSearchRequestsFromDB();
                        search(arrayRequest[position],0);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) { }
                }));


//Dialog Window***********************************************************************************
        askDellDialog = new Dialog(this);
        askDellDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        askDellDialog.setContentView(R.layout.dialog_yes_no);
        dismissButton =(TextView)askDellDialog.findViewById(R.id.buttonCancelChange);
        enterButton =(TextView)askDellDialog.findViewById(R.id.buttonOkChange);
        progressText = (TextView)askDellDialog.findViewById(R.id.progressText);
        progressText.setText(R.string.clear_request_list_question);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askDellDialog.dismiss();
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is deleted first. The list is then rebuilt from the now-empty table
                // and the panel re-checked, which hides it, before the dialog closes.
                dbHelper.deleteAllInTable("search_requests");
                readSearchRequestInDB();
                visibilityHistoryPanel();
                askDellDialog.dismiss();
            }
        });
    }

    /**
     * Each call reads the whole history and replaces the adapter instead of updating the old one.
     */
    public void  readSearchRequestInDB(){
        requestArray = dbHelper.getSearchRequestsFromDB();
        itemListDataAdapter = new ContentAdapterForSearshRequestsTextList(requestArray);
        requestList.setAdapter(itemListDataAdapter);
    }

    /**
     * saveSequestState 1 saves a non-empty query to history; any other value only searches, and
     * the popular and history taps pass 0. For example, search("", 1) still sends a request for
     * the empty text but saves nothing.
     */
    public void  search(String searchData, int saveSequestState){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(serchTextView.getWindowToken(), 0);
        nameRequest.setText(searchData);
        nameRequest2.setText(searchData);
        // A new list for each search, so one query's results are not appended to the previous
        // one's. An answer that comes after a later search has begun is dropped.
        posts = new ArrayList<>();
        // The callback keeps this exact list object. Comparing it with posts by reference shows
        // whether a newer search has replaced it since.
        final ArrayList<ProductInList> found = posts;
        myAppApi.getSearchData(searchData,getResources().getString(R.string.language_for_api_request)).enqueue(new Callback<List<ProductInList>>() {
            @Override
            public void onResponse(Call<List<ProductInList>> call, Response<List<ProductInList>> response) {
                if (found != posts) {
                    return;
                }

                // With Retrofit, an error status gives a null body. That case lands in the
                // nothing-found frame, the same as an empty list.
                if(response.body()!=null){
                    posts.addAll(response.body());
                    if (posts.size()>0){
                        searchFullEptyIndicator=1;
                        searchFrame1.setVisibility(View.GONE);
                        searchFrame2.setVisibility(View.VISIBLE);
                        searchFrame3.setVisibility(View.GONE);
                    }
                    else{
                        searchFrame1.setVisibility(View.GONE);
                        searchFrame2.setVisibility(View.GONE);
                        searchFrame3.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    searchFrame1.setVisibility(View.GONE);
                    searchFrame2.setVisibility(View.GONE);
                    searchFrame3.setVisibility(View.VISIBLE);
                }
                // The grid adapter is replaced on every current answer, including a missing body,
                // where posts stays empty. This clears the previous query's products. Each item
                // uses the single layout item_product.
                ArrayList<Integer> layoutIds = new ArrayList<>();
                layoutIds.add(R.layout.item_product);
                ContentAdapterForProducts itemListDataAdapter = new ContentAdapterForProducts(posts, layoutIds);
                recycler_view_list.setAdapter(itemListDataAdapter);
            }

            @Override
            public void onFailure(Call<List<ProductInList>> call, Throwable t) {
                if (found != posts) {
                    return;
                }
                // A failure shows the nothing-found frame but keeps the previous grid adapter;
                // searchFrame2, which holds the grid, is hidden.
                searchFullEptyIndicator=0;
                searchFrame1.setVisibility(View.GONE);
                searchFrame2.setVisibility(View.GONE);
                searchFrame3.setVisibility(View.VISIBLE);
            }
        });
        // The query is saved once the request is enqueued, not once it succeeds. Re-reading
        // history makes the new row appear in the list at once.
        if(saveSequestState==1 && searchData.length()>0) {
            addSerchRequestToDB(searchData);
            readSearchRequestInDB();
        }
        // Visibility is re-checked here because the save above may have just made the history
        // non-empty.
        visibilityHistoryPanel();
    }
    /**
     * Each call inserts a new row into the request column and closes the database it opened. This
     * method does no duplicate check, so repeating a query adds another row.
     */
    public void addSerchRequestToDB(String data){
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        cv.put("request", data);
        db.insert("search_requests", null, cv);
        db.close();
    }
    /**
     * Reads the whole table through getSearchRequestsFromDB just to test whether it has any rows.
     */
    public void visibilityHistoryPanel(){
        if(dbHelper.getSearchRequestsFromDB().length>0)
            searchHistoryPanel.setVisibility(View.VISIBLE);
        else
            searchHistoryPanel.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; other keys (volume and so on) keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Dispatches clicks that reach this activity by view id; in onCreate, only imageOk is given
     * this listener directly.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageCancel:
            case R.id.imageCancel2:
                // Both cancel ids share one case. imageCancel hides the keyboard from the focused
                // view and closes the screen. imageCancel2 returns to the starting frame without
                // closing.
                if(view.getId()==R.id.imageCancel){
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    finish();
                    break;
                }
                else{
                    searchFrame1.setVisibility(View.VISIBLE);
                    searchFrame2.setVisibility(View.GONE);
                    searchFrame3.setVisibility(View.GONE);
                    break;
                }
            case R.id.clear_search:
                // Setting the text to null fires the text watcher, which then hides the clear
                // button.
                serchTextView.setText(null);
                break;
            case R.id.buttonDellRequests:
                askDellDialog.show();
                break;
            case R.id.imageOk:
                search(serchTextView.getText().toString(), 1);
                break;
            case R.id.imageBasketGo:
                // Opens MainActivity with the extra item set to "3", then finishes, so this screen
                // is not left behind it.
                Intent goBasket = new Intent(getApplicationContext(), MainActivity.class);
                goBasket.putExtra("item", "3");
                startActivity(goBasket);
                finish();
                break;
        }
    }

    /**
     * Handles the keyboard's search action by searching the typed text with saving on. It returns
     * false for any other action, so the editor's default handling still runs.
     */
    class DoneOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(serchTextView.getText().toString(), 1);
                handled = true;
            }
            return handled;
        }
    }
    /**
     * The database helper is closed every time the screen stops.
     */
    @Override
    protected void onStop() { super.onStop();   dbHelper.close(); }
}

/*
 * Shows the products of one subcategory in a RecyclerView, either as a two-column grid or as a
 * list, and fetches them with myAppApi. onCreate must inject myAppApi and read both ids before
 * onCreateView builds the views and sends the first request. The host can later call update to
 * change the sort, filters or search terms and reload, or changeViewStruct to switch the layout.
 * The products and struct lists are created once for each view and handed to the adapter. Both are
 * then refilled in place, never replaced, while that view exists.
 */
package ua.mi.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.ProductInList;
import ua.mi.store.models.Subcategory;

public class FragmentSubcategoryTab extends Fragment {

    private View v;
    RecyclerView recycler_view_list;
    ArrayList<ProductInList> products;
    ContentAdapterForProducts itemListDataAdapter;
    ArrayList<Integer> struct;
    /**
     * Keeps its value after the view is destroyed, so a recreated view keeps the layout the user
     * chose last. It holds "grid" or "list".
     */
    String structType="grid";
    /**
     * Sent with every request. It starts as "all" and is changed only by update when a non-empty
     * value is given.
     */
    String sortData="all";
    String filters="";
    String subcategoryId;
    String categoryId;
    ProgressBar pb;
    RelativeLayout progressLayout, emptyProductsLayout;
    TextView textSort;

    @Inject
    MyAppApi myAppApi;

    /**
     * The system recreates the fragment with this constructor; onCreate then takes both ids from
     * the arguments that the two-argument constructor sets.
     */
    public FragmentSubcategoryTab(){}
    /**
     * The ids are also put in the arguments Bundle, which the system keeps when it recreates the
     * fragment. onCreate reads them back from there.
     */
    FragmentSubcategoryTab(String categoryId, String subcategoryId){
        this.subcategoryId=subcategoryId;
        this.categoryId=categoryId;
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        args.putString("subcategoryId", subcategoryId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myAppApi must be injected here, before onCreateView calls getProductsRequest.
        DaggerProjectApp.dataComponent().inject(this);
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
            subcategoryId = getArguments().getString("subcategoryId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v =inflater.inflate(R.layout.fragment_subcategory, null);
        // textSort is found in the root of the container's hierarchy, not in this fragment's own
        // layout.
        textSort = (TextView) container.getRootView().findViewById(R.id.textSort);
        pb = (ProgressBar) v.findViewById(R.id.progress);
        progressLayout = (RelativeLayout) v.findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        emptyProductsLayout = (RelativeLayout) v.findViewById(R.id.emptyProductsLayout);

        recycler_view_list = (RecyclerView) v.findViewById(R.id.productsInSubcategory);
        recycler_view_list.setHasFixedSize(true);
        recycler_view_list.addItemDecoration(new SpacesItemDecoration(1));
        struct=new ArrayList<>();
        // Any value other than "grid" gives the list layout. For example, after
        // changeViewStruct(id, "list") a recreated view starts with LinearLayoutManager and
        // item_product_list.
        if(structType.equals("grid")) {
            struct.add(R.layout.item_product);
            recycler_view_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }else{
            struct.add(R.layout.item_product_list);
            recycler_view_list.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        products = new ArrayList<>();
        // The adapter receives the same list objects that later responses and changeViewStruct
        // refill.
        itemListDataAdapter = new ContentAdapterForProducts(products, struct);
        recycler_view_list.setAdapter(itemListDataAdapter);

        // The first load sends empty name and price filters, together with the current sortData
        // and filters.
        getProductsRequest(subcategoryId,"","","");

        return v;


    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter and clearing struct makes changeViewStruct do nothing until
        // onCreateView creates struct again.
        recycler_view_list.setAdapter(null);
        v=null;
        struct=null;
        super.onDestroyView();
    }

    /**
     * Any type other than "list" selects the grid. Attaching the adapter again and notifying it
     * makes the rows bind again, using the layout id now stored in struct.
     */
    public void changeViewStruct(int structEl, String type){
        if(struct!=null) {
            struct.clear();
            struct.add(structEl);
            if (type.equals("list")) {
                recycler_view_list.setLayoutManager(new LinearLayoutManager(getContext()));
                structType = "list";
            } else {
                recycler_view_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
                structType = "grid";
            }
            recycler_view_list.setAdapter(itemListDataAdapter);
            itemListDataAdapter.notifyDataSetChanged();

        }
    }

    public String getViewStruct(){
       return structType;
    }

    /**
     * An empty sortData keeps the previous sort, but filters is always replaced, even by "". For
     * example, update(id, "", "", "", "", "") keeps "all" and clears the filters. The request uses
     * the stored subcategoryId.
     */
    public void update(String subcategId,String sortData,String nameLike,String priceFrom,String priceTo,String filters){
        if(sortData.length()>0)
           this.sortData = sortData;
        this.filters = filters;
        getProductsRequest(subcategoryId,nameLike,priceFrom,priceTo);
    }

    public String getSortData(){return sortData;}
    public String getFiltersData(){return filters;}


    public String getSubcategoryId(){return subcategoryId;}


    /**
     * Needs onCreateView to have run first, because it uses progressLayout, pb and the adapter.
     * The language code comes from a string resource, so it follows the app's locale.
     */
    public void getProductsRequest(String subcategId,String nameLike, String priceFrom, String priceTo) {
        progressLayout.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        // The progress views stay visible until a response with a body arrives. A null body leaves
        // them showing; a failure hides them and shows the error message.
        myAppApi.getSubcategoryProducts(categoryId, subcategId,getResources().getString(R.string.language_for_api_request),sortData,nameLike,priceFrom,priceTo,filters).enqueue(new Callback<Subcategory>() {
            @Override
            public void onResponse(Call<Subcategory> call, Response<Subcategory> response) {
                if (response.body() != null) {
                    // The list is refilled in place so the adapter, which holds this same list,
                    // shows the new products.
                    products.clear();
                    products.addAll(response.body().getProducts());
                    itemListDataAdapter.notifyDataSetChanged();
                    // An empty result shows emptyProductsLayout over the emptied grid. Any later
                    // non-empty result hides it again.
                    if(products.size()==0)
                        emptyProductsLayout.setVisibility(View.VISIBLE);
                    else
                        emptyProductsLayout.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Subcategory> call, Throwable t) {
                // A failure leaves the previous products in place. pb's context shows the toast,
                // so this does not depend on getActivity().
                pb.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(pb.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        });

    }

}

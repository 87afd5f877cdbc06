/*
 * Builds a profile screen whose menu grid and order panels open other activities, but only while
 * CheckNetworkState reports the device online. Dependencies are injected in onAttach, before
 * onCreateView reads the injected context and settings to build the views and a shared sign-in
 * toast. Menu items and panels read the "authorization_state" preference, and where a screen needs
 * sign-in and the value is "false", the toast is shown instead. onResume fills the name label with
 * either a sign-in prompt or the name fetched through myAppApi, and clears the stored
 * authorization when the server rejects the request.
 */
package ua.mi.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.custom_widgets.ExpandableHeightGridView;
import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.UserData;
import ua.mi.store.other.CheckNetworkState;

public class FragmentFive extends Fragment implements View.OnClickListener {

	@Inject Context context;
	@Inject MyAppApi myAppApi;
	/**
	 * Holds "authorization_state" and "authorization_id". Every check here compares the state to
	 * the exact string "false", so a missing key, read as "", counts as signed in.
	 */
	@Inject @Named("app_setting") SharedPreferences app_setting;
	
	/**
	 * Set in onCreateView and passed to CheckNetworkState on every tap, so offline taps are
	 * dropped before any other check runs.
	 */
	ConnectivityManager cm;
	static DBHelper dbHelper;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Injection has to happen here because onCreateView, which runs later in the fragment
		// lifecycle, reads context and app_setting.
		DaggerProjectApp.dataComponent().inject(FragmentFive.this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.five_activity, null);
		
		// One toast is built each time the view is created and is shared by every handler that
		// requires sign-in.
		toastNeedAut = Toast.makeText(context, context.getResources().getString(R.string.authorization_need), Toast.LENGTH_SHORT);
		toastNeedAut.setGravity(Gravity.CENTER, 0, 0);
		
		// Replaces the injected myAppApi with the instance from ClientApi.getApi(), and onResume
		// sends its user-data request through this one.
		myAppApi = ClientApi.getApi();
		cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Menu labels come from the profile_menu array, and their order must match the position
		// cases in the click listener below.
		names = getResources().getStringArray(R.array.profile_menu);
		
		
	    ExpandableHeightGridView gvMenuF = (ExpandableHeightGridView) v.findViewById(R.id.gvMenuF);
	    gvMenuF.setExpanded(true); // Actived ExpandableHeightGridView
		
		gvMenuF.setAdapter(new ContentAdapterForMenuFive(context, names));
	    gvMenuF.setNumColumns(1);

	    gvMenuF.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				// Offline taps do nothing and show no message.
				boolean isOnline = new CheckNetworkState().isOnline(cm);
				
				if (isOnline) {
					
				// Positions are zero-based, so adding one maps the first item (position 0) to case
				// 1, notifications, and the fifth (position 4) to case 5, about. Any later
				// position matches no case and is ignored.
				switch (position+1) {
				case 2:
					// Liked products need sign-in, and only the exact value "false" blocks them.
					if (app_setting.getString("authorization_state", "").equals("false")) {
    					toastNeedAut.show();
    				}
    				else {
    					Intent likedIntent = new Intent(context, ProductLikedActivity.class);
    					startActivity(likedIntent);
    				}
				break;
				case 3:
					if (app_setting.getString("authorization_state", "").equals("false")) {
    					toastNeedAut.show();
    				}
    				else {
    					Intent settingsIntent = new Intent(context, ProfileSettingActivity.class);
    					// The "layout" extra picks which section ProfileSettingActivity shows:
    					// "delivery" here, and "main" for case 4 and for the main panel.
    					settingsIntent.putExtra("layout", "delivery");
    					startActivity(settingsIntent);
    				}

				break;
				case 4:
    				if (app_setting.getString("authorization_state", "").equals("false")) {
    					toastNeedAut.show();
    				}
    				else {
    					Intent settingsIntent = new Intent(context, ProfileSettingActivity.class);
    					settingsIntent.putExtra("layout", "main");
    					startActivity(settingsIntent);
    				}
    				
				break;
				// About and notifications (case 1) open without any sign-in check.
				case 5:
					Intent aboutIntent = new Intent(context, AboutAppActivity.class);
					startActivity(aboutIntent);
				break;
				case 1:
					Intent notificationsIntent = new Intent(context, NotificationsActivity.class);
					startActivity(notificationsIntent);
				break;
			}	
				
				}
			}

	    });
	    
	    // All six panels share this fragment's onClick, which tells them apart by view id.
	    RelativeLayout panelAllZ = (RelativeLayout) v.findViewById(R.id.panelAllZ);
	    panelAllZ.setOnClickListener(this);
	    
	    LinearLayout notPaidOrders = (LinearLayout) v.findViewById(R.id.notPaidOrders);
	    notPaidOrders.setOnClickListener(this);
	    
	    LinearLayout deliverOrders = (LinearLayout) v.findViewById(R.id.deliverOrders);
	    deliverOrders.setOnClickListener(this);
	    
	    LinearLayout returnOrders = (LinearLayout) v.findViewById(R.id.returnOrders);
	    returnOrders.setOnClickListener(this);
	    
	    LinearLayout inProcessingOrders = (LinearLayout) v.findViewById(R.id.inProcessingOrders);
	    inProcessingOrders.setOnClickListener(this);
	    
	    RelativeLayout main_panel_profile = (RelativeLayout) v.findViewById(R.id.mainPanel);
	    main_panel_profile.setOnClickListener(this);
	    
	    textPri = (TextView) v.findViewById(R.id.textPri);
	    
		return v;
	}
	
	String names[];
	
	Toast toastNeedAut;
	
	@Override
	public void onClick(View view) {
		
		// As with the menu, nothing happens while offline.
		boolean isOnline = new CheckNetworkState().isOnline(cm);
		
		if (isOnline){
		
		switch (view.getId()) {
			case R.id.mainPanel :
				// Unlike the order panels, a signed-out tap here opens the sign-in screen instead
				// of showing the toast.
				if (app_setting.getString("authorization_state", "").equals("false")) {
					Intent signInIntent = new Intent(context, EnterInProfileActivity.class);
					startActivity(signInIntent);
				}
				else {
					Intent settingsIntent = new Intent(context, ProfileSettingActivity.class);
					settingsIntent.putExtra("layout", "main");
					startActivity(settingsIntent);
				}
			break;
			case R.id.panelAllZ :
				if (!app_setting.getString("authorization_state", "").equals("false")) {
					Intent ordersIntent = new Intent(context, OrdersActivity.class);
					// The "order_status_type" extra selects which orders OrdersActivity lists:
					// all, notPaid, deliver, return or inProcessing.
					ordersIntent.putExtra("order_status_type", "all");
					startActivity(ordersIntent);
				}
				else {
					toastNeedAut.show();
				}
			break;
			
			case R.id.notPaidOrders :
				if (!app_setting.getString("authorization_state", "").equals("false")) {
					Intent ordersIntent = new Intent(context, OrdersActivity.class);
					ordersIntent.putExtra("order_status_type", "notPaid");
					startActivity(ordersIntent);
				}
				else {
					toastNeedAut.show();
				}
			break;
			
			case R.id.deliverOrders :
				if (!app_setting.getString("authorization_state", "").equals("false")) {
					Intent ordersIntent = new Intent(context, OrdersActivity.class);
					ordersIntent.putExtra("order_status_type", "deliver");
					startActivity(ordersIntent);
				}
				else {
					toastNeedAut.show();
				}
			break;
				
			case R.id.returnOrders :
				if (!app_setting.getString("authorization_state", "").equals("false")) {
					Intent ordersIntent = new Intent(context, OrdersActivity.class);
					ordersIntent.putExtra("order_status_type", "return");
					startActivity(ordersIntent);
				}
				else {
					toastNeedAut.show();
				}
			break;
				
			case R.id.inProcessingOrders :
				if (!app_setting.getString("authorization_state", "").equals("false")) {
					Intent ordersIntent = new Intent(context, OrdersActivity.class);
					ordersIntent.putExtra("order_status_type", "inProcessing");
					startActivity(ordersIntent);
				}
				else {
					toastNeedAut.show();
				}
			break;
			}
		}
	}
	TextView textPri;
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// textPri is assigned in onCreateView, which runs before onResume, so it is set by this
		// point. The label is refreshed every time the fragment resumes.
		if (app_setting.getString("authorization_state", "").equals("false")) {
			textPri.setText(R.string.enter_or_registration_title);
		}
		else {
			
			// Sends the stored id, with the stored state value as the second argument. enqueue
			// runs the request in the background, and Retrofit on Android delivers the callbacks
			// on the main thread, so the views can be touched directly.
			Call<UserData> call = myAppApi.getUserData(app_setting.getString("authorization_id", ""), 
    				app_setting.getString("authorization_state", ""));
    		call.enqueue(new Callback<UserData>() {

				@Override
				public void onResponse(Call<UserData> call, Response<UserData> response) {
					if (response.isSuccessful()) {
						textPri.setText(response.body().getName());
			        }
			        else {
			        	// Clears the label first, and it stays empty if the 402 body cannot be
			        	// read or parsed.
			        	textPri.setText("");
			        	switch (response.code()) {
			                // For 402, both branches of the "Token is wrong" check reset the state
			                // to "false" and the id to "0" and show the sign-in prompt, so the
			                // message text does not change the outcome. Only a read or parse
			                // failure does: its exception is swallowed and the stored settings
			                // stay as they were.
			                case 402:
			                    try {
			                        JSONObject jObjError = new JSONObject(response.errorBody().string());
			                        if (jObjError.optString("msg").equals("Token is wrong")) {
			                            // Each edit is committed on its own and synchronously, so
			                            // the state is written before the id.
			                            app_setting.edit().putString("authorization_state", "false").commit();
			                            app_setting.edit().putString("authorization_id", "0").commit();
			                            
			                            textPri.setText(R.string.enter_or_registration_title);
			                        }
			                        else {
			                            app_setting.edit().putString("authorization_state", "false").commit();
			                            app_setting.edit().putString("authorization_id", "0").commit();
			                            
			                            textPri.setText(R.string.enter_or_registration_title);
			                        }
			                    } catch (JSONException e) {	} 
			                    catch (IOException e) {	}
			                    break;
			                // Any other error code signs the user out the same way, without
			                // reading the body.
			                default:
			                    app_setting.edit().putString("authorization_state", "false").commit();
			                    app_setting.edit().putString("authorization_id", "0").commit();
			                    
			                    textPri.setText(R.string.enter_or_registration_title);
			                break;
			            }
			        	
			        }
				}

				// A network failure leaves the label with whatever text it already had.
				@Override
				public void onFailure(Call<UserData> call, Throwable t) { }
			});
		}
	}
	
}

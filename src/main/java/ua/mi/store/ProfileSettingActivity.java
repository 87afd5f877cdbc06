/*
 * Shows and edits the signed-in user's profile: name, e-mail, phone, town, delivery details and
 * password, and also signs the user out. onCreate binds the views, loads the current values with
 * one getUserData call, and builds three reusable dialogs and the done toast. After that, the
 * onClick switch sends each click to a dialog, to one of several sibling panels shown by toggling
 * visibility, or to a Retrofit call. Name, town and delivery go through changeSettingData and
 * sendChangeRequest. Phone and e-mail take two steps: a code request (sendKeyOnNewPhone or
 * sendKeyOnNewMail), then a confirm call that carries the code. Every request sends the stored
 * authorization_id and authorization_state, and every error path builds toastError with
 * createErrorToast before showing it.
 */
package ua.mi.store;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.UserData;
import ua.mi.store.other.CryptPassword;

/**
 * Registered as the click listener for most of its buttons in onCreate, so their clicks all arrive
 * in onClick, which dispatches on the view id.
 */
public class ProfileSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;

    /**
     * Loaded once from the app assets in onCreate and applied to the text inputs and to the
     * password dialog's cancel button.
     */
    Typeface font;

    /**
     * Sibling panels of one screen. Moving between them is done only by changing their visibility,
     * and mainSettingLayout is the hub that the back buttons return to.
     */
    RelativeLayout mainSettingLayout;
    RelativeLayout deliverySettingLayout;
    RelativeLayout passSettingLayout;
    RelativeLayout phoneSettingLayout;
    RelativeLayout phoneSettingLayout2;
    RelativeLayout mailSettingLayout;
    RelativeLayout mailSettingLayout2;

    /**
     * The GoToAllProfileData buttons are back buttons, one per sub-panel. Each makes
     * mainSettingLayout visible again and hides its own panel.
     */
    TextView buttonGoToAllProfileData;
    TextView buttonGoToAllProfileData2;
    TextView buttonGoToAllProfileData3;
    TextView buttonGoToAllProfileData4;
    TextView buttonGoToAllProfileData5;
    TextView buttonGoToAllProfileData6;
    TextView buttonExitProfile;
    TextView buttonChangePass;
    TextView buttonChangePhone;
    TextView buttonChangePhone2;
    TextView buttonChangeMail;
    TextView buttonChangeMail2;
    TextView buttonResendPhoneCode;
    TextView buttonResendMailCode;

    /**
     * Filled from getUserData and then updated in place after each successful change. cityProfile
     * and cityProfile2 are always set together to the same town.
     */
    TextView nameProfile;
    TextView emailProfile;
    TextView phoneProfile;
    TextView cityProfile;
    TextView cityProfile2;
    TextView deliveryProfileAll;

    /**
     * editChangeData lives in changeDialog and is shared by the name and delivery edits. The other
     * inputs sit on the sub-panels of the activity layout.
     */
    EditText editChangeData;
    EditText editNewPhone;
    EditText editNewMail;
    EditText editNewPass;
    EditText editNewPass2;
    EditText editOldPass;
    EditText editPhoneResetCode;
    EditText editMailResetCode;

    /**
     * Town input inside changeTownDialog, fed with suggestions by
     * ContentAdapterForAutocompleteTown. Its OK button is enabled only after a suggestion has been
     * picked.
     */
    public AutoCompleteTextView editChangeCityData;

    /**
     * Each dialog is built once in onCreate and reused. Later code only shows, dismisses or hides
     * it, and never rebuilds it.
     */
    Dialog changeDialog;
    Dialog changeTownDialog;
    Dialog changePassDialog;

    /**
     * toastDone is built once in onCreate. toastError is replaced by createErrorToast for every
     * message, so it stays null until the first error.
     */
    Toast toastDone;
    Toast toastError;

    TextView enterButton;
    TextView dismissButton;
    TextView enterButtonTown;
    TextView dismissButtonTown;

    /**
     * Error text and panels that the buttonChangePass validation shows. The password field
     * watchers hide them again as soon as the field is edited.
     */
    TextView textNewPassError;

    LinearLayout panelNewPassError;
    LinearLayout panelNewPassError2;
    LinearLayout panelOldPassError;

    /**
     * Supplies authorization_id and authorization_state, read with an empty-string default for
     * every request and overwritten only when sign-out succeeds.
     */
    @Inject @Named("app_setting") SharedPreferences app_setting;
    @Inject MyAppApi myAppApi;
    @Inject Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_setting_activity);
        // Injection has to happen before the first use of context, which is the font load on the
        // next line.
        DaggerProjectApp.dataComponent().inject(this);

        font = Typeface.createFromAsset(context.getAssets(), "my_font.ttf");

        mToolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        TextView namePageText = (TextView) findViewById(R.id.namePage);
        namePageText.setText(R.string.profile_title);

        mainSettingLayout = (RelativeLayout) findViewById(R.id.mainSettingLayout);
        deliverySettingLayout = (RelativeLayout) findViewById(R.id.deliverySettingLayout);
        passSettingLayout = (RelativeLayout) findViewById(R.id.passSettingLayout);

        // A switch on a null String throws NullPointerException, so the launching intent must
        // carry a "layout" extra. Only "delivery" changes the panels; any other value keeps the
        // visibility defined in the layout.
        switch (getIntent().getStringExtra("layout")) {
            case "delivery":
                mainSettingLayout.setVisibility(View.GONE);
                deliverySettingLayout.setVisibility(View.VISIBLE);
                passSettingLayout.setVisibility(View.GONE);
                break;
        }

        buttonChangePass = (TextView) findViewById(R.id.buttonChangePass);
        buttonChangePass.setOnClickListener(this);

        // The resend button reuses sendKeyOnNewPhone. buttonChangePhone2 submits the code that the
        // user entered.
        buttonResendPhoneCode = (TextView) findViewById(R.id.buttonResendPhoneCode);
        buttonResendPhoneCode.setOnClickListener(this);
        buttonChangePhone2 = (TextView) findViewById(R.id.buttonChangePhone2);
        buttonChangePhone2.setOnClickListener(this);

        buttonResendMailCode = (TextView) findViewById(R.id.buttonResendMailCode);
        buttonResendMailCode.setOnClickListener(this);
        buttonChangeMail2 = (TextView) findViewById(R.id.buttonChangeMail2);
        buttonChangeMail2.setOnClickListener(this);

        buttonGoToAllProfileData = (TextView) findViewById(R.id.buttonGoToAllProfileData);
        buttonGoToAllProfileData.setOnClickListener(this);
        buttonGoToAllProfileData2 = (TextView) findViewById(R.id.buttonGoToAllProfileData2);
        buttonGoToAllProfileData2.setOnClickListener(this);
        buttonGoToAllProfileData3 = (TextView) findViewById(R.id.buttonGoToAllProfileData3);
        buttonGoToAllProfileData3.setOnClickListener(this);
        buttonGoToAllProfileData4 = (TextView) findViewById(R.id.buttonGoToAllProfileData4);
        buttonGoToAllProfileData4.setOnClickListener(this);
        buttonGoToAllProfileData5 = (TextView) findViewById(R.id.buttonGoToAllProfileData5);
        buttonGoToAllProfileData5.setOnClickListener(this);
        buttonGoToAllProfileData6 = (TextView) findViewById(R.id.buttonGoToAllProfileData6);
        buttonGoToAllProfileData6.setOnClickListener(this);

        nameProfile = (TextView) findViewById(R.id.nameProfile);
        emailProfile = (TextView) findViewById(R.id.emailProfile);
        phoneProfile = (TextView) findViewById(R.id.phoneProfile);
        cityProfile = (TextView) findViewById(R.id.cityProfile);
        buttonExitProfile = (TextView) findViewById(R.id.buttonExitProfile);
        buttonExitProfile.setOnClickListener(this);
        cityProfile2 = (TextView) findViewById(R.id.cityProfile2);
        deliveryProfileAll = (TextView) findViewById(R.id.deliveryProfileAll);

        // Loads the current profile asynchronously. Retrofit delivers Android callbacks on the
        // main thread, so the labels can be set directly inside it.
        Call<UserData> call = myAppApi.getUserData(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""));
        call.enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                // Only a successful response fills the labels. An error code or a failed request
                // leaves the layout's own text in place and shows nothing to the user.
                if (response.isSuccessful()) {
                    nameProfile.setText(response.body().getName());
                    emailProfile.setText(response.body().getMail());
                    phoneProfile.setText(response.body().getPhone());
                    cityProfile.setText(response.body().getTown());
                    cityProfile2.setText(response.body().getTown());
                    deliveryProfileAll.setText(response.body().getDelivery());
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
            }
        });

        editNewPass = (EditText) findViewById(R.id.editNewPass);
        editNewPass.setTypeface(font);
        editNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the orange error styling that validation put on this field.
                // panelNewPassError is looked up further down in onCreate; this still works
                // because the watcher runs only on later edits.
                editNewPass.setBackgroundResource(R.drawable.edittext_shape_border);
                panelNewPassError.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editNewPass2 = (EditText) findViewById(R.id.editNewPass2);
        editNewPass2.setTypeface(font);
        editNewPass2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same reset as for editNewPass, here for the mismatch error that appears when the
                // confirmation differs from the new password.
                editNewPass2.setBackgroundResource(R.drawable.edittext_shape_border);
                panelNewPassError2.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editOldPass = (EditText) findViewById(R.id.editOldPass);
        editOldPass.setTypeface(font);
        editOldPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same reset for the "old password empty" error.
                editOldPass.setBackgroundResource(R.drawable.edittext_shape_border);
                panelOldPassError.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        panelNewPassError = (LinearLayout) findViewById(R.id.panelNewPassError);
        panelNewPassError2 = (LinearLayout) findViewById(R.id.panelNewPassError2);
        panelOldPassError = (LinearLayout) findViewById(R.id.panelOldPassError);
        textNewPassError = (TextView) findViewById(R.id.textNewPassError);

        // Full-width dialog anchored to the bottom, used for single-line edits of name or
        // delivery. Its OK button gets a new listener from changeSettingData each time the dialog
        // opens.
        changeDialog = new Dialog(this);
        changeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changeDialog.setContentView(R.layout.profile_setting_change_dialog);
        changeDialog.getWindow().setGravity(Gravity.BOTTOM);
        changeDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        editChangeData = (EditText) changeDialog.findViewById(R.id.editChangeData);
        editChangeData.setTypeface(font);
        dismissButton = (TextView) changeDialog.findViewById(R.id.buttonCancelChange);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDialog.dismiss();
            }
        });
        // No listener is set here. changeSettingData installs one on every opening, replacing the
        // previous one, so OK always acts on the field that opened the dialog.
        enterButton = (TextView) changeDialog.findViewById(R.id.buttonOkChange);

        // Town picker anchored to the top. Its OK button sends the chosen town straight away
        // through changeSettingData with type "town".
        changeTownDialog = new Dialog(this);
        changeTownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changeTownDialog.setContentView(R.layout.profile_setting_change_city_dialog);
        changeTownDialog.getWindow().setGravity(Gravity.TOP);
        changeTownDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Both dialog layouts use the ids buttonCancelChange and buttonOkChange. Each lookup is
        // scoped to its own dialog, so the two stay apart.
        dismissButtonTown = (TextView) changeTownDialog.findViewById(R.id.buttonCancelChange);
        dismissButtonTown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTownDialog.dismiss();
            }
        });
        enterButtonTown = (TextView) changeTownDialog.findViewById(R.id.buttonOkChange);
        enterButtonTown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item here is cityProfile. sendChangeRequest also updates cityProfile2 from
                // editChangeCityData.
                changeSettingData(cityProfile, "town");
            }
        });
        editChangeCityData = (AutoCompleteTextView) changeTownDialog.findViewById(R.id.editChangeCityData);
        editChangeCityData.setTypeface(font);
        // Suggestions come from this adapter. Focus is placed on the input now so that it is ready
        // whenever the dialog is shown.
        editChangeCityData.setAdapter(new ContentAdapterForAutocompleteTown(this));
        editChangeCityData.requestFocus();
        editChangeCityData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // Reads the town name from the countryName view of the tapped suggestion row, not
                // from the adapter data.
                TextView tv = (TextView) v.findViewById(R.id.countryName);
                // setText fires the watcher below, which disables OK. The enable on the lines that
                // follow has to come after it, or a picked town could never be confirmed.
                editChangeCityData.setText(tv.getText().toString());
                // Puts the cursor at the end of the inserted name; for example, a 6-letter town
                // gives selection 6.
                editChangeCityData.setSelection(tv.getText().toString().length());
                enterButtonTown.setEnabled(true);
                enterButtonTown.setTextColor(ContextCompat.getColor(context, R.color.text_license_selector));
            }
        });
        // A town may only be confirmed after picking it from the suggestions
        editChangeCityData.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including setText from onItemClick and from the city
                // panels in onClick. Typing by hand therefore leaves OK disabled until a
                // suggestion is picked again.
                enterButtonTown.setEnabled(false);
                enterButtonTown.setTextColor(ContextCompat.getColor(context, R.color.text_lite_gray_color));
            }
        });

        // Shown while setNewPass runs. A touch outside does not close it; only its cancel button
        // or the request callbacks close it, and the callbacks use hide.
        changePassDialog = new Dialog(this);
        changePassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changePassDialog.setContentView(R.layout.dialog_change_pass);
        changePassDialog.setCanceledOnTouchOutside(false);
        changePassDialog.getWindow().setGravity(Gravity.BOTTOM);
        changePassDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        Button changePassDismissButton = (Button) changePassDialog.findViewById(R.id.buttonCancelDialog);
        changePassDismissButton.setTypeface(font);
        changePassDismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassDialog.dismiss();
            }
        });

        // Built once, with the done icon added at index 0 so it appears before the message. The
        // default toast view is cast to LinearLayout so the icon can be inserted.
        toastDone = Toast.makeText(getApplicationContext(), R.string.change_profile_data_ok, Toast.LENGTH_SHORT);
        toastDone.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastContainer = (LinearLayout) toastDone.getView();
        ImageView doneIcon = new ImageView(getApplicationContext());
        doneIcon.setImageResource(R.drawable.if_done);
        toastContainer.addView(doneIcon, 0);

        phoneSettingLayout = (RelativeLayout) findViewById(R.id.phoneSettingLayout);
        buttonChangePhone = (TextView) findViewById(R.id.buttonChangePhone);
        buttonChangePhone.setOnClickListener(this);
        // Starts disabled; the watcher below enables it once the number is long enough.
        buttonChangePhone.setEnabled(false);
        buttonChangePhone.setTextColor(getResources().getColor(R.color.text_lite_gray_color));
        editNewPhone = (EditText) findViewById(R.id.editNewPhone);
        editNewPhone.setTypeface(font);
        editNewPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Needs at least 10 characters: with 9 the button stays grey, with 10 it is
                // enabled. The number is later sent with "38" in front, so 0123456789 becomes
                // 380123456789. The digits themselves are not checked.
                if (editNewPhone.getText().length() > 9) {
                    buttonChangePhone.setEnabled(true);
                    buttonChangePhone.setTextColor(ContextCompat.getColor(context, R.color.text_license_selector));
                } else {
                    buttonChangePhone.setEnabled(false);
                    buttonChangePhone.setTextColor(ContextCompat.getColor(context, R.color.text_lite_gray_color));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Second phone step, where the user enters the code that sendKeyOnNewPhone asked the
        // server to send.
        phoneSettingLayout2 = (RelativeLayout) findViewById(R.id.phoneSettingLayout2);
        editPhoneResetCode = (EditText) findViewById(R.id.editPhoneResetCode);
        editPhoneResetCode.setTypeface(font);

        mailSettingLayout = (RelativeLayout) findViewById(R.id.mailSettingLayout);
        buttonChangeMail = (TextView) findViewById(R.id.buttonChangeMail);
        buttonChangeMail.setOnClickListener(this);
        // Starts disabled like the phone button; the watcher below enables it.
        buttonChangeMail.setEnabled(false);
        buttonChangeMail.setTextColor(ContextCompat.getColor(context, R.color.text_lite_gray_color));
        editNewMail = (EditText) findViewById(R.id.editNewMail);
        editNewMail.setTypeface(font);
        editNewMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Needs at least 4 characters: "a@b" (3) stays disabled, "a@bc" (4) enables. The
                // address format is not checked.
                if (editNewMail.getText().length() > 3) {
                    buttonChangeMail.setEnabled(true);
                    buttonChangeMail.setTextColor(ContextCompat.getColor(context, R.color.text_license_selector));
                } else {
                    buttonChangeMail.setEnabled(false);
                    buttonChangeMail.setTextColor(ContextCompat.getColor(context, R.color.text_lite_gray_color));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Second e-mail step, where the user enters the code that sendKeyOnNewMail asked the
        // server to send.
        mailSettingLayout2 = (RelativeLayout) findViewById(R.id.mailSettingLayout2);
        editMailResetCode = (EditText) findViewById(R.id.editMailResetCode);
        editMailResetCode.setTypeface(font);
    }

    /**
     * For "name" or "delivery", opens changeDialog filled with item's current text. For "town", it
     * skips any dialog and sends editChangeCityData right away. The type is captured by the OK
     * listener created here, and it decides which request argument carries the text.
     */
    public void changeSettingData(final TextView item, final String type) {
        if (!type.equals("town")) {
            editChangeData.setText(item.getText());
            // Puts the cursor after the existing text so the user can keep typing from the end.
            editChangeData.setSelection(editChangeData.getText().length());
            changeDialog.show();
            // Set after show() on every call. Setting a new listener replaces the old one, so only
            // the most recent type is acted on.
            enterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case "name":
                            // The name must contain a character that is not whitespace. For "   ",
                            // trim() leaves length 0, so the click does nothing and the dialog
                            // stays open.
                            if (editChangeData.getText().toString().length() > 0 && editChangeData.getText().toString().trim().length() != 0) {
                                sendChangeRequest(nameProfile, editChangeData.getText().toString(), "", "", "", "");
                            }
                            break;
                        case "delivery":
                            // Delivery text is sent exactly as typed, even when it is empty.
                            sendChangeRequest(deliveryProfileAll, "", "", "", "", editChangeData.getText().toString());
                            break;
                    }
                }
            });
        } else {
            // The town path is reached only from enterButtonTown, which is enabled only after a
            // suggestion has been picked.
            sendChangeRequest(cityProfile, "", "", "", editChangeCityData.getText().toString(), "");
        }
    }

    /**
     * Sends one changed field to setUserData together with the stored credentials. Callers fill
     * name, town or delivery and pass empty strings for the other arguments. The labels are
     * updated from the dialog inputs, not from these arguments, and every outcome dismisses both
     * dialogs and clears both inputs.
     */
    public void sendChangeRequest(final TextView item, String name, String mail, String phone, String town, String delivery) {
        Call<Void> call = myAppApi.setUserData(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""), name, mail, phone, town, delivery);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Both inputs are cleared after every response, so the non-empty one shows
                    // which dialog sent this request. A name or delivery request updates item; a
                    // town request updates both city labels.
                    if (editChangeData.getText().length() > 0) {
                        item.setText(editChangeData.getText());
                    }
                    if (editChangeCityData.getText().length() > 0) {
                        cityProfile.setText(editChangeCityData.getText());
                        cityProfile2.setText(editChangeCityData.getText());
                    }
                    // Dismissing and clearing happen on the success, error and failure paths
                    // alike, so no dialog stays open and no old text carries over into the next
                    // edit.
                    changeDialog.dismiss();
                    editChangeData.setText("");
                    changeTownDialog.dismiss();
                    editChangeCityData.setText("");
                    toastDone.show();
                } else {
                    changeDialog.dismiss();
                    editChangeData.setText("");
                    changeTownDialog.dismiss();
                    editChangeCityData.setText("");
                    // createErrorToast has to run before toastError.show(), because it builds the
                    // toast that this field then holds.
                    createErrorToast(getResources().getString(R.string.change_profile_data_error));
                    toastError.show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                changeDialog.dismiss();
                editChangeData.setText("");
                changeTownDialog.dismiss();
                editChangeCityData.setText("");
                createErrorToast(getResources().getString(R.string.change_profile_data_error));
                toastError.show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click delivered to this activity by view id. Panel ids open an editor
        // or a sub-panel, GoToAllProfileData ids go back to the main panel, and the action buttons
        // start requests.
        switch (view.getId()) {
            case R.id.nameProfilePanel:
                changeSettingData(nameProfile, "name");
                break;
            case R.id.emailProfilePanel:
                // The e-mail flow hides only mainSettingLayout, since the other sub-panels are
                // already hidden while the main panel is showing.
                mainSettingLayout.setVisibility(View.GONE);
                mailSettingLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.phoneProfilePanel:
                mainSettingLayout.setVisibility(View.GONE);
                deliverySettingLayout.setVisibility(View.GONE);
                passSettingLayout.setVisibility(View.GONE);
                phoneSettingLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.cityProfilePanel:
                // Resets the town dialog before each opening: OK disabled, input emptied, keyboard
                // requested. cityProfilePanel2 below does the same.
                enterButtonTown.setEnabled(false);
                enterButtonTown.setTextColor(ContextCompat.getColor(context, R.color.text_lite_gray_color));
                editChangeCityData.setText("");
                // Requests the soft keyboard when the dialog window appears, so the user can start
                // typing a town at once.
                changeTownDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                changeTownDialog.show();
                break;
            case R.id.deliveryProfilePanel:
                mainSettingLayout.setVisibility(View.GONE);
                deliverySettingLayout.setVisibility(View.VISIBLE);
                break;
            // Clears all three password fields so that nothing typed on an earlier visit is
            // resubmitted.
            case R.id.passProfilePanel:
                mainSettingLayout.setVisibility(View.GONE);
                deliverySettingLayout.setVisibility(View.GONE);
                passSettingLayout.setVisibility(View.VISIBLE);
                editOldPass.setText("");
                editNewPass.setText("");
                editNewPass2.setText("");
                break;
            case R.id.buttonExitProfile:
                // Here the arguments go state first and id second, the reverse order of every
                // other call in this class.
                Call<Void> call = myAppApi.signOutUser(app_setting.getString("authorization_state", ""), app_setting.getString("authorization_id", ""));
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // The stored credentials are replaced with "false" and "0" only after
                            // the server accepts the sign-out. On an error or failure they are
                            // kept and the screen stays open.
                            app_setting.edit().putString("authorization_state", "false").commit();
                            app_setting.edit().putString("authorization_id", "0").commit();
                            finish();
                        } else {
                            createErrorToast(getResources().getString(R.string.error));
                            toastError.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        createErrorToast(getResources().getString(R.string.error));
                        toastError.show();
                    }
                });
                break;
            case R.id.cityProfilePanel2:
                enterButtonTown.setEnabled(false);
                enterButtonTown.setTextColor(ContextCompat.getColor(context, R.color.text_lite_gray_color));
                editChangeCityData.setText("");
                changeTownDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                changeTownDialog.show();
                break;
            case R.id.deliveryProfilePanel2:
                changeSettingData(deliveryProfileAll, "delivery");
                break;
            case R.id.buttonGoToAllProfileData:
                mainSettingLayout.setVisibility(View.VISIBLE);
                deliverySettingLayout.setVisibility(View.GONE);
                // Also closes changeDialog in case it is still open over the delivery panel.
                changeDialog.dismiss();
                break;
            case R.id.buttonChangePass:
                // Checks run in order: old password empty, new password empty, format, then match
                // with the confirmation. Only the first failing check is flagged.
                if (editOldPass.getText().length() == 0) {
                    panelOldPassError.setVisibility(View.VISIBLE);
                    editOldPass.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                } else if (editNewPass.getText().length() == 0) {
                    editNewPass.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                    panelNewPassError.setVisibility(View.VISIBLE);
                    textNewPassError.setText(R.string.change_profile_pass_title);
                } else {
                    // New password: 8-16 characters containing both letters and digits
                    if (editNewPass.getText().length() >= 8 && editNewPass.getText().length() <= 16
                            && editNewPass.getText().toString().matches("(([A-Za-zА-Яа-я].*[0-9].*[A-Za-zА-яа-я])|([0-9].*[A-Za-zА-Яа-я].*[0-9])|([A-Za-zА-Яа-я].*[0-9])|([0-9].*[A-Za-zА-яа-я]))")) {
                        // Reached only when the format test passed. matches() must cover the whole
                        // string, so the first and last characters each have to be a letter or a
                        // digit, and both kinds must appear. "abc12345" passes, while "12345678"
                        // (no letter) and "abc1234!" (ends in '!') fail.
                        if (editNewPass.getText().toString().equals(editNewPass2.getText().toString())) {
                            // The dialog is shown before the request and hidden in every callback.
                            // Both passwords go through CryptPassword.crypt before they are sent.
                            changePassDialog.show();
                            Call<Void> callChangePass = myAppApi.setNewPass(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""), new CryptPassword().crypt(editOldPass.getText().toString()), new CryptPassword().crypt(editNewPass.getText().toString()));
                            callChangePass.enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (response.isSuccessful()) {
                                        // On success the screen returns to the main panel; the
                                        // password fields keep their text until passProfilePanel
                                        // clears them on the next visit.
                                        changePassDialog.hide();
                                        mainSettingLayout.setVisibility(View.VISIBLE);
                                        deliverySettingLayout.setVisibility(View.GONE);
                                        passSettingLayout.setVisibility(View.GONE);
                                        toastDone.show();
                                    } else {
                                        changePassDialog.hide();
                                        switch (response.code()) {
                                            // A 402 reply is told apart by the "msg" field of the
                                            // JSON error body. "Old Password is wrong" gets its
                                            // own toast, "Token or ID is wrong" shows no toast,
                                            // and any other message, or a body that cannot be read
                                            // or parsed, gets the generic error.
                                            case 402:
                                                try {
                                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                                    if (jObjError.getString("msg").equals("Old Password is wrong")) {
                                                        createErrorToast(getResources().getString(R.string.old_pass_wrong));
                                                        toastError.show();
                                                    } else if (!jObjError.getString("msg").equals("Token or ID is wrong")) {
                                                        createErrorToast(getResources().getString(R.string.change_profile_data_error));
                                                        toastError.show();
                                                    }
                                                } catch (JSONException e) {
                                                    createErrorToast(getResources().getString(R.string.change_profile_data_error));
                                                    toastError.show();
                                                } catch (IOException e) {
                                                    createErrorToast(getResources().getString(R.string.change_profile_data_error));
                                                    toastError.show();
                                                }
                                                break;
                                            // Any other error code, 500 for example, gets the
                                            // generic change error.
                                            default:
                                                createErrorToast(getResources().getString(R.string.change_profile_data_error));
                                                toastError.show();
                                                break;
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    changePassDialog.hide();
                                    createErrorToast(getResources().getString(R.string.change_profile_data_error));
                                    toastError.show();
                                }
                            });
                        } else {
                            // The confirmation differs from the new password, so no request is
                            // sent and only the confirmation field is marked.
                            panelNewPassError2.setVisibility(View.VISIBLE);
                            editNewPass2.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                        }
                    } else {
                        editNewPass.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                        panelNewPassError.setVisibility(View.VISIBLE);
                        textNewPassError.setText(R.string.wrong_style_new_pass);
                    }
                }
                break;
            case R.id.buttonGoToAllProfileData2:
                mainSettingLayout.setVisibility(View.VISIBLE);
                deliverySettingLayout.setVisibility(View.GONE);
                passSettingLayout.setVisibility(View.GONE);
                // Leaving the password panel also hides the progress dialog, in case it is still
                // showing.
                changePassDialog.hide();
                // Removes focus from the inputs on the panel that is being hidden.
                getWindow().getDecorView().clearFocus();
                break;
            case R.id.buttonChangePhone:
                // The first send and the resend of the code both go through the same request.
                sendKeyOnNewPhone();
                break;
            case R.id.buttonGoToAllProfileData3:
                mainSettingLayout.setVisibility(View.VISIBLE);
                deliverySettingLayout.setVisibility(View.GONE);
                passSettingLayout.setVisibility(View.GONE);
                phoneSettingLayout.setVisibility(View.GONE);
                editNewPhone.setText("");
                editPhoneResetCode.setText("");
                getWindow().getDecorView().clearFocus();
                break;
            case R.id.buttonResendPhoneCode:
                sendKeyOnNewPhone();
                break;
            case R.id.buttonChangePhone2:
                // Sends the code with the same "38"-prefixed number that sendKeyOnNewPhone used,
                // read again from editNewPhone. The number field therefore has to keep its value
                // between the two steps.
                Call<Void> callPhone = myAppApi.setNewPhone(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""),
                        editPhoneResetCode.getText().toString(), "38" + editNewPhone.getText().toString());
                callPhone.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // The label shows the prefixed number, exactly as it was sent to the
                            // server.
                            phoneProfile.setText("38" + editNewPhone.getText().toString());
                            mainSettingLayout.setVisibility(View.VISIBLE);
                            deliverySettingLayout.setVisibility(View.GONE);
                            passSettingLayout.setVisibility(View.GONE);
                            phoneSettingLayout.setVisibility(View.GONE);
                            phoneSettingLayout2.setVisibility(View.GONE);
                            toastDone.show();
                            editPhoneResetCode.setText("");
                            editNewPhone.setText("");
                        } else {
                            // Any non-successful reply is reported as a wrong code. A transport
                            // failure (onFailure) gets the generic change error instead.
                            createErrorToast(getResources().getString(R.string.wrong_reset_code));
                            toastError.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        createErrorToast(getResources().getString(R.string.change_profile_data_error));
                        toastError.show();
                    }
                });
                break;
            case R.id.buttonGoToAllProfileData4:
                mainSettingLayout.setVisibility(View.VISIBLE);
                deliverySettingLayout.setVisibility(View.GONE);
                passSettingLayout.setVisibility(View.GONE);
                phoneSettingLayout.setVisibility(View.GONE);
                phoneSettingLayout2.setVisibility(View.GONE);
                editNewPhone.setText("");
                editPhoneResetCode.setText("");
                // Leaves both phone steps and clears the number and the code, so the next visit
                // starts empty.
                getWindow().getDecorView().clearFocus();
                break;
            case R.id.buttonChangeMail:
                sendKeyOnNewMail();
                break;
            case R.id.buttonGoToAllProfileData5:
                mainSettingLayout.setVisibility(View.VISIBLE);
                mailSettingLayout.setVisibility(View.GONE);
                mailSettingLayout2.setVisibility(View.GONE);
                editMailResetCode.setText("");
                editNewMail.setText("");
                getWindow().getDecorView().clearFocus();
                break;
            case R.id.buttonResendMailCode:
                sendKeyOnNewMail();
                break;
            case R.id.buttonChangeMail2:
                // E-mail confirmation sends the code and the address as typed, with no prefix.
                Call<Void> callMail = myAppApi.setNewMail(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""),
                        editMailResetCode.getText().toString(), editNewMail.getText().toString());
                callMail.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            emailProfile.setText(editNewMail.getText().toString());
                            mainSettingLayout.setVisibility(View.VISIBLE);
                            mailSettingLayout.setVisibility(View.GONE);
                            mailSettingLayout2.setVisibility(View.GONE);
                            toastDone.show();
                            editMailResetCode.setText("");
                            editNewMail.setText("");
                        } else {
                            createErrorToast(getResources().getString(R.string.wrong_reset_code));
                            toastError.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        createErrorToast(getResources().getString(R.string.change_profile_data_error));
                        toastError.show();
                    }
                });
                break;
            case R.id.buttonGoToAllProfileData6:
                mainSettingLayout.setVisibility(View.VISIBLE);
                mailSettingLayout.setVisibility(View.GONE);
                mailSettingLayout2.setVisibility(View.GONE);
                editMailResetCode.setText("");
                editNewMail.setText("");
                getWindow().getDecorView().clearFocus();
                break;
            // The toolbar back arrow closes the activity, whichever panel is showing.
            case R.id.layoutImageBack:
                this.finish();
                break;
        }
    }

    /**
     * Asks the server to send a code to "38" plus editNewPhone. Only on success does the screen
     * move from the number panel to phoneSettingLayout2. On an error the user stays on the number
     * entry and sees an error toast.
     */
    public void sendKeyOnNewPhone() {
        Call<Void> callKey = myAppApi.setNewPhoneSendKey(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""),
                "38" + editNewPhone.getText().toString());
        callKey.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    mainSettingLayout.setVisibility(View.GONE);
                    deliverySettingLayout.setVisibility(View.GONE);
                    passSettingLayout.setVisibility(View.GONE);
                    phoneSettingLayout.setVisibility(View.GONE);
                    phoneSettingLayout2.setVisibility(View.VISIBLE);
                    // Puts the cursor in the code field so the user can type the code as soon as
                    // it arrives.
                    editPhoneResetCode.requestFocus();
                } else {
                    createErrorToast(getResources().getString(R.string.change_profile_data_error));
                    toastError.show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                createErrorToast(getResources().getString(R.string.change_profile_data_error));
                toastError.show();
            }
        });
    }

    /**
     * Same two-step start as sendKeyOnNewPhone, for the address in editNewMail. Only a successful
     * reply moves the screen from mailSettingLayout to mailSettingLayout2.
     */
    public void sendKeyOnNewMail() {
        Call<Void> callKey = myAppApi.setNewMailSendKey(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""),
                editNewMail.getText().toString());
        callKey.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    mainSettingLayout.setVisibility(View.GONE);
                    mailSettingLayout.setVisibility(View.GONE);
                    mailSettingLayout2.setVisibility(View.VISIBLE);
                    editMailResetCode.requestFocus();
                } else {
                    createErrorToast(getResources().getString(R.string.change_profile_data_error));
                    toastError.show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                createErrorToast(getResources().getString(R.string.change_profile_data_error));
                toastError.show();
            }
        });
    }

    /**
     * Replaces toastError with a new centered short toast showing someText, with the error icon
     * inserted before the text. Building a new toast each time lets every error carry its own
     * message.
     */
    public void createErrorToast(String someText) {
        toastError = Toast.makeText(getApplicationContext(), someText, Toast.LENGTH_SHORT);
        toastError.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastContainer = (LinearLayout) toastError.getView();
        ImageView errorIcon = new ImageView(getApplicationContext());
        errorIcon.setImageResource(R.drawable.if_error);
        toastContainer.addView(errorIcon, 0);
    }

    /**
     * Adds nothing to the default pause handling.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and closes the activity, so back never returns from a sub-panel to
        // mainSettingLayout; only the GoToAllProfileData buttons do that. Other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}

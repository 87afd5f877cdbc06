/*
 * Runs the sign-in screen: a phone-number form and an email form, plus a two-step password reset
 * panel, all in one layout whose frames are switched between visible and gone. Text watchers and
 * the licence checkboxes keep each enter button enabled only while its form is complete, and a
 * single onClick switch routes taps to sendData, sendResetToken, the password-change call or other
 * screens. Both network paths send only the CryptPassword.crypt result of a password, run
 * asynchronously through the injected MyAppApi, and show a progress dialog while pending and an
 * error toast built by createToast on failure. A successful sign-in writes a token and a user id
 * to the app_setting preferences and finishes the activity, and onResume reads the same two keys
 * to decide whether to close the screen.
 */
package ua.mi.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.SignInData;
import ua.mi.store.other.CryptPassword;

/**
 * Implements View.OnClickListener so that one onClick method handles every view registered with
 * this; all view fields are looked up in onCreate and stay null until it has run.
 */
public class EnterInProfileActivity extends AppCompatActivity implements View.OnClickListener{

    FrameLayout generalEnterFrame;
    FrameLayout generalFrameResetPass;

    /**
     * Holds the toast most recently built by createToast; callers build it and then call show on
     * this field, so the two calls must stay in that order.
     */
    Toast toastError;

    /**
     * Enter buttons for the phone and email forms; they start disabled, and the watchers and
     * checkbox listeners always switch the enabled state and the background together.
     */
    LinearLayout buttonEnterWithNum;
    LinearLayout buttonEnterWithEmail;

    TextView textLicenseWithNumber;
    TextView textLicenseWithEmail;
    TextView buttonChange;
    TextView textResendToken;

    TextView buttonResPassWithNumber;
    TextView buttonResPassWithEmail;

    CheckBox checkButtonWithNumber;
    CheckBox checkButtonWithEmail;
    EditText editNumber;
    EditText editPassWithNumber;
    EditText editEmail;
    EditText editPassWithEmail;
    EditText editForResetPass;
    EditText editSetResetToken;

    /**
     * Replaced by the response body on a successful sign-in; its token and user id are the values
     * written to preferences.
     */
    SignInData signInData;

    EditText editChangePass;
    EditText editChangePassRepeat;

    FrameLayout enterWithNumber;
    FrameLayout enterWithEmail;

    RelativeLayout firstRestorePassPage;
    RelativeLayout secondRestorePassPage;

    TextView textChangePassError;

    /**
     * Two progress dialogs that share one layout, one for sign-in and one for the password change;
     * on errors they are hidden rather than dismissed so the same instance can be shown again.
     */
    Dialog enterDialog;
    Dialog changePassDialog;

    TextView buttonRegistrationWithNumber;
    TextView buttonRegistrationWithEmaill;
    TextView buttonNextToReset;

    Typeface font;

    /**
     * Set by the Dagger injection in onCreate; every network call in this screen goes through it.
     */
    @Inject
    MyAppApi myAppApi;

    /**
     * Preferences holding the sign-in state: sendData writes the keys authorization_state and
     * authorization_id, and onResume reads them.
     */
    @Inject @Named("app_setting")
    SharedPreferences app_setting;

    private Toolbar mToolbar;

    LinearLayout panelResPassError;
    LinearLayout panelSetResetTokenError;
    LinearLayout panelChangePassError;
    LinearLayout panelChangePassRepeatError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_in_profile_activity);

        // Injection has to happen before anything touches myAppApi or app_setting, including
        // onResume, which the framework calls after onCreate.
        DaggerProjectApp.dataComponent().inject(this);

        // Loaded once from the assets and applied to every input field below.
        font = Typeface.createFromAsset(getApplicationContext().getAssets(), "my_font.ttf");

        mToolbar = (Toolbar) findViewById(R.id.toolbar_user);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        TextView title = (TextView) findViewById(R.id.namePage);
        title.setText(R.string.authorization_title);

        // The login frame and the reset frame are alternatives: onClick always shows one and hides
        // the other.
        generalEnterFrame = (FrameLayout) findViewById(R.id.generalFrameLogin);
        generalFrameResetPass = (FrameLayout) findViewById(R.id.generalFrameResetPass);

        enterWithNumber = (FrameLayout) findViewById(R.id.frameLoginPhone);
        enterWithEmail = (FrameLayout) findViewById(R.id.frameLoginEmail);

        // The reset frame has two pages: the first asks for a login to receive a reset token, the
        // second for that token and the new password.
        firstRestorePassPage = (RelativeLayout) findViewById(R.id.firstRestorePage);
        secondRestorePassPage = (RelativeLayout) findViewById(R.id.secondRestorePage);

        panelResPassError = (LinearLayout) findViewById(R.id.panelResPassError);
        panelSetResetTokenError = (LinearLayout) findViewById(R.id.panelSetResetTokenError);
        panelChangePassError = (LinearLayout) findViewById(R.id.panelChangePassError);
        panelChangePassRepeatError = (LinearLayout) findViewById(R.id.panelChangePassRepeatError);

        textChangePassError = (TextView) findViewById(R.id.textChangePassError);

        textLicenseWithEmail = (TextView) findViewById(R.id.textLicenseWithEmail);
        // Both licence links, both registration links and both reset links lead to the same
        // target, so each pair shares the same body in onClick.
        textLicenseWithEmail.setOnClickListener(this);
        textLicenseWithNumber = (TextView) findViewById(R.id.textLicenseWithNumber);
        textLicenseWithNumber.setOnClickListener(this);

        buttonRegistrationWithEmaill = (TextView) findViewById(R.id.buttonRegistrationWithEmaill);
        buttonRegistrationWithEmaill.setOnClickListener(this);
        buttonRegistrationWithNumber = (TextView) findViewById(R.id.buttonRegistrationWithNumber);
        buttonRegistrationWithNumber.setOnClickListener(this);

        buttonResPassWithEmail = (TextView) findViewById(R.id.buttonResPassWithEmail);
        buttonResPassWithEmail.setOnClickListener(this);
        buttonResPassWithNumber = (TextView) findViewById(R.id.buttonResPassWithNumber);
        buttonResPassWithNumber.setOnClickListener(this);

        buttonNextToReset = (TextView) findViewById(R.id.buttonNextToReset);
        buttonNextToReset.setOnClickListener(this);
        textResendToken = (TextView) findViewById(R.id.textResendToken);
        textResendToken.setOnClickListener(this);

        buttonChange = (TextView) findViewById(R.id.buttonChange);
        buttonChange.setOnClickListener(this);

        checkButtonWithEmail = (CheckBox) findViewById(R.id.checkLicenseWithEmail);
        // Enables the email enter button only when the box is checked and both email and password
        // are non-empty. The button field is assigned further down, which works because this
        // listener runs only on a later tap.
        checkButtonWithEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true && editEmail.getText().length() > 0 && editPassWithEmail.getText().length() > 0) {
                    buttonEnterWithEmail.setEnabled(true);
                    buttonEnterWithEmail.setBackgroundResource(R.drawable.button_enter_selector);
                } else {
                    buttonEnterWithEmail.setBackgroundResource(R.color.block_button_color);
                    buttonEnterWithEmail.setEnabled(false);
                }
            }
        });

        checkButtonWithNumber = (CheckBox) findViewById(R.id.checkLicenseWithNumber);
        checkButtonWithNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same gate for the phone form, except that the number must be exactly 10
                // characters long, the same length the number watcher demands; 9 or 11 characters
                // keep the button disabled.
                if (isChecked == true && editNumber.getText().length() == 10 && editPassWithNumber.getText().length() > 0) {
                    buttonEnterWithNum.setEnabled(true);
                    buttonEnterWithNum.setBackgroundResource(R.drawable.button_enter_selector);
                } else {
                    buttonEnterWithNum.setBackgroundResource(R.color.block_button_color);
                    buttonEnterWithNum.setEnabled(false);
                }
            }
        });

        buttonEnterWithNum = (LinearLayout)findViewById(R.id.buttonEnter);
        // Disabled at start so an empty form cannot be submitted; only the listeners above and
        // below enable it again.
        buttonEnterWithNum.setEnabled(false);

        buttonEnterWithEmail = (LinearLayout)findViewById(R.id.buttonEnter2);
        buttonEnterWithEmail.setEnabled(false);

        editNumber = (EditText) findViewById(R.id.editNum);
        editNumber.setTypeface(font);
        // Each of the four form watchers re-checks the whole rule for its form on every edit,
        // because the checkbox or either field may change last. This one trims the typed text,
        // while the other field's length is taken untrimmed.
        editNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (checkButtonWithNumber.isChecked() && s.toString().trim().length() == 10 && editPassWithNumber.getText().length() > 0) {
                    buttonEnterWithNum.setEnabled(true);
                    buttonEnterWithNum.setBackgroundResource(R.drawable.button_enter_selector);
                } else {
                    buttonEnterWithNum.setBackgroundResource(R.color.block_button_color);
                    buttonEnterWithNum.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editPassWithNumber = (EditText) findViewById(R.id.editPassWithNum);
        editPassWithNumber.setTypeface(font);
        editPassWithNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the number watcher: here the password is trimmed, so a password of
                // only spaces keeps the button off, while the number length is taken as it stands.
                if (checkButtonWithNumber.isChecked() && s.toString().trim().length() > 0 && editNumber.getText().length() == 10) {
                    buttonEnterWithNum.setEnabled(true);
                    buttonEnterWithNum.setBackgroundResource(R.drawable.button_enter_selector);
                } else {
                    buttonEnterWithNum.setBackgroundResource(R.color.block_button_color);
                    buttonEnterWithNum.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editEmail = (EditText) findViewById(R.id.editLogin);
        editEmail.setTypeface(font);
        editEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The email form needs only non-empty fields; no address format is checked before
                // sending.
                if (checkButtonWithEmail.isChecked() && s.toString().trim().length() > 0 && editPassWithEmail.getText().length() > 0) {
                    buttonEnterWithEmail.setEnabled(true);
                    buttonEnterWithEmail.setBackgroundResource(R.drawable.button_enter_selector);
                } else {
                    buttonEnterWithEmail.setBackgroundResource(R.color.block_button_color);
                    buttonEnterWithEmail.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editPassWithEmail = (EditText) findViewById(R.id.editPassWithEmail);
        editPassWithEmail.setTypeface(font);
        editPassWithEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (checkButtonWithEmail.isChecked() && s.toString().trim().length() > 0 && editEmail.getText().length() > 0){
                    buttonEnterWithEmail.setEnabled(true);
                    buttonEnterWithEmail.setBackgroundResource(R.drawable.button_enter_selector);
                } else {
                    buttonEnterWithEmail.setBackgroundResource(R.color.block_button_color);
                    buttonEnterWithEmail.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // Built once and reused for every sign-in attempt; sendData sets its gravity and
        // outside-touch cancelling each time it shows it.
        enterDialog = new Dialog(this);
        enterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        enterDialog.setContentView(R.layout.autorization_progress_dialog);
        enterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ProgressBar bar = (ProgressBar) enterDialog.findViewById(R.id.progress);
        TextView textDialog = (TextView) enterDialog.findViewById(R.id.progressText);
        textDialog.setText(R.string.authorization_process);
        Button dismissButton = (Button) enterDialog.findViewById(R.id.buttonCancelDialog);
        // Cancel only closes the dialog; the queued request keeps running and its callback still
        // acts on the result.
        dismissButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                enterDialog.dismiss();
            }
        });
// SETTING SEC PAGE - RESET PASSWORD -------

        editForResetPass = (EditText) findViewById(R.id.editForResetPass);
        editForResetPass.setTypeface(font);
        // Any edit removes the orange error border and hides the error panel that onClick set, so
        // an error stays visible only until the user changes this field.
        editForResetPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editForResetPass.setBackgroundResource(R.drawable.edittext_shape_border);
                panelResPassError.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same clearing behaviour for the reset-token field and its error panel.
        editSetResetToken = (EditText) findViewById(R.id.editSetResetToken);
        editSetResetToken.setTypeface(font);
        editSetResetToken.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editSetResetToken.setBackgroundResource(R.drawable.edittext_shape_border);
                panelSetResetTokenError.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same clearing behaviour for the new-password field; its panel is shared by the empty and
        // wrong-format errors.
        editChangePass = (EditText) findViewById(R.id.editChangePass);
        editChangePass.setTypeface(font);
        editChangePass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editChangePass.setBackgroundResource(R.drawable.edittext_shape_border);
                panelChangePassError.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same clearing behaviour for the repeated password and its mismatch panel.
        editChangePassRepeat = (EditText) findViewById(R.id.editChangePassRepeat);
        editChangePassRepeat.setTypeface(font);
        editChangePassRepeat.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editChangePassRepeat.setBackgroundResource(R.drawable.edittext_shape_border);
                panelChangePassRepeatError.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Unlike enterDialog, this one is fully configured here; touching outside does not close
        // it, only its cancel button or the request callbacks do.
        changePassDialog = new Dialog(this);
        changePassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changePassDialog.setContentView(R.layout.autorization_progress_dialog);
        changePassDialog.getWindow().setGravity(Gravity.BOTTOM);
        changePassDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        changePassDialog.setCanceledOnTouchOutside(false);
        TextView textChangePass = (TextView) changePassDialog.findViewById(R.id.progressText);
        textChangePass.setText(R.string.change_pass_process);
        Button changePassDismissButton = (Button) changePassDialog.findViewById(R.id.buttonCancelDialog);
        changePassDismissButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                changePassDialog.dismiss();
            }
        });
    }

    /////////////////////////
    //// ALL METHODS
    public void createToast (String someText){
        // Builds the toast but does not show it. The default toast view is cast to LinearLayout,
        // and the error icon is inserted at index 0 so it appears before the message text.
        toastError = Toast.makeText(getApplicationContext(), someText, Toast.LENGTH_SHORT);
        toastError.setGravity(Gravity.CENTER, 0, 0);

        LinearLayout toastContainer = (LinearLayout) toastError.getView();
        ImageView errorIcon = new ImageView(getApplicationContext());
        errorIcon.setImageResource(R.drawable.if_error);

        toastContainer.addView(errorIcon, 0);
    }

    /**
     * Signs in with one of the two forms: typeEnter "number" picks the phone fields, and any other
     * value, such as the "mail" passed by onClick, picks the email fields.
     */
    public void sendData(String typeEnter){

        // The dialog is shown before the request is queued, so it covers the whole round trip.
        enterDialog.show();
        enterDialog.getWindow().setGravity(Gravity.BOTTOM);
        enterDialog.setCanceledOnTouchOutside(false);

        String login;
        String pass;
        if(typeEnter.equals("number")){
            // The 10-character number gets a fixed "38" prefix, so the login sent is 12
            // characters; for example 0123456789 becomes 380123456789.
            login = "38" + editNumber.getText().toString();
            // Only the CryptPassword.crypt result leaves the device; the password change below
            // passes the new password through the same call.
            pass = CryptPassword.crypt(editPassWithNumber.getText().toString());
        } else {
            login = editEmail.getText().toString();
            pass = CryptPassword.crypt(editPassWithEmail.getText().toString());
        }

        signInData = new SignInData();
        Call<SignInData> callSignIn = myAppApi.signInUser(login, pass);
        // enqueue sends the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can update views directly.
        callSignIn.enqueue(new retrofit2.Callback<SignInData>() {
            @Override
            public void onResponse(Call<SignInData> call, Response<SignInData> response) {
                if (response.isSuccessful()) {

                    signInData = response.body();

                    // Each edit is committed synchronously, so both keys are written before finish
                    // runs; these are exactly the keys onResume checks.
                    app_setting.edit().putString("authorization_state",signInData.getAuthToken()).commit();
                    app_setting.edit().putString("authorization_id", signInData.getUserId()).commit();

                    // The screen closes, so the dialog is dismissed and its window released.
                    enterDialog.dismiss();
                    finish();
                } else {
                    // hide rather than dismiss keeps the dialog ready for the next attempt on the
                    // same screen.
                    enterDialog.hide();
                    // Only status 402 gets a closer look; every other unsuccessful status falls to
                    // the default branch and shows the generic error toast.
                    switch (response.code()){
                        case 402:

                            // A 402 body is read as JSON and its "msg" text is matched exactly;
                            // other text, or a body that cannot be read as JSON, gets the generic
                            // error toast.
                            JSONObject jObjError = null;
                            try {
                                // The error body can be read only once, so it is parsed a single
                                // time here and the parsed object is reused for both message
                                // checks.
                                jObjError = new JSONObject(response.errorBody().string());

                                if(jObjError.getString("msg").equals("Login is wrong")) {
                                    createToast(getResources().getString(R.string.login_wrong));
                                    toastError.show();
                                } else if(jObjError.getString("msg").equals("Password is wrong")) {
                                    createToast(getResources().getString(R.string.pass_wrong));
                                    toastError.show();
                                } else {
                                    createToast(getResources().getString(R.string.error_title));
                                    toastError.show();
                                }

                            } catch (JSONException e) {
                                createToast(getResources().getString(R.string.error_title));
                                toastError.show();
                            } catch (IOException e) {
                                createToast(getResources().getString(R.string.error_title));
                                toastError.show();
                            }


                            break;
                        default:
                            createToast(getResources().getString(R.string.error_title));
                            toastError.show();
                    }


                }
            }

            @Override
            public void onFailure(Call<SignInData> call, Throwable t) {
                // A failed request, for example one without a network connection, shows the same
                // generic toast and hides the dialog so the user can try again.
                enterDialog.hide();
                createToast(getResources().getString(R.string.error_title));
                toastError.show();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the id of the tapped view; ids without a case do nothing.
        switch (v.getId()){

//// FIRST PAGE

            case R.id.imageLoginNumber:
                // Switches between the phone and email forms by visibility alone; the hidden form
                // keeps its text and checkbox state.
                enterWithEmail.setVisibility(View.GONE);
                enterWithNumber.setVisibility(View.VISIBLE);
                break;

            case R.id.buttonEnter:
                sendData("number");
                break;

            case R.id.imageLoginEmail:
                enterWithEmail.setVisibility(View.VISIBLE);
                enterWithNumber.setVisibility(View.GONE);
                break;

            case R.id.buttonEnter2:
                sendData("mail");
                break;

            case R.id.buttonRegistrationWithNumber:
                Intent registrationIntent = new Intent(this, RegistrationInProfileActivity.class);
                startActivity(registrationIntent);
                break;

            case R.id.buttonRegistrationWithEmaill:
                registrationIntent = new Intent(this, RegistrationInProfileActivity.class);
                startActivity(registrationIntent);
                break;

            case R.id.textLicenseWithNumber:
                Intent licenseIntent = new Intent(this, LicenseAboutActivity.class);
                startActivity(licenseIntent);
                break;

            case R.id.textLicenseWithEmail:
                licenseIntent = new Intent(this, LicenseAboutActivity.class);
                startActivity(licenseIntent);
                break;

            case R.id.buttonResPassWithNumber:
                // Opens the reset panel in place of the login frame and moves focus to the login
                // field on its first page.
                generalEnterFrame.setVisibility(View.GONE);
                generalFrameResetPass.setVisibility(View.VISIBLE);
                editForResetPass.requestFocus();
                break;

            case R.id.buttonResPassWithEmail:
                generalEnterFrame.setVisibility(View.GONE);
                generalFrameResetPass.setVisibility(View.VISIBLE);
                editForResetPass.requestFocus();
                break;

            case R.id.buttonNextToReset:
                hideTheKeyboard();
                // Only emptiness is checked here, on the untrimmed text; whether the login exists
                // is decided by the server response in sendResetToken.
                if (editForResetPass.getText().length() == 0) {
                    panelResPassError.setVisibility(View.VISIBLE);
                    editForResetPass.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                } else {
                    sendResetToken();
                }
                break;

            case R.id.textResendToken:
                // Resend skips the empty check and sends whatever is in the first-page field
                // again.
                sendResetToken();
                break;

            case R.id.buttonChange:
                hideTheKeyboard();
                // The checks run in order and stop at the first failure, so each tap shows at most
                // one error: token present, new password present, new password format, then repeat
                // matching.
                if (editSetResetToken.getText().length() == 0) {
                    panelSetResetTokenError.setVisibility(View.VISIBLE);
                    editSetResetToken.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                } else if (editChangePass.getText().length() == 0) {
                    panelChangePassError.setVisibility(View.VISIBLE);
                    editChangePass.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                    textChangePassError.setText(R.string.enter_new_pass);
                } else if ((editChangePass.getText().length() < 8
                        || editChangePass.getText().length() > 16
                        || !String.valueOf(editChangePass.getText())
                        .matches("(([A-Za-z\u0410-\u042F\u0430-\u044F].*[0-9].*[A-Za-z\u0410-\u044F\u0430-\u044F])|([0-9].*[A-Za-z\u0410-\u042F\u0430-\u044F].*[0-9])|([A-Za-z\u0410-\u042F\u0430-\u044F].*[0-9])|([0-9].*[A-Za-z\u0410-\u044F\u0430-\u044F]))"))) {
                    // The new password must be 8 to 16 characters long and match the whole
                    // pattern: it must start and end with a letter or a digit and contain at least
                    // one of each, with letters taken from the ranges in the pattern. For example
                    // pass1234 passes, 12345678 fails for lacking a letter, and pass123! fails
                    // because it ends with a symbol.
                    editChangePass.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                    panelChangePassError.setVisibility(View.VISIBLE);
                    textChangePassError.setText(R.string.wrong_style_new_pass);
                } else if (!String.valueOf(editChangePass.getText()).equals(String.valueOf(editChangePassRepeat.getText()))) {
                    // The two fields are compared as exact strings, so a trailing space in either
                    // one counts as a mismatch.
                    panelChangePassRepeatError.setVisibility(View.VISIBLE);
                    editChangePassRepeat.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                } else {
                    changePassDialog.show();

                    // The token is sent as typed, and the new password only as its
                    // CryptPassword.crypt result, matching how sendData sends passwords.
                    Call<Void> callResetPass = myAppApi.resetPass(editSetResetToken.getText().toString(), CryptPassword.crypt(editChangePass.getText().toString()));
                    callResetPass.enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                // On success the panel goes back to the login frame with the first
                                // reset page ready; unlike the close button below, the typed
                                // fields are not cleared here.
                                changePassDialog.hide();
                                generalEnterFrame.setVisibility(View.VISIBLE);
                                generalFrameResetPass.setVisibility(View.GONE);
                                secondRestorePassPage.setVisibility(View.GONE);
                                firstRestorePassPage.setVisibility(View.VISIBLE);
                            } else {
                                // Every unsuccessful status is reported as a wrong reset code,
                                // whatever the server's reason.
                                createToast(getResources().getString(R.string.wrong_reset_code));
                                changePassDialog.hide();
                                toastError.show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // The dialog is hidden first so the toast is not shown behind it and
                            // the user can retry the change.
                            changePassDialog.hide();
                            createToast(getResources().getString(R.string.error));
                            toastError.show();
                        }
                    });
                }
                break;

//// OTHER BUTTONS

            case R.id.layoutStPage:
                // Leaves the screen without signing in.
                finish();
                break;

            case R.id.layoutHideResetPanel:
                // Restores the initial layout. Clearing the four fields also fires their watchers,
                // which remove any orange border and error panel left from earlier attempts.
                generalEnterFrame.setVisibility(View.VISIBLE);
                generalFrameResetPass.setVisibility(View.GONE);
                secondRestorePassPage.setVisibility(View.GONE);
                firstRestorePassPage.setVisibility(View.VISIBLE);
                hideTheKeyboard();
                editForResetPass.setText("");
                editSetResetToken.setText("");
                editChangePass.setText("");
                editChangePassRepeat.setText("");
                break;
        }
    }

    /**
     * Asks the server to send a reset token for the login in the first-page field. Only a
     * successful response moves on to the second page; any unsuccessful status is shown as user
     * not found, and a failed request as a generic error.
     */
    public void sendResetToken(){
        Call<Void> callResetPass = myAppApi.resetPassSendToken(editForResetPass.getText().toString());
        callResetPass.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    secondRestorePassPage.setVisibility(View.VISIBLE);
                    firstRestorePassPage.setVisibility(View.GONE);
                } else {
                    createToast(getResources().getString(R.string.user_with_this_login_not_found));
                    toastError.show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                createToast(getResources().getString(R.string.error));
                toastError.show();
            }
        });
    }

    /**
     * Hides the soft keyboard for the window of the focused view; when nothing has focus it passes
     * a null token instead.
     */
    public void hideTheKeyboard () {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()){
            inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!app_setting.getString("authorization_state","").equals("false")
                && !app_setting.getString("authorization_id","").equals("0")){
            this.finish();
        }
    }
}

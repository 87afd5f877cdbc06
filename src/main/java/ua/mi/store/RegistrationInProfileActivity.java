/*
 * Runs a four-page sign-up flow inside one activity by switching the visibility of four
 * RelativeLayouts: phone and email entry, verification code entry, name and password entry, and a
 * completion page. In onClick, each page's button sends one MyAppApi request through Retrofit's
 * enqueue. Its callback either moves to the next page, or marks the field with an orange border
 * and an error panel and otherwise shows one shared error toast. The registration token returned
 * by the code step is saved in app_setting and read back by the final registrationUser call, so
 * the code step has to succeed before the last page is useful. A Timer running SwitchPageTask
 * keeps the resend button locked while resendCountdown counts down, and the back key asks before
 * leaving.
 */
package ua.mi.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.RegistrationToken;
import ua.mi.store.models.SignInData;
import ua.mi.store.other.CryptPassword;

/**
 * Serves as the click listener both for its own buttons (View.OnClickListener) and for the exit
 * dialog (DialogInterface.OnClickListener), so the two onClick overloads below share all of the
 * instance's fields and views.
 */
public class RegistrationInProfileActivity extends AppCompatActivity implements DialogInterface.OnClickListener, View.OnClickListener {

    //Timer
    static Timer timer = new Timer();
    /**
     * Seconds left before a resend is allowed again. SwitchPageTask lowers it on the UI thread,
     * and the resend click, the code-step success, the back button and the countdown's own end put
     * it back to 60.
     */
    int resendCountdown = 60;

    //Toolbar
    TextView buttonCreateAccountBack, buttonCreateAccountLast, buttonCreateAccountCompleteSingIn;

    //Layouts
    RelativeLayout registrationWithNumberLayout, checkNumberLayout, createPass, registrationComplete;
    /**
     * Filled with the entered name on the completion page once registrationUser succeeds.
     */
    TextView textNameUser;

    //Buttons
    TextView buttonCreateAccount, buttonCreateAccountNext, buttonResendCode, textVarificationCodeSendTo;

    //Edittext
    EditText editEnterNumber, editVarificationCode, editEmail, editPass, editPass2, editName;

    //Panels Error
    LinearLayout panelNumberError, panelEmailError, panelCodeError, panelNameError, panelPassError, panelPass2Error;
    /**
     * Only textCodeError and textPassError have their text set in this class; the other panels
     * show the text their layout gives them.
     */
    TextView textNumberError, textEmailError, textCodeError, textPassError, textPass2Error;

    //Captcha
    LinearLayout panelCaptchaError;
    TextView textCaptchaError;

    //Other
    Typeface font;
    /**
     * Built once in onCreate and reused for every failure that is not mapped to a particular
     * field.
     */
    Toast toastError;
    /**
     * Set by inject(this) in onCreate, so nothing that reads it (the font, the toast, the
     * countdown colors) may run before that call.
     */
    @Inject
    Context context;
    /**
     * Shown before the first send, the code check and the final registration, but not before a
     * resend; every callback branch of every request dismisses it.
     */
    Dialog progressDialog;

    /**
     * Every call on this service uses enqueue, so replies arrive in callbacks. On Android,
     * Retrofit delivers those callbacks on the main thread, which is why they can change views
     * directly.
     */
    @Inject
    MyAppApi myAppApi;

    /**
     * Holds the registration token between the code step and the final call, and afterwards the
     * authorization state and id written on success or on leaving early.
     */
    @Inject
    @Named("app_setting")
    SharedPreferences app_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_in_profile_activity);
        // This must come before the font and toast setup below, because both read the injected
        // context.
        DaggerProjectApp.dataComponent().inject(this);
        //Устанавливаем шрифт
        font = Typeface.createFromAsset(context.getAssets(), "my_font.ttf");

        //Вызов и настройка тоаста
        toastError = Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT);
        toastError.setGravity(Gravity.CENTER, 0, 0);
        // The toast's own view is cast to LinearLayout so the error icon can be added at index 0,
        // ahead of the message text.
        LinearLayout toastContainer = (LinearLayout) toastError.getView();
        ImageView errorIcon = new ImageView(context);
        errorIcon.setImageResource(R.drawable.if_error);
        toastContainer.addView(errorIcon, 0);

        //Настройка открытия диалогового окна
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.autorization_progress_dialog);
        // Pinned to the bottom of the screen at full width, with taps outside ignored, so the
        // cancel button below is the way the user closes it.
        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //Кнопка закрыть
        Button dismissButton = (Button) progressDialog.findViewById(R.id.buttonCancelDialog);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing does not cancel the request in flight, so its callback still runs
                // later and may still switch pages or show the toast.
                progressDialog.dismiss();
            }
        });


        //СПАНАБЛЕ СТРОКИ-----------------------------------------------------------------------------------
        SpannableString licenseText = new SpannableString(getString(R.string.about_license_title));
        // Opens LicenseAboutActivity when tapped; updateDrawState keeps the superclass's link
        // styling but turns the underline off.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(context, LicenseAboutActivity.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // The clickable part runs from the integer stored as text in about_license_title_num to
        // the end of the title. parseInt throws if that resource is not a plain integer, and
        // setSpan throws if the index is past the title's length.
        licenseText.setSpan(clickableSpan, Integer.parseInt(getResources().getString(R.string.about_license_title_num)), licenseText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //Настройка лизензинного соглашения
        TextView textView = (TextView) findViewById(R.id.textRegistratoinLicense);
        textView.setText(licenseText);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the text would
        // be drawn but not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //Запрашиваем текст
        textNameUser = (TextView) findViewById(R.id.textNameUser);

        //Layout------------------------------------------------------------------------------
        registrationWithNumberLayout = (RelativeLayout) findViewById(R.id.registrationWithNumber);
        // The flow moves between these four pages only by setting one GONE and the next VISIBLE;
        // none of them is recreated.
        checkNumberLayout = (RelativeLayout) findViewById(R.id.checkNumber);
        createPass = (RelativeLayout) findViewById(R.id.createPass);
        registrationComplete = (RelativeLayout) findViewById(R.id.registrationComplete);

        //Buttons------------------------------------------------------------------------------
        //Кнопка далее, проверка кода
        buttonCreateAccountNext = (TextView) findViewById(R.id.buttonCreateAccountNext);
        // The step and toolbar buttons all send their taps to onClick(View), which picks the
        // action by view id.
        buttonCreateAccountNext.setOnClickListener(this);

        //Кнопка назад
        buttonCreateAccountBack = (TextView) findViewById(R.id.buttonCreateAccountBack);
        buttonCreateAccountBack.setOnClickListener(this);
        //Кнопка завершения регистрации
        buttonCreateAccountLast = (TextView) findViewById(R.id.buttonCreateAccountLast);
        buttonCreateAccountLast.setOnClickListener(this);
        //Эта кнопка появляется при успешной регистрации для перехода в профиль
        buttonCreateAccountCompleteSingIn = (TextView) findViewById(R.id.buttonCreateAccountCompleteSingIn);
        buttonCreateAccountCompleteSingIn.setOnClickListener(this);

        //Отправить запрос на регистрацию
        buttonCreateAccount = (TextView) findViewById(R.id.buttonCreateAccount);
        buttonCreateAccount.setOnClickListener(this);
        // Starts disabled; the number and email watchers below enable it only while both fields
        // are valid at once.
        buttonCreateAccount.setEnabled(false);

        //Edittext--------------------------------------------------------------------------------------
        //Ввод номера телефона и проверка
        editEnterNumber = (EditText) findViewById(R.id.editEnterNumber);
        editEnterNumber.setTypeface(font);
        // Each watcher in onCreate reads views assigned further down (editEmail here, and the
        // error panels at the end), so no text may be put into these fields before those
        // assignments.
        editEnterNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editEnterNumber.setBackgroundResource(R.drawable.edittext_shape_border_with_left_rect);
                panelNumberError.setVisibility(View.GONE);
                if ((s.toString().trim().length() == 10) && (String.valueOf(editEmail.getText()).matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))) {
                    buttonCreateAccount.setEnabled(true);
                    buttonCreateAccount.setBackgroundResource(R.drawable.button_enter_selector);
                } else {
                    buttonCreateAccount.setBackgroundResource(R.color.block_button_color);
                    buttonCreateAccount.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Ввод Email адресса и проверка
        editEmail = (EditText) findViewById(R.id.editEmail);
        editEmail.setTypeface(font);
        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editEmail.setBackgroundResource(R.drawable.edittext_shape_border);
                panelEmailError.setVisibility(View.GONE);
                // Mirrors the number watcher with the same pattern and the 10-character length, so
                // typing in either field re-checks both conditions.
                if ((s.toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) && (editEnterNumber.getText().length() == 10)) {
                    buttonCreateAccount.setEnabled(true);
                    buttonCreateAccount.setBackgroundResource(R.drawable.button_enter_selector);
                } else {
                    buttonCreateAccount.setBackgroundResource(R.color.block_button_color);
                    buttonCreateAccount.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Вывод текста о отправленном номере
        textVarificationCodeSendTo = (TextView) findViewById(R.id.textVarificationCodeSendTo);

        //Отправить код проверки заново
        buttonResendCode = (TextView) findViewById(R.id.buttonResendCode);
        // Resend reuses sendCheckRequest, with the same number and email as the first send.
        buttonResendCode.setOnClickListener(this);

        //Ввод кода верификации
        editVarificationCode = (EditText) findViewById(R.id.editVarificationCode);
        editVarificationCode.setTypeface(font);
        editVarificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only clears the error look; whether the code is right is decided by the server
                // in onClick.
                editVarificationCode.setBackgroundResource(R.drawable.edittext_shape_border);
                panelCodeError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Ввод пароля и повтор пароля
        editPass = (EditText) findViewById(R.id.editPass);
        editPass.setTypeface(font);
        editPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing a password clears only its own error; the length, pattern and match
                // checks run again only when the final button is pressed.
                editPass.setBackgroundResource(R.drawable.edittext_shape_border);
                panelPassError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editPass2 = (EditText) findViewById(R.id.editPass2);
        editPass2.setTypeface(font);
        editPass2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editPass2.setBackgroundResource(R.drawable.edittext_shape_border);
                panelPass2Error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Имя пользователя
        editName = (EditText) findViewById(R.id.editName);
        editName.setTypeface(font);
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the name error as soon as anything is typed, even spaces, which the final
                // check still rejects.
                editName.setBackgroundResource(R.drawable.edittext_shape_border);
                panelNameError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //Panels Error------------------------------------------------------------------------------------------
        panelCodeError = (LinearLayout) findViewById(R.id.panelCodeError);
        // The panels are looked up last in onCreate, which is fine only because the watchers above
        // run on later edits and not while onCreate is running.
        panelNumberError = (LinearLayout) findViewById(R.id.panelNumberError);
        panelEmailError = (LinearLayout) findViewById(R.id.panelEmailError);
        panelNameError = (LinearLayout) findViewById(R.id.panelNameError);
        panelPassError = (LinearLayout) findViewById(R.id.panelPassError);
        panelPass2Error = (LinearLayout) findViewById(R.id.panelPass2Error);

        textCodeError = (TextView) findViewById(R.id.textCodeError);
        textNumberError = (TextView) findViewById(R.id.textNumberError);
        textEmailError = (TextView) findViewById(R.id.textEmailError);
        textPassError = (TextView) findViewById(R.id.textPassError);
        textPass2Error = (TextView) findViewById(R.id.textPass2Error);

    }

    /**
     * Used for both the first send and the resend, so its success branch always switches to the
     * code page and restarts the countdown ticker.
     */
    public void sendCheckRequest(){
        // The same fixed "38" prefix is put before the 10 typed characters here, in the label of the
        // code page and in the registrationUser call, giving 12 characters. All three must stay in step.
        myAppApi.registrationCheckData("38" + editEnterNumber.getText().toString(), editEmail.getText().toString())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        // On success it leaves the first page, shows the number the code went to,
                        // and puts focus on the code field.
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            registrationWithNumberLayout.setVisibility(View.GONE);
                            checkNumberLayout.setVisibility(View.VISIBLE);
                            textVarificationCodeSendTo.setText("38"+editEnterNumber.getText());
                            editVarificationCode.requestFocus();
                            // This restarts the Timer but keeps resendCountdown as it is. After a
                            // first send it starts from 60, and after a resend it carries on from
                            // the value already counting.
                            startResendCountdown(1);
                        }
                        else {
                            progressDialog.dismiss();
                            // Only 402 is looked at further; 403, 405 and every other failing
                            // status end in the same toast.
                            switch (response.code()) {
                                case 402:
                                    try {
                                        // Only the two exact msg texts below are mapped to field
                                        // errors, and any other 402 message shows the toast, as
                                        // does a body that is not JSON or cannot be read.
                                        JSONObject errorJson = new JSONObject(response.errorBody().string());
                                        // getString throws JSONException when the body has no msg
                                        // key, and that case also lands in the toast.
                                        if (errorJson.getString("msg").equals("This phone already register")) {
                                            editEnterNumber.setBackgroundResource(R.drawable.edittext_shape_border_with_left_rect_orange);
                                            panelNumberError.setVisibility(View.VISIBLE);
                                        } else if (errorJson.getString("msg").equals("This email already register")) {
                                            editEmail.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                                            panelEmailError.setVisibility(View.VISIBLE);
                                        } else
                                            toastError.show();
                                    } catch (JSONException e) {
                                        toastError.show();
                                    } catch (IOException e) {
                                        toastError.show();
                                    }
                                    break;
                                case 403:
                                    toastError.show();
                                    break;
                                case 405:
                                    toastError.show();
                                    break;
                                default:
                                    toastError.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        // Retrofit calls this when no HTTP response was received, for example on a
                        // network error, and the user stays on the current page.
                        toastError.show();
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each case handles one step of the flow; taps on views that are not listed here do
        // nothing.
        switch (view.getId()) {
            case R.id.buttonCreateAccount: {
                //Anim
                progressDialog.show();
                //Отправить запрос c номером и email
                sendCheckRequest();
                break;
            }
            case R.id.buttonResendCode: {
                //Отправить запрос c номером и email
                sendCheckRequest();
                // The resend button is disabled and resendCountdown reset to 60 at once, without waiting for the
                // server's reply. The progress dialog is not shown for a resend.
                buttonResendCode.setEnabled(false);
                // The lockout restarts from a full 60 for every resend, even if the earlier
                // countdown had not finished.
                resendCountdown = 60;
                startResendCountdown(1);
                break;
            }
            case R.id.buttonCreateAccountNext: {
                // An empty code is caught locally and never sent; any non-empty text goes to the
                // server unchanged.
                if (editVarificationCode.getText().length() == 0) {
                    editVarificationCode.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                    panelCodeError.setVisibility(View.VISIBLE);
                    textCodeError.setText(R.string.enter_registration_code);
                } else {
                    //Anim
                    progressDialog.show();
                    //Отправим запрос с кодом, что нам перешел
                    myAppApi.registrationCheckCode(editVarificationCode.getText().toString())
                            .enqueue(new Callback<RegistrationToken>() {
                                @Override
                                public void onResponse(@NonNull Call<RegistrationToken> call, @NonNull Response<RegistrationToken> response) {
                                    if (response.isSuccessful()) {
                                        progressDialog.dismiss();
                                        // The token is kept so that the registrationUser call can
                                        // send it back. commit() writes it synchronously before
                                        // the layouts change.
                                        app_setting.edit().putString("registration_token", response.body().getRegistrationCode().toString()).commit();
                                        // Both earlier pages are hidden, so the name and password
                                        // page is the only one of the three left visible.
                                        registrationWithNumberLayout.setVisibility(View.GONE);
                                        checkNumberLayout.setVisibility(View.GONE);
                                        editName.requestFocus();
                                        createPass.setVisibility(View.VISIBLE);
                                        // The countdown is stopped here because the code page is
                                        // being left, and resendCountdown returns to 60 for any
                                        // later visit.
                                        timer.cancel();
                                        resendCountdown = 60;
                                    }
                                    else {
                                        progressDialog.dismiss();
                                        // As in sendCheckRequest, only a 402 is read further and
                                        // every other failing status shows the toast.
                                        switch (response.code()) {
                                            case 402:
                                                try {
                                                    JSONObject errorJson = new JSONObject(response.errorBody().string());
                                                    // Only this exact message marks the code field as
                                                    // wrong; any other 402 message, or a body that
                                                    // cannot be read, shows the toast.
                                                    if (errorJson.getString("msg").equals("checkCode is wrong")) {
                                                        editVarificationCode.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                                                        panelCodeError.setVisibility(View.VISIBLE);
                                                        textCodeError.setText(R.string.wrong_registration_code);
                                                        Log.d("KOD", editVarificationCode.getText().toString());
                                                    } else
                                                        toastError.show();
                                                } catch (JSONException e) {
                                                    toastError.show();
                                                } catch (IOException e) {
                                                    toastError.show();
                                                }
                                                break;
                                            case 403:
                                                toastError.show();
                                                break;
                                            case 405:
                                                toastError.show();
                                                break;
                                            default:
                                                toastError.show();
                                        }
                                    }
                                }
                                @Override
                                public void onFailure(@NonNull Call<RegistrationToken> call, @NonNull Throwable t) {
                                    // The user stays on the code page and can press Next again
                                    // with the same code.
                                    progressDialog.dismiss();
                                    toastError.show();
                                }
                            });
                }
                break;
            }
            // Returns from the code page to the first page and stops the countdown there, so the
            // first page can be edited and sent again.
            case R.id.buttonCreateAccountBack:{
                registrationWithNumberLayout.setVisibility(View.VISIBLE);
                editEnterNumber.requestFocus();
                checkNumberLayout.setVisibility(View.GONE);
                timer.cancel();
                resendCountdown = 60;
                // Setting empty text also fires the code watcher, which hides any code error panel
                // left from an earlier attempt.
                editVarificationCode.setText("");
                break;
            }
            case R.id.buttonCreateAccountLast:{
                // The trimmed check rejects a name made only of spaces, such as three blanks,
                // which plain length would let through.
                if (editName.getText().length() == 0 || editName.getText().toString().trim().length() == 0) {
                    editName.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                    panelNameError.setVisibility(View.VISIBLE);
                } else {
                    // The checks run in a fixed order and stop at the first failure: name, empty
                    // password, password form, then match. Only when all pass is the request sent.
                    if (editPass.getText().length() == 0) {
                        editPass.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                        panelPassError.setVisibility(View.VISIBLE);
                        textPassError.setText(R.string.create_pass);
                    } else {
                        //Пароль должен содержать от 8 до 16 символов и включать в себя буквы и цифры
                        if((editPass.getText().length() < 8) || (editPass.getText().length() > 16) || (!String.valueOf(editPass.getText()).matches("(([A-Za-zА-Яа-я].*[0-9].*[A-Za-zА-Яа-я])|([0-9].*[A-Za-zА-Яа-я].*[0-9])|([A-Za-zА-Яа-я].*[0-9])|([0-9].*[A-Za-zА-Яа-я]))"))){
                            // Reached when the length is outside 8 to 16 or the pattern fails.
                            // matches() needs the whole text to fit one of the four alternatives,
                            // so the password must start and end with a Latin or Cyrillic letter
                            // or a digit and contain both a letter and a digit. abc12345 passes,
                            // abcdefgh has no digit, and 1234567a! ends in a symbol.
                            editPass.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                            panelPassError.setVisibility(View.VISIBLE);
                            textPassError.setText(R.string.wrong_pass_style);
                        } else {
                            //Пароль один и тот же
                            if (!String.valueOf(editPass.getText()).equals(String.valueOf(editPass2.getText()))) {
                                // Only the repeat field is marked; the first password is left as
                                // it is.
                                editPass2.setBackgroundResource(R.drawable.edittext_shape_border_orange);
                                panelPass2Error.setVisibility(View.VISIBLE);
                            } else {
                                progressDialog.show();
                                // The password goes through CryptPassword.crypt before it is sent,
                                // and the token saved by the code step is read back from
                                // app_setting.
                                myAppApi.registrationUser(editName.getText().toString(), "38"+editEnterNumber.getText().toString(), editEmail.getText().toString(),
                                        "persone", "1", new CryptPassword().crypt(editPass.getText().toString()), app_setting.getString("registration_token", ""))
                                        .enqueue(new Callback<SignInData>() {
                                            @Override
                                            public void onResponse(@NonNull Call<SignInData> call, @NonNull Response<SignInData> response) {
                                                // Shows the completion page with the entered name,
                                                // then stores the token and user id from the
                                                // response body.
                                                if (response.isSuccessful()) {
                                                    progressDialog.dismiss();
                                                    createPass.setVisibility(View.GONE);
                                                    registrationComplete.setVisibility(View.VISIBLE);
                                                    textNameUser.setText(editName.getText());
                                                    //Если все успешно то записываем ключ и id на устройство
                                                    app_setting.edit().putString("authorization_state", response.body().getAuthToken()).commit();
                                                    app_setting.edit().putString("authorization_id", response.body().getUserId()).commit();
                                                }
                                                else {
                                                    // Any failing status shows only the toast here; no
                                                    // field is marked, and the user stays on the
                                                    // password page.
                                                    progressDialog.dismiss();
                                                    toastError.show();
                                                }
                                            }
                                            @Override
                                            public void onFailure(@NonNull Call<SignInData> call, @NonNull Throwable t) {
                                                progressDialog.dismiss();
                                                toastError.show();
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
            }
            case R.id.buttonCreateAccountCompleteSingIn:{
                // Closes the activity without the exit dialog, so the authorization values written
                // by registrationUser stay as they are.
                finish();
                break;
            }
        }
    }

    /**
     * timer is a static field shared by every instance of this class. This method cancels whatever
     * Timer it holds and puts a new one there, and it never touches resendCountdown, so callers
     * set that first when they want a full 60-second lockout.
     */
    public void startResendCountdown(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A cancelled java.util.Timer cannot take new tasks, so startResendCountdown always builds a fresh
        // one. The first tick comes after 1000 ms and later ticks every seconds*1000 ms. With the
        // call startResendCountdown(1) that is one tick per second.
        timer.schedule(new SwitchPageTask(), 1000, (seconds * 1000));
    }

    @Override
    public void onPause() {
        // This stops the ticks while the screen is paused; onResume starts them again.
        timer.cancel();
        // Stopping the ticks here keeps SwitchPageTask from changing the views while the screen is
        // paused; resendCountdown keeps its value for onResume.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back on the code page while the countdown holds the resend button: it goes on from resendCountdown.
        if (checkNumberLayout.getVisibility() == View.VISIBLE && !buttonResendCode.isEnabled()) {
            // The tick period is one second, the same as when the countdown started.
            startResendCountdown(1);
        }
    }

    /**
     * Counts the resend lockout down in the shared field resendCountdown. Each tick lowers resendCountdown by one and shows
     * the new value. The tick that finds resendCountdown at 0 stops the timer and re-enables the resend button.
     * Starting from 60, the label shows (59) down to (0), and the button comes back on the next
     * tick, about 61 seconds after the start.
     */
    class SwitchPageTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask.run executes on the Timer's own thread, so both the view updates and the
            // resendCountdown change are posted to the UI thread, where onClick also changes that
            // field.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (resendCountdown == 0) {
                        // Cancelling from inside the task stops all further ticks of this Timer,
                        // and resendCountdown returns to 60 for the next lockout.
                        timer.cancel();
                        resendCountdown = 60;
                        buttonResendCode.setEnabled(true);
                        buttonResendCode.setText(R.string.resend_registration_code);
                        buttonResendCode.setTextColor(ContextCompat.getColor(context, R.color.text_no_network_language_selector));
                    } else {
                        // Shows resendCountdown - 1 because resendCountdown is decremented after the label is set. With resendCountdown = 60
                        // the label reads (59) and resendCountdown becomes 59.
                        buttonResendCode.setText(getResources().getString(R.string.resend_registration_code) + " (" + String.valueOf(resendCountdown - 1) + ")");
                        resendCountdown--;
                        // Disabling on every tick keeps the button locked even if the countdown
                        // started while it was enabled, as happens after the first send.
                        buttonResendCode.setEnabled(false);
                        buttonResendCode.setTextColor(ContextCompat.getColor(context, R.color.text_lite_gray_color));
                    }
                }
            });
        }
    }

    //Спросить, закрыть ли окно регистрации
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Returning true stops the default back handling, so the activity closes only through the
        // dialog's positive button; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // This activity is passed as both button listeners, so either choice comes back to
            // onClick(DialogInterface, int). setCancelable(false) means the dialog closes only
            // through one of those two buttons.
            AlertDialog exitDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.navigation_title)
                    .setMessage(R.string.exit_registration_page_question)
                    .setPositiveButton(R.string.exit_registration_page_yes, this)
                    .setNegativeButton(R.string.exit_registration_page_no, this)
                    .setCancelable(false)
                    .create();
            exitDialog.show();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button has a case; the negative one just lets the dialog close and the
        // user stay on the page.
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                //При выходе с окна без авторизации ставлю false в состояние авторизации и обнуляю id
                if (registrationComplete.getVisibility() != View.VISIBLE) {
                    // Leaving before the completion page replaces the stored state with "false"
                    // and the id with "0"; after completion, the values saved by registrationUser
                    // are kept.
                    app_setting.edit().putString("authorization_state", "false").commit();
                    app_setting.edit().putString("authorization_id", "0").commit();
                }
                finish();
                break;
        }
    }
}

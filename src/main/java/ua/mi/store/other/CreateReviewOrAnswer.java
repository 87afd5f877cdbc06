/*
 * Shows a bottom dialog where the signed-in user writes either a product review or an answer to a
 * review, then sends it through MyAppApi. The dialog loads the user's name and email in the
 * background, and offers links to the profile settings screen to change them. The type argument
 * picks the prompt text and which API call the OK button makes. A text watcher keeps OK disabled
 * while the text is blank, and the callbacks show one of three prebuilt toasts.
 */
package ua.mi.store.other;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.MyAppApi;
import ua.mi.store.ProfileSettingActivity;
import ua.mi.store.R;
import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.UserData;

public class CreateReviewOrAnswer {

    @Inject MyAppApi myAppApi;
    @Inject
    @Named("app_setting") SharedPreferences app_setting;

    public void create(final Context context, final String type, final String productId, final String reviewId){

        // Fills myAppApi and app_setting, which stay null until this runs; every call to create
        // injects them again.
        DaggerProjectApp.dataComponent().inject(this);

        final Dialog createReviewDialog = new Dialog(context);
        // No title bar, pinned to the bottom of the screen, full width, and only as tall as its
        // content.
        createReviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        createReviewDialog.setContentView(R.layout.create_review_dialog);
        createReviewDialog.getWindow().setGravity(Gravity.BOTTOM);
        createReviewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Both change links open ProfileSettingActivity with layout "main" and close this dialog,
        // since name and email cannot be edited here.
        TextView nameChangeText = (TextView) createReviewDialog.findViewById(R.id.nameChangeText);
        nameChangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileSettingIntent = new Intent(context, ProfileSettingActivity.class);
                profileSettingIntent.putExtra("layout", "main");
                context.startActivity(profileSettingIntent);
                createReviewDialog.dismiss();
            }
        });

        TextView emailChangeText = (TextView) createReviewDialog.findViewById(R.id.emailChangeText);
        emailChangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileSettingIntent = new Intent(context, ProfileSettingActivity.class);
                profileSettingIntent.putExtra("layout", "main");
                context.startActivity(profileSettingIntent);
                createReviewDialog.dismiss();
            }
        });

        final TextView contactName = (TextView) createReviewDialog.findViewById(R.id.contactName);
        final TextView contactEmail = (TextView) createReviewDialog.findViewById(R.id.contactEmail);

        // The id comes first here but second in sendReview and sendAnswer; missing settings are
        // sent as empty strings. A non-2xx response or a network failure shows the error title in
        // both fields.
        myAppApi.getUserData(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""))
                .enqueue(new Callback<UserData>() {
                    @Override
                    public void onResponse(Call<UserData> call, Response<UserData> response) {
                        if(response.isSuccessful()){
                            contactName.setText(response.body().getName());
                            contactEmail.setText(response.body().getMail());
                        }else{
                            contactName.setText(context.getResources().getString(R.string.error_title));
                            contactEmail.setText(context.getResources().getString(R.string.error_title));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserData> call, Throwable t) {
                        contactName.setText(context.getResources().getString(R.string.error_title));
                        contactEmail.setText(context.getResources().getString(R.string.error_title));
                    }
                });

        final EditText editReviewData = (EditText) createReviewDialog.findViewById(R.id.editReviewData);
        final TextView okReviewButton = (TextView) createReviewDialog.findViewById(R.id.buttonOkChange);
        TextView dismissReviewButton = (TextView) createReviewDialog.findViewById(R.id.buttonCancelChange);
        final TextView enterReview = (TextView) createReviewDialog.findViewById(R.id.enterReview);

        // Built once up front so the async callbacks only need to call show().
        final Toast toastDoneReview = Toast.makeText(context, R.string.review_title_send, Toast.LENGTH_LONG);
        toastDoneReview.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
        final Toast toastDoneAnswer = Toast.makeText(context, R.string.answer_title_send, Toast.LENGTH_LONG);
        toastDoneAnswer.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
        final Toast toastError = Toast.makeText(context, R.string.error, Toast.LENGTH_LONG);
        toastError.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);

        // Compared with equals, so a null type throws NullPointerException; any value other than
        // "review" or "answer" leaves OK without a click listener.
        if(type.equals("review")){

            enterReview.setText(R.string.enter_review);

            okReviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only text that is not blank after trimming is sent, and it is sent
                    // untrimmed; a blank tap only shows the error toast.
                    if((editReviewData.getText().toString().trim().length()>0)){
                        myAppApi.sendReview(app_setting.getString("authorization_state", ""),
                                app_setting.getString("authorization_id", ""),
                                productId,
                                productId,
                                editReviewData.getText().toString(),
                                context.getResources().getString(R.string.language_for_api_request))
                                .enqueue(new Callback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call, Response<Void> response) {
                                        // The dialog closes only on success; on any error it stays
                                        // open with the text kept, so the user can tap OK again.
                                        if(response.isSuccessful()){
                                            createReviewDialog.dismiss();
                                            toastDoneReview.show();
                                        }else{
                                            toastError.show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Void> call, Throwable t) {
                                        toastError.show();
                                    }
                                });
                    }else{
                        toastError.show();
                    }
                }
            });

            }
        // Same flow as the review path, but it calls sendAnswer with reviewId and uses the answer
        // prompt and toast.
        if(type.equals("answer")){

            enterReview.setText(R.string.enter_answer);

                okReviewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if((editReviewData.getText().toString().trim().length()>0)){
                            myAppApi.sendAnswer(app_setting.getString("authorization_state", ""),
                                    app_setting.getString("authorization_id", ""),
                                    productId,
                                    productId,
                                    reviewId,
                                    editReviewData.getText().toString(),
                                    context.getResources().getString(R.string.language_for_api_request))
                                    .enqueue(new Callback<Void>() {
                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            if(response.isSuccessful()){
                                                createReviewDialog.dismiss();
                                                toastDoneAnswer.show();
                                            }else{
                                                toastError.show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            toastError.show();
                                        }
                                    });
                        }else{
                            toastError.show();
                        }

                    }
                });

            }

        // Loaded from assets on every call; createFromAsset throws if the font file is missing.
        Typeface font = Typeface.createFromAsset(context.getAssets(),"my_font.ttf");
        editReviewData.setTypeface(font);

        // Hides the soft keyboard once the text field loses focus.
        editReviewData.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    InputMethodManager imm= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });


        editReviewData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Blank means empty or whitespace only; for example "  " trims to length 0, so OK
                // is disabled and greyed out.
                if ((editReviewData.length()==0)||(editReviewData.getText().toString().trim().length()==0)) {
                    okReviewButton.setEnabled(false);
                    okReviewButton.setTextColor(ContextCompat.getColor(context, R.color.text_lite_gray_color));
                   } else {
                    okReviewButton.setEnabled(true);
                    okReviewButton.setTextColor(ContextCompat.getColor(context, R.color.text_license_selector));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dismissReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createReviewDialog.dismiss();
            }
        });

        // Each dialog opens with an empty field and OK disabled and grey, matching the watcher's
        // blank-text rule.
        createReviewDialog.show();

        editReviewData.setText("");
        if((editReviewData.getText().toString().trim().length()==0)){
            okReviewButton.setEnabled(false);
            okReviewButton.setTextColor(ContextCompat.getColor(context, R.color.text_lite_gray_color));
        }
    }

}

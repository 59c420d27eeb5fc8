package com.valvira.measure.ui.activitiesAndFragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;
import com.valvira.measure.model.ContactUsModel;
import com.valvira.measure.model.MyProfileModel;
import com.valvira.measure.utilities.wenum.FeedbackTopicEnum;
import app.model.AppLink;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ContactUsViewModel;
import unnamed.ImageUtils;

@Metadata(
        d1 = {"\u0000D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010!\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u0000 \u00172\u00020\u0001:\u0001\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\r\u001a\u00020\u000eH\u0002J\b\u0010\u000f\u001a\u00020\u000eH\u0002J\b\u0010\u0010\u001a\u00020\u0011H\u0002J\u0012\u0010\u0012\u001a\u00020\u000e2\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\b\u0010\u0015\u001a\u00020\u000eH\u0002J\b\u0010\u0016\u001a\u00020\u000eH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\u0000R\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u0014\u0010\n\u001a\b\u0012\u0004\u0012\u00020\f0\u000bX\u0082.\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u0018"},
        d2 = {"Lcom/valvira/measure/ui/activitiesAndFragments/ContactUsActivity;", "Lcom/valvira/measure/ui/activitiesAndFragments/wActivity;", "()V", "contactUsModel", "Lcom/valvira/measure/model/ContactUsModel;", "contactUsViewModel", "Lcom/valvira/measure/viewmodel/ContactUsViewModel;", "profileObserver", "Landroidx/lifecycle/Observer;", "Lcom/valvira/measure/model/MyProfileModel;", "topicTitles", "", "", "initializeComponents", "", "initializeToolbar", "isFieldsValidationPositive", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "populateSpinner", "setListeners", "Companion", "valviraMeasure_generalRelease"}
)
public final class ContactUsActivity extends BaseActivity {
    private final ContactUsModel contactUsModel = new ContactUsModel();

    static {
        new ContactUsActivity.Companion((DefaultConstructorMarker)null);
    }

    private ContactUsViewModel contactUsViewModel;
    private final Observer<MyProfileModel> profileObserver = (Observer)(new Observer<MyProfileModel>() {
        @Override
        public final void onChanged(MyProfileModel profile) {
            if (profile != null) {
                if (profile.getEmail() != null) {
                    EditText textInputEditText = (EditText)ContactUsActivity.this.findViewCached(R.id.etEmail);
                    Intrinsics.checkExpressionValueIsNotNull(textInputEditText, "etEmail");
                    textInputEditText.setText(Editable.Factory.getInstance().newEditable(profile.getEmail()));
                }

                if (!Intrinsics.areEqual(profile.getFirstName(), "null") && !Intrinsics.areEqual(profile.getLastName(), "null")) {
                    EditText textInputEditText = (EditText)ContactUsActivity.this.findViewCached(R.id.etName);
                    Intrinsics.checkExpressionValueIsNotNull(textInputEditText, "etName");
                    textInputEditText.setText(Editable.Factory.getInstance().newEditable(profile.getFirstName() + " " + profile.getLastName()));
                }
            }

        }
    });
    private List<String> topicTitles;
    private HashMap _$_findViewCache;

    public static final ContactUsModel getContactUsModel(ContactUsActivity activity) {
        return activity.contactUsModel;
    }

    public static final ContactUsViewModel getContactUsViewModel(ContactUsActivity activity) {
        ContactUsViewModel viewModel = activity.contactUsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contactUsViewModel");
        }

        return viewModel;
    }

    public static final List getTopicTitles(ContactUsActivity activity) {
        List titles = activity.topicTitles;
        if (titles == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topicTitles");
        }

        return titles;
    }

    public static final boolean isFormValid(ContactUsActivity activity) {
        return activity.isFieldsValidationPositive();
    }

    private final void initializeComponents() {
        this.initializeToolbar();
        this.populateSpinner();
        if (Intrinsics.areEqual(this.getIntent().getStringExtra("sourceOfActivity"), "Contact Us")) {
            ((ImageView)this.findViewCached(R.id.ivFeedback)).setImageResource(R.drawable.contact_us_img);
        } else {
            ((ImageView)this.findViewCached(R.id.ivFeedback)).setImageResource(R.drawable.feedback_img);
        }

        ViewModel viewModel = ViewModelProviders.of(this).get(ContactUsViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…tUsViewModel::class.java]");
        this.contactUsViewModel = (ContactUsViewModel)viewModel;
        ContactUsViewModel currentViewModel = this.contactUsViewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contactUsViewModel");
        }

        currentViewModel.getProfile().observe(this, this.profileObserver);
        currentViewModel = this.contactUsViewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contactUsViewModel");
        }

        currentViewModel.fetchProfile();
    }

    private final void initializeToolbar() {
        Toolbar toolbar = (Toolbar)this.findViewCached(R.id.my_toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "my_toolbar");
        toolbar.setTitle((CharSequence)this.getIntent().getStringExtra("sourceOfActivity"));
        ((Toolbar)this.findViewCached(R.id.my_toolbar)).setTitleTextColor(-1);
        toolbar = (Toolbar)this.findViewCached(R.id.my_toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "my_toolbar");
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
    }

    private final boolean isFieldsValidationPositive() {
        TextInputLayout emailLayout = (TextInputLayout)this.findViewCached(R.id.tilEmail);
        Intrinsics.checkExpressionValueIsNotNull(emailLayout, "tilEmail");
        CharSequence error;
        TextInputLayout layout;
        if (emailLayout.getError() == null) {
            layout = (TextInputLayout)this.findViewCached(R.id.tilDescription);
            Intrinsics.checkExpressionValueIsNotNull(layout, "tilDescription");
            error = layout.getError();
            if (error == null) {
                layout = (TextInputLayout)this.findViewCached(R.id.tilOther);
                Intrinsics.checkExpressionValueIsNotNull(layout, "tilOther");
                error = layout.getError();
                if (error == null) {
                    String emailPattern = Patterns.EMAIL_ADDRESS.toString();
                    AppCompatEditText emailText = (AppCompatEditText)this.findViewCached(R.id.etEmail);
                    Intrinsics.checkExpressionValueIsNotNull(emailText, "etEmail");
                    if (Pattern.matches(emailPattern, String.valueOf(emailText.getText()))) {
                        return true;
                    }

                    layout = (TextInputLayout)this.findViewCached(R.id.tilEmail);
                    Intrinsics.checkExpressionValueIsNotNull(layout, "tilEmail");
                    layout.setError((CharSequence)this.getResources().getString(R.string.email_invalid_msg));
                    return false;
                }
            }
        }

        error = (CharSequence)this.getResources().getString(R.string.field_error);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        return false;
    }

    private final void populateSpinner() {
        this.topicTitles = FeedbackTopicEnum.Companion.getAllTitles(this);
        List titles = this.topicTitles;
        if (titles == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topicTitles");
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, titles);
        AppCompatSpinner spinner = (AppCompatSpinner)this.findViewCached(R.id.spinnerFeedbackItems);
        Intrinsics.checkExpressionValueIsNotNull(spinner, "spinnerFeedbackItems");
        spinner.setAdapter(adapter);
    }

    private final void setListeners() {
        AppCompatSpinner spinner = (AppCompatSpinner)this.findViewCached(R.id.spinnerFeedbackItems);
        Intrinsics.checkExpressionValueIsNotNull(spinner, "spinnerFeedbackItems");
        spinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener)(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                ContactUsActivity.getContactUsModel(ContactUsActivity.this).setTopicId(((Number)FeedbackTopicEnum.Companion.getAllIds(ContactUsActivity.this).get(position)).intValue());
                ContactUsActivity.getContactUsModel(ContactUsActivity.this).setTopicTitle((String)ContactUsActivity.getTopicTitles(ContactUsActivity.this).get(position));
                Log.e("ContactUsActivity", "selected title is " + ContactUsActivity.getContactUsModel(ContactUsActivity.this).getTopicTitle() + " and id is " + ContactUsActivity.getContactUsModel(ContactUsActivity.this).getTopicId());
                if (ContactUsActivity.getContactUsModel(ContactUsActivity.this).getTopicId() == FeedbackTopicEnum.Others.getId()) {
                    TextInputLayout otherLayout = (TextInputLayout)ContactUsActivity.this.findViewCached(R.id.tilOther);
                    Intrinsics.checkExpressionValueIsNotNull(otherLayout, "tilOther");
                    otherLayout.setVisibility(View.VISIBLE);
                } else {
                    TextInputLayout otherLayout = (TextInputLayout)ContactUsActivity.this.findViewCached(R.id.tilOther);
                    Intrinsics.checkExpressionValueIsNotNull(otherLayout, "tilOther");
                    otherLayout.setVisibility(View.GONE);
                }

            }

            public void onNothingSelected(AdapterView parent) {
            }
        }));
        ((Toolbar)this.findViewCached(R.id.my_toolbar)).setNavigationOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                ContactUsActivity.this.onBackPressed();
            }
        }));
        EditText textInputEditText = (EditText)this.findViewCached(R.id.etEmail);
        Intrinsics.checkExpressionValueIsNotNull(textInputEditText, "etEmail");
        textInputEditText.setOnFocusChangeListener((View.OnFocusChangeListener)(new View.OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    AppCompatEditText emailText = (AppCompatEditText)ContactUsActivity.this.findViewCached(R.id.etEmail);
                    Intrinsics.checkExpressionValueIsNotNull(emailText, "etEmail");
                    CharSequence emailValue = emailText.getText();
                    if (emailValue != null && emailValue.length() == 0) {
                        TextInputLayout emailLayout = (TextInputLayout)ContactUsActivity.this.findViewCached(R.id.tilEmail);
                        Intrinsics.checkExpressionValueIsNotNull(emailLayout, "tilEmail");
                        emailLayout.setError((CharSequence)ContactUsActivity.this.getResources().getString(R.string.field_error));
                        return;
                    }
                }

                TextInputLayout emailLayout = (TextInputLayout)ContactUsActivity.this.findViewCached(R.id.tilEmail);
                Intrinsics.checkExpressionValueIsNotNull(emailLayout, "tilEmail");
                emailLayout.setError((CharSequence)null);
            }
        }));
        textInputEditText = (EditText)this.findViewCached(R.id.etDescription);
        Intrinsics.checkExpressionValueIsNotNull(textInputEditText, "etDescription");
        textInputEditText.setOnFocusChangeListener((View.OnFocusChangeListener)(new View.OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    AppCompatEditText descriptionText = (AppCompatEditText)ContactUsActivity.this.findViewCached(R.id.etDescription);
                    Intrinsics.checkExpressionValueIsNotNull(descriptionText, "etDescription");
                    CharSequence descriptionValue = descriptionText.getText();
                    if (descriptionValue != null && descriptionValue.length() == 0) {
                        TextInputLayout descriptionLayout = (TextInputLayout)ContactUsActivity.this.findViewCached(R.id.tilDescription);
                        Intrinsics.checkExpressionValueIsNotNull(descriptionLayout, "tilDescription");
                        descriptionLayout.setError((CharSequence)ContactUsActivity.this.getResources().getString(R.string.field_error));
                        return;
                    }
                }

                TextInputLayout descriptionLayout = (TextInputLayout)ContactUsActivity.this.findViewCached(R.id.tilDescription);
                Intrinsics.checkExpressionValueIsNotNull(descriptionLayout, "tilDescription");
                descriptionLayout.setError((CharSequence)null);
            }
        }));
        ((ImageView)this.findViewCached(R.id.ivLinkedIn)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ImageUtils.getUrl(AppLink.LINKED_IN_LINK)));
                ContactUsActivity.this.startActivity(intent);
            }
        }));
        ((ImageView)this.findViewCached(R.id.ivWebsite)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ImageUtils.getUrl(AppLink.WEBSITE_LINK)));
                ContactUsActivity.this.startActivity(intent);
            }
        }));
        ((ImageView)this.findViewCached(R.id.ivEmail)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                if (ContactUsActivity.isFormValid(ContactUsActivity.this)) {
                    Intent intent;
                    TextInputLayout otherLayout = (TextInputLayout)ContactUsActivity.this.findViewCached(R.id.tilOther);
                    Intrinsics.checkExpressionValueIsNotNull(otherLayout, "tilOther");
                    if (otherLayout.getVisibility() == 0) {
                        ContactUsViewModel viewModel = ContactUsActivity.getContactUsViewModel(ContactUsActivity.this);
                        AppCompatEditText nameText = (AppCompatEditText)ContactUsActivity.this.findViewCached(R.id.etName);
                        Intrinsics.checkExpressionValueIsNotNull(nameText, "etName");
                        String name = String.valueOf((CharSequence)nameText.getText());
                        AppCompatEditText otherText = (AppCompatEditText)ContactUsActivity.this.findViewCached(R.id.etOther);
                        Intrinsics.checkExpressionValueIsNotNull(otherText, "etOther");
                        String other = String.valueOf((CharSequence)otherText.getText());
                        AppCompatEditText descriptionText = (AppCompatEditText)ContactUsActivity.this.findViewCached(R.id.etDescription);
                        Intrinsics.checkExpressionValueIsNotNull(descriptionText, "etDescription");
                        intent = viewModel.buildEmailIntent(name, other, String.valueOf((CharSequence)descriptionText.getText()));
                    } else {
                        ContactUsViewModel viewModel = ContactUsActivity.getContactUsViewModel(ContactUsActivity.this);
                        AppCompatEditText nameText = (AppCompatEditText)ContactUsActivity.this.findViewCached(R.id.etName);
                        Intrinsics.checkExpressionValueIsNotNull(nameText, "etName");
                        String name = String.valueOf((CharSequence)nameText.getText());
                        AppCompatSpinner topicSpinner = (AppCompatSpinner)ContactUsActivity.this.findViewCached(R.id.spinnerFeedbackItems);
                        Intrinsics.checkExpressionValueIsNotNull(topicSpinner, "spinnerFeedbackItems");
                        String topic = topicSpinner.getSelectedItem().toString();
                        AppCompatEditText descriptionText = (AppCompatEditText)ContactUsActivity.this.findViewCached(R.id.etDescription);
                        Intrinsics.checkExpressionValueIsNotNull(descriptionText, "etDescription");
                        intent = viewModel.buildEmailIntent(name, topic, String.valueOf((CharSequence)descriptionText.getText()));
                    }

                    ContactUsActivity.this.startActivity(Intent.createChooser(intent, (CharSequence)ContactUsActivity.this.getResources().getString(R.string.txt_Send)));
                }

            }
        }));
        ((Button)this.findViewCached(R.id.btnSubmit)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                if (ContactUsActivity.isFormValid(ContactUsActivity.this)) {
                    TextInputLayout otherLayout = (TextInputLayout)ContactUsActivity.this.findViewCached(R.id.tilOther);
                    Intrinsics.checkExpressionValueIsNotNull(otherLayout, "tilOther");
                    if (otherLayout.getVisibility() == 0) {
                        ContactUsModel topicModel = ContactUsActivity.getContactUsModel(ContactUsActivity.this);
                        AppCompatEditText otherText = (AppCompatEditText)ContactUsActivity.this.findViewCached(R.id.etOther);
                        Intrinsics.checkExpressionValueIsNotNull(otherText, "etOther");
                        topicModel.setTopicTitle(String.valueOf((CharSequence)otherText.getText()));
                    }

                    ContactUsModel descriptionModel = ContactUsActivity.getContactUsModel(ContactUsActivity.this);
                    EditText descriptionText = (EditText)ContactUsActivity.this.findViewCached(R.id.etDescription);
                    Intrinsics.checkExpressionValueIsNotNull(descriptionText, "etDescription");
                    Editable description = descriptionText.getText();
                    descriptionModel.setDescription(String.valueOf((CharSequence)description));
                    ContactUsModel emailModel = ContactUsActivity.getContactUsModel(ContactUsActivity.this);
                    AppCompatEditText emailText = (AppCompatEditText)ContactUsActivity.this.findViewCached(R.id.etEmail);
                    Intrinsics.checkExpressionValueIsNotNull(emailText, "etEmail");
                    emailModel.setEmail(String.valueOf((CharSequence)emailText.getText()));
                    ContactUsModel nameModel = ContactUsActivity.getContactUsModel(ContactUsActivity.this);
                    EditText nameText = (EditText)ContactUsActivity.this.findViewCached(R.id.etName);
                    Intrinsics.checkExpressionValueIsNotNull(nameText, "etName");
                    Editable name = nameText.getText();
                    nameModel.setName(String.valueOf((CharSequence)name));
                    ContactUsActivity.getContactUsViewModel(ContactUsActivity.this).submit(ContactUsActivity.getContactUsModel(ContactUsActivity.this));
                }

            }
        }));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_contact_us);
        this.initializeComponents();
        this.setListeners();
    }

    public View findViewCached(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

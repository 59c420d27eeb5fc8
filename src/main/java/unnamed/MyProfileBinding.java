/*
 * Holds the profile form's views and keeps them in step with a MyProfileModel by hand rather than
 * through binding expressions. setModel writes the model's five text values into their fields;
 * from then on each edit in those fields is written back into the same model by a text watcher,
 * while the filling flag keeps the fill itself from echoing back. Taps and the country choice go
 * to whatever MyProfileListener is set when they happen. Construction maps the views and then
 * attaches the watchers and handlers, so setModel and setListener may be called at any time after.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvira.measure.R;
import com.valvira.measure.model.MyProfileModel;

/**
 * Binding of activity_my_profile (the profile form): its views, the profile model shown in it
 * (the name, company, e-mail and phone fields show the model and write typed text back into it)
 * and the listener its taps and the country list go to.
 */
public class MyProfileBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the array mapBindings fills, 1 to 20; slot 0 holds the root
     * layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.logoImageView, 2);
        sViewsWithIds.put(R.id.logoProgressBar, 3);
        sViewsWithIds.put(R.id.firstNameEditText, 4);
        sViewsWithIds.put(R.id.lastNameEditText, 5);
        sViewsWithIds.put(R.id.companyNameEditText, 6);
        sViewsWithIds.put(R.id.emailEditText, 7);
        sViewsWithIds.put(R.id.phoneEditText, 8);
        sViewsWithIds.put(R.id.businessTypeText, 9);
        sViewsWithIds.put(R.id.businessTypeErrorText, 10);
        sViewsWithIds.put(R.id.otherBusinessTypeLayout, 11);
        sViewsWithIds.put(R.id.otherBusinessTypeEditText, 12);
        sViewsWithIds.put(R.id.productsText, 13);
        sViewsWithIds.put(R.id.productsErrorText, 14);
        sViewsWithIds.put(R.id.otherProductsLayout, 15);
        sViewsWithIds.put(R.id.otherProductsEditText, 16);
        sViewsWithIds.put(R.id.countrySpinner, 17);
        sViewsWithIds.put(R.id.countryErrorText, 18);
        sViewsWithIds.put(R.id.submitButton, 19);
        sViewsWithIds.put(R.id.progressLayout, 20);
    }

    public final Toolbar toolbar;
    public final ImageView logoImageView;
    public final ProgressBar logoProgressBar;
    public final EditText firstNameEditText;
    public final EditText lastNameEditText;
    public final EditText companyNameEditText;
    public final EditText emailEditText;
    public final EditText phoneEditText;
    public final TextView businessTypeText;
    public final TextView businessTypeErrorText;
    public final View otherBusinessTypeLayout;
    public final EditText otherBusinessTypeEditText;
    public final TextView productsText;
    public final TextView productsErrorText;
    public final View otherProductsLayout;
    public final EditText otherProductsEditText;
    public final Spinner countrySpinner;
    public final TextView countryErrorText;
    public final Button submitButton;
    public final View progressLayout;

    private MyProfileModel model;
    private MyProfileListener listener;
    /** True while setModel fills the fields, so the fill doesn't write back into the model. */
    private boolean filling;

    public MyProfileBinding(DataBindingComponent bindingComponent, View root) {
        // 21 slots: the root plus the twenty mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }

    private MyProfileBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0);
        toolbar = (Toolbar) views[1];
        logoImageView = (ImageView) views[2];
        logoProgressBar = (ProgressBar) views[3];
        firstNameEditText = (EditText) views[4];
        lastNameEditText = (EditText) views[5];
        companyNameEditText = (EditText) views[6];
        emailEditText = (EditText) views[7];
        phoneEditText = (EditText) views[8];
        businessTypeText = (TextView) views[9];
        businessTypeErrorText = (TextView) views[10];
        otherBusinessTypeLayout = (View) views[11];
        otherBusinessTypeEditText = (EditText) views[12];
        productsText = (TextView) views[13];
        productsErrorText = (TextView) views[14];
        otherProductsLayout = (View) views[15];
        otherProductsEditText = (EditText) views[16];
        countrySpinner = (Spinner) views[17];
        countryErrorText = (TextView) views[18];
        submitButton = (Button) views[19];
        progressLayout = (View) views[20];
        ((View) views[0]).setTag(null);
        setRootTag(root);
        // Watchers and handlers are attached once here and read model and listener from the fields
        // when they fire, so nothing needs re-attaching when either changes.
        bindTextBack();
        bindListener();
    }

    public MyProfileModel getModel() {
        return model;
    }

    /** Shows this model in the form. */
    public void setModel(MyProfileModel model) {
        // The model is assigned before the fields are filled, so a watcher firing during the fill
        // sees the new model; the filling flag is what stops it from writing.
        this.model = model;
        filling = true;
        // A null model clears all five fields and leaves nothing to write back.
        firstNameEditText.setText(model == null ? null : model.getFirstName());
        lastNameEditText.setText(model == null ? null : model.getLastName());
        companyNameEditText.setText(model == null ? null : model.getCompanyName());
        emailEditText.setText(model == null ? null : model.getEmail());
        phoneEditText.setText(model == null ? null : model.getPhone());
        // Cleared after the last field, so typing from here on writes into the model.
        filling = false;
    }

    public MyProfileListener getListener() {
        return listener;
    }

    public void setListener(MyProfileListener listener) {
        this.listener = listener;
    }

    /** Typed text goes into the model's field of its view. */
    private void bindTextBack() {
        // Each watcher writes its field's full text through one model setter; only these five
        // fields write back here, the two other-choice text fields do not.
        firstNameEditText.addTextChangedListener(new ModelWatcher() {
            @Override
            void write(MyProfileModel m, String text) {
                m.setFirstName(text);
            }
        });
        lastNameEditText.addTextChangedListener(new ModelWatcher() {
            @Override
            void write(MyProfileModel m, String text) {
                m.setLastName(text);
            }
        });
        companyNameEditText.addTextChangedListener(new ModelWatcher() {
            @Override
            void write(MyProfileModel m, String text) {
                m.setCompanyName(text);
            }
        });
        emailEditText.addTextChangedListener(new ModelWatcher() {
            @Override
            void write(MyProfileModel m, String text) {
                m.setEmail(text);
            }
        });
        phoneEditText.addTextChangedListener(new ModelWatcher() {
            @Override
            void write(MyProfileModel m, String text) {
                m.setPhone(text);
            }
        });
    }

    /** Taps on the logo, the two choice fields and submit, and the country list, go to the listener. */
    private void bindListener() {
        logoImageView.setOnClickListener(v -> {
            // A null listener makes the tap do nothing; the same check guards every handler below.
            if (listener != null) listener.onImagePickRequested();
        });
        businessTypeText.setOnClickListener(v -> {
            if (listener != null) listener.showBusinessTypeDialog();
        });
        productsText.setOnClickListener(v -> {
            if (listener != null) listener.showProductsDialog();
        });
        submitButton.setOnClickListener(v -> {
            // Passes the model as shown, which holds whatever the user typed; it is null if
            // setModel was never called or was given null.
            if (listener != null) listener.submitProfile(model);
        });
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection, including the one a Spinner reports when first laid out, goes to
                // the listener with the spinner's arguments unchanged.
                if (listener != null) listener.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Writes a field's typed text into the shown model. */
    private abstract class ModelWatcher implements TextWatcher {

        abstract void write(MyProfileModel m, String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skips writes during a fill and while no model is shown, so the fields can be edited
            // without a model.
            if (!filling && model != null) {
                write(model, s.toString());
            }
        }
    }

    /**
     * With no binding expressions these overrides have nothing to track: nothing is ever pending,
     * setVariable accepts no variable and executeBindings does nothing; model and listener are set
     * only through setModel and setListener.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

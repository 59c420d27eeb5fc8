/*
 * Gives typed access to a form layout's two action buttons, its text-input fields and the
 * TextInputLayouts that wrap them. A caller either inflates the form resource through inflate or
 * passes an already built root to bind; both paths end in bind. bind looks up twenty-eight
 * children by id in a fixed order and stores them in final fields, keeping the root itself twice,
 * as rootView and as main. The first absent child aborts binding with a NullPointerException
 * carrying its resource name, so a partly filled instance is never returned.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import com.valvira.measure.R;

public final class FormViewBinding {
  /**
   * Root ConstraintLayout; bind stores the same object in main as well.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton button;

  public final ExtendedFloatingActionButton fab;

  /**
   * Not looked up by id: bind casts the root and stores it here, so main and getRoot() return one
   * view and main can never be the one reported missing.
   */
  public final ConstraintLayout main;

  /**
   * Each edit text is found directly by its own id, not reached through its TextInputLayout.
   */
  public final TextInputEditText txtAgreementCode;

  public final TextInputEditText txtAgreementDate;

  public final TextInputEditText txtContactName;

  public final TextInputEditText txtContactNo;

  public final TextInputEditText txtName;

  public final TextInputEditText txtNik;

  public final TextInputEditText txtNpwp;

  public final TextInputEditText txtNpwpAddress;

  public final TextInputEditText txtNpwpName;

  public final TextInputEditText txtPermanentAddress;

  public final TextInputEditText txtPlafond;

  public final TextInputEditText txtPlafondPerDay;

  public final TextInputEditText txtSiup;

  public final TextInputEditText txtTdp;

  /**
   * The wrapping layouts are bound separately from the edit texts; there are twelve of them
   * against fourteen edit texts, so txtPlafondPerDay and txtTdp have no layout field in this
   * class.
   */
  public final TextInputLayout txtlAgreementCode;

  public final TextInputLayout txtlAgreementDate;

  public final TextInputLayout txtlContactName;

  public final TextInputLayout txtlContactNo;

  public final TextInputLayout txtlName;

  public final TextInputLayout txtlNik;

  public final TextInputLayout txtlNpwp;

  public final TextInputLayout txtlNpwpAddress;

  public final TextInputLayout txtlNpwpName;

  public final TextInputLayout txtlPermanentAddress;

  public final TextInputLayout txtlPlafond;

  public final TextInputLayout txtlSiup;

  /**
   * Private, so instances come only from bind, and only after every lookup there has returned a
   * view.
   */
  private FormViewBinding(ConstraintLayout rootView, MaterialButton button,
      ExtendedFloatingActionButton fab, ConstraintLayout main,
      TextInputEditText txtAgreementCode, TextInputEditText txtAgreementDate,
      TextInputEditText txtContactName, TextInputEditText txtContactNo,
      TextInputEditText txtName, TextInputEditText txtNik,
      TextInputEditText txtNpwp, TextInputEditText txtNpwpAddress,
      TextInputEditText txtNpwpName, TextInputEditText txtPermanentAddress,
      TextInputEditText txtPlafond, TextInputEditText txtPlafondPerDay,
      TextInputEditText txtSiup, TextInputEditText txtTdp,
      TextInputLayout txtlAgreementCode, TextInputLayout txtlAgreementDate,
      TextInputLayout txtlContactName, TextInputLayout txtlContactNo,
      TextInputLayout txtlName, TextInputLayout txtlNik,
      TextInputLayout txtlNpwp, TextInputLayout txtlNpwpAddress,
      TextInputLayout txtlNpwpName, TextInputLayout txtlPermanentAddress,
      TextInputLayout txtlPlafond, TextInputLayout txtlSiup) {
    this.rootView = rootView;
    this.button = button;
    this.fab = fab;
    this.main = main;
    this.txtAgreementCode = txtAgreementCode;
    this.txtAgreementDate = txtAgreementDate;
    this.txtContactName = txtContactName;
    this.txtContactNo = txtContactNo;
    this.txtName = txtName;
    this.txtNik = txtNik;
    this.txtNpwp = txtNpwp;
    this.txtNpwpAddress = txtNpwpAddress;
    this.txtNpwpName = txtNpwpName;
    this.txtPermanentAddress = txtPermanentAddress;
    this.txtPlafond = txtPlafond;
    this.txtPlafondPerDay = txtPlafondPerDay;
    this.txtSiup = txtSiup;
    this.txtTdp = txtTdp;
    this.txtlAgreementCode = txtlAgreementCode;
    this.txtlAgreementDate = txtlAgreementDate;
    this.txtlContactName = txtlContactName;
    this.txtlContactNo = txtlContactNo;
    this.txtlName = txtlName;
    this.txtlNik = txtlNik;
    this.txtlNpwp = txtlNpwp;
    this.txtlNpwpAddress = txtlNpwpAddress;
    this.txtlNpwpName = txtlNpwpName;
    this.txtlPermanentAddress = txtlPermanentAddress;
    this.txtlPlafond = txtlPlafond;
    this.txtlSiup = txtlSiup;
  }

  /**
   * Returns the same object as getRoot, typed as View.
   */
  public View getRootView() {
    return getRoot();
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent.
   */
  public static FormViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FormViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; adding happens
    // on the next line, and a true flag with a null parent fails in addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.form_view_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown while the root
    // is already inside parent.
    return bind(root);
  }

  public static FormViewBinding bind(View rootView) {
    // id holds the id of the lookup in progress; after a break it names the child that was absent.
    int id;
    // Leaves the block with the id of the first required child that is missing.
    missingId: {
      // Lookups run in this fixed order, so when several children are absent only the first is
      // reported; e.g. with both button and txtName missing, the message names button.
      id = R.id.button;
      MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.fab;
      // A view found under this id but of another type fails the cast with ClassCastException
      // instead of the missing-view error.
      ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // The root serves as main without any lookup and id is left unchanged; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // The fourteen edit texts are found next, each by its own id.
      id = R.id.txtAgreementCode;
      TextInputEditText txtAgreementCode = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtAgreementCode == null) {
        break missingId;
      }

      id = R.id.txtAgreementDate;
      TextInputEditText txtAgreementDate = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtAgreementDate == null) {
        break missingId;
      }

      id = R.id.txtContactName;
      TextInputEditText txtContactName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtContactName == null) {
        break missingId;
      }

      id = R.id.txtContactNo;
      TextInputEditText txtContactNo = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtContactNo == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextInputEditText txtName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtNik;
      TextInputEditText txtNik = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtNik == null) {
        break missingId;
      }

      id = R.id.txtNpwp;
      TextInputEditText txtNpwp = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtNpwp == null) {
        break missingId;
      }

      id = R.id.txtNpwpAddress;
      TextInputEditText txtNpwpAddress = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtNpwpAddress == null) {
        break missingId;
      }

      id = R.id.txtNpwpName;
      TextInputEditText txtNpwpName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtNpwpName == null) {
        break missingId;
      }

      id = R.id.txtPermanentAddress;
      TextInputEditText txtPermanentAddress = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtPermanentAddress == null) {
        break missingId;
      }

      id = R.id.txtPlafond;
      TextInputEditText txtPlafond = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtPlafond == null) {
        break missingId;
      }

      id = R.id.txtPlafondPerDay;
      TextInputEditText txtPlafondPerDay = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtPlafondPerDay == null) {
        break missingId;
      }

      id = R.id.txtSiup;
      TextInputEditText txtSiup = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtSiup == null) {
        break missingId;
      }

      id = R.id.txtTdp;
      TextInputEditText txtTdp = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtTdp == null) {
        break missingId;
      }

      // The twelve TextInputLayouts come after all edit texts, so a missing layout is reported
      // only when every edit text was found.
      id = R.id.txtlAgreementCode;
      TextInputLayout txtlAgreementCode = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtlAgreementCode == null) {
        break missingId;
      }

      id = R.id.txtlAgreementDate;
      TextInputLayout txtlAgreementDate = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtlAgreementDate == null) {
        break missingId;
      }

      id = R.id.txtlContactName;
      TextInputLayout txtlContactName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtlContactName == null) {
        break missingId;
      }

      id = R.id.txtlContactNo;
      TextInputLayout txtlContactNo = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtlContactNo == null) {
        break missingId;
      }

      id = R.id.txtlName;
      TextInputLayout txtlName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtlName == null) {
        break missingId;
      }

      id = R.id.txtlNik;
      TextInputLayout txtlNik = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtlNik == null) {
        break missingId;
      }

      id = R.id.txtlNpwp;
      TextInputLayout txtlNpwp = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtlNpwp == null) {
        break missingId;
      }

      id = R.id.txtlNpwpAddress;
      TextInputLayout txtlNpwpAddress = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtlNpwpAddress == null) {
        break missingId;
      }

      id = R.id.txtlNpwpName;
      TextInputLayout txtlNpwpName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtlNpwpName == null) {
        break missingId;
      }

      id = R.id.txtlPermanentAddress;
      TextInputLayout txtlPermanentAddress = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtlPermanentAddress == null) {
        break missingId;
      }

      id = R.id.txtlPlafond;
      TextInputLayout txtlPlafond = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtlPlafond == null) {
        break missingId;
      }

      id = R.id.txtlSiup;
      TextInputLayout txtlSiup = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtlSiup == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeeded; the root is cast again for rootView,
      // so rootView and main are the same object.
      return new FormViewBinding((ConstraintLayout) rootView, button, fab, main, txtAgreementCode,
          txtAgreementDate, txtContactName, txtContactNo, txtName, txtNik, txtNpwp, txtNpwpAddress,
          txtNpwpName, txtPermanentAddress, txtPlafond, txtPlafondPerDay, txtSiup, txtTdp,
          txtlAgreementCode, txtlAgreementDate, txtlContactName, txtlContactNo, txtlName, txtlNik,
          txtlNpwp, txtlNpwpAddress, txtlNpwpName, txtlPermanentAddress, txtlPlafond, txtlSiup);
    }
    // The message appends the full resource name of id, e.g. one ending in id/txtNik when that was
    // the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose only required child is a WebView under a ConstraintLayout root. inflate
 * builds the layout resource and bind finds the WebView by id, throwing a NullPointerException
 * with the id's resource name if it is absent.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;


import com.valvira.measure.R;

public final class WebViewBinding2 {
  private final ConstraintLayout rootView;

  public final WebView webView;

  private WebViewBinding2(ConstraintLayout rootView, WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  public View getRootView() {
    return getRoot();
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WebViewBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebViewBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is added by addView when the flag is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.web_view_binding_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebViewBinding2 bind(View rootView) {
    int id;
    // Leaves the block with the id of the first required child that is missing.
    missingId: {
      // With a single lookup, a break here is the only path to the exception, and id then holds
      // web_view.
      id = R.id.web_view;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebViewBinding2((ConstraintLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

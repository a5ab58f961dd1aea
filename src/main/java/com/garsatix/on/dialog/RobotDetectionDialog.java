/*
 * Hosts a full-screen web page for a slider check that can't be cancelled by back press, and hands
 * the result to the host. initView enables JavaScript, exposes this dialog to the page as
 * testInterface and loads the page. When the page calls getSlideData with a JSON string, the four
 * fields are read on the UI thread and passed to the listener, and the dialog closes. Tapping the
 * content area closes it without a result.
 */
package com.garsatix.on.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garsatix.on.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotDetectionDialog extends DialogFragment {

    /**
     * Must be set before the page reports a result, because getSlideData calls it without a null
     * check.
     */
    private RobotDetectionDialogListener listener;

    private WebView testWebview;

    public void setListener(RobotDetectionDialogListener listener){
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_robot_detection_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        testWebview = view.findViewById(R.id.rd_webview);
        view.findViewById(R.id.rd_content).setOnClickListener(v -> {
            dismiss();
        });
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Page script calls this on a WebView background thread, so the parsing and the listener call
     * are posted to the UI thread. A missing key throws JSONException, which is only printed. In
     * that case the listener hears nothing, but the dialog still closes.
     */
    @JavascriptInterface
    public void getSlideData(final String callData) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(callData);
                    String csessionid = json.getString("csessionid");
                    String scene = json.getString("scene");
                    String sig = json.getString("sig");
                    String token = json.getString("token");
                    listener.onTextEntered(csessionid, token, sig, scene);
                    System.out.println("scene: " + scene);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        dismiss();
    }

    private void initView() {
        testWebview.getSettings().setUseWideViewPort(true);
        testWebview.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE fetches the page fresh each time the dialog opens.
        testWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        testWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only https navigations are loaded, in this same WebView. Any other scheme or a
                // null url is dropped, and returning true stops WebView from handling it itself.
                if (url != null && "https".equalsIgnoreCase(Uri.parse(url).getScheme())) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        testWebview.getSettings().setJavaScriptEnabled(true);
        testWebview.addJavascriptInterface(RobotDetectionDialog.this, "testInterface");
        testWebview.loadUrl("https://afs.vendor.example/android.html");
    }

    public interface RobotDetectionDialogListener{
        void onTextEntered(String csessionid, String token, String sig, String scene);
    }
}

/*
 * Shows a web map page for the station's callsign above a beacon counter label that is refreshed
 * once per second. onCreateView inflates the layout, loads the page or restores the WebView from
 * saved state, and starts a low-priority background loop. Each tick of that loop posts a label
 * update to the UI thread, built from beacon fields read from MainActivity.mainActivity.
 * onSaveInstanceState stores the WebView state and the callsign, onDestroyView ends the loop, and
 * onDestroy clears the static instance reference. MyWebViewClient shows the progress bar while a
 * page loads and hides it when the page finishes.
 */
package com.prilador.s2aprs.ui.dashboard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.prilador.s2aprs.MainActivity;
import com.prilador.s2aprs.databinding.FragmentDashboardBinding;

import java.util.Locale;

public class DashboardFragment extends Fragment {
    /**
     * Static reference to the instance whose view was most recently created, giving outside code a
     * way to reach flashTextViewBeaconCount; it is null after onDestroy.
     */
    public static DashboardFragment dashboardFragment;
    private FragmentDashboardBinding binding;
    /**
     * Volatile so that the loop thread sees a stop requested from the UI thread without further
     * locking.
     */
    private volatile boolean isStopIntervalTimer = false;
    private Thread threadIntervalTimer;
    private WebView wvFi;
    private ProgressBar pbFi;
    private String callsign;
    private TextView tvBeacon;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        DashboardViewModel dashboardViewModel =
                new ViewModelProvider(this).get(DashboardViewModel.class);

        //今のfragmentを保存
        dashboardFragment = this;

        binding = FragmentDashboardBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        tvBeacon = binding.textViewBeacon;
        wvFi = binding.webViewFi;
        pbFi = binding.progressBarFi;

        // The spinner is shown before the first load, and MyWebViewClient hides it when a page
        // finishes.
        pbFi.setVisibility(ProgressBar.VISIBLE);

        wvFi.getSettings().setJavaScriptEnabled(true);
        wvFi.setWebViewClient(new MyWebViewClient());

        Log.d("mmmmm S2APRS","onCreateView() in dashboardFragment.");

        // On recreation the callsign comes from the bundle key written in onSaveInstanceState
        // rather than from MainActivity, so the page matches what was shown before.
        if(savedInstanceState != null){
            wvFi.restoreState( savedInstanceState );
            callsign = savedInstanceState.getCharSequence("URL").toString();
            String vwurl = wvFi.getUrl();
            // If restoreState left the WebView without a page, the map is loaded afresh from the
            // saved callsign.
            if(vwurl == null){
                loadPage(callsign);
            }
        }else{
            // MainActivity.mainActivity must already be set here, or this line throws a
            // NullPointerException.
            callsign = MainActivity.mainActivity.m_callsign;
            loadPage(callsign);
        }

        // The flag is cleared before the loop starts; onDestroyView stops the loop.
        isStopIntervalTimer = false;
        startIntervalTimer( 1000 );

        return root;
    }

    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        if( wvFi != null ){
            wvFi.saveState(saveInstanceState);
        }
        // Despite the key name, the value stored is the callsign, which onCreateView reads back to
        // rebuild the page URL.
        saveInstanceState.putCharSequence("URL", callsign);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the loop together with the view, since each tick writes to tvBeacon, which belongs
        // to this view.
        stopIntervalTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("mmmmm S2APRS","onDestroy() in dashboardFragment.");
        isStopIntervalTimer = true;
        // After this, outside code reading dashboardFragment sees null.
        dashboardFragment = null;
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /////////////////////////////////////////////////////////////////////////
    private void loadPage(String callsign) {
        String urlC = "https://aprs.fi/?call=" + callsign + "&others=1";
        // Does nothing if the WebView has not been bound yet.
        if (wvFi != null) {
            wvFi.loadUrl(urlC);
        }
    }

    /**
     * Each call starts a new background thread that runs until the stop flag is set or the thread
     * is interrupted.
     */
    private void startIntervalTimer(long ms) {
        isStopIntervalTimer = false;
        // The first tick runs at once, and then the thread sleeps ms between ticks, so with 1000
        // ms the label refreshes about once per second.
        threadIntervalTimer = new Thread(new Runnable() {
            public void run() {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                Log.d("mmmmm S2APRS", "doItIntervalTimer in DashboardFragment started.");
                while (!isStopIntervalTimer) {
                    doItIntervalTimer();
                    try {
                        Thread.sleep(ms);
                    } catch (InterruptedException e) {
                        // An interrupt from stopIntervalTimer wakes the sleep, so the loop ends at
                        // once instead of after up to ms more.
                        break;
                    }
                }
                Log.d("mmmmm S2APRS", "doItIntervalTimer in DashboardFragment stopped.");
            }
        });
        threadIntervalTimer.start();
    }

    private void stopIntervalTimer() {
        isStopIntervalTimer = true;
        // Requires startIntervalTimer to have run first, because threadIntervalTimer is null
        // before then; the flag alone would end the loop only after the current sleep.
        threadIntervalTimer.interrupt();
    }

    /**
     * Runs the update on the UI thread because the label can only be changed there; once this
     * fragment is detached there is no activity and nothing to update.
     */
    private void doItIntervalTimer() {
        FragmentActivity activity = getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tx;
                // For example, with auto beacon on, countUpBeacon 12 and m_beacon_interval 60, the
                // label reads "12/60"; with auto beacon off it reads "---/60".
                if (MainActivity.mainActivity.isAutoBeacon) {
                    tx = String.format(Locale.JAPAN, "%d/", MainActivity.mainActivity.countUpBeacon);
                    tx = tx + String.format(Locale.JAPAN, "%d", MainActivity.mainActivity.m_beacon_interval);
                } else {
                    tx = String.format(Locale.JAPAN, "---/%d", MainActivity.mainActivity.m_beacon_interval);
                }

                tvBeacon.setText(tx);
            }
        });
    }

    public void flashTextViewBeaconCount() {
        FragmentActivity activity = getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Grows the label from normal to double size over 500 ms, scaling about its
                // top-left corner since no pivot is given; without fillAfter the label snaps back
                // to normal size when the animation ends.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f);
                scaleAnimation.setDuration(500);
                scaleAnimation.setStartOffset(0);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setRepeatCount(0);

                tvBeacon.startAnimation(scaleAnimation);
            }
        });
    }

    /**
     * Runs for every page load in the WebView, including reloads and followed links, so the
     * progress bar tracks each load.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            pbFi.setVisibility(ProgressBar.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // INVISIBLE keeps the space the bar takes in the layout, unlike GONE.
            pbFi.setVisibility(ProgressBar.INVISIBLE);
        }
    }

    //WebViewがカメラとマイクのアクセスを許可するクラス
    private class MyWebChromeClient extends WebChromeClient{
        @Override
        public void onPermissionRequest(PermissionRequest request){
            MainActivity.mainActivity.runOnUiThread(new Runnable() {
               @Override
                public void run() {
                   request.grant(request.getResources());
               }
            });
        }
    }
}

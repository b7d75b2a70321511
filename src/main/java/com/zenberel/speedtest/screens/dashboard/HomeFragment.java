/*
 * Drives the home screen of a network speed test. A tap on the start button selects the saved
 * server on the shared Variables.st instance and starts a run, showing a connecting spinner and
 * then a semicircular gauge and needle that follow the run's download and upload callbacks. When
 * the upload phase reports completion, finalizeSpeedTest posts the results to a server, stores
 * them in the local database under the returned test ID and slides in a result panel with share,
 * close, rerun and 1-to-5 rating actions. Fields such as ip, IspName, the speed strings, url and
 * testID are shared between the callbacks, the save request, the database row, sharing and the
 * rating request. Banner and rectangle ads load during and after a run, using unit IDs fetched at
 * view creation when present and a Facebook view when a Google load fails.
 */
package com.zenberel.speedtest.screens.dashboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenberel.speedtest.R;
import com.zenberel.speedtest.core.Speedtest;
import com.zenberel.speedtest.core.serverSelector.TestPoint;
import com.zenberel.speedtest.database.SpeedTestDatabase;
import com.zenberel.speedtest.database.table.TestResultsEntity;
import com.zenberel.speedtest.screens.fragments.ServerListFragment;
import com.zenberel.speedtest.utils.Animations;
import com.zenberel.speedtest.utils.AppSharedPreferences;
import com.zenberel.speedtest.utils.FragmentUtils;
import com.zenberel.speedtest.utils.GPSTracker;
import com.zenberel.speedtest.utils.IpInfoCallbacks;
import com.zenberel.speedtest.utils.RipplePulseLayout;
import com.zenberel.speedtest.utils.SpeedTestUtils;
import com.zenberel.speedtest.utils.Variables;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member reads views found once in initView, so the click handlers, delayed posts and
 * animators below work on the view created by the latest onCreateView.
 */
public class HomeFragment extends Fragment {
    View v;
    Context context;

    CircleProgressBar mCircleProgressBar;
    //black hide cpb for cpb curve progress color effect
    CircleProgressBar mCircleProgressBarShadowHide;
    BottomSheetBehavior<View> bottomSheetBehavior;

    LinearLayout mHomeBottomSheetLayout;
    View mRoundCornerView;
    RelativeLayout mRvMeter;

    ImageView mIvIndicator;

    AppSharedPreferences appSharedPreferences;
    RelativeLayout mainMeeterDiv;
    LinearLayout afterTestDiv;

    LinearLayout speedMeter;
    TextView pingMS,jitterMS,uploadSpeed,downloadSpeed;

    ImageView imageViewNeedle;

    //text view for showing speed in the cpb
    private TextView textViewCurrentDbCPB;

    /**
     * Parallel to textViewCPBLabelValues: label i shows value textViewCPBLabelValues[i] and is
     * coloured active when that value is below the gauge value for the current speed.
     */
    final TextView[] textViewCPBLabels = new TextView[9];
    private final int[] textViewCPBLabelValues = {0, 20, 30, 50, 60, 70, 90, 100, 120};
    /**
     * connectingProgress drives the spinner while connecting; animatorGauge is replaced on each
     * animateProgressValue call, so it holds only the most recent sweep.
     */
    ValueAnimator connectingProgress,animatorGauge;
    RipplePulseLayout rippleBackground;
    TextView go_button;

    ImageView close_button,share_button;
    TextView sendReviewOne,sendReviewTwo,sendReviewThree,sendReviewFour,sendReviewFive;

    //bottom sheet current layout
    TextView mTvNetworkName,
            serverName,serverLocation,changeServer,
            simVendorName,deviceModel,
            mTvTestAgain
            ;

    LinearLayout nativeAdsViewLayout,bannerAdsViewLayout;
    /**
     * Ad unit IDs from loadAdsSettingsFromServer; they stay null until a response with status true
     * arrives, and the load methods fall back to built-in IDs while they are null or empty.
     */
    String googleBanner,googleNative,facebookBanner,facebookNative;

    com.google.android.gms.ads.AdView adViewGoogleNative;

    com.google.android.gms.ads.AdView adViewGoogleBanner;

    com.facebook.ads.AdView adViewFacebookBanner;
    com.facebook.ads.AdView adViewFacebookNative ;

    ProgressBar progressBarCircle;
    LinearLayout mRelativeLayoutGaugeCurrentDb;


    /**
     * handler and handlerOne hold the connecting-to-gauge transition and are cleared by onClose;
     * handlerTwo, handlerThree and handlerFour hold the result panel and gauge intro steps.
     */
    Handler handler = new Handler();
    Handler handlerOne = new Handler();
    Handler handlerTwo = new Handler();
    Handler handlerThree = new Handler();
    Handler handlerFour = new Handler();


    SpeedTestDatabase speedTestDatabase;

    Activity contextActivity;

    GPSTracker tracker;

    /**
     * ip and IspName come from the ISP lookup, the four speed strings from the test callbacks as
     * the text of the latest double, and url and testID from the save response.
     */
    String ip, IspName,ispInfo,url="",
    pingMs,jitterMs,upLoadSpeed,downLoadSpeed,testID;

    /**
     * The activity is used only for runOnUiThread in the test callbacks and must outlive the test
     * run; the view's creation sets it to the attached activity, so a re-created fragment has one.
     */
    public HomeFragment(Activity contextActivity) {
        this.contextActivity = contextActivity;
    }

    /** The system re-creates the fragment through this after rotation or process death. */
    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before onClick and setupBottomSheet, which use its views;
        // contextActivity is replaced with the attached activity, so the no-argument constructor
        // also yields a usable instance.
        v = inflater.inflate(R.layout.fragment_home, container, false);

        context = getContext();
        contextActivity = requireActivity();
        appSharedPreferences = new AppSharedPreferences(context);

        speedTestDatabase = SpeedTestDatabase.getDatabase(context);
        initView();
        onClick();
        setupBottomSheet();

        // The ad settings request starts here so the IDs may arrive before a test starts; a tap
        // before the response loads ads with the built-in IDs.
        loadAdsSettingsFromServer();

        // The tracker is used only by the rating flow.
        tracker = new GPSTracker(context);

        return v;
    }

    private void initView() {
        rippleBackground = v.findViewById(R.id.content);
        go_button = v.findViewById(R.id.centerImage);

        progressBarCircle = v.findViewById(R.id.progressBarCircle);
        mRvMeter = v.findViewById(R.id.rv_meter);
        mainMeeterDiv = v.findViewById(R.id.mainMeeterDiv);
        mCircleProgressBar = v.findViewById(R.id.my_cpb);
        imageViewNeedle = v.findViewById(R.id.imageViewNeedle);
        mIvIndicator = v.findViewById(R.id.iv_indicator);
        mCircleProgressBarShadowHide = v.findViewById(R.id.my_cpb_shadow_hide);
        // Index order must match textViewCPBLabelValues, 0 through 120.
        textViewCPBLabels[0] = v.findViewById(R.id.textView0CPB);
        textViewCPBLabels[1] = v.findViewById(R.id.textView20CPB);
        textViewCPBLabels[2] = v.findViewById(R.id.textView30CPB);
        textViewCPBLabels[3] = v.findViewById(R.id.textView50CPB);
        textViewCPBLabels[4] = v.findViewById(R.id.textView60CPB);
        textViewCPBLabels[5] = v.findViewById(R.id.textView70CPB);
        textViewCPBLabels[6] = v.findViewById(R.id.textView90CPB);
        textViewCPBLabels[7] = v.findViewById(R.id.textView100CPB);
        textViewCPBLabels[8] = v.findViewById(R.id.textView120CPB);
        textViewCurrentDbCPB = v.findViewById(R.id.textViewCurrentDbCPB);
        mRelativeLayoutGaugeCurrentDb = v.findViewById(R.id.relativeLayoutGaugeCurrentDb);

        speedMeter = v.findViewById(R.id.speedMeter);
        pingMS = v.findViewById(R.id.pingMS);
        jitterMS = v.findViewById(R.id.jitterMS);
        uploadSpeed = v.findViewById(R.id.uploadSpeed);
        downloadSpeed = v.findViewById(R.id.downloadSpeed);
        afterTestDiv = v.findViewById(R.id.afterTestDiv);

        sendReviewOne = v.findViewById(R.id.sendReviewOne);
        sendReviewTwo = v.findViewById(R.id.sendReviewTwo);
        sendReviewThree = v.findViewById(R.id.sendReviewThree);
        sendReviewFour = v.findViewById(R.id.sendReviewFour);
        sendReviewFive = v.findViewById(R.id.sendReviewFive);
        close_button = v.findViewById(R.id.close_button);
        share_button = v.findViewById(R.id.share_button);

        mTvNetworkName = v.findViewById(R.id.tv_network_name);
        mTvTestAgain = v.findViewById(R.id.tv_test_again);

        nativeAdsViewLayout = v.findViewById(R.id.nativeAdsViewLayout);
        bannerAdsViewLayout = v.findViewById(R.id.bannerAdsViewLayout);

        serverName = v.findViewById(R.id.serverName);
        serverLocation = v.findViewById(R.id.serverLocation);
        changeServer = v.findViewById(R.id.changeServer);

        simVendorName = v.findViewById(R.id.simVendorName);
        deviceModel = v.findViewById(R.id.deviceModel);
        mHomeBottomSheetLayout = v.findViewById(R.id.home_bottom_sheet_layout);
        mRoundCornerView = v.findViewById(R.id.round_corner_view);
        // BottomSheetBehavior.from throws unless the sheet layout is a CoordinatorLayout child
        // with a bottom sheet behavior, so the layout must keep that structure.
        bottomSheetBehavior = BottomSheetBehavior.from(mHomeBottomSheetLayout);

        // The ripple runs while idle; the start tap stops it and onClose restarts it.
        rippleBackground.startRippleAnimation();
    }
    private void onClick(){

        go_button.setOnClickListener(v -> {
            // Labels are refreshed from the saved index, which the server list screen may have
            // changed since setupBottomSheet; that index must lie within the test point array.
            if(Variables.st.getTestPoints().length>0) {
                TestPoint tp = Variables.st.getTestPoints()[appSharedPreferences.getSelectedServer()];
                serverName.setText(tp.getName());
                serverLocation.setText(tp.getLocation());
            }
            if(Variables.st.getTestPoints().length>0) {
                // The server is set on the shared test instance before startTest is called.
                Variables.st.setSelectedServer(Variables.st.getTestPoints()[appSharedPreferences.getSelectedServer()]);

                // The banner ad is shown for the duration of the run.
                loadAds(true,false);
                startConnectingProgress();
                startTest();

                rippleBackground.stopRippleAnimation();
                go_button.setBackgroundResource(R.drawable.on_connect);
                go_button.setText(context.getText(R.string.connecting));
                go_button.setTextSize(30);
                progressBarCircle.setVisibility(View.VISIBLE);

                // While testing, the sheet is transparent, capped at 165sdp, expanded and not
                // draggable; onClose restores the 140sdp draggable collapsed sheet.
                mRoundCornerView.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                mHomeBottomSheetLayout.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                bottomSheetBehavior.setMaxHeight((int) getResources().getDimension(com.intuit.sdp.R.dimen._165sdp));
                bottomSheetBehavior.setDraggable(false);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                changeServer.setVisibility(View.GONE);


                // The spinner runs for 2000 ms, then 500 ms more of fade-outs, so the gauge
                // appears 2.5 s after the tap while the run is already going; onClose removes both
                // posts if the run fails first.
                handler.postDelayed(() -> {

                    connectingProgress.cancel();
                    Animations.visibilityGoneFadeIn(progressBarCircle);
                    Animations.visibilityGoneFadeIn(go_button);
                    rippleBackground.setVisibility(View.GONE);

                   handlerOne.postDelayed(() -> {
                        mRvMeter.setVisibility(View.VISIBLE);

                        downloadSpeed.setText(R.string.zero_val);
                        uploadSpeed.setText(R.string.zero_val);

                        Animations.visibilityVisibleFadeOut(mainMeeterDiv);
                        Animations.visibleWithAnimation(speedMeter);
                        // The intro sweep takes about 3 s; test updates arriving in that time also
                        // write the rings and needle, interleaved with the sweep frames.
                        setupSpeedMeeter();
                    }, 500);
                }, 2000);

            }else {
                // Shown when the shared test instance has no test points; nothing else on screen
                // changes.
                Toast.makeText(context, "No Speed Test Server Founds", Toast.LENGTH_SHORT).show();
            }
        });
        // Each rating button passes its score as a string from 1 to 5, sent to the server as
        // "point".
        sendReviewOne.setOnClickListener(v->{
            onReviewClick("1");
        });
        sendReviewTwo.setOnClickListener(v->{
            onReviewClick("2");
        });
        sendReviewThree.setOnClickListener(v->{
            onReviewClick("3");
        });
        sendReviewFour.setOnClickListener(v->{
            onReviewClick("4");
        });
        sendReviewFive.setOnClickListener(v->{
            onReviewClick("5");
        });

        close_button.setOnClickListener(v->{
            onClose();
        });
        share_button.setOnClickListener(v->{
            onShare();
        });
        mTvTestAgain.setOnClickListener(v->{
            onTestAgain();
        });
    }

    /**
     * Each failing check starts its own request step and returns without the dialog, so the user
     * taps a rating again once permission and GPS are on; getLocation refreshes the coordinates
     * read on submit.
     */
    private void onReviewClick(String no){

        if(tracker.checkPermission()){
            if(tracker.isGPSEnable()){
                tracker.getLocation();
                sendReviewDialog(no);
            }else {
                tracker.openGPSEnableDialog();
            }
        }else {
            tracker.requestPermission();
        }

    }
    private void setupBottomSheet() {
        if (appSharedPreferences==null)
            appSharedPreferences= new AppSharedPreferences(context);

        if(Variables.st.getTestPoints().length>0) {
            TestPoint tp = Variables.st.getTestPoints()[appSharedPreferences.getSelectedServer()];
            serverName.setText(tp.getName());
            serverLocation.setText(tp.getLocation());
        }


        // Opens the server list; the choice comes back through the saved server index read on the
        // next start tap.
        changeServer.setOnClickListener(v->{
            Fragment fragment = new ServerListFragment();
            FragmentUtils.moveToFragmentWithAnimation(this,fragment);
        });

        deviceModel.setText(SpeedTestUtils.getDeviceName());

        // Two separate lookups, each filling one label with the ISP name; both responses also set
        // ip, IspName and ispInfo.
        getIspInfo(ispinfo -> simVendorName.setText(ispinfo));
        getIspInfo(ispinfo -> mTvNetworkName.setText(ispinfo));
    }
    /**
     * Posts to Variables.ipInfo on a new queue; a reply without valid JSON or without "isp" and
     * "query" prints the exception and skips the callback, though ispInfo already holds the raw
     * text.
     */
    private void getIspInfo(IpInfoCallbacks callbacks) {
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, Variables.ipInfo,
                resp -> {
                    ispInfo = resp;
                    try {
                        JSONObject jsonObject = new JSONObject(resp);
                        IspName = jsonObject.getString("isp");
                        // "query" holds the IP address later sent with the saved result.
                        ip = jsonObject.getString("query");

                        callbacks.onIpInfoGet(jsonObject.getString("isp"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, Throwable::printStackTrace);

        queue.add(request);
    }

    /**
     * Loops 0 to 100 every second with no end; it is cancelled when the spinner is hidden or the
     * screen is reset.
     */
    private void startConnectingProgress() {
        connectingProgress = ValueAnimator.ofInt( 0, 100);
        connectingProgress.addUpdateListener(valueAnimator -> {
            if(progressBarCircle!=null)
                progressBarCircle.setProgress((Integer) valueAnimator.getAnimatedValue());
        });
        connectingProgress.setRepeatCount(ValueAnimator.INFINITE);
        connectingProgress.setDuration(1000);
        connectingProgress.start();
    }

    private void setupSpeedMeeter() {
        if (v == null)
            return;
        // The max of 165 with speeds capped at 120 means the fullest reading fills 120/165, about
        // 73 percent, of the ring's track.
        mCircleProgressBar.setMax(165);
        mCircleProgressBarShadowHide.setMax(165);

        mCircleProgressBar.setDrawBackgroundOutsideProgress(true);

        // The first intro pass draws in the main colour with the needle and readout hidden.
        mCircleProgressBar.setProgressBackgroundColor(ContextCompat.getColor(context, R.color.main));
        mCircleProgressBar.setProgressStartColor(ContextCompat.getColor(context, R.color.colorCircularProgressBarBackground));
        mCircleProgressBar.setProgressEndColor(ContextCompat.getColor(context, R.color.colorCircularProgressBarBackground));

        mCircleProgressBar.setProgress(0);
        mCircleProgressBarShadowHide.setProgress(0);
        imageViewNeedle.setVisibility(View.INVISIBLE);
        mRelativeLayoutGaugeCurrentDb.setVisibility(View.INVISIBLE);

        // 0 to 121 over 1 s; at 1 s the needle and readout appear, the colours switch and a second
        // 0 to 121 sweep runs; the return sweep below ends the intro at 3 s. 121 maps to about
        // 265.19 degrees.
        animateProgressValue(0,121);
        handlerThree.postDelayed(() -> {
            imageViewNeedle.setVisibility(View.VISIBLE);
            mRelativeLayoutGaugeCurrentDb.setVisibility(View.VISIBLE);

            mCircleProgressBar.setProgressBackgroundColor(ContextCompat.getColor(context, R.color.colorCircularProgressBarBackground));
            mCircleProgressBar.setProgressStartColor(ContextCompat.getColor(context, R.color.downloadColor));
            mCircleProgressBar.setProgressEndColor(ContextCompat.getColor(context, R.color.uploadColor));

            animateProgressValue(0,121);

            // Posted as the second sweep starts, so the 121 to 0 sweep begins as that one ends.
            handlerFour.postDelayed(() -> animateProgressValue(121,0), 1000);

        }, 1000);
    }

    private void startTest(){

        // Each callback that touches views goes through contextActivity.runOnUiThread, which runs
        // it at once on the UI thread and queues it from any other thread.
        Variables.st.start(new Speedtest.SpeedtestHandler() {
            @Override
            public void onDownloadUpdate(double dl, double progress) {
                contextActivity.runOnUiThread(() -> {

                    // Download draws the ring from download colour to upload colour and upload
                    // reverses them, so the ring and the indicator icon both mark the current
                    // phase.
                    mCircleProgressBar.setProgressStartColor(ContextCompat.getColor(context, R.color.downloadColor));
                    mCircleProgressBar.setProgressEndColor(ContextCompat.getColor(context, R.color.uploadColor));

                    mIvIndicator.setImageResource(R.drawable.ic_download);

                    // "" + dl gives Java's double text, so 45.5 is stored as "45.5" for the save
                    // request and database row.
                    downLoadSpeed = "" + dl;

                    // Up to 120 the truncated speed is used directly; the needle angle is that
                    // times 2.19166667, so 50.8 becomes 50 and about 109.58 degrees; above 120
                    // both are pinned, 263 being 120 times the factor.
                    if (dl <= 120) {

                        mCircleProgressBar.setProgress((int) dl);
                        mCircleProgressBarShadowHide.setProgress((int) dl);
                        float needleAngle = (float) ((int) dl * 2.19166667);
                        imageViewNeedle.setRotation(needleAngle);

                    }else {
                        mCircleProgressBar.setProgress(120);
                        mCircleProgressBarShadowHide.setProgress(120);
                        imageViewNeedle.setRotation(263);
                    }
                    // A progress of exactly 1 ends the phase: the gauge sweeps from the shown
                    // value, capped at 120, to 0 over 1 s while the download total counts up to
                    // dl.
                    if(progress==1) {
                        animateProgressValue((int) Math.min(dl, 120),0);
                        textChangeWithAnim(downloadSpeed,dl);
                    }

                    // The readout shows the zero string while progress is 0, else the formatted
                    // speed; during an end sweep the animator overwrites it every frame.
                    textViewCurrentDbCPB.setText((progress == 0 ? getResources().getString(R.string.zero_val) : SpeedTestUtils.format(context,dl)));
                    // Labels below the gauge value light up; if mbpsToGauge returned 55, labels 0,
                    // 20, 30 and 50 would be active and 60 to 120 inactive.
                    for (int i = 0; i < 9; i++) {
                        if (textViewCPBLabelValues[i] < SpeedTestUtils.mbpsToGauge(dl)) {
                            textViewCPBLabels[i].setTextColor(ContextCompat.getColor(context, R.color.colorActiveGaugeText));
                        } else {
                            textViewCPBLabels[i].setTextColor(ContextCompat.getColor(context, R.color.colorNotActiveGaugeText));
                        }
                    }
                });
            }

            @Override
            public void onUploadUpdate(double ul, double progress) {
                contextActivity.runOnUiThread(() -> {

                    mCircleProgressBar.setProgressStartColor(ContextCompat.getColor(context, R.color.uploadColor));
                    mCircleProgressBar.setProgressEndColor(ContextCompat.getColor(context, R.color.downloadColor));

                    mIvIndicator.setImageResource(R.drawable.ic_upload);

                    // Latest upload value kept as text, like the download value above.
                    upLoadSpeed = "" +ul;

                    if (ul <= 120) {

                        mCircleProgressBar.setProgress((int) ul);
                        mCircleProgressBarShadowHide.setProgress((int) ul);
                        float needleAngle = (float) ((int) ul * 2.19166667);
                        imageViewNeedle.setRotation(needleAngle);

                    }else {
                        mCircleProgressBar.setProgress(120);
                        mCircleProgressBarShadowHide.setProgress(120);
                        imageViewNeedle.setRotation(263);
                    }

                    // As for download, a progress of 1 sweeps the gauge down and counts the upload
                    // total up over 1 s.
                    if(progress==1) {
                        animateProgressValue((int) Math.min(ul, 120),0);
                        textChangeWithAnim(uploadSpeed,ul);
                        // Only the upload end triggers finalizeSpeedTest, one second later as the
                        // end animations finish; this handler is not one of those onClose clears.
                        new Handler().postDelayed(HomeFragment.this::finalizeSpeedTest,1000);
                    }

                    textViewCurrentDbCPB.setText((progress == 0 ? getResources().getString(R.string.zero_val) : SpeedTestUtils.format(context,ul)));
                    for (int i = 0; i < 9; i++) {
                        if (textViewCPBLabelValues[i] < SpeedTestUtils.mbpsToGauge(ul)) {
                            textViewCPBLabels[i].setTextColor(ContextCompat.getColor(context, R.color.colorActiveGaugeText));
                        } else {
                            textViewCPBLabels[i].setTextColor(ContextCompat.getColor(context, R.color.colorNotActiveGaugeText));
                        }
                    }
                });
            }

            @Override
            public void onPingJitterUpdate(double ping, double jitter, double progress) {
                contextActivity.runOnUiThread(() -> {

                    // Ping and jitter are kept as text for the save; while progress is 0 the
                    // labels show "0.00", else the formatted value with an "ms" suffix.
                    pingMs = "" +ping;
                    jitterMs = ""+jitter;
                    pingMS.setText(progress == 0 ? "0.00" : SpeedTestUtils.format(context,ping) +"ms");
                    jitterMS.setText(progress == 0 ? "0.00" : SpeedTestUtils.format(context,jitter)+"ms");
                });
            }

            @Override
            public void onIPInfoUpdate(String ipInfo) {

            }
            @Override
            public void onCriticalFailure(String err) { //called when test finished as critical
                Log.d("startTestError",err);

                // A critical failure returns the screen to idle through onClose on the UI thread,
                // as a manual close does.
                contextActivity.runOnUiThread(() -> onClose());

            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onTestIDReceived(String id, final String shareURL) {
                // The ID and link from the test run are only logged; the url and testID used for
                // sharing and ratings come from finalizeSpeedTest's save response.
                contextActivity.runOnUiThread(() -> Log.d("shareURL",shareURL+" "+id));
            }

        });
    }

    /**
     * Each frame sets the needle, both rings and the readout from one integer at 2.19166667
     * degrees per unit, so a 121 to 0 sweep turns the needle from about 265.19 to 0 degrees over 1
     * s.
     */
    void animateProgressValue(int start, int end){

        animatorGauge = ValueAnimator.ofInt(start,end);
        animatorGauge.addUpdateListener(valueAnimator -> {
            int gaugeValue = (int) valueAnimator.getAnimatedValue();
            double needleAngle = gaugeValue * 2.19166667;
            imageViewNeedle.setRotation((float) needleAngle);

            mCircleProgressBar.setProgress(gaugeValue);
            mCircleProgressBarShadowHide.setProgress(gaugeValue);
            textViewCurrentDbCPB.setText(SpeedTestUtils.format(context, gaugeValue));
        });
        animatorGauge.setRepeatCount(0);
        animatorGauge.setDuration(1000);
        animatorGauge.start();
    }
    /**
     * The animated Float is turned to text and parsed back to a double for format; the end
     * listener then writes dl itself, so the label finishes on the exact formatted value rather
     * than the last float frame.
     */
    void textChangeWithAnim(TextView v,double dl){
        ValueAnimator speedAnimation = ValueAnimator.ofFloat(0f,(float)dl);
        speedAnimation.addUpdateListener(animation -> v.setText(SpeedTestUtils.format(context,Double.parseDouble(animation.getAnimatedValue().toString()))));
        speedAnimation.setRepeatCount(0);
        speedAnimation.setDuration(1000);
        speedAnimation.start();
        speedAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setText(SpeedTestUtils.format(context,dl));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Runs one second after the upload end: hides the meter panel, swaps the banner for the
     * rectangle ad, shows close and share, saves the result, and 500 ms later collapses the sheet
     * and reveals the result panel.
     */
    private void finalizeSpeedTest() {

        Animations.invisibleWithSlideLeft(mainMeeterDiv);
        loadAds(false,true);
        close_button.setVisibility(View.VISIBLE);
        share_button.setVisibility(View.VISIBLE);

        // A failed save must not leave the previous run's url and testID for sharing and reviews.
        url = "";
        testID = null;
        // Posts the results as form fields; because of the "" + prefix, a field no callback or
        // lookup has set is sent as the text null.
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
                Variables.saveResult, s -> {
            try {
                JSONObject object = new JSONObject(s);
                boolean status = object.getBoolean("status");
                // The share url and testID are set only when the server reports success.
                if (status){

                    // A missing "testID" throws into the catch below, leaving url empty and testID
                    // null.
                    int testID = object.getInt("testID");
                    if(object.has("url")){
                        url = object.getString("url");
                    }else {
                        // Without a "url" key the share link is built from a fixed result page
                        // address with the test ID appended.
                        url = "http://speedtest.example/result.php?test="+testID;
                    }

                   this.testID = ""+testID;
                    // The database row is written only after a successful save and is keyed by the
                    // server's test ID.
                    saveTestResultInDB(testID);

                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }, Throwable::printStackTrace){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ip",""+ip);
                params.put("ispInfo",""+IspName);
                params.put("extra",""+ispInfo);
                // lang and log are always sent empty.
                params.put("userAgent","Android - com.zenberel.speedtest");
                params.put("lang","");
                params.put("download",""+downLoadSpeed);
                params.put("upload",""+upLoadSpeed);
                params.put("ping",""+pingMs);
                params.put("jitter",""+jitterMs);
                params.put("log","");

                return params;
            }
        };
        queue.add(request);

        // Fires 500 ms after the request is queued, whatever its reply: the sheet collapses to
        // zero height, the rectangle ad container appears and the result panel slides up.
        handlerTwo.postDelayed(() -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior.setMaxHeight(0);
            nativeAdsViewLayout.setVisibility(View.VISIBLE);
            Animations.visibleWithSlideUp(afterTestDiv,getContext());
        },500);


    }
    /**
     * Builds the row from the same strings as the save request plus the current time in
     * milliseconds and the name and location of the server at the saved index as read at save
     * time.
     */
    private void saveTestResultInDB(int testID){

        if(speedTestDatabase==null)
            speedTestDatabase = SpeedTestDatabase.getDatabase(context);

        TestPoint serverInfo = Variables.st.getTestPoints()[appSharedPreferences.getSelectedServer()];
        TestResultsEntity testResultsEntity = new TestResultsEntity(""+testID,
                ""+downLoadSpeed,
                ""+upLoadSpeed,
                ""+pingMs,
                ""+jitterMs,
                System.currentTimeMillis(),
                ""+IspName,
                ""+serverInfo.getName(),
                ""+serverInfo.getLocation()
        );
        speedTestDatabase.testResultDao().insetTestResult(testResultsEntity);

    }

    /**
     * The dialog width is the screen width minus 100 px, so a 1080 px display gives 980 px.
     */
    private void sendReviewDialog(String no) {
        Dialog popup_dialog = new Dialog(context);
        popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        popup_dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        popup_dialog.setCancelable(true);
        popup_dialog.setContentView(R.layout.popup_send_review);

        Button submitRequest = popup_dialog.findViewById(R.id.submitRequest);
        EditText userMail = popup_dialog.findViewById(R.id.userMail);
        EditText userName = popup_dialog.findViewById(R.id.userName);
        LinearLayout popup_parent_div = popup_dialog.findViewById(R.id.popup_parent_div);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        ViewGroup.LayoutParams params = popup_parent_div.getLayoutParams();
        params.width = width - 100;
        popup_parent_div.setLayoutParams(params);


        submitRequest.setOnClickListener(v -> {

            // Checks run in order: empty name, empty mail, then mail format; each failing branch
            // sets one error and keeps the dialog open.
            if (userName.getText().toString().equals("")) {
                userName.setError("Please Enter Your Name");
            } else if (userMail.getText().toString().equals("")) {
                userName.setError(null);
                userMail.setError("Please Enter Your Mail");
            } else if (Variables.isValidEmail(userMail.getText().toString())) {
                userName.setError(null);
                userMail.setError(null);

                // The success animation opens before the request is queued, and the form closes
                // without waiting for the reply.
                onMailSend();
                sendReviewRequestToServer(no,
                        userName.getText().toString(),userMail.getText().toString(),
                        String.valueOf(tracker.getLatitude()),
                        String.valueOf(tracker.getLongitude()),
                        tracker.getAddress());
                popup_dialog.dismiss();
            } else {
                userName.setError(null);
                userMail.setError("Please Enter Valid Mail");
            }

        });

        popup_dialog.show();

    }
    /**
     * Sends the rating with the ISP name, test ID, score, name, mail and location; testID is null
     * before a successful save, so it goes out as "null". Only a reply with "msg" produces a
     * toast.
     */
    private void sendReviewRequestToServer(String no,String userName, String userMail, String lat, String lng, String address) {

        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
                Variables.reportToISP, s -> {
            try {
                JSONObject object = new JSONObject(s);

                if (object.has("msg"))
                {
                    Toast.makeText(context, ""+object.getString("msg"), Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }, Throwable::printStackTrace){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("isp",""+IspName);
                params.put("testID",""+testID);
                params.put("point",""+no);
                params.put("userName",""+userName);
                params.put("userEmail",""+userMail);
                params.put("userLat",""+lat);
                params.put("userLong",""+lng);
                params.put("userAdd",""+address);

                return params;
            }
        };
        queue.add(request);
    }


    /**
     * The banner flag shows the banner container and reloads it; the native flag hides that
     * container and loads the rectangle; the two calls in this class pass one flag each.
     */
    private void loadAds(boolean isGoogleBanner, boolean isGoogleNative){
        // Registers a test device with the Facebook ad settings before any load.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        if (isGoogleBanner){
            bannerAdsViewLayout.setVisibility(View.VISIBLE);
            loadGoogleBannerAds();
        }

         if (isGoogleNative){
             bannerAdsViewLayout.setVisibility(View.GONE);
            loadGoogleNativeAds();
        }

    }

    /**
     * Clears the container and destroys the previous Google banner before making a new one, so
     * repeated runs hold one Google banner at a time.
     */
    private void  loadGoogleBannerAds() {
        bannerAdsViewLayout.removeAllViews();
        if(adViewGoogleBanner!=null){
            adViewGoogleBanner.destroy();
        }
        adViewGoogleBanner = new com.google.android.gms.ads.AdView(context);
        adViewGoogleBanner.setAdSize(AdSize.BANNER);
        adViewGoogleBanner
                .setAdUnitId(googleBanner != null && !googleBanner.equals("") ? googleBanner : "ca-app-pub-3940256099942544/6300978111");
        bannerAdsViewLayout.addView(adViewGoogleBanner);
        adViewGoogleBanner.loadAd(new AdRequest.Builder().build());
        // A failed Google load falls back to a Facebook banner in the same container.
        adViewGoogleBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                loadFaceBookBannerAds();
            }
        });
    }
    /**
     * Uses facebookBanner when non-empty, else a built-in placement ID; the view is removed by the
     * next removeAllViews in loadGoogleBannerAds.
     */
    private void loadFaceBookBannerAds(){
         adViewFacebookBanner = new AdView(context,
                (facebookBanner != null && !facebookBanner.equals("") ? facebookBanner : "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerAdsViewLayout.addView(adViewFacebookBanner);
        adViewFacebookBanner.loadAd();
    }

    /**
     * Same flow as the banner, with a 300 by 250 medium rectangle in the result panel's container.
     */
    private void  loadGoogleNativeAds() {
        nativeAdsViewLayout.removeAllViews();
        if(adViewGoogleNative!=null){
            adViewGoogleNative.destroy();
        }
         adViewGoogleNative = new com.google.android.gms.ads.AdView(context);
        adViewGoogleNative.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adViewGoogleNative
                .setAdUnitId(googleNative != null && !googleNative.equals("") ? googleNative : "ca-app-pub-3940256099942544/6300978111");
        nativeAdsViewLayout.addView(adViewGoogleNative);
        adViewGoogleNative.loadAd(new AdRequest.Builder().build());
        adViewGoogleNative.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed Google rectangle falls back to a Facebook rectangle in the same
                // container.
                loadFaceBookNativeAds();
            }
        });
    }
    private void loadFaceBookNativeAds(){
         adViewFacebookNative = new AdView(context,
                (facebookNative != null && !facebookNative.equals("") ? facebookNative : "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID"), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        nativeAdsViewLayout.addView(adViewFacebookNative);
        adViewFacebookNative.loadAd();
    }

    /**
     * Reads the four IDs from "data" only when "status" is true; a missing key throws after the
     * IDs read before it are already set, leaving the rest unchanged.
     */
    private void loadAdsSettingsFromServer(){

        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
                Variables.getAdsSetting, resp -> {
            ispInfo = resp;
            try {
                JSONObject jsonObject = new JSONObject(resp);

                if (jsonObject.getBoolean("status"))
                {
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    googleBanner = ""+jsonObjectData.getString("google_banner");
                    googleNative = ""+jsonObjectData.getString("google_native");

                    facebookBanner = ""+jsonObjectData.getString("facebook_banner");
                    facebookNative = ""+jsonObjectData.getString("facebook_native");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, Throwable::printStackTrace);

        queue.add(request);

    }
    /**
     * Returns the screen to idle; used by the close button and on critical failure.
     */
    void onClose() {

        // A run that failed while connecting must not bring the gauge up afterwards.
        handler.removeCallbacksAndMessages(null);
        handlerOne.removeCallbacksAndMessages(null);
        connectingProgress.cancel();
        Animations.invisibleWithSlideLeft(mRvMeter);
        // The result panel, gauge panel and rectangle ad are hidden and the texts reset 500 ms
        // after the meter starts sliding out.
        new Handler().postDelayed(() -> {
            afterTestDiv.setVisibility(View.GONE);
            speedMeter.setVisibility(View.GONE);
            nativeAdsViewLayout.setVisibility(View.GONE);
            resetMeeter();
        },500);

        bannerAdsViewLayout.setVisibility(View.GONE);

        mRoundCornerView.setBackgroundResource(R.drawable.round_corner_line);
        mHomeBottomSheetLayout.setBackgroundResource(R.drawable.bottom_sheet_background);
        // Restores the idle sheet: 140sdp, draggable, collapsed, with the server change link shown
        // again.
        bottomSheetBehavior.setMaxHeight((int) getResources().getDimension(com.intuit.sdp.R.dimen._140sdp));
        bottomSheetBehavior.setDraggable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        changeServer.setVisibility(View.VISIBLE);

        close_button.setVisibility(View.INVISIBLE);
        share_button.setVisibility(View.INVISIBLE);

        //start ripple on connect button
        go_button.setVisibility(View.VISIBLE);
        // The button regains its idle look, with text size 60 against 30 while connecting.
        go_button.setBackgroundResource(R.drawable.circle_start_test);
        go_button.setText(context.getText(R.string.go));
        go_button.setTextSize(60);

        Animations.visibilityVisibleFadeOut(rippleBackground);
        rippleBackground.startRippleAnimation();
    }

    /**
     * Writes the zero string to the readout and the four result labels; the rings, needle and
     * label colours are set again by setupSpeedMeeter.
     */
    private void resetMeeter(){
        textViewCurrentDbCPB.setText(context.getText(R.string.zero_val));

        pingMS.setText(context.getText(R.string.zero_val));
        jitterMS.setText(context.getText(R.string.zero_val));
        downloadSpeed.setText(context.getText(R.string.zero_val));
        uploadSpeed.setText(context.getText(R.string.zero_val));
    }
    /**
     * The message ends with url, which is empty when the last save failed or has not yet replied.
     */
    private void onShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out my SpeedTest result! How fast is your internet? \n"+url);
        sendIntent.setType("text/plain");

        startActivity(Intent.createChooser(sendIntent, ""));
    }

    /**
     * Shows a Lottie animation dialog at screen width minus 300 px that closes itself in
     * onAnimationEnd; a cancel or repeat leaves it open.
     */
    private void onMailSend() {
        Dialog popup_dialog = new Dialog(context);
        popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        popup_dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        popup_dialog.setCancelable(true);
        popup_dialog.setContentView(R.layout.anim_pop_up);

        LottieAnimationView animationView = popup_dialog.findViewById(R.id.animationView);

        LinearLayout popup_parent_div = popup_dialog.findViewById(R.id.popup_parent_div);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        ViewGroup.LayoutParams params = popup_parent_div.getLayoutParams();
        params.width = width - 300;
        popup_parent_div.setLayoutParams(params);

        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                popup_dialog.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        popup_dialog.show();

    }


    /**
     * Rerun from the result panel: unlike the start button, it does not re-read the saved server
     * or show the spinner; the run starts at once and 500 ms later the sheet expands and the gauge
     * intro replays.
     */
    private void onTestAgain() {
        resetMeeter();
        loadAds(true,false);
        startTest();
        close_button.setVisibility(View.INVISIBLE);
        share_button.setVisibility(View.INVISIBLE);
        Animations.invisibleWithSlideDown(afterTestDiv,context);
        new Handler().postDelayed(() -> {
            mRoundCornerView.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            mHomeBottomSheetLayout.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            bottomSheetBehavior.setMaxHeight((int) getResources().getDimension(com.intuit.sdp.R.dimen._165sdp));
            bottomSheetBehavior.setDraggable(false);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            downloadSpeed.setText(R.string.zero_val);
            uploadSpeed.setText(R.string.zero_val);
            Animations.visibilityVisibleFadeOut(mainMeeterDiv);
            setupSpeedMeeter();

        },500);

    }
}

/*
 * Implements the app's settings screen. initViews hooks each settings row, the toolbar back button
 * and the Google Fit label to the single onClick switch, which opens other screens, shows the
 * logout dialog or launches the store page. The night-mode switch asks for confirmation, stores
 * the day/night flag and restarts the app from SplashActivity. Turning the Google Fit switch on
 * launches Google sign-in and rebuilds mApiClient in the same call. One second later the delayed
 * Runnable in accessGoogleFit writes a weight point through the client held in mApiClient at that
 * moment. onActivityResult turns the Google Fit switch back off after any result that is not
 * RESULT_OK.
 */
package com.garsatix.on.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SetupActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Log tag for the Google Fit connection and insert messages and the onActivityResult messages.
     */
    private static final String TAG = "SetupActivity";
    @BindView(R.id.setup_person_tv)
    TextView tvSetupPerson;
    @BindView(R.id.setup_account_tv)
    TextView tvSetupAccount;
    @BindView(R.id.setup_data_tv)
    TextView tvDataSet;
    @BindView(R.id.setup_privacy_tv)
    TextView tvSetupPrivacy;
    @BindView(R.id.setup_general_tv)
    TextView tvSetupGeneral;
    @BindView(R.id.setup_sort_tv)
    TextView tvSetupSort;
    @BindView(R.id.setup_night_mode_sc)
    SwitchCompat scSetupNightMode;
    @BindView(R.id.setup_about_llt)
    LinearLayout lltSetupAbout;
    @BindView(R.id.setup_about_version_tv)
    TextView tvSetupAboutVersion;
    @BindView(R.id.setup_logout_tv)
    TextView tvSetupLogout;
    @BindView(R.id.ll_google_fit)
    LinearLayout llGoogleFit;
    @BindView(R.id.tv_google_fit)
    TextView tvGoogleFit;
    @BindView(R.id.sc_google_fit)
    SwitchCompat scGoogleFit;
    @BindView(R.id.praise_llt)
    LinearLayout mPraiseLlt;
    /**
     * Status of the latest Fitness.HistoryApi.insertData call, written by its result callback.
     */
    private Status mAwait;
    /**
     * Replaced each time openGoogleFit runs and read when the delayed insert runs, so a second
     * toggle within the one-second delay makes the pending insert use the newer client.
     */
    private GoogleApiClient mApiClient;
    /**
     * Request codes that onActivityResult compares against; GOOGLE_SIGN_IN goes with the sign-in
     * intent started in openGoogleFit.
     */
    private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 9898;
    private static final int GOOGLE_SIGN_IN = 9988;

    @Override
    protected int initResId() {
        return R.layout.activity_setup;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.setup_title));

        tvSetupPerson.setOnClickListener(this);
        tvSetupAccount.setOnClickListener(this);
        tvDataSet.setOnClickListener(this);
        tvSetupPrivacy.setOnClickListener(this);
        tvSetupGeneral.setOnClickListener(this);
        tvSetupSort.setOnClickListener(this);

        // Checked means night mode, so the switch shows the inverse of SPUtils.isDayMode; this
        // runs before the listener is attached and therefore opens no dialog.
        if (!SPUtils.isDayMode(mContext)) {
            scSetupNightMode.setChecked(true);
        } else {
            scSetupNightMode.setChecked(false);
        }
        scSetupNightMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed filters out changes made in code, such as setChecked(!isChecked) from the
            // dialog's cancel button, which would otherwise open the dialog again.
            if (!buttonView.isPressed()) return;
            doExitApp(isChecked);
        });
        lltSetupAbout.setOnClickListener(this);
        tvSetupLogout.setOnClickListener(this);

        tvSetupAboutVersion.setText(AppUtils.getAppVersionName(mContext));
        tvGoogleFit.setOnClickListener(this);
        // The same isPressed guard means that onActivityResult's setChecked(false) does not call
        // closeGoogleFit.
        scGoogleFit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            if (isChecked) {
                openGoogleFit();
            } else {
                closeGoogleFit();
            }
        });

        mPraiseLlt.setOnClickListener(this);
    }

    private void registerGoogle() {

    }

    /**
     * Starts the sign-in activity without waiting for its result, then builds the client and
     * schedules the data write in the same call.
     */
    private void openGoogleFit() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .build();

        Intent intent = GoogleSignIn.getClient(mContext, gso).getSignInIntent();
        startActivityForResult(intent, GOOGLE_SIGN_IN);

        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .build();

        // Auto-management registers the client on this activity under id 0, and only one client
        // per id may be managed, so the old client is released before a new one is built.
        if (mApiClient != null) {
            mApiClient.stopAutoManage(this);
        }
        // With enableAutoManage, the client connects and disconnects with the activity lifecycle;
        // the connection callbacks below only log.
        mApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(Fitness.HISTORY_API)
                .addApi(Fitness.SESSIONS_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Log.i(TAG, "onConnected: ");
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        Log.i(TAG, "onConnectionSuspended: ");
                    }
                })
                .enableAutoManage(this, 0, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        Log.i(TAG, "onConnectionFailed: ");
                    }
                })
                .build();
        // Called right after build, while the client is normally still connecting; the one-second
        // delay inside accessGoogleFit is what separates the write from connecting.
        accessGoogleFit();
    }

    /**
     * 写入一条过去一小时的体重测试数据到 Google Fit
     */
    private void accessGoogleFit() {
// Setup date range to create your data points. In this case, create a data point that takes place in the last 1 hr from now
        Calendar calStart = Calendar.getInstance(); // Today
        // endTime is now and startTime is one hour earlier, e.g. now 10:30 gives the interval
        // 09:30 to 10:30.
        calStart.setTime(new Date());
        long endTime = calStart.getTimeInMillis();
        // Calendar.add carries across the day boundary, so 00:20 becomes 23:20 of the previous
        // day.
        calStart.add(Calendar.HOUR_OF_DAY, -1); // Gets the date and time from 1 hour ago
        long startTime = calStart.getTimeInMillis();

// Create a data source
        DataSource dataSourceSTEPS = new DataSource.Builder()
                .setAppPackageName(mContext)
                .setDataType(DataType.TYPE_WEIGHT)
                .setStreamName("SetupActivitytest-weight")
                .setType(DataSource.TYPE_RAW).build();

        // The data set is tied to the TYPE_WEIGHT source, and createDataPoint below yields a point
        // of that type.
        final DataSet dataSet = DataSet.create(dataSourceSTEPS);

// Create a data point using data source created earlier and set its properties
        DataPoint datapoint1 = dataSet.createDataPoint().setTimeInterval(
                startTime,
                endTime,
                TimeUnit.MILLISECONDS
        );
        // Fixed weight value of 70 in the weight field.
        datapoint1.getValue(Field.FIELD_WEIGHT).setFloat(70);

        // The point must be in the set before insertData, or an empty set is sent.
        dataSet.add(datapoint1);
        // A Handler built with no arguments posts to the current thread's looper, here the UI
        // thread; the write runs 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback treats a null status the same as a failed one and only logs the
                // outcome.
                Fitness.HistoryApi.insertData(mApiClient, dataSet).setResultCallback(status -> {
                    mAwait = status;
                    if (mAwait == null || !mAwait.isSuccess()) {
                        Log.i(TAG, "accessGoogleFit: fail");
                    } else {
                        Log.i(TAG, "accessGoogleFit: success");
                    }
                });
            }
        }, 1000);
    }

    private void closeGoogleFit() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 切换主题，确认后重启程序
     */
    private void doExitApp(boolean isChecked) {
        // Asks before changing the theme: confirm stores the flag and restarts, while cancel flips
        // the switch back to where it was.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.app_name)
                .setMessage(R.string.setup_exit_app)
                .setPositiveButton(getString(R.string.app_confirm), (dialog, which) -> {
                    // The stored key holds day mode, hence the negation: switching night mode on
                    // (isChecked true) stores false.
                    SPUtils.setParam(mContext, "sp.day.or.night", !isChecked);
                    // The restart goes back to SplashActivity so that the new theme applies from
                    // the first screen onward.
                    AppUtils.doRestartApp(mContext, SplashActivity.class);
                })
                .setNegativeButton(getString(R.string.app_cancel), (dialog, which) -> scSetupNightMode.setChecked(!isChecked))
                .show();
    }

    /**
     * Hides the Google Fit row; GONE also removes the space it takes in the layout.
     */
    private void showGoogleFit() {
        llGoogleFit.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids with no case reach default and do nothing.
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.setup_person_tv:
                goAction(MineActivity.class);
                break;
            case R.id.setup_account_tv:
                goAction(AccountBindActivity.class);
                break;
            case R.id.setup_data_tv:
                goAction(DataSetupActivity.class);
                break;
            case R.id.setup_privacy_tv:
                goAction(FriendPrivacyActivity.class);
                break;
            case R.id.setup_general_tv:
                goAction(FontActivity.class);
                break;
            case R.id.setup_sort_tv:
                goAction(SortActivity.class);
                break;
            case R.id.setup_about_llt:
                goAction(AboutActivity.class);
                break;
            case R.id.setup_logout_tv:
                // A negative button with a null listener only dismisses the dialog and leaves the
                // login untouched.
                new AlertDialog.Builder(mContext)
                        .setMessage(getString(R.string.mine_logout_ok))
                        .setPositiveButton(getString(R.string.app_confirm), (dialog, which) -> {
                            // Clears the local login flag and user info and logs out of the
                            // Facebook SDK before goActionNew opens StartActivity.
                            SPUtils.setParam(mContext, "sp.log.in", false);
                            UserPrf.clearUserInfo(mContext);
                            LoginManager.getInstance().logOut();
                            goActionNew(StartActivity.class);
                        })
                        .setNegativeButton(getString(R.string.app_cancel), null)
                        .show();
                break;
            case R.id.praise_llt:
                toPraise(this);
                break;
            case R.id.tv_google_fit:
                // The label only shows an explanation; enabling Google Fit is done by the switch
                // next to it.
                doExplain(getString(R.string.google_fit_hint));
                break;
            default:
                break;

        }
    }

    /**
     * Opens the store listing when some app can handle the market URI, and shows a toast
     * otherwise.
     */
    private void toPraise(Activity activity) {
        // The id is the running process name, which for an app's default process equals its
        // package name.
        Uri uri = Uri.parse(String.format("market://details?id=%s", getAppProcessName(mContext)));
        if (isIntentSafe(this, uri)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK starts the store page in its own task, separate from this activity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            ToastUtils.doShowToast(mContext, R.string.can_not_app_store);
        }

    }

    /**
     * Scans the running processes for the entry whose pid matches this process and returns its
     * name, or an empty string when the list is null or holds no match.
     */
    public static String getAppProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return "";
        }
        for (int i = 0; i < processes.size(); i++) {
            if (processes.get(i).pid == pid) {
                return processes.get(i).processName;
            }
        }
        return "";
    }

    /**
     * True when at least one activity resolves ACTION_VIEW for the URI; querying with flags 0
     * applies no match filter.
     */
    public static boolean isIntentSafe(Activity activity, Uri uri) {
        Intent mapCall = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(mapCall, 0);
        return activities.size() > 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GOOGLE_SIGN_IN && data != null) {
            Bundle extras = data.getExtras();
        }

        // Any result that is not RESULT_OK, for any request code (including a cancelled sign-in),
        // turns the Google Fit switch off.
        if (resultCode == RESULT_OK) {
            if (requestCode == GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {
                // This is the only path in which accessGoogleFit runs again.
                accessGoogleFit();
            } else {
                Log.i(TAG, "onActivityResult: Result wasn't from Google Fit");
            }
        } else {
            Log.i(TAG, "onActivityResult: Permission not granted");
            scGoogleFit.setChecked(false);
        }
    }

}

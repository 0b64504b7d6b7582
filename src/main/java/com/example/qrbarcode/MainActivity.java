/*
 * The activity scans barcodes from a live camera preview and also decodes them from images picked
 * in a gallery. restartCamera opens the camera straight away if the preview surface already
 * exists; otherwise it registers for surface callbacks and surfaceCreated opens it, and openCamera
 * then builds the capture handler. Gallery images are decoded off the UI thread by DecodeImageTask
 * using ZXing with the shared decodeHints, and the result goes to saveScanResult. saveScanResult
 * stores every non-empty result in the history database, and returnScanResult either opens the
 * result screen or, in bulk mode, reopens the camera. The shared fromImage flag decides whether
 * saveScanResult or the task's onPostExecute calls returnScanResult; the activity also drives the
 * drawer menu, toolbar, ads, promotions and permission dialogs.
 */
package com.example.qrbarcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.camera.preview.core.manager.CameraManager;

import com.example.qrbarcode.history.HistoryDatabase;
import com.example.qrbarcode.history.HistoryItem;
import com.example.qrbarcode.image.BitmapLoader;

import com.google.android.gms.ads.AdView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.utils.ActivityAdLauncher;
import com.mining.app.zxing.utils.ImageUtil;
import com.mining.app.zxing.utils.OrientationUtil;
import com.mining.app.zxing.utils.ResizeAbleSurfaceView;
import com.mining.app.zxing.utils.ResultTypeUtil;
import com.mining.app.zxing.view.ViewfinderView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.fenvaro.android.xmlparser.AppListListener;
import net.fenvaro.android.xmlparser.GiftActivity;
import net.fenvaro.android.xmlparser.PromotionApp;
import net.fenvaro.android.xmlparser.PromotionHelper;
import net.fenvaro.android.xmlparser.RewardCallback;
import net.fenvaro.android.xmlparser.ads.AdsHelper;
import net.fenvaro.android.xmlparser.utils.PromotionUtils;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import tools.scanner.barcodescan.R;

/**
 * Implements SurfaceHolder.Callback to learn when the preview surface exists, View.OnClickListener
 * for the drawer entries and AppListListener to react once the promotion app list is loaded.
 */
public class MainActivity extends AppCompatActivity implements
        SurfaceHolder.Callback, View.OnClickListener, AppListListener {

    /**
     * Request code for the app details settings screen opened from the camera permission dialog;
     * onActivityResult uses it to check the camera permission again.
     */
    private static final int REQUEST_CAMERA_SETTINGS = 259;
    /**
     * Both storage permissions are requested together under request code 1, and
     * onRequestPermissionsResult handles that code.
     */
    private static String[] storagePermissions = { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Request code for the picker started by openGallery; onActivityResult passes the returned
     * intent to handleImageIntent.
     */
    private static final int REQUEST_SELECT_IMAGE = 261;
    /**
     * Created only in openCamera, and set back to null by restartCamera, onPause, onDestroy and
     * the bulk-mode branch of returnScanResult, so null means no capture session is running;
     * getHandler exposes it.
     */
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; restartCamera reads it to choose between
     * opening the camera at once and waiting for surfaceCreated.
     */
    private boolean surfaceReady;

    /**
     * onResume resets both of these to null, and openCamera passes them to the
     * CaptureActivityHandler constructor.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Only metadata entries whose type is in this set are copied into resultMeta by
     * saveScanResult; all other types are dropped.
     */
    private static final Set<ResultMetadataType> displayedMetadataTypes =
            new HashSet<ResultMetadataType>(5);
    static {
        displayedMetadataTypes.add(ResultMetadataType.ISSUE_NUMBER);
        displayedMetadataTypes.add(ResultMetadataType.SUGGESTED_PRICE);
        displayedMetadataTypes.add(ResultMetadataType.ERROR_CORRECTION_LEVEL);
        displayedMetadataTypes.add(ResultMetadataType.POSSIBLE_COUNTRY);
    }
    /**
     * Created and shown in DecodeImageTask.onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds the bitmap most recently loaded by decodeFromUri; decodeCurrentBitmap reads its
     * pixels, and DecodeImageTask passes it to saveScanResult to be written as a JPEG.
     */
    private Bitmap scannedBitmap;

    /**
     * Built in initBeepSound. beepSoundId is the handle returned by load, and playBeep and
     * vibrateOnScan are refreshed by loadPreferences before each beep.
     */
    private SoundPool soundPool;
    private boolean vibrateOnScan;
    private boolean playBeep;
    private int beepSoundId;

    //闪光灯菜单项
    private MenuItem flashlightItem;

    /**
     * Drawer entries found in initViews; onClick tells them apart by comparing view references
     * with these fields.
     */
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private LinearLayout scanMenuLayout;
    private LinearLayout historyMenuLayout;
    private LinearLayout generateMenuLayout;
    private LinearLayout rateMenuLayout;
    private LinearLayout settingMenuLayout;
    private LinearLayout exitMenuLayout;
    private LinearLayout videoAdMenuLayout;
    private LinearLayout recommendMenuLayout;


    /**
     * Opened in onCreate on the "QRcode" file; loadPreferences reads the decoder, feedback and
     * bulk flags from it.
     */
    private SharedPreferences preferences;
    /**
     * Passed to CaptureActivityHandler when openCamera creates it. loadPreferences, called only
     * from saveScanResult, sets them; before that they keep the field default of false.
     */
    private boolean decodeQR;
    private boolean decode1D;
    private boolean decodeDataMatrix;
    /**
     * When true, returnScanResult keeps the user on the scanner and shows a toast instead of
     * opening the result screen.
     */
    private boolean bulkMode;

    /**
     * Assigned in restartCamera; openCamera and the bulk branch of returnScanResult read it, so
     * restartCamera has to have run before them.
     */
    private ResizeAbleSurfaceView previewView;

    /**
     * The last saved result. saveScanResult fills these fields and returnScanResult reads them,
     * and for image decodes that happens later, on the UI thread.
     */
    private String resultText, resultTime, resultMeta, resultFormat, resultType, resultImagePath;

    /**
     * 判断是否要返回扫描结果
     */
    private boolean fromImage = false;

    /**
     * One static map shared by every decodeCurrentBitmap call; the static block below fills it
     * once, when the class is loaded.
     */
    public static final Map<DecodeHintType, Object> decodeHints = new EnumMap<DecodeHintType, Object>(
            DecodeHintType.class);

    /**
     * Non-null only when the banner was loaded in onCreate; onDestroy destroys it.
     */
    private AdView adView;

    /**
     * Banner ad containers
     */
    private LinearLayout adContainer;
    /**
     * Created in onCreate as a full-width, wrap-content child of adContainer, and given to
     * AdsHelper as the banner's parent.
     */
    private LinearLayout adViewContainer;

    //推荐条目
    private LinearLayout recommendLayout;

    static {

        // All formats listed here go into POSSIBLE_FORMATS, so MultiFormatReader tries every one
        // of them on each image and not a subset.
        List<BarcodeFormat> allFormats = new ArrayList<BarcodeFormat>();
        allFormats.add(BarcodeFormat.AZTEC);
        allFormats.add(BarcodeFormat.CODABAR);
        allFormats.add(BarcodeFormat.CODE_39);
        allFormats.add(BarcodeFormat.CODE_93);
        allFormats.add(BarcodeFormat.CODE_128);
        allFormats.add(BarcodeFormat.DATA_MATRIX);
        allFormats.add(BarcodeFormat.EAN_8);
        allFormats.add(BarcodeFormat.EAN_13);
        allFormats.add(BarcodeFormat.ITF);
        allFormats.add(BarcodeFormat.MAXICODE);
        allFormats.add(BarcodeFormat.PDF_417);
        allFormats.add(BarcodeFormat.QR_CODE);
        allFormats.add(BarcodeFormat.RSS_14);
        allFormats.add(BarcodeFormat.RSS_EXPANDED);
        allFormats.add(BarcodeFormat.UPC_A);
        allFormats.add(BarcodeFormat.UPC_E);
        allFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);

        decodeHints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);
        // The character set the decoder uses for text whose encoding is not stated in the barcode
        // data.
        decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews runs, because every findViewById there reads
        // from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // In landscape the window goes fullscreen, which hides the status bar.
        if (!OrientationUtil.isPortrait(this)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // From Lollipop the content is laid out behind the status and navigation bars.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor and
        // setNavigationBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clear translucent navigation bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0090ff"));
			window.setNavigationBarColor(Color.parseColor("#E6000000"));
            
            // From Android P the window is allowed to extend into the display cutout along the
            // short edges of the screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

                getWindow().setAttributes(layoutParams);
            }
        }

        // This has to be loaded before any scan, because loadPreferences reads this field without
        // a null check.
        preferences = getSharedPreferences("QRcode", MODE_PRIVATE);


        // Registering this activity as listener makes onAppListLoaded update the options menu and
        // the recommend line once the list is available.
        PromotionHelper.loadAppList(this, "/ToolAppList.xml");
        PromotionHelper.setAppListListener(this, this);

        // initViews calls CameraManager.get().prepare(), so init has to run first.
        CameraManager.init(getApplication());

        // setupClickListeners needs the layouts that initViews finds, and the banner block below
        // needs adContainer, so this order is fixed.
        initViews();

        setupClickListeners();

        // The banner is created only here, once per activity instance, and only if the app is not
        // ad-free at that moment.
        if (!PromotionHelper.isAdFree(this)) {
            adViewContainer = new LinearLayout(getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adViewContainer.setLayoutParams(params);
            adContainer.addView(adViewContainer);
            adView = AdsHelper.getInstance().loadBanner(this, adViewContainer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        //相机权限尚未申请时检查权限
        if (!cameraPermissionAsked) {
            // Below Android M, permissions are granted at install time, so the camera is started
            // without a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasCameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    cameraPermissionAsked = true;
                    //申请CAMERA权限
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION);
                } else {
                    restartCamera();
                }
            } else {
                restartCamera();
            }
        }

        // Rebuilding the menu makes onCreateOptionsMenu and onPrepareOptionsMenu run again, which
        // refreshes the gift item and the flashlightItem reference.
        invalidateOptionsMenu();

        if (PromotionHelper.shouldShowPromotion()) {
            PromotionHelper.showPromotion(this);
        }

        // Reset so that a handler created later by openCamera receives null formats and a null
        // character set.
        decodeFormats = null;
        characterSet = null;

        PromotionHelper.onResume(this);

        MobclickAgent.onResume(this);
    }

    /**
     * Tears down any running capture session and camera and opens them again. The steps run in
     * this order: stop decoding, quit the handler, release and re-init CameraManager, close the
     * driver, and then open the camera now or once the surface is created.
     */
    private void restartCamera() {
        previewView = (ResizeAbleSurfaceView) findViewById(R.id.preview_view);

        SurfaceHolder surfaceHolder = previewView.getHolder();

        // The handler is told to stop decoding and to quit before the camera it uses is released.
        if (captureHandler != null) {
            captureHandler.stopDecoding();
        }

        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.release();
        CameraManager.init(getApplication());
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }

        // surfaceCreated does not fire again for a surface that already exists, so in that case
        // the camera is opened here; otherwise the callback registered below does it.
        if (surfaceReady) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PromotionHelper sees every activity result first, whatever the request code.
        PromotionHelper.onActivityResult(this, requestCode,
                resultCode);

        switch (requestCode) {
            case REQUEST_SELECT_IMAGE:
                // data is null when the user leaves the picker without choosing an image; then
                // nothing happens.
                if (data != null) {
                    handleImageIntent(data);
                }
                break;

            // Back from the app settings screen: the permission is requested again if it is still
            // missing, and the camera is restarted once it is granted.
            case REQUEST_CAMERA_SETTINGS:
                //判断相机的权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasCameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        cameraPermissionAsked = true;
                        //申请CAMERA权限
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    } else {
                        restartCamera();
                    }
                } else {
                    restartCamera();
                }

                break;
            // Back from the settings screen opened by the storage dialog. Below Android M this
            // case does nothing.
            case REQUEST_GALLERY_PERMISSION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //判断读写储存的权限
                    int hasWritePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int hasReadPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    // The request is repeated only when neither write nor read is granted; if
                    // either one is granted, the gallery opens.
                    if (hasWritePermission != PackageManager.PERMISSION_GRANTED && hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                        //申请读写储存权限
                        ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, 1);
                    } else {
                        openGallery();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back behaviour does not run here and
        // the back press goes only to PromotionHelper.
        PromotionHelper.onBackPressed(this);
    }

    @Override
    public void onClick(View v) {
        // The "scan" entry only closes the drawer, since the scanner is already on screen.
        if (v == scanMenuLayout) {

            drawerLayout.closeDrawer(Gravity.START);

        } else if (v == historyMenuLayout) {

            // History, generate and settings screens all open through ActivityAdLauncher, not
            // through startActivity.
            ActivityAdLauncher.launchWithAd(MainActivity.this, new Intent(MainActivity.this, HistoryActivity.class));

        } else if (v == generateMenuLayout) {

            ActivityAdLauncher.launchWithAd(MainActivity.this, new Intent(MainActivity.this, GenerateQrCodeActivity.class));

        } else if (v == rateMenuLayout) {

            PromotionUtils.showRateDialog(this);

        } else if (v == settingMenuLayout) {

            ActivityAdLauncher.launchWithAd(MainActivity.this, new Intent(MainActivity.this, SettingActivity.class));

        } else if (v == videoAdMenuLayout) {

            // The rewarded video entry does nothing when the app is ad-free.
            if (!PromotionHelper.isAdFree(this)) {
                showVideoAd();
            }
        } else if (v == recommendMenuLayout) {

            // The drawer is closed after the gift screen starts, and only if it is open.
            startActivity(new Intent(MainActivity.this, GiftActivity.class));
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        } else if (v == exitMenuLayout) {
            finish();
        }
    }

    /**
     * On reward, the video entry and the banner container are hidden for this activity instance
     * only; nothing here stores that state.
     */
    public void showVideoAd() {
        AdsHelper.getInstance().showRewardedVideo(this, new RewardCallback() {
            @Override
            public void onRewarded() {
                videoAdMenuLayout.setVisibility(View.GONE);
                findViewById(R.id.googlead).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        PromotionHelper.onStart(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The gift item is visible only when gifts are enabled and not hidden. giftSwitchView,
        // built in initViews, is attached to the item in that case.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem mlGift = menu.findItem(R.id.ml_menu_gift);
        if (PromotionUtils.isGiftEnabled(this) &&
          	!PromotionHelper.isGiftHidden()) {

        	mlGift.setVisible(true);
        	PromotionHelper.setupGiftMenu(this, mlGift, giftSwitchView);
        } else {
        	mlGift.setVisible(false);
        }
        
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Tracks the torch state as changed by setFlashlight. It starts false, and onPause forces it
     * back to false.
     */
    private boolean flashlightOn = false;

    /**
     * Init views.
     */
    @SuppressLint("NewApi")
	private void initViews() {
        // Relies on CameraManager.init having run in onCreate.
        CameraManager.get().prepare();
        
        // The gift layout is inflated with no parent; only its GiftSwitchView is kept, for
        // setupGiftMenu.
        View giftLayout = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_gift_item, null);
        
        giftSwitchView = (GiftSwitchView) giftLayout.findViewById(R.id.iv_gift_cover);
        
        promotionLayout = findViewById(R.id.promotion_play_icon_layout);
        promotionIcon = (ImageView) findViewById(R.id.promotion_play_icon_layout_icon);
        promotionAppInfo = (TextView) findViewById(R.id.promotion_play_icon_layout_app_info);
        badgeView = (TextView) findViewById(R.id.tv_badge);
        recommendLayout = (LinearLayout) findViewById(R.id.recommend_line);

        scanMenuLayout = (LinearLayout) findViewById(R.id.scan_menu_layout);
        historyMenuLayout = (LinearLayout) findViewById(R.id.histroy_menu_layout);
        generateMenuLayout = (LinearLayout) findViewById(R.id.generate_menu_layout);
        rateMenuLayout = (LinearLayout) findViewById(R.id.rate_menu_layout);
        settingMenuLayout = (LinearLayout) findViewById(R.id.setting_menu_layout);
        videoAdMenuLayout = (LinearLayout) findViewById(R.id.video_ad_menu_layout);
        adContainer = (LinearLayout) findViewById(R.id.googlead);
        recommendMenuLayout = (LinearLayout) findViewById(R.id.recommend_menu_layout);

        // Visibility of the video ad entry and of the recommend entry is decided once here, from
        // the ad-free and gift settings of this moment.
        if (PromotionHelper.isAdFree(this)) {
            videoAdMenuLayout.setVisibility(View.GONE);
        } else {
            videoAdMenuLayout.setVisibility(View.VISIBLE);
        }
        
        if (PromotionUtils.isGiftEnabled(this)) {
        	recommendMenuLayout.setVisibility(View.VISIBLE);
        } else {
        	recommendMenuLayout.setVisibility(View.GONE);
        }

        exitMenuLayout = (LinearLayout) findViewById(R.id.exit_menu_layout);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

        // Reset so the first restartCamera waits for surfaceCreated instead of opening the camera
        // on a surface that does not exist yet.
        surfaceReady = false;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        // Toolbar menu clicks are routed to menuItemListener.
        toolbar.setOnMenuItemClickListener(menuItemListener);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On each drawer open, the toggle refreshes the promotion icon and the badge. Example: a
        // new app count of 3 with gifts not hidden shows "3"; a count of 0 hides the badge.
        ActionBarDrawerToggle drawerToggle =
                new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.status_bar_notification_info_overflow) {
                    @Override
                    public void onDrawerOpened(View drawerView) {

                        PromotionHelper.showPromotionIcon(MainActivity.this, promotionLayout, promotionIcon, promotionAppInfo);

                        if (!PromotionHelper.isGiftHidden() &&
                                PromotionHelper.getNewAppCount() > 0) {
                            badgeView.setText(String.valueOf(PromotionHelper.getNewAppCount()));
                            badgeView.setVisibility(View.VISIBLE);
                        } else {
                            badgeView.setVisibility(View.GONE);
                        }

                        super.onDrawerOpened(drawerView);
                    }
                };

        // syncState sets the toolbar icon to match the drawer's current state, and adding the
        // toggle as listener lets it follow drawer moves.
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * Register the drawer menu click listeners and load the beep sound
     */
    private void setupClickListeners() {
        scanMenuLayout.setOnClickListener(this);
        historyMenuLayout.setOnClickListener(this);
        generateMenuLayout.setOnClickListener(this);
        rateMenuLayout.setOnClickListener(this);
        settingMenuLayout.setOnClickListener(this);
        exitMenuLayout.setOnClickListener(this);
        videoAdMenuLayout.setOnClickListener(this);
        recommendMenuLayout.setOnClickListener(this);
        // The beep is loaded here so it is ready before the first scan.
        initBeepSound();
    }

    /**
     * Load the beep sound
     */
    private void initBeepSound() {
        // Lollipop and later use SoundPool.Builder, older versions the constructor; both give one
        // stream on the music stream type, so a new beep can stop one still playing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
            attributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attributesBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // load is asynchronous, so playing beepSoundId before loading finishes can give no sound.
        beepSoundId = soundPool.load(this, R.raw.beep, 1);
    }

    /**
     * Toolbar menu item clicks.
     */
    public Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.flashlight:

                	// The icon is chosen from the state before toggling. If the torch is on (and
                	// is about to go off), the close icon is shown; if it is off, the normal icon
                	// is shown.
                	if (flashlightOn) {
						flashlightItem.setIcon(R.drawable.icon_flashlight_close);
					} else {
						flashlightItem
								.setIcon(R.drawable.icon_flashlight_normal);
					}
                	toggleFlashlight();
                	
                    break;

                case R.id.menu_gallery:

                    //判断6.0读写储存的权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        //判断读写储存的权限
                        int hasWritePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int hasReadPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (hasWritePermission != PackageManager.PERMISSION_GRANTED && hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                            //申请读写储存权限
                            ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, 1);
                        } else {
                            openGallery();
                        }
                    } else {
                        openGallery();
                    }
                    break;
                case R.id.ml_menu_gift:
                    startActivity(new Intent(MainActivity.this, GiftActivity.class));
                    break;
            }

            // Returns true for every item, so clicks on unlisted ids are consumed too.
            return true;
        }
    };

    public void toggleFlashlight() {
        if (flashlightOn) {
            setFlashlight(false);
        } else {
            setFlashlight(true);
        }
    }

    public void setFlashlight(boolean on) {
        // Asking for the current state is a no-op. For example, onPause calling
        // setFlashlight(false) while the torch is off never reaches the camera.
        if (flashlightOn == on)
            return;

        // on differs from flashlightOn here, so flipping the flag makes it equal to on.
        flashlightOn = !flashlightOn;

        CameraManager.get().setTorch(on);
    }

    /**
     * Open the picture album
     */
    private void openGallery() {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        innerIntent.setType("image/*");
        startActivityForResult(innerIntent, REQUEST_SELECT_IMAGE);
    }

    private void handleImageIntent(Intent data) {
        Uri imageUri = data.getData();

        // An intent without a Uri is ignored.
        if (imageUri == null) {
            return;
        }
        // Decoding runs on a background thread; the task holds the activity only through a
        // WeakReference.
        new DecodeImageTask(MainActivity.this).execute(imageUri);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes openCamera run once per surface lifetime; surfaceDestroyed clears it.
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here; the camera driver stays open until onPause, restartCamera
        // or onDestroy closes it.
        surfaceReady = false;
        if(CameraManager.get() != null) {
            CameraManager.get().stopPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The torch is turned off and the icon reset, so the menu shows the off state when the
        // activity comes back.
        setFlashlight(false);
        if (flashlightItem != null) {
            flashlightItem.setIcon(R.drawable.icon_flashlight_close);
        }

        // The handler is quit before the driver it uses is closed. onResume reopens the camera
        // only while cameraPermissionAsked is false.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }

        if(CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: camera manager, banner and its containers, promotions, capture handler,
        // camera driver, gift view and sound pool, then super.onDestroy.
        CameraManager.release();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (adViewContainer != null) {
            adViewContainer.removeAllViews();
            adViewContainer = null;
        }
        PromotionHelper.release();
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
        if (giftSwitchView != null) {
            giftSwitchView.release();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    /**
     * Decode the selected image
     */
    private static class DecodeImageTask extends AsyncTask<Uri, Void, Integer> {

        /**
         * Each callback reads the activity from this reference and returns early when it has been
         * collected.
         */
        WeakReference<MainActivity> activityRef;

        DecodeImageTask(MainActivity decodeImageActivity) {
            activityRef = new WeakReference<>(decodeImageActivity);
        }

        @Override
        protected Integer doInBackground(Uri... uris) {
            // Result codes: 0 means a result was saved, 1 means no barcode was found, and 2 means
            // a barcode was found but its text was empty.
            int result;
            MainActivity activity = activityRef.get();
            if (activity == null || uris[0] == null) {
                return 0; // nop
            }
            // Both decoding and saveScanResult, including the database write and the JPEG save,
            // run on this background thread.
            Result rawResult = activity.decodeFromUri(uris[0]);
            if (rawResult != null) {
                // Set before saveScanResult so that it skips the immediate returnScanResult;
                // onPostExecute makes the jump on the UI thread instead.
                activity.fromImage = true;  //设置图片解析
                result = activity.saveScanResult(rawResult, activity.scannedBitmap);
            } else {
                result = 1;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Not cancelable, so the user waits until decoding finishes.
            activity.progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
            activity.progressDialog.setMessage(activity.getString(R.string.scanning));
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return; // nop
            }
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            // 0 opens the result through returnScanResult, while 1 and 2 only show a toast.
            if (result == 0) {
                activity.returnScanResult();
            } else if (result == 1) {
                Toast.makeText(activity.getApplicationContext(), R.string.identification_failure, Toast.LENGTH_SHORT).show();
            } else if (result == 2) {
                // Nothing was saved, so returnScanResult does not run to clear the flag.
                activity.fromImage = false;
                Toast.makeText(activity.getApplicationContext(), R.string.scan_null, Toast.LENGTH_SHORT).show();
            }
            this.cancel(true);
        }
    }

    /**
     * Returns null whenever no capture session is running.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    /**
     * get preference
     */
    private void loadPreferences() {
        // If a key was never written, the default applies: true for the three decoder flags, beep
        // and vibrate, false for bulk mode.
        decode1D = preferences.getBoolean(
                "preferences_decode_1D", true);
        decodeQR = preferences.getBoolean(
                "preferences_decode_QR", true);

        decodeDataMatrix = preferences.getBoolean(
                "preferences_decode_Data_Matrix", true);

        playBeep = preferences.getBoolean(
                "preferences_play_beep", true);
        vibrateOnScan = preferences
                .getBoolean("preferences_vibrate", true);
        preferences.getBoolean(
                "preferences_front_light", true);

        bulkMode = preferences.getBoolean(
                "preferences_bulk_mode", false);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps flashlightItem pointing at the item in the current menu; the invalidateOptionsMenu
        // call in onResume refreshes it.
        flashlightItem = menu.findItem(R.id.flashlight);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * complete the logic of the scan
     *
     * @return 2 : scan result is empty; 0 : scan is a success
     */
    public int saveScanResult(final Result rawResult,
                              Bitmap barcode) {
        // An empty text returns 2 before any beep, file write or history entry.
        resultText = rawResult.getText(); // decoded text
        if (TextUtils.isEmpty(resultText)) {
            return 2;
        }
        // Preferences are read again on every scan, so changes made in settings apply to the next
        // beep, vibration and bulk-mode choice.
        loadPreferences();
        playBeepAndVibrate();
        // The time comes from the result's timestamp, formatted in the default locale's short date
        // and time style.
        resultTime = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.SHORT).format(new Date(rawResult.getTimestamp()));
        Map<ResultMetadataType, Object> metadata = rawResult.getResultMetadata();
        StringBuilder metadataText = new StringBuilder(20);
        resultMeta = "";
        // Each kept value is followed by a newline. Example: with only ERROR_CORRECTION_LEVEL
        // present and set to L, resultMeta is "L\n". If there is no metadata, resultMeta stays
        // empty.
        if (metadata != null) {
            for (Map.Entry<ResultMetadataType, Object> entry : metadata.entrySet()) {
                if (displayedMetadataTypes.contains(entry.getKey())) {
                    metadataText.append(entry.getValue()).append('\n');
                }
            }
            resultMeta = metadataText.toString();
        }
        resultType = ResultTypeUtil.getResultTypeName(rawResult);
        resultFormat = rawResult.getBarcodeFormat().toString();
        // resultImagePath is null when saving fails; the history entry and the result extras then
        // carry null.
        resultImagePath = saveBitmapToFile(barcode);
        // A CODE_128 result of exactly 14 characters loses its leading zero. Example:
        // "01234567890123" becomes "1234567890123". This happens before the history insert, so
        // history and the result screen both get the trimmed text.
        if ("CODE_128".equalsIgnoreCase(rawResult.getBarcodeFormat().toString())
                && !"".equals(resultText) && resultText.length() == 14) {
            if (resultText.startsWith("0")) {
                resultText = resultText.substring(1);
            }
        }
        HistoryItem history = new HistoryItem();
        history.setText(resultText);
        history.setTime(resultTime);
        history.setPath(resultImagePath);
        history.setFormat(resultFormat);
        history.setMeta(resultMeta);
        history.setType(resultType);
        // Every non-empty result is added to history, in bulk mode as well.
        HistoryDatabase historyDatabase = HistoryDatabase.getInstance(this);
        historyDatabase.addItem(history);
        // For image decodes the jump is deferred to DecodeImageTask.onPostExecute.
        if (!fromImage) {
            returnScanResult();
        }
        return 0;
    }

    /**
     * jump to the process results page
     */
    private void returnScanResult() {
        // Normal mode: the result screen gets the text, image path, time, metadata, format, type
        // and a tag of 0 as extras.
        if (!bulkMode) {
            Intent resultIntent = new Intent(this, HandleResultStringActivity.class);
            resultIntent.putExtra("resultString", resultText);
            resultIntent.putExtra("resultBitmapPath", resultImagePath);
            resultIntent.putExtra("time", resultTime);
            resultIntent.putExtra("meta", resultMeta);
            resultIntent.putExtra("format", resultFormat);
            resultIntent.putExtra("type", resultType);
            resultIntent.putExtra("tag", 0);

            ActivityAdLauncher.launchWithAd(MainActivity.this, resultIntent);

            // fromImage is cleared here so the next camera result jumps straight away again.
            fromImage = false;
        } else {
            // Bulk mode with a camera result: the torch state is reset and the handler and camera
            // are rebuilt, so scanning continues. An image result in bulk mode only shows the
            // toast.
            if (!fromImage) {
                if (flashlightItem != null) {
                    flashlightItem.setIcon(R.drawable.icon_flashlight_close);
					flashlightOn = false;
                }

                if (captureHandler != null) {
                    captureHandler.quitSynchronously();
                    captureHandler = null;
                }

                CameraManager.release();
                CameraManager.init(getApplication());
                
                if(CameraManager.get() != null) {
					CameraManager.get().closeDriver();
				}
                // Uses previewView as set by restartCamera.
                openCamera(previewView.getHolder());
            }
            Toast.makeText(this, R.string.batch_identification, Toast.LENGTH_LONG).show();
            fromImage = false;
        }
    }

    /**
     * Play beep sound and vibrate
     */
    private void playBeepAndVibrate() {
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService == null)
            return;

        if (playBeep) {
            // The volume keys control the music stream, the stream the beep plays on.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = audioService.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float streamVolume = audioService.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Example: a stream volume of 7 out of a maximum of 15 gives about 0.47 for both
            // channels.
            float volume = streamVolume / streamVolumeMax; //0.00 ~ 1.00
            // Priority 0, no loop, normal rate.
            soundPool.play(beepSoundId, volume, volume, 0, 0, 1f);
        }
        if (vibrateOnScan) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // Vibrates for 200 ms, and only on devices that report a vibrator.
                vibrator.vibrate(200);
            }
        }
    }


    /**
     * Decode the picture and get Result
     * Returns the Result on success, null on failure
     * Tries the picture scaled to (1024, 1024), then loads it again with the last flag set and retries
     */
    public Result decodeFromUri(Uri uri) {

        // Two attempts, each capped at 1024 by 1024 and corrected for rotation from the Uri. The
        // second load passes true as the last argument, and its decode result is returned even
        // when it is null.
        if (uri == null) {
            return null;
        }
        scannedBitmap = BitmapLoader.loadBitmap(MainActivity.this, uri, 1024, 1024, false);

        scannedBitmap = ImageUtil.correctImageRotation(MainActivity.this, uri, scannedBitmap);
        if (scannedBitmap != null) {
            Result result = decodeCurrentBitmap();

            if (result != null) {
                return result;
            }
        }
        scannedBitmap = BitmapLoader.loadBitmap(MainActivity.this, uri, 1024, 1024, true);

        scannedBitmap = ImageUtil.correctImageRotation(MainActivity.this, uri, scannedBitmap);
        if (scannedBitmap != null) {
            return decodeCurrentBitmap();
        }
        return null;
    }

    /**
     * Reads the ARGB pixels into an int array for RGBLuminanceSource and binarizes them with
     * HybridBinarizer; every call uses a new reader. A 1024 by 768 bitmap needs 786,432 ints,
     * about 3 MB.
     */
    private Result decodeCurrentBitmap() {
        try {
            int width = scannedBitmap.getWidth();
            int height = scannedBitmap.getHeight();
            int[] pixels = new int[width * height];
            scannedBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binaryImage = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            Result result;
            try {
                // The reader throws when no barcode is found; that case and any other exception
                // give null.
                result = reader.decode(binaryImage, decodeHints);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Save the bitmap to the app's external pictures folder
     *
     * @param bitmap bitmap to save
     * @return the path to save the picture
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        try {
            // Returns null when external storage is unavailable; saveScanResult then stores a null
            // path.
            if (getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
                return null;
            }
            String folderPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "QrScan";
            File dir = new File(folderPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The .nomedia file keeps the media scanner from listing these images in galleries. If
            // creating it fails, the save still goes ahead.
            File nomedia = new File(folderPath + "/" + ".nomedia");
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            long dataTake = System.currentTimeMillis();
            // Names are formed from the current time to the second, so two saves in the same
            // second use the same file and the second save overwrites the first.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String jpegName = format.format(new Date(dataTake)) + ".jpeg";
            String pathName = dir.getAbsolutePath() + File.separator + jpegName;
            File file = new File(pathName);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // JPEG quality is 70, and the stream is closed in finally even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            return pathName;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Open the camera and create the capture handler
     */
    private void openCamera(SurfaceHolder surfaceHolder) {
        try {
            // If the driver fails to open, the method returns without a handler, so no scanning
            // happens and no message is shown.
            CameraManager.get().openDriver(surfaceHolder, previewView);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        // An existing handler is kept; a new one gets the current decoder flags and the null
        // formats and character set set by onResume.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet, decode1D, decodeQR, decodeDataMatrix);
        }
    }

    public void drawViewfinder() {
        if (viewfinderView != null) {
            viewfinderView.drawViewfinder();
        }
    }

    /**
     * Promotion views found in initViews; the drawer toggle refreshes them each time the drawer
     * opens.
     */
    private GiftSwitchView giftSwitchView;
    private TextView badgeView;
    private View promotionLayout;
    private ImageView promotionIcon;
    private TextView promotionAppInfo;

    @Override
    public boolean onAppListLoaded(ArrayList<PromotionApp> appList) {
        // Stores the list and rebuilds the menu so the gift item updates. The recommend line is
        // shown only for a non-empty list; a null or empty list hides it.
        PromotionHelper.setAppList(appList);
        invalidateOptionsMenu();
        
        if (recommendLayout != null) {
        	if (appList != null) {
	        	if (appList.size() > 0) {
	        		recommendLayout.setVisibility(View.VISIBLE);
	        	} else {
	        		recommendLayout.setVisibility(View.GONE);
	        	}
        	} else {
        		recommendLayout.setVisibility(View.GONE);
        	}
        }
        
        PromotionHelper.refreshGift(this);
        return true;
    }

    private boolean cameraPermissionAsked = false;
    private static final int REQUEST_CAMERA_PERMISSION = 102;
    private static final int REQUEST_GALLERY_PERMISSION = 260;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 answers the storage request made from the gallery menu item and from the storage
        // dialogs.
        if (requestCode == 1) {
            boolean hasPermission = true;
            // Stops at the first denied permission. An empty grantResults array leaves
            // hasPermission true, so the gallery opens.
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    String permission = permissions[i];
                    //用户选择了"不再询问"
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        String negative = getString(R.string.cancel);
                        String title = getString(R.string.request_storage_permission);
                        String content = getString(R.string.permission_gallery);
                        String positive = getString(R.string.apply);
                        final Dialog dialog;
                        dialog = new MessageDialog(this,
                                R.style.MyCustomDialog, negative, title, content, positive, R.drawable.icon_logo2_,
                                new DialogClickListener() {
                                    @Override
                                    public void onButtonClick(View view) {
                                        int id = view.getId();
                                        if (id == R.id.negativeButton) {
                                            // Opens this app's details settings; the return
                                            // arrives in onActivityResult under
                                            // REQUEST_GALLERY_PERMISSION, which checks the
                                            // permission again.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                            startActivityForResult(intent, REQUEST_GALLERY_PERMISSION);
                                        }
                                    }
                                }
                        );
                        dialog.show();

                    } else { //拒绝授权
                        // A plain denial gets the dialog that can ask for the permission again.
                        showStoragePermissionDialog(getString(R.string.cancel));
                    }
                    hasPermission = false;
                    break;
                }
            }

            if (hasPermission) { //有权限
                openGallery();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            boolean hasPermission = true;
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    String permission = permissions[i];
                    //用户选择了"不再询问"
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        String negative = getString(R.string.exit);
                        String title = getString(R.string.request_camera_permission);
                        String content = getString(R.string.permission_camera);
                        String positive = getString(R.string.apply);
                        final Dialog dialog;
                        dialog = new MessageDialog(this,
                                R.style.MyCustomDialog, negative, title, content, positive, R.drawable.icon_logo2_,
                                new DialogClickListener() {
                                    @Override
                                    public void onButtonClick(View view) {
                                        int id = view.getId();
                                        if (id == R.id.negativeButton) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                            // Returns through onActivityResult with
                                            // REQUEST_CAMERA_SETTINGS, which re-checks the camera
                                            // permission and either asks again or restarts the camera.
                                            startActivityForResult(intent, REQUEST_CAMERA_SETTINGS);

                                        } else if (id == R.id.positiveButton) {
                                            // The positive button closes the scanner.
                                            finish();
                                        }
                                    }
                                }
                        );
                        dialog.show();

                    } else { //拒绝授权
                        // A plain denial gets the dialog that can ask again or close the activity.
                        showCameraPermissionDialog(getString(R.string.exit));
                    }
                    hasPermission = false;
                    break;
                }
            }

            // restartCamera runs and the activity is then recreated. The new instance starts with
            // cameraPermissionAsked false, so its onResume finds the permission granted and starts
            // the camera.
            if (hasPermission) { //有权限
                restartCamera();
                this.recreate();
            }
        }
    }

    /**
     * 摄像头权限
     */
    private void showCameraPermissionDialog(String negative) {

        // Non-cancelable dialog. The negative button asks for the camera permission again if it is
        // still missing, and the positive button finishes the activity.
        String title = getString(R.string.request_camera_permission);

        String content = getString(R.string.permission_camera);
        String positive = getString(R.string.apply);

        final Dialog dialog = new MessageDialog(this,
                R.style.MyCustomDialog, negative, title, content, positive, R.drawable.icon_logo2_,
                new DialogClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        int id = view.getId();
                        if (id == R.id.negativeButton) {
                            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                            }
                        } else if (id == R.id.positiveButton) {
                            finish();
                        }
                    }
                }
        );
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 读写权限
     */
    private void showStoragePermissionDialog(String negative) {
        // Non-cancelable dialog. The negative button asks again only when neither storage
        // permission is granted, and the positive button does nothing in this listener.
        String title = getString(R.string.request_storage_permission);
        String content = getString(R.string.permission_gallery);
        String positive = getString(R.string.apply);
        Dialog dialog;
        dialog = new MessageDialog(this,
                R.style.MyCustomDialog, negative, title, content, positive, R.drawable.icon_logo2_,
                new DialogClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        int id = view.getId();
                        if (id == R.id.negativeButton) {
                            int hasWritePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            int hasReadPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (hasReadPermission != PackageManager.PERMISSION_GRANTED && hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, 1);
                            }
                        }
                    }
                }
        );

        dialog.setCancelable(false);
        dialog.show();

    }
}

/*
 * Camera scanning screen for payments. It reads payment details from its launching Intent, shows a
 * camera preview on a SurfaceView, and converts the on-screen crop box into camera-resolution
 * coordinates that are exposed through the crop getters. The camera starts only when both onResume
 * has run and a surface exists: whichever of onResume and surfaceCreated finds the other ready
 * calls initCamera. initCamera opens CameraManager's driver and creates the
 * CaptureActivityHandler; onPause quits that handler and closes the driver. startPayment beeps,
 * vibrates, forwards a code with the payment details to PaymentActivity, and finishes this screen.
 */
package com.lormenex.wzgathering;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenex.wzgathering.homepay.PaymentActivity;
import com.lormenex.wzgathering.utils.DisplayUtils;
import com.lormenex.wzgathering.utils.ThemeUtils;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureActivityHandler;
import com.zbar.lib.decode.InactivityTimer;

import java.io.IOException;

public class ScanPayActivity extends BaseActivity implements SurfaceHolder.Callback {


    /**
     * Created in initCamera, then quit and cleared in onPause, so it is null while the screen is
     * paused.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed. This lets onResume open the camera
     * directly when the surface survived a pause.
     */
    private boolean hasSurface;
    private TextView customerQrcodeText;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed in every onResume from the ringer mode.
     */
    private boolean playBeep;
    private boolean vibrate;
    private Button cancelButton;
    private ImageButton lightButton;
    private String apiCode;
    private String amount;
    private String payOrderNo;
    private String payType;
    /**
     * Rewinds after each play, so the next start replays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Crop size in camera-resolution pixels, not screen pixels.
     */
    private int cropWidth = 0, cropHeight = 0;
    /**
     * True while the light is off: toggleFlashlight opens the light when it finds this true.
     */
    boolean flashlightOn = true;
    private boolean previewing = false;
    private RelativeLayout captureContainer = null;
    private RelativeLayout cropLayout = null;

    private int cropTop = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanpay);
        initTitleBar();
        initComponents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface already exists, open the camera now. Otherwise register for
        // surfaceCreated, which opens it later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // In silent or vibrate ringer mode no beep plays, and initBeepSound creates no player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The handler is cleared so that the next initCamera creates a fresh one.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // inactivityTimer is created in initComponents, so this relies on onCreate having run.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Both exception types are swallowed. If opening fails, captureHandler stays null and no
        // scanning starts.
        try {
            CameraManager.get().openDriver(ScanPayActivity.this, surfaceHolder);

            Point point = CameraManager.get().getCameraResolution();
            int width = point.x;
            int height = point.y;

            // Landscape container: each crop edge is scaled by camera size over container size.
            // Example: camera 1920x1080, container 1280x720, crop left 320 gives 320*1920/1280 =
            // 480. cropTop is measured from the bottom: crop bottom 540 gives 1080 - 540*1080/720
            // = 270.
            if (captureContainer.getWidth() >= captureContainer.getHeight()) {   //横屏时其他手机
                int x_temp = cropLayout.getLeft() * width / captureContainer.getWidth();
                int y_temp = cropLayout.getTop() * height / captureContainer.getHeight();
                int cropWidth = cropLayout.getWidth() * width / captureContainer.getWidth();
                int cropHeight = cropLayout.getHeight() * height / captureContainer.getHeight();
                this.setCropTop(height - cropLayout.getBottom() * height / captureContainer.getHeight());
                this.setCropLeft(x_temp);
                this.setCropHeight(cropHeight);
                this.setCropWidth(cropWidth);
            } else {
                DisplayUtils.isResolution720x1280(ScanPayActivity.this);
                int x_temp = cropLayout.getTop() * width / captureContainer.getHeight();
                int y_temp = cropLayout.getWidth() * height / captureContainer.getWidth();
                int cropWidth = cropLayout.getHeight() * width / captureContainer.getHeight();
                int cropHeight = cropLayout.getLeft() * height / captureContainer.getWidth();
                this.setCropTop(cropHeight);
                this.setCropLeft(x_temp);
                this.setCropHeight(y_temp);
                this.setCropWidth(cropWidth);
            }
            setPreviewing(false);
            // The handler is created only if missing, so a second call within one resume cycle
            // reuses it.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(ScanPayActivity.this);
            }
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes the camera open only once, even if this callback repeats while the
        // surface lives.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After the surface goes, the next onResume waits for surfaceCreated instead of opening
        // the camera.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // 标题栏关闭按钮
        findViewById(R.id.OD_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanPayActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.order_title)).setText("扫一扫");

        ((RelativeLayout) findViewById(R.id.relativelayout)).setBackgroundColor(ThemeUtils.getInstance().titleBarColor);
        ((TextView) findViewById(R.id.order_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeUtils.getInstance().titleFontSize);
        ((TextView) findViewById(R.id.order_title)).setTextColor(ThemeUtils.getInstance().titleFontColor);
    }

    /**
     * 在成功解析条码后发出beep声音，并震动
     */
    private void playBeepAndVibrate() {

        // mediaPlayer is null when the beep was disabled at resume or failed to load.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    private void initBeepSound() {
        // The player is created only once. Tying the activity's volume keys to STREAM_MUSIC lets
        // them adjust the beep.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed once the player has its data source.
                file.close();
                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a load failure the player is dropped, and later scans skip the beep.
                mediaPlayer = null;
            }
        }
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }


    /**
     * Resets the inactivity timer and signals the scan. The code is passed on under the same extra
     * keys this screen received.
     */
    public void startPayment(String authCode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();

        Intent intent = new Intent(ScanPayActivity.this, PaymentActivity.class);
        intent.putExtra("api_code", apiCode);
        intent.putExtra("amount", amount);
        intent.putExtra("pay_order_no", payOrderNo);
        intent.putExtra("authCode", authCode);
        intent.putExtra("payType", payType);
        startActivity(intent);
        // Finishing removes the scanner from the back stack, so going back from the payment screen
        // does not return here.
        finish();
    }


    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public int getCropTop() {
        return cropTop;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    /**
     * Horizontal crop offset in camera pixels, set by initCamera.
     */
    private int cropLeft = 0;

    /**
     * 初始化控件
     */
    public void initComponents() {
        // CameraManager is initialised here, before onResume and initCamera call
        // CameraManager.get.
        CameraManager.init(getApplication());
        customerQrcodeText = (TextView) findViewById(R.id.scan_custormers_qrcode);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        cancelButton = (Button) findViewById(R.id.scanpay_cancel);
        lightButton = (ImageButton) findViewById(R.id.sanguang);
        lightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleFlashlight();
            }
        });
        //取消二维码扫描按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        ImageView mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
        // Moves the scan line from the parent's top to 90% of its height over 1.5 s. It reverses
        // and repeats without end (-1).
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(1500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mQrLineView.setAnimation(mAnimation);

        // Missing extras come back as null and are forwarded unchanged by startPayment.
        Intent intent = getIntent();
        apiCode = intent.getStringExtra("api_code");
        amount = intent.getStringExtra("amount");
        payOrderNo = intent.getStringExtra("pay_order_no");
        payType = intent.getStringExtra("payType");
    }

    protected void toggleFlashlight() {
        // Swaps the button icon together with the light state, so the two stay in step.
        if (flashlightOn) {
            flashlightOn = false;
            CameraManager.get().openLight();
            lightButton.setBackgroundResource(R.drawable.icon_sanguang2);
        } else {
            flashlightOn = true;
            CameraManager.get().closeLight();
            lightButton.setBackgroundResource(R.drawable.icon_sanguang1);
        }
    }

    /**
     * Returns null before the camera opens and while the screen is paused.
     */
    public Handler getHandler() {
        return captureHandler;
    }
}

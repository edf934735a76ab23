/*
 * Shows the answered fake video call: the video whose URI string arrives in the videoPath extra
 * plays as the caller, while the front camera's preview fills a SurfaceView beside it. onCreate
 * opens the camera straight away, but the preview starts only once the surface exists, through the
 * SurfaceHolder callbacks, and stops when the surface goes. The camera is held until onDestroy
 * releases it. Ending the call returns to Main2Activity.
 */
package tools.soft.fakevideoscreencall.Fake_VideoCall.Activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;

import tools.soft.fakevideoscreencall.R;

/**
 * The answered video call: plays the entry's video as the caller, with the front camera's preview
 * beside it.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ((TextView) findViewById(R.id.callerName)).setText(getIntent().getStringExtra(DatabaseHandler.name));

        VideoView video = findViewById(R.id.video);
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("videoPath")));
        video.start();

        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stays 0 when no camera faces front, so camera 0 is opened then; with several front
        // cameras the last index found wins.
        int front = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                front = i;
            }
        }
        // Opened here and held for the whole life of the screen, because surfaceCreated and
        // surfaceDestroyed both rely on it being non-null.
        camera = Camera.open(front);
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);

        findViewById(R.id.endCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CameraActivity.this, Main2Activity.class));
                // Finishing leads to onDestroy, which is the only place the camera is released.
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // setPreviewDisplay must come before startPreview, and both need a live surface, which
            // is why they run in this callback rather than in onCreate.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here, so a new surface could restart it; the camera itself stays
        // open until onDestroy.
        camera.stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        camera.release();
    }
}

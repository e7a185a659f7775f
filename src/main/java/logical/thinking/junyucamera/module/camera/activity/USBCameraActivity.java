/*
 * Shows a screen built from the activity_camera layout when the activity is created; no other
 * behaviour is defined in this class.
 */
package logical.thinking.junyucamera.module.camera.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import logical.thinking.junyucamera.R;

public class USBCameraActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
    }


}
